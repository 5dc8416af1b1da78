/*
 * Shows the stickers of the pack open in CreatePackActivity as a grid that can mix native ad slots
 * with sticker entries, and drives the delete, move and copy actions for them. JSONObject items
 * are stickers whose image_file lies under getPath + CreatePackActivity.identifier; any other
 * object becomes an ad row, filled from the shared CommunityFragment.nativeAds list or by a new
 * AdMob request. A tap opens the sticker in StickerViewActivity, while a long press vibrates and
 * opens a preview dialog whose buttons lead to Apagar or Mover. Mover writes the static fields
 * that AdapterMove later reads (figmover, dxa), and callers must set CreatePackActivity.mover
 * before calling it.
 */
package com.brivelor.figurinhasanimadas.ui.create.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.community.CommunityFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.stickerView.StickerViewActivity;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridDetalhesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Object> mData;
    private LayoutInflater mInflater;

    private ItemClickListener mClickListener;
    private StickerActionListener stickerActionListener;
    private ImageView myimageView;

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any other code
     * falls back to the sticker layout.
     */
    private int        AD_TYPE     = 1;
    private int        CONTENT_TYPE = 2;
    /**
     * Vibrator timings in milliseconds: wait 0, vibrate 500, pause 0; it is passed with repeat
     * index -1, so it plays once.
     */
    long[] pattern = {0, 500, 0};

    boolean shouldShowDelete = true;
    boolean shouldShowMove = true;
    boolean shouldShowCopy = true;
    /**
     * Prefix joined to the image_file name to form the imgPath handed to AdapterMove.
     */
    String referencia = "";

    /**
     * When false, a long press skips the vibration and dialog and returns false, so the press is
     * not consumed.
     */
    boolean isEnabled = true;

    // data is passed into the constructor
    public GridDetalhesAdapter(Context context, ArrayList<Object> data, String ref) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.referencia = ref;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's class decides the row kind, so a list entry of any non-JSONObject type
        // is treated as an ad slot.
        if (!(mData.get(position) instanceof JSONObject)) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * Replaces the list reference without copying it and rebinds every row.
     */
    public void updatedStickers(ArrayList<Object> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Sets the three action flags together and rebinds every row.
     */
    public void setActionsVisibility(boolean delete, boolean copy, boolean move) {
        this.shouldShowDelete = delete;
        this.shouldShowCopy = copy;
        this.shouldShowMove = move;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fresco is initialized on every holder creation, before any long-press preview uses a
        // SimpleDraweeView.
        Fresco.initialize(CreatePackActivity.cnt);
        if (viewType == CONTENT_TYPE) {
            View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == AD_TYPE) {
            View adLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ads, parent, false);
            return new ADVh(adLayoutView);
        } else {
            View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
            return new ViewHolder(view);
        }
    }
    // binds the data to the view in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ADVh) {
            try {
                // Every ad row binds the first cached ad; a holder starts a fresh request only
                // when the shared list is empty.
                if(!CommunityFragment.nativeAds.isEmpty()){
                    ((ADVh) holder).setNativeAd(CommunityFragment.nativeAds.get(0));
                } else {
                    ((ADVh) holder).setNativeAd(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject item = (JSONObject) mData.get(position);
                // Path is getPath + open pack identifier + "/" + image_file, for example getPath +
                // abc/s1.webp for image_file s1.webp.
                Uri uri = Uri.fromFile(new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + item.getString("image_file")));
                ImageView img = holder.itemView.findViewById(R.id.imageView);
                Glide.with(CreatePackActivity.cnt)
                        .load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is reassigned on each bind and reads the item at the position captured
            // here.
            holder.itemView.setOnClickListener(v -> {
                try {

                    JSONObject item = (JSONObject) mData.get(position);
                    Uri uri = Uri.fromFile(new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + item.getString("image_file")));
                    Intent i = new Intent(CreatePackActivity.cnt, StickerViewActivity.class);
                    i.putExtra(StickerViewActivity.Companion.getStickerView(), uri.toString());
                    i.putExtra(StickerViewActivity.Companion.getPackType(), StickerViewActivity.Companion.getMyProfile());
                    CreatePackActivity.cnt.startActivity(i);
                } catch (JSONException e) {
                    // Unlike the binding above, a malformed item here is rethrown unchecked
                    // instead of printed.
                    throw new RuntimeException(e);
                }
            });
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface StickerActionListener {
        void onItemRemoved(String identifier, String imgName);
    }

    /**
     * Holds one native ad template; a holder with no cached ad available loads its own.
     */
    public class ADVh extends RecyclerView.ViewHolder {
        public TemplateView template;
        Boolean onAdFailedToLoadFirstTime = false;

        public ADVh(View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.ad_template_view);

            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
        }

        /**
         * null means no cached ad exists, which starts a new load instead of clearing the
         * template.
         */
        public void setNativeAd(NativeAd nativeAd) {
            if (nativeAd != null) {
                template.setNativeAd(nativeAd);
            } else {
                createNativeAds();
            }
        }

        public void createNativeAds() {
            // Reset for each request; the failure callback sets it, and it only affects what is
            // logged.
            onAdFailedToLoadFirstTime = false;
            AdLoader adLoader = new AdLoader.Builder(itemView.getContext(), itemView.getContext().getString(R.string.nativeads))
                    .forNativeAd(nativeAd -> {
                        Log.d("StickersAdpter", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ");

                        // A loaded ad is appended to the shared list, so later ad rows bind it
                        // through get(0) instead of loading again.
                        CommunityFragment.nativeAds.add(nativeAd);
                        template.setNativeAd(nativeAd);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d("AdptrOnlinegrd", "onAdFailedToLoad-> loadAdError: " + loadAdError);
                            if (!onAdFailedToLoadFirstTime) {
                                Log.d("AdptrOnlinegrd", "onAdFailedToLoad-> onAdFailedToLoadFirstTime: " + onAdFailedToLoadFirstTime);
                                onAdFailedToLoadFirstTime = true;
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            adLoader.loadAd(getAdRequest(itemView.getContext()));
        }

        private AdRequest getAdRequest(Context context) {
            // Without stored GDPR consent, or with no context, the request carries npa=1, the
            // AdMob extra for non-personalized ads.
            if (context != null && SharedPreferences.INSTANCE.getIsConsentGivenGDPR(context)) {
                // Consent has been given.
                return new AdRequest.Builder().build();
            } else {
                // Consent has not been given.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                return new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        ViewHolder(View itemView) {
            super(itemView);
            myimageView = itemView.findViewById(R.id.imageView);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener hears the press even when the adapter is disabled.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            if(!isEnabled)return false;
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(pattern, -1);
            try {

                // The preview dialog offers delete, move and copy for the pressed sticker; each
                // button reads getAdapterPosition again when tapped.
                final Dialog dxa  = new Dialog(CreatePackActivity.cnt);
                dxa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dxa.setContentView(R.layout.zoom);

                dxa.findViewById(R.id.apagar).setOnClickListener(v1 -> {
                    try {
                        Apagar((AppCompatActivity) context, CreatePackActivity.identifier, getItem(getAdapterPosition()));
                        dxa.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });


                ((TextView) dxa.findViewById(R.id.mover)).setOnClickListener(v1 -> {
                    try {
                        // mover must be set before Mover runs: it picks the dialog title there,
                        // and AdapterMove reads it on a tap to choose between move and copy.
                        CreatePackActivity.mover = true;
                        Mover(CreatePackActivity.identifier, getItem(getAdapterPosition()), referencia + getItem(getAdapterPosition()));
                        dxa.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                ((TextView) dxa.findViewById(R.id.copiar)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // false marks a copy, so Mover retitles the dialog and AdapterMove
                            // keeps the source sticker.
                            CreatePackActivity.mover = false;
                            Mover(CreatePackActivity.identifier, getItem(getAdapterPosition()), referencia + getItem(getAdapterPosition()));
                            dxa.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // getItem returns image_file, so this is the same file the grid shows; autoplay
                // lets animated stickers move in the preview.
                Uri uri = Uri.fromFile(new File(Utils.getPath(CreatePackActivity.cnt) + CreatePackActivity.identifier + "/" + getItem(getAdapterPosition())));

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                ((SimpleDraweeView) dxa.findViewById(R.id.my_image_view)).setController(draweeController);
                dxa.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns true once enabled, so the long press is reported as consumed.
            return true;
        }
    }

    public void setStickerActionListener(StickerActionListener listener) {
        this.stickerActionListener = listener;
    }

    /**
     * Asks for confirmation in its own dialog; only the positive button deletes the file,
     * refreshes the activity and reports the removal. context must be a CreatePackActivity and
     * stickerActionListener must already be set, because both are used without a check.
     */
    public void Apagar(final AppCompatActivity context, final String identifier, final String img) {
        final Dialog dxa  = new Dialog(CreatePackActivity.cnt);
        dxa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dxa.setContentView(R.layout.alert);

        ((TextView) dxa.findViewById(R.id.msg)).setText(CreatePackActivity.cnt.getResources().getString(R.string.msgexcluir));

        dxa.findViewById(R.id.positive).setOnClickListener(view -> {
            Manager.apgimg(identifier, img, CreatePackActivity.cnt);
            ((CreatePackActivity) context).updateData(CreatePackActivity.cnt);
            stickerActionListener.onItemRemoved(identifier, img);
            dxa.dismiss();
        });

        dxa.findViewById(R.id.cancel).setOnClickListener(view -> dxa.dismiss());
        dxa.show();
    }

    public void Mover(final String identifier, final String figmover, String imgPath) {
        // The dialog goes into the static CreatePackActivity.dxa so AdapterMove can dismiss it
        // after a move or copy; figmover is stored the same way to name the sticker to transfer.
        CreatePackActivity.dxa = new Dialog(CreatePackActivity.cnt);
        CreatePackActivity.dxa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CreatePackActivity.dxa.setContentView(R.layout.mover_para);

        if(!CreatePackActivity.mover) {
            TextView titulo = CreatePackActivity.dxa.findViewById(R.id.tvx);
            titulo.setText(CreatePackActivity.cnt.getResources().getString(R.string.copiarpara));
        }

        RecyclerView lista = CreatePackActivity.dxa.findViewById(R.id.lista);
        CreatePackActivity.figmover = figmover;
        JSONArray packs = Manager.listPacks(CreatePackActivity.cnt);
        try {
            // Iterates from the end so that removing an entry does not shift the indexes still to
            // visit; every pack with the open pack's identifier is dropped.
            for (int i = packs.length() - 1; i >= 0; i--) {
                if (packs.getJSONObject(i).getString("identifier").equals(CreatePackActivity.identifier)) {
                    packs.remove(i);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        lista.setLayoutManager(new LinearLayoutManager(CreatePackActivity.cnt));

        // set up the RecyclerView
        AdapterMove adapterMove = new AdapterMove((AppCompatActivity) context, packs, imgPath);
        // context goes to AdapterMove, which casts it to CreatePackActivity when a pack is tapped.
        lista.setAdapter(adapterMove);
        CreatePackActivity.dxa.show();
    }

    // convenience method for getting data at click position
    String getItem(int id) throws JSONException {
        // Casts without a check, so id must be a sticker position, not an ad slot.
        JSONObject obj = (JSONObject)mData.get(id);
        return obj.getString("image_file");
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
