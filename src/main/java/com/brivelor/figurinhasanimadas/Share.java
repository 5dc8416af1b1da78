/*
 * Shows one pack, passed as JSON in the "pack" extra, with buttons to copy a share link or the
 * pack identifier to the clipboard. onCreate fills in the name, publisher and a tray image taken
 * from the first sticker. It also decides whether the pack is a user pack. A pack with
 * "referencia" uses that value as its image base and its own share_link. Any other pack uses
 * images under Utils.getPath plus the identifier, and a link built from the "id_pack" extra.
 */
package com.brivelor.figurinhasanimadas;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share extends AppCompatActivity {

    boolean externo = false;
    String identifier = "";
    /**
     * True when the pack lacks "referencia"; it picks which link the copy-link button copies.
     */
    boolean user = false;
    /**
     * Stays empty unless a pack with "referencia" also has "share_link".
     */
    String share_link = "";
    String id_pack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name = findViewById(R.id.name);
        TextView publisher = findViewById(R.id.publisher);
        ImageView tray = findViewById(R.id.tray);
        if (getIntent().hasExtra("id_pack")) {
            id_pack = getIntent().getStringExtra("id_pack");
        }
        try {
            // A missing required key aborts the rest of this block, so identifier stays "" and the
            // code text shows an empty code.
            JSONObject packJson = new JSONObject(getIntent().getStringExtra("pack"));
            identifier = packJson.getString("identifier");
            name.setText(packJson.getString("name"));
            publisher.setText(packJson.getString("publisher"));
            JSONArray figurinhas = packJson.getJSONArray("stickers");
            String path;
            if (packJson.has("referencia")) {
                try {
                    // Caught on its own so that a missing share_link does not stop the image path
                    // from being resolved.
                    share_link = packJson.getString("share_link");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                path = packJson.getString("referencia");
            } else {
                user = true;
                // For identifier "abc", the tray loads from Utils.getPath(this) + "abc/" + the
                // first image_file.
                path = Utils.getPath(this) + identifier + "/";
            }
            // An empty stickers array leaves the tray image unset.
            if (figurinhas.length() > 0) {
                String nome = figurinhas.getJSONObject(0).getString("image_file");
                Log.d("DSADAS", path + nome);
                Glide.with(this)
                        .load(path + nome)
                        .into(tray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView text_code = findViewById(R.id.text_code);
        text_code.setText("C\u00f3digo do pacote: " + identifier);

        FrameLayout link = findViewById(R.id.copy_link);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user) {
                    copiarTexto(share_link);
                } else {
                    copiarTexto("http://share.linkhub.example/s/U-" + id_pack);
                }
            }
        });
        FrameLayout code = findViewById(R.id.copy_code);
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copiarTexto(identifier);
            }
        });
    }

    /**
     * Replaces the primary clip with the text under the label "Copiado", then shows a centered
     * toast.
     */
    void copiarTexto(String texto) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copiado", texto);
        clipboardManager.setPrimaryClip(clipData);
        Toast toast = Toast.makeText(this, Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.copiado) + "</b></font>"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
