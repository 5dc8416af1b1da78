/*
 * Binds a JSONArray of sticker-pack objects to list rows. Each row shows the pack's name, its
 * publisher, up to five sticker previews and whether the pack is already added. A pack carrying
 * "backup" gets a dimmed row with a download button. A pack with "referencia" loads its previews
 * from that base address with Glide disk caching. Any other pack reads them from a local folder
 * named after its identifier. The adapter keeps the caller's array itself, so rows added to it
 * appear after notifyDataSetChanged. Tapping a row opens CriarPack, or Detalhes when "referencia"
 * is present.
 */
package com.brivelor.figurinhasanimadas.Fragmentos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivelor.figurinhasanimadas.Comunidade.Detalhes;
import com.brivelor.figurinhasanimadas.Criar.CriarPack;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.ManagerWPP.WhitelistCheck;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCriar extends RecyclerView.Adapter<AdapterCriar.MyViewHolder> {

    /**
     * This is the caller's own array instance, and getItemCount reads its length on every call.
     */
    private JSONArray mDataset;
    /**
     * The context is taken from the parent in onCreateViewHolder and used by every bind and click
     * handler. RecyclerView always creates a holder before binding it.
     */
    Context context;
    int cnt = 0;
    int cnt2 = 0;
    /**
     * The holder keeps only the root layout, and its child views are looked up again on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout linearView;
        public MyViewHolder(ConstraintLayout v) {
            super(v);
            linearView = v;
        }
    }

    public AdapterCriar(JSONArray myDataset) {
        mDataset = myDataset;
    }

    @Override
    public AdapterCriar.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        context = parent.getContext();
        ConstraintLayout v = (ConstraintLayout)
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_lista, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    List<String> ids = new ArrayList<>();

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // A missing required key such as identifier, name, publisher or stickers throws
        // JSONException. The bind stops at that point, and views not yet set keep their earlier
        // state.
        try{
            final TextView textView = holder.linearView.findViewById(R.id.textView);
            TextView textView2 = holder.linearView.findViewById(R.id.textView2);

            TextView tadicionar = holder.linearView.findViewById(R.id.tadicionar);

            final JSONObject pack = mDataset.getJSONObject(position);

            final String identifier = pack.getString("identifier");

            textView.setText(pack.getString("name"));

            textView2.setText(pack.getString("publisher"));

            JSONArray sticker = pack.getJSONArray("stickers");

            // The preview base defaults to the local pack folder plus the identifier and a
            // separator. "referencia" replaces it, and each image_file is appended to it, so a
            // base of "X/" and the file "a.webp" gives "X/a.webp".
            String refe = Utils.getPath(context) + identifier + File.separator;

            if (pack.has("referencia")) {
                refe = pack.getString("referencia");
            }

            // Both branches set the alpha and the visibility explicitly. Holders are recycled, so
            // a row reused from a backup pack would otherwise stay dimmed.
            if (pack.has("backup")) {
                LinearLayout lna = holder.linearView.findViewById(R.id.lna);
                LinearLayout vBackup = holder.linearView.findViewById(R.id.vBackup);

                lna.setAlpha(0.3f);
                vBackup.setVisibility(View.VISIBLE);
                vBackup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String url2 = "";

                            // When secZip is empty, an empty second address is passed. If
                            // referencia, secZip or zip is missing, getString throws, and the
                            // download is skipped with a printed trace.
                            if(!pack.getString("secZip").equals("")){
                                url2 = pack.getString("referencia") + pack.getString("secZip");
                            }

                            Manager.downloadPack(pack.getString("referencia") + pack.getString("zip"), url2, pack.getString("identifier"), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.linearView.findViewById(R.id.lna).setAlpha(1f);
                holder.linearView.findViewById(R.id.vBackup).setVisibility(View.GONE);
            }
            LinearLayout lbadicionar = holder.linearView.findViewById(R.id.lbadicionar);
            LinearLayout ladicionado = holder.linearView.findViewById(R.id.ladicionado);
            // Exactly one of the "add" and "added" layouts is shown, again set both ways because
            // of recycling.
            if (WhitelistCheck.isWhitelisted(context, identifier)) {
                lbadicionar.setVisibility(View.GONE);
                ladicionado.setVisibility(View.VISIBLE);
            } else {
                lbadicionar.setVisibility(View.VISIBLE);
                ladicionado.setVisibility(View.GONE);
            }

            int[] imageviews = {R.id.imageView, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};

            // All five slots are reset to the placeholder first. A pack with two stickers then
            // shows images in slots one and two while slots three to five keep the placeholder,
            // instead of showing a recycled row's images.
            for (int i = 0; i < 5; i++) {
                ImageView imageView5 = holder.linearView.findViewById(imageviews[i]);
                Glide.with(context).load(context.getDrawable(R.drawable.fnd)).into(imageView5);
            }


            // The loop stops at five or at the sticker count, whichever is smaller, and the if
            // chain maps the index to its slot.
            for (int i = 0; i < sticker.length() && i < 5; i++) {

                JSONObject sticker_1 = sticker.getJSONObject(i);
                int value;
                if (i == 0) {
                    value = R.id.imageView;
                } else if (i == 1) {
                    value = R.id.imageView2;
                } else if (i == 2) {
                    value = R.id.imageView3;
                } else if (i == 3) {
                    value = R.id.imageView4;
                } else if (i == 4) {
                    value = R.id.imageView5;
                } else {
                    value = R.id.imageView;
                }

                // Remote previews are parsed as URIs and cached on disk. Local ones are loaded as
                // file URIs.
                if (pack.has("referencia")) {
                    Glide
                            .with(context)
                            .load(Uri.parse(refe + sticker_1.getString("image_file")))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into((ImageView) holder.linearView.findViewById(value));
                } else {
                    Glide.with(context).load(Uri.fromFile(new File(refe + sticker_1.getString("image_file")))).into((ImageView) holder.linearView.findViewById(value));
                }

            }

            // The pack is copied through its string form, so replacing stickers here leaves the
            // pack used by the click handler unchanged.
            JSONObject json = new JSONObject(pack.toString());
            JSONArray stickers = new JSONArray();

            for (int index = 0; index < sticker.length(); index++) {
                JSONObject s = sticker.getJSONObject(index);
                JSONObject json1 = new JSONObject();

                // Each sticker keeps only image_file, with every ".png" in it turned into ".webp",
                // so "3.png" becomes "3.webp".
                String image_file = s.getString("image_file").replace(".png", ".webp");

                json1.put("image_file", image_file);
                stickers.put(json1);
            }
            json.put("stickers", stickers);

            // The rewritten copy travels as the tag of the tadicionar view.
            tadicionar.setTag(json);

            holder.linearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ao clicar no item, abre o CriarPack (ou Detalhes se houver referencia)
                    Intent intent = new Intent(context, CriarPack.class);

                    if (pack.has("referencia")) {
                        intent = new Intent(context, Detalhes.class);
                    }

                    // Both targets receive the original pack JSON with its .png names, plus Editar
                    // set to true.
                    intent.putExtra("Editar", true);
                    intent.putExtra("pack", pack.toString());
                    context.startActivity(intent);
                }
            });

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Rows added to the shared array are counted as soon as it grows.
        return mDataset.length();
    }





}
