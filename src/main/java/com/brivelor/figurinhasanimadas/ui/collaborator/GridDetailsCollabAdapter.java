/*
 * Shows a pack's stickers from a JSONArray, loading each object's "image_file" with the referencia
 * prefix into a grid cell through Glide. A long press opens a zoom dialog with an animated Fresco
 * preview and delete and copy options. Delete goes through Apagar's confirmation dialog, which
 * calls Manager.apgimg, then CreatePackActivity2.updateData, then the StickerActionListener. Copy
 * opens Mover, which lists every pack except the current one in an AdapterMoveCollab. The code
 * shares static state in CreatePackActivity2 (cnt, identifier, mover, figmover, dxa), so that
 * activity must have set cnt and identifier before any row is created or pressed.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import java.io.File;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridDetailsCollabAdapter extends RecyclerView.Adapter<GridDetailsCollabAdapter.ViewHolder> {
    /**
     * Each entry is a sticker object whose "image_file" string is read by onBindViewHolder and
     * getItem. getItemCount returns its length, so it must not be null while the adapter is
     * attached.
     */
    private JSONArray mData;
    private LayoutInflater mInflater;
    private Context context;
    private ItemClickListener mClickListener;
    private ImageView myimageView;

    private StickerActionListener stickerActionListener;

    /**
     * This pattern is played once with repeat index -1: no delay, 500 ms of vibration, then a
     * zero-length pause.
     */
    long[] pattern = {0, 500, 0};

    /**
     * setActionsVisibility sets these three flags together. Delete and copy decide whether those
     * options show in the long-press dialog.
     */
    boolean shouldShowDelete = true;
    boolean shouldShowMove = true;
    boolean shouldShowCopy = true;
    /**
     * This prefix goes in front of each file name to build the Glide URI, the preview URI and the
     * copy target. With the empty string the preview falls back to a local file path.
     */
    String referencia = "";

    /**
     * When this is false, onLongClick still reports the press to mClickListener but returns before
     * vibrating or opening the dialog.
     */
    boolean isEnabled = true;

    // data is passed into the constructor
    public GridDetailsCollabAdapter(Context context, JSONArray data, String ref) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.referencia = ref;
        notifyDataSetChanged();
    }

    /**
     * The data and the prefix are replaced together so that every rebound URI pairs the new names
     * with the matching prefix.
     */
    public void updatedStickers(JSONArray data, String ref) {
        Log.i("adaperData", "inside adapter" + data);
        this.referencia = ref;
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setActionsVisibility(boolean delete, boolean copy, boolean move) {
        this.shouldShowDelete = delete;
        this.shouldShowCopy = copy;
        this.shouldShowMove = move;
        notifyDataSetChanged();
    }

    /**
     * Apagar's confirm button calls this after the file is deleted and the activity's data is
     * updated. It passes the pack identifier and the file name.
     */
    public interface StickerActionListener {
        void onItemRemoved(String identifier, String fileName);
    }

    public void setStickerActionListener(StickerActionListener listener) {
        this.stickerActionListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fresco is set up with the activity's shared context here, before any long press can
        // build a Fresco controller for the preview.
        Fresco.initialize(CreatePackActivity2.cnt);

        View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the sticker image to the ImageView in each cell

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // Obtém o objeto JSON diretamente para o item atual
            JSONObject sticker = mData.getJSONObject(position);

            // Define o caminho da imagem para gifs
            String imagepath = sticker.getString("image_file");
            // For example, prefix "P/" and name "a.webp" give "P/a.webp"; an empty prefix leaves
            // the bare file name.
            imagepath = referencia + imagepath;
            Uri gifuri = Uri.parse(imagepath);

            ImageView gifimg = holder.itemView.findViewById(R.id.imageView);

            // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
            // disk cache.
            Glide.with(CreatePackActivity2.cnt)
                    .load(gifuri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gifimg);

        } catch (JSONException e) {
            // A malformed entry is only logged, and the cell's ImageView is not cleared.
            e.printStackTrace();
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.length();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public boolean onLongClick(View v) {

            // The listener is told before the enabled check, so it hears about presses even when
            // the dialog is suppressed.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
            if (!isEnabled) return false;

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);

            try {
                Dialog dxa = new Dialog(CreatePackActivity2.cnt);
                // A transparent window background leaves only the zoom layout's own shapes
                // visible.
                dxa.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dxa.setContentView(R.layout.zoom);
                TextView tx = dxa.findViewById(R.id.apagar);

                if (!shouldShowDelete) {
                    tx.setVisibility(View.GONE);
                } else {
                    tx.setVisibility(View.VISIBLE);
                }

                tx.setOnClickListener(view -> {
                    try {
                        // The position is read when the button is clicked. If the row has gone,
                        // getAdapterPosition returns -1 and getJSONObject throws JSONException,
                        // which is logged while the dialog stays open.
                        Apagar(CreatePackActivity2.identifier, getItem(getAdapterPosition()));
                        dxa.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                // The move option is hidden here whatever shouldShowMove holds, so only delete and
                // copy can be offered.
                tx = dxa.findViewById(R.id.mover);
                tx.setVisibility(View.GONE);
                tx = dxa.findViewById(R.id.copiar);

                if (!shouldShowCopy) {
                    tx.setVisibility(View.GONE);
                } else {
                    tx.setVisibility(View.VISIBLE);
                }

                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Setting mover to false makes Mover retitle its dialog with the
                            // copiarpara string. The third argument carries the full prefixed name
                            // to AdapterMoveCollab.
                            CreatePackActivity2.mover = false;
                            Mover(CreatePackActivity2.identifier, getItem(getAdapterPosition()), referencia + getItem(getAdapterPosition()));
                            dxa.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                Uri uri;

                // With an empty prefix the sticker is read locally as getPath result + identifier
                // + "/" + name. For example, identifier "7" and name "a.webp" give a path ending
                // in "7/a.webp".
                if (Objects.equals(referencia, "")) {
                    uri = Uri.fromFile(new File(Utils.getPath(CreatePackActivity2.cnt) + CreatePackActivity2.identifier + "/" + getItem(getAdapterPosition())));
                } else {
                    uri = Uri.parse(referencia + getItem(getAdapterPosition()));
                }

                // Auto-play makes animated stickers animate inside the preview.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                SimpleDraweeView imageView1 = dxa.findViewById(R.id.my_image_view);
                imageView1.setController(controller);

                dxa.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    // convenience method for getting data at click position

    String getItem(int id) throws JSONException {
        // This throws JSONException when the index is out of range or "image_file" is missing, and
        // every caller catches it.
        JSONObject sticker = mData.getJSONObject(id);
        String imagepath = sticker.getString("image_file");
        return imagepath;
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // The listener is called only from onLongClick, not on short taps.
        this.mClickListener = itemClickListener;
    }

    // callback for long clicks on an item
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Nothing is deleted until the positive button is pressed. Cancel only dismisses the dialog.
     */
    public void Apagar(String identifier, String img) {

        Dialog dxa = new Dialog(CreatePackActivity2.cnt);
        dxa.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dxa.setContentView(R.layout.alert);
        TextView msg = dxa.findViewById(R.id.msg);
        msg.setText(CreatePackActivity2.cnt.getResources().getString(R.string.msgexcluir));
        dxa.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The file is deleted first, then the activity's data is updated with the false
                // flag, and the listener is notified last.
                Manager.apgimg(identifier, img, CreatePackActivity2.cnt);
                CreatePackActivity2.updateData(CreatePackActivity2.cnt, img, false);

                if (stickerActionListener != null) {
                    stickerActionListener.onItemRemoved(identifier, img);
                }

                dxa.dismiss();
            }

        });

        dxa.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dxa.dismiss();
            }

        });
        dxa.show();
    }


    public void Mover(String curr, String figmover, String pm) {
        // The dialog is kept in the activity's static field rather than in a local variable.
        CreatePackActivity2.dxa = new Dialog(CreatePackActivity2.cnt);
        CreatePackActivity2.dxa.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        CreatePackActivity2.dxa.setContentView(R.layout.mover_para);
        // When mover is true, the layout's own title text is kept.
        if (!CreatePackActivity2.mover) {
            TextView tvx = CreatePackActivity2.dxa.findViewById(R.id.tvx);
            tvx.setText(CreatePackActivity2.cnt.getResources().getString(R.string.copiarpara));
        }

        RecyclerView pk = CreatePackActivity2.dxa.findViewById(R.id.lista);
        CreatePackActivity2.figmover = figmover;
        JSONArray list = Manager.listPacks(CreatePackActivity2.cnt);
        try {
            // The loop runs from the end so that removing index x does not shift entries not yet
            // checked. Every pack whose identifier matches the current one is dropped.
            for (int x = list.length() - 1; x >= 0; x--) {
                if (list.getJSONObject(x).getString("identifier").equals(CreatePackActivity2.identifier)) {
                    list.remove(x);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the filtering partway, and the list is shown as it stands.
            e.printStackTrace();
        }

        pk.setLayoutManager(new LinearLayoutManager(CreatePackActivity2.cnt));
        pk.setAdapter(new AdapterMoveCollab(CreatePackActivity2.cnt, list, pm));

        CreatePackActivity2.dxa.show();
    }
}
