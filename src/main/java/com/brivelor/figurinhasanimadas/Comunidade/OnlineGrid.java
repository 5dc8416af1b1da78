/*
 * Shows a list of sticker JSON objects as a grid of images and opens a zoomed, animated view of
 * one when it is tapped. Image URLs are built from Detalhes.referencia plus each object's
 * "image_file", and Detalhes.cnt supplies the context, so Detalhes must set both before any
 * binding or click. An optional ItemClickListener is notified before the zoom dialog opens.
 */
package com.brivelor.figurinhasanimadas.Comunidade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivelor.figurinhasanimadas.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineGrid extends RecyclerView.Adapter<OnlineGrid.ViewHolder> {

    /**
     * Held by reference, not copied; Detalhes appends to this same array and then calls
     * notifyDataSetChanged.
     */
    private JSONArray mData;
    private LayoutInflater mInflater; 
    private ItemClickListener mClickListener;
    private ImageView myimageView;


    // data is passed into the constructor
    public OnlineGrid(Context context, JSONArray data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
        return new ViewHolder(view);
    }

    // loads the sticker image into each cell
    @Override
    public void onBindViewHolder(OnlineGrid.ViewHolder holder, int position) {
        try {


            JSONObject obj = mData.getJSONObject(position);

            // A missing "image_file" is logged and skips the Glide load, leaving the cell's image
            // view untouched.
            Glide.with(Detalhes.cnt).load(Detalhes.referencia + obj.getString("image_file")).into((ImageView) holder.itemView.findViewById(R.id.imageView));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // total number of items
    @Override
    public int getItemCount() {
        return (int) mData.length();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's current position, so the item read matches the
            // data even after the list has changed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            // Fresco is initialized here with the Detalhes context before its controller builder
            // is used.
            Fresco.initialize(Detalhes.cnt);

            Dialog builder = null;
            try {
                builder = new Dialog(Detalhes.cnt);
                builder.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                builder.setContentView(R.layout.zoom);
                ((LinearLayout) builder.findViewById(R.id.itens)).setVisibility(View.GONE);


                // Fresco loads the same prefixed URL that Glide uses in the grid, with animation
                // autoplay turned on for the dialog's view.
                Uri imageUriGif = Uri.parse(Detalhes.referencia + getItem(getAdapterPosition()));

                AbstractDraweeController controllergif = Fresco.newDraweeControllerBuilder()
                        .setUri(imageUriGif)
                        .setAutoPlayAnimations(true)
                        .build();

                SimpleDraweeView mSimpleDraweeView1 = builder.findViewById(R.id.my_image_view);
                mSimpleDraweeView1.setController(controllergif);
                builder.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // convenience method for getting data at click position
    String getItem(int id) throws JSONException {
        // Throws JSONException for an out-of-range id or a missing key; onClick catches it and the
        // dialog is not shown.
        JSONObject vagas = mData.getJSONObject(id);
        String imgs = vagas.getString("image_file");


        return imgs;

    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives click events on the grid items
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
