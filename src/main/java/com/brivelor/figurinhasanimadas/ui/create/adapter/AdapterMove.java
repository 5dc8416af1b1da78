/*
 * Lists the user's other packs inside the move/copy dialog and, when one is tapped, puts the
 * sticker named by CreatePackActivity.figmover from pack CreatePackActivity.identifier into the
 * tapped pack. It depends on static state in CreatePackActivity that GridDetalhesAdapter.Mover
 * sets beforehand: cnt, identifier, figmover, mover and the dialog dxa, plus packType. A tap
 * copies the file, registers it with Manager, and deletes the source if it is a move. It then tops
 * the target pack up with placeholders when it has fewer than three real stickers, refreshes the
 * activity, and either closes the dialog or hands the copy to copySticker.
 */
package com.brivelor.figurinhasanimadas.ui.create.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMove extends RecyclerView.Adapter<AdapterMove.ViewHolder> {

    /**
     * Packs to list, each a JSONObject with identifier, name, tray_image_file and stickers; row
     * positions index straight into it.
     */
    private JSONArray mData;
    private String imgPath;
    private LayoutInflater mInflater;
    /**
     * Static, so one value is shared by every AdapterMove instance; each tap overwrites it.
     */
    private static int position;
    private Context context;
    private ImageView myimageView;

    private GridDetalhesAdapter.ItemClickListener mClickListener;

    // data is passed into the constructor
    public AdapterMove(Context context, JSONArray data, String imgPath) {
        // imgPath is only stored here; context must be a CreatePackActivity, because onClick casts
        // it to call updateData.
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.imgPath = imgPath;
        this.context = context;
    }


    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_para, parent, false);

        return new ViewHolder(view);

    }

    @Override

    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // A missing key throws JSONException, which skips the rest of the binding and leaves
            // those views as a recycled holder last showed them.
            JSONObject pack = mData.getJSONObject(position);
            // The tag holds the pack identifier, the same folder name used in the image path
            // below.
            holder.itemView.setTag(pack.getString("identifier"));

            {
                ImageView imgPara = holder.itemView.findViewById(R.id.img_para);

                // The tray image sits in the pack's own folder: for identifier abc and
                // tray_image_file t.webp the file is getPath + abc/t.webp.
                String imgName = pack.getString("identifier") + "/" + pack.getString("tray_image_file");
                imgPara.setImageURI(Uri.fromFile(new File(Utils.getPath(CreatePackActivity.cnt) + imgName)));
            }
            {
                TextView pacNameTxt = holder.itemView.findViewById(R.id.pack_n);
                pacNameTxt.setText(pack.getString("name"));
            }
            {
                TextView qtdAdd = holder.itemView.findViewById(R.id.qtd_stickers);
                JSONArray stickers = pack.getJSONArray("stickers");
                // Only counts above one take the plural: 1 gives "1 sticker", 2 gives "2
                // stickers", and an empty array gives "0 sticker".
                if(stickers.length() > 1) {
                    qtdAdd.setText(stickers.length() + " stickers");
                } else {
                    qtdAdd.setText(stickers.length() + " sticker");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    // total number of rows
    @Override
    public int getItemCount() {
        return mData.length();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolder(View itemView) {
            super(itemView);
            // Writes the adapter-wide myimageView field, so it holds the view of whichever holder
            // was created last.
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }


        @Override

        public void onClick(final View view) {
            // The listener is notified before the copy starts, whether or not the copy later
            // succeeds.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            // Exceptions not caught further in are only printed here, so a failed copy or read
            // skips registration, the refresh and the dialog dismissal.
            try {
                position = getAdapterPosition();
                boolean anim;
                // A fresh random name keeps the copy from overwriting an existing file in the
                // target pack.
                String file = Utils.generateRandomIdentifier()+".webp";
                // Pass 0 copies into getPath + target identifier, pass 1 into getPath + packType +
                // target identifier, both under the same file name; the copies run before the
                // Manager call so the file exists when it is registered.
                for (int u = 0; u < 2; u++){
                    if(u == 0) {Utils.copy(new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + CreatePackActivity.figmover),
                            new File(Utils.getPath(CreatePackActivity.cnt) + getItem(getAdapterPosition()) + "/" + file));}
                    else {
                        Utils.copy(new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + CreatePackActivity.figmover),
                                new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.packType + "/" + getItem(getAdapterPosition()) + "/" + file));
                    }
                }

                // ANMF is the WebP chunk tag for an animation frame, so finding it in the source
                // file's text marks the sticker as animated.
                String leitura = Utils.readTxt(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + CreatePackActivity.figmover, CreatePackActivity.cnt);
                if(leitura.contains("ANMF")) {
                    anim = true;
                } else {
                    anim = false;
                }

                Manager.addSickerFromPack(getItem(getAdapterPosition()), file, CreatePackActivity.cnt, anim);
                String identifier = getItem(getAdapterPosition());
                // Stickers come from the pack list this adapter was built with, not from a fresh
                // read of the pack.
                JSONArray pasta = getStickers(getAdapterPosition());

                try {
                    JSONObject jsonResponse = Manager.getPack(CreatePackActivity.cnt, identifier);

                    boolean isAnimated = false;

                    // Packs without an isAnimated key count as static, so their placeholders are
                    // made as static images.
                    if (jsonResponse.has("isAnimated")) {
                        isAnimated = jsonResponse.getBoolean("isAnimated");
                    }

                    // A move deletes the source sticker and updates its backup flag; a copy leaves
                    // the source pack untouched.
                    if(CreatePackActivity.mover) {
                        Manager.updateBackupFlagOnMove(CreatePackActivity.identifier, CreatePackActivity.cnt);
                        Manager.apgimg(CreatePackActivity.identifier, CreatePackActivity.figmover, CreatePackActivity.cnt);
                    }
                    int contador = 0;

                    // drop placeholder stickers and count the real ones
                    for (int i = 0; i < pasta.length(); i++) {
                        // Placeholders are deleted by file name, one deletion call per vazio.webp
                        // entry found.
                        if (pasta.getJSONObject(i).getString("image_file").equals("vazio.webp")){
                            Manager.apgimg(identifier, "vazio.webp", CreatePackActivity.cnt);
                        }
                        else{
                            contador = contador + 1;
                        }
                    }
                    // The extra one is the sticker just copied in. Example: one real sticker plus
                    // two placeholders gives 1, then 2, so one placeholder is added back.
                    contador = contador + 1;

                    // top the pack up with placeholders when it has too few stickers
                    if(contador == 1) {
                        // When the new sticker is the only real one, it also becomes the tray
                        // image, and two placeholders follow, giving three entries.
                        CreatePackActivity.criarTray(Utils.getPath(CreatePackActivity.cnt) + identifier + File.separator + file, identifier, CreatePackActivity.cnt);
                        criarIm(CreatePackActivity.cnt, identifier, isAnimated);
                        criarIm(CreatePackActivity.cnt, identifier, isAnimated);
                    }
                    else if(contador == 2){
                        criarIm(CreatePackActivity.cnt, identifier, isAnimated);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((CreatePackActivity) context).updateData(CreatePackActivity.cnt);
                // The refresh above runs for both move and copy; only the closing step differs.
                if(CreatePackActivity.mover) {
                    CreatePackActivity.dxa.dismiss();
                    Toast.makeText(CreatePackActivity.cnt, CreatePackActivity.cnt.getResources().getString(R.string.movido), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // A copy into a pack marked isCollaborative goes to
                        // CreatePackActivity.copySticker and leaves the dialog open here; every
                        // other copy closes it and shows the copied message.
                        if(getObject(getAdapterPosition()).has("isCollaborative")) {
                            if(getObject(getAdapterPosition()).getBoolean("isCollaborative")) {
                                CreatePackActivity.copySticker(getObject(getAdapterPosition()), file);
                            } else {
                                CreatePackActivity.dxa.dismiss();
                                Toast.makeText(CreatePackActivity.cnt, CreatePackActivity.cnt.getResources().getString(R.string.copiado), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            CreatePackActivity.dxa.dismiss();
                            Toast.makeText(CreatePackActivity.cnt, CreatePackActivity.cnt.getResources().getString(R.string.copiado), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) throws JSONException {
        // Callers pass getAdapterPosition; if that is not a valid index, getJSONObject throws
        // JSONException.
        return mData.getJSONObject(id).getString("identifier");
    }

    JSONArray getStickers(int id) throws JSONException {
        return mData.getJSONObject(id).getJSONArray("stickers");
    }

    JSONObject getObject(int id) throws JSONException {
        return mData.getJSONObject(id);
    }

    /**
     * Adds one placeholder named vazio.webp: animated packs get the bundled asset copied in,
     * static packs get a file written by Utils.criarBitmap512. In both cases the file is written
     * before it is registered, and repeated calls reuse the same file name.
     */
    void criarIm(Context cnt, String identifier, boolean anim) {
        if(anim) {
            Manager.copyAssets("vazio.webp", Utils.getPath(cnt) + identifier + File.separator + "vazio.webp", cnt);
        } else {
            try {
                Utils.criarBitmap512(Utils.getPath(cnt) + identifier + File.separator + "vazio.webp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Manager.addSickerFromPack(identifier, "vazio.webp", cnt, anim);
    }
}
