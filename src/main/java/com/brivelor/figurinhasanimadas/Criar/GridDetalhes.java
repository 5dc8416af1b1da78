package com.brivelor.figurinhasanimadas.Criar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.brivelor.figurinhasanimadas.Adapter.adapterMove;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridDetalhes extends RecyclerView.Adapter<GridDetalhes.ViewHolder> {

    private JSONArray mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ImageView myimageView;

    // data is passed into the constructor
    GridDetalhes(Context context, JSONArray data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Fresco.initialize(CriarPack.cnt);
        View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject onf = null;
        Uri uri;
        ImageView img;
        try {
            onf = mData.getJSONObject(position);
            uri = Uri.fromFile(new File(Utils.getPath(CriarPack.cnt)+CriarPack.identifier+"/" + onf.getString("image_file")));
            img = holder.itemView.findViewById(R.id.imageView);
            Glide.with(CriarPack.cnt).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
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
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            try {
                final Dialog dialog = new Dialog(CriarPack.cnt);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.zoom);

                TextView apagar = dialog.findViewById(R.id.apagar);
                apagar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Apagar(CriarPack.identifier, getItem(getAdapterPosition()));
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                TextView mover = dialog.findViewById(R.id.mover);
                mover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            CriarPack.mover = true;
                            Mover(CriarPack.identifier, getItem(getAdapterPosition()));
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                TextView copiar = dialog.findViewById(R.id.copiar);
                copiar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            CriarPack.mover = false;
                            Mover(CriarPack.identifier, getItem(getAdapterPosition()));
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });




                String path = Utils.getPath(CriarPack.cnt)+CriarPack.identifier+File.separator + getItem(getAdapterPosition());
                Uri uri;
                uri = Uri.fromFile(new File(path));
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                SimpleDraweeView dr = dialog.findViewById(R.id.my_image_view);
                dr.setController(controller);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) throws JSONException {
        return mData.getJSONObject(id).getString("image_file");
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void Apagar(final String identifier, final String img){
        final Dialog dialog = new Dialog(CriarPack.cnt);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.alert);
        final TextView msg = dialog.findViewById(R.id.msg);
        msg.setText(CriarPack.cnt.getResources().getString(R.string.msgexcluir));
        dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Manager.apgimg(identifier, img, CriarPack.cnt);
                CriarPack.updateData(CriarPack.cnt);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void Mover(String identifier, String figmover){
        CriarPack.dxa = new Dialog(CriarPack.cnt);
        Dialog dxa = CriarPack.dxa;
        dxa.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dxa.setContentView(R.layout.mover_para);
        if(!CriarPack.mover)
            ((TextView) dxa.findViewById(R.id.tvx)).setText(CriarPack.cnt.getResources().getString(R.string.copiarpara));

        RecyclerView lista = dxa.findViewById(R.id.lista);

        CriarPack.figmover = figmover;

        JSONArray array = Manager.listarPacks(CriarPack.cnt);

        try {
            for (int i = array.length()-1; i >= 0; i--) {
                if (array.getJSONObject(i).getString("identifier").equals(CriarPack.identifier))
                    array.remove(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lista.setLayoutManager(new LinearLayoutManager(CriarPack.cnt));
        lista.setAdapter(new adapterMove(CriarPack.cnt, array));
        dxa.show();
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
