/*
 * Binds a JSONArray of entries to a list where each row shows an entry's name and description, and
 * tapping the row's button opens that entry's link. onCreateViewHolder inflates each row and keeps
 * the parent's context, which the click handlers later use to start activities. onBindViewHolder
 * reads every field through getItem, which turns JSON errors into an empty-string default.
 */
package com.brivelor.figurinhasanimadas.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilidades extends RecyclerView.Adapter<Utilidades.MyViewHolder> {
      /**
       * Set from the parent in onCreateViewHolder, so it is null until the first row is created;
       * the click handlers rely on it being set by the time a row can be tapped.
       */
      Context context;
    private JSONArray mDataset;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearView;

        public MyViewHolder(LinearLayout v) {
            super(v);
            linearView = v;
        }
    }

    public Utilidades(JSONArray myDataset) {
        mDataset = myDataset;
    }

    @Override
    public Utilidades.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        context=parent.getContext();
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.utilidades, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ((TextView) holder.linearView.findViewById(R.id.btntext)).setText((String) getItem(position, "name", false));

        ((TextView) holder.linearView.findViewById(R.id.description)).setText((String) getItem(position, "description", false));
        ((FrameLayout) holder.linearView.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) getItem(position, "app", true)) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getItem(position, "link", false))));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getItem(position, "link", false))));
                    }
                } else {
                    // Otherwise "link" is taken as a complete URI and opened as it is.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)getItem(position, "link", false))));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return (int) mDataset.length();
    }

    /**
     * Returns the field as a String, or as a Boolean when bool is true; a missing position or key
     * is logged and yields the empty string instead.
     */
    Object getItem(int position, String str, boolean bool) {
        Object valor = "";
        try {


            JSONObject vagas = mDataset.getJSONObject(position);


            valor=vagas.getString(str);
            if(bool){
                valor=vagas.getBoolean(str);
            }






        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valor;
    }
}
