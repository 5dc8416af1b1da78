/*
 * Lists sticker packs from a JSON array and, when a row is tapped, downloads one image and saves
 * it into that pack. Each row shows the pack's tray image, name and sticker count. A tap stores
 * the row index in a static field and starts MyAsyncTask, which fetches the bitmap from imgPath in
 * the background and writes it to two folders. Back on the UI thread, the task adds the sticker to
 * the pack and adds vazio.webp placeholders when the pack is small. It then refreshes
 * CreatePackActivity2 and either dismisses CreatePackActivity2.dxa with a message or, for a
 * collaborative copy, calls copySticker.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.adapter.GridDetalhesAdapter;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMoveCollab extends RecyclerView.Adapter<AdapterMoveCollab.ViewHolder> {

    private  LayoutInflater mInflater;
    /**
     * Each element is a pack object read by key (identifier, name, tray_image_file, stickers), and
     * rows map one-to-one to indices of this array.
     */
    private JSONArray mData;
    private GridDetalhesAdapter.ItemClickListener mClickListener;
    /**
     * MyAsyncTask opens this string as a java.net.URL, so the same source image is saved into
     * whichever pack is tapped.
     */
    private String imgPath;
    /**
     * context and position are static, so every instance shares them. Each async task keeps
     * its own copy of position, taken when it is created at the tap.
     */
    private static Context context;
    private static int position;
    private ImageView myimageView;

    // data is passed into the constructor
    public AdapterMoveCollab(Context context, JSONArray data, String imgPath) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.imgPath = imgPath;
        // Because this assigns the static field, every MyAsyncTask builds its folder paths from
        // the context of the most recently constructed adapter.
        AdapterMoveCollab.context = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_para, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            JSONObject pack = mData.getJSONObject(position);
            // The tag carries the pack identifier, so code holding only the row view can tell
            // which pack it shows.
            holder.itemView.setTag(pack.getString("identifier"));
            ((ImageView)holder.itemView.findViewById(R.id.img_para)).setImageURI(Uri.fromFile(new File(Utils.getPath(CreatePackActivity2.cnt) +  pack.getString("identifier")+"/"+ pack.getString("tray_image_file"))));
            ((TextView)holder.itemView.findViewById(R.id.pack_n)).setText(pack.getString("name"));
            // The label is singular for 0 or 1 stickers and plural above that: 3 gives "3
            // stickers" and 0 gives "0 sticker".
            TextView toledo = holder.itemView.findViewById(R.id.qtd_stickers);
            JSONArray s = pack.getJSONArray("stickers");
            if (s.length() > 1) {
                toledo.setText(s.length() + " stickers");
            } else {
                toledo.setText(s.length() + " sticker");
            }
        } catch (JSONException e) {
            // A missing key or a non-object element leaves the row partly filled instead of
            // failing the bind.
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
            // myimageView is a single adapter-level field, so each new holder replaces the view
            // stored by the previous one.
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is notified first, with the same adapter position that the task then
            // copies.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            try {
                // The new task copies this static field when it is created, so a later tap does
                // not change which pack it uses.
                AdapterMoveCollab.position = getAdapterPosition();
                new AdapterMoveCollab.MyAsyncTask().execute(imgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * getItem, getStickers and getPack read mData by row index. JSONArray throws JSONException for
     * an index outside the array or a missing key, and every caller here catches it.
     */
    String getItem(int id) throws JSONException {
        return mData.getJSONObject(id).getString("identifier");
    }

    JSONArray getStickers(int id) throws JSONException {
        return mData.getJSONObject(id).getJSONArray("stickers");
    }

    JSONObject getPack(int id) throws JSONException {
        return mData.getJSONObject(id);
    }



    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        private final int position = AdapterMoveCollab.position;

        @Override
        protected String doInBackground(String... params) {
            String finalName = Utils.getTime() + ".webp";

            try {
                // params[0] is the imgPath passed to execute; the image is fetched and decoded
                // once, then written to both folders.
                URL url = new URL(params[0]);
                Bitmap bmp;
                try (InputStream in = url.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }

                // Two passes write the same bitmap, each to a file named
                // CreatePackActivity2.figmover: pass 0 goes under getPath + packType + "/" +
                // identifier and pass 1 under getPath + identifier. For identifier p1 the second
                // folder is getPath + "p1".
                for (int x = 0; x < 2; x++) {
                    String path;

                    if (x == 0) {
                        path = Utils.getPath(context) + CreatePackActivity2.packType + "/" + getItem(position);
                    } else {
                        path = Utils.getPath(context) + getItem(position);
                    }

                    File mFile = new File(path);

                    // mkdirs also creates missing parents. createNewFile leaves an existing file
                    // in place, and Manager.bitImag receives the path in either case.
                    if (!mFile.exists()) {
                        mFile.mkdirs();
                    }

                    File file = new File(path + "/" + CreatePackActivity2.figmover);
                    file.createNewFile();

                    Manager.bitImag(bmp, file.getPath());
                }
                // Returns the file name only, not a path. Null means failure, and onPostExecute
                // then closes the pack list and shows the failure message.
                return CreatePackActivity2.figmover;
            } catch (Exception e) {
                // A failure in the download, folder creation or writing lands here and makes the
                // task return null.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null) {
                CreatePackActivity2.dxa.dismiss();
                Toast.makeText(CreatePackActivity2.cnt,CreatePackActivity2.cnt.getResources().getString(R.string.falha_info),Toast.LENGTH_LONG).show();
                return;
            }

            try {

                String path = Utils.getPath(CreatePackActivity2.cnt) + CreatePackActivity2.stickerslocation + "/" + CreatePackActivity2.figmover;
                // The sticker is read from the stickerslocation folder; the ANMF tag is the WebP
                // chunk that holds an animation frame, so finding it marks the sticker as
                // animated.
                boolean isAnimated = Utils.readTxt(path, CreatePackActivity2.cnt).contains("ANMF");
                // The sticker is added before the count below, and that count uses the stickers
                // array from mData as it was before this add.
                Manager.addSickerFromPack(getItem(position), result, CreatePackActivity2.cnt, isAnimated);

                String nome = getItem(position);
                JSONArray stickers = getStickers(position);

                try {
                    // isAnimated is reused from here on: it takes CreatePackActivity2.pack's
                    // isAnimated flag, or false when that key is absent, and decides which kind of
                    // placeholder criarIm makes.
                    isAnimated = false;

                    if (CreatePackActivity2.pack.has("isAnimated")) {
                        isAnimated = CreatePackActivity2.pack.getBoolean("isAnimated");
                    }

                    int size = 0;

                    // Each vazio.webp entry is passed to Manager.apgimg and not counted; every
                    // other entry adds one.
                    for (int x = 0; x < stickers.length(); x++) {
                        JSONObject sticker = stickers.getJSONObject(x);
                        String imageFile = sticker.getString("image_file");

                        if (imageFile.equals("vazio.webp")) {
                            Manager.apgimg(nome, "vazio.webp", CreatePackActivity2.cnt);
                        } else {
                            ++size;
                        }
                    }

                    // The extra one counts the sticker just added, so size is the number of
                    // earlier real stickers plus one: none before gives 1, one before gives 2.
                    ++size;

                    // With size 1 the new file also becomes the tray image and two placeholders
                    // are added. With size 2 one placeholder is added, and larger packs get none.
                    if (size == 1) {
                        CreatePackActivity2.criarTray(Utils.getPath(CreatePackActivity2.cnt) + nome + File.separator + result, nome, CreatePackActivity2.cnt);
                        criarIm(CreatePackActivity2.cnt, nome, isAnimated);
                        criarIm(CreatePackActivity2.cnt, nome, isAnimated);
                    } else if (size == 2) {
                        criarIm(CreatePackActivity2.cnt, nome, isAnimated);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CreatePackActivity2.updateData(CreatePackActivity2.cnt, "", false);

                // mover picks the ending. A move stops here with the movido message; otherwise a
                // collaborative target goes on to copySticker, and any other pack ends with the
                // copiado message.
                if (CreatePackActivity2.mover) {
                    CreatePackActivity2.dxa.dismiss();
                    Toast.makeText(CreatePackActivity2.cnt,CreatePackActivity2.cnt.getResources().getString(R.string.movido),Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // getBoolean throws JSONException when the pack has no isCollaborative
                        // key, and in that case neither branch runs.
                        if (getPack(position).getBoolean("isCollaborative")) {
                            CreatePackActivity2.copySticker(getPack(position), CreatePackActivity2.figmover);
                        } else {
                            CreatePackActivity2.dxa.dismiss();


                            Toast.makeText(CreatePackActivity2.cnt,CreatePackActivity2.cnt.getResources().getString(R.string.copiado),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one vazio.webp placeholder into the pack folder, copied from assets for animated
     * packs or made by Utils.criarBitmap512 for static ones, then adds it to the pack. The add
     * still runs when the bitmap write throws IOException.
     */
    void criarIm(Context context, String nome, boolean isAnimated) {
        if (isAnimated) {
            Manager.copyAssets("vazio.webp", Utils.getPath(context) + nome + File.separator + "vazio.webp", context);
        } else {
            try {
                Utils.criarBitmap512(Utils.getPath(context) + nome + File.separator + "vazio.webp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Manager.addSickerFromPack(nome, "vazio.webp", context, isAnimated);
    }
}
