/*
 * Shows one sticker pack's name, publisher and first sticker image, taken from the "pack" JSON
 * intent extra. It also offers two copy buttons, one for a share link built from the "id_pack"
 * extra and one for the pack identifier. A pack without a referencia key is treated as a user
 * pack, and its images are loaded from a folder named after its identifier under Utils.getPath.
 */
package com.brivelor.figurinhasanimadas.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.common.Detalhes;
import com.brivelor.figurinhasanimadas.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends IronSourceActivity {
    /**
     * These fields keep their empty defaults when an extra is missing or the pack JSON fails to
     * parse, and the screen still opens.
     */
    String identifier = "";
    boolean user=false;
    String share_link = "";
    String id_pack="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView)findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView name=(TextView)findViewById(R.id.name);
        TextView publisher=(TextView)findViewById(R.id.publisher);
        ImageView tray=(ImageView)findViewById(R.id.tray);
        if(getIntent().hasExtra("id_pack"))
            id_pack=getIntent().getStringExtra("id_pack");

        try {
            JSONObject pack=new JSONObject(getIntent().getStringExtra("pack"));
            identifier=pack.getString("identifier");
            name.setText(pack.getString("name"));
            publisher.setText(pack.getString("publisher"));
            JSONArray stickers=pack.getJSONArray("stickers");
            String referencia="";
            if(pack.has("referencia")){
                referencia=pack.getString("referencia");
            }
            else{
                // Set when the pack has no referencia key.
                user=true;
                // With identifier "abc", images resolve to Utils.getPath(this) followed by "abc/".
                referencia= Utils.getPath(this)+identifier+"/";
            }
            // The first sticker serves as the preview image, so an empty stickers array leaves the
            // image unset.
            if(stickers.length()>0) {
                String file = stickers.getJSONObject(0).getString("image_file");
                Log.d("DSADAS", referencia + file);
                Glide.with(this).load(referencia + file).into(tray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((TextView)findViewById(R.id.text_code)).setText("C\u00f3digo do pacote: "+identifier);
        ((FrameLayout)findViewById(R.id.copy_link)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are static fields on Detalhes. When neither is set, the id gains a
                // "U-" prefix, so id_pack "42" gives ?id=U-42 instead of ?id=42.
                if(Detalhes.fromCommunity||Detalhes.externo)
                    copiarTexto("https://share-link.example/s/?id="+id_pack);
                else
                    copiarTexto("https://share-link.example/s/?id=U-"+id_pack);
            }
        });

        ((FrameLayout)findViewById(R.id.copy_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copiarTexto(identifier);
            }
        });
    }

    void copiarTexto(String text){
        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // The clip carries the label "Copiado" with the plain text as its content.
        ClipData clip = ClipData.newPlainText("Copiado",text);
        clipboard.setPrimaryClip(clip);
        // The copied message is rendered bold and black through HTML, and the toast is centered on
        // screen.
        Toast toast = Toast.makeText(ShareActivity.this, Html.fromHtml("<font color='#000000'><b>" + getResources().getString(R.string.copiado) + "</b></font>"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
