/*
 * Renders the list built by Detalhes: JSONObject items become sticker cells and any other item,
 * the "ad" marker, becomes a native ad cell. Sticker images load with Glide from
 * Detalhes.referencia plus image_file, and a tap opens StickerViewActivity with that URL. Ad cells
 * reuse the first ad cached in CommunityFragment.nativeAds; with an empty cache a cell requests
 * one and adds it to the cache, so later cells reuse it. Detalhes.cnt must be set before binding
 * or clicks, since holders use it directly.
 */
package com.brivelor.figurinhasanimadas.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.brivelor.figurinhasanimadas.ui.stickerView.StickerViewActivity;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ImageView myimageView;
    /**
     * Type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int AD_TYPE = 1;
    private int CONTENT_TYPE = 2;

    // data is passed into the constructor
    public OnlineGridAdapter(Context context, ArrayList<Object> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-JSONObject item, such as the "ad" string, is shown as an ad cell.
        if (!(mData.get(position) instanceof JSONObject)) {
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    // inflates the cell layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CONTENT_TYPE) {
            View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
            return new ContentVh(view);
        } else if (viewType == AD_TYPE) {
            View ilv = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ads, parent, false);
            return new ADVh(ilv);
        }
        View view = mInflater.inflate(R.layout.detalhes_item, parent, false);
        return new ContentVh(view);
    }

    // binds a sticker or a native ad to each cell
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ContentVh) {
            try {
                // ContentVh holders are only created for JSONObject positions, so this cast
                // matches.
                JSONObject sticker = (JSONObject) mData.get(position);
                ContentVh contentVh = (ContentVh) holder;
                contentVh.setUpData(sticker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ADVh) {
            try {
                ADVh adVh = (ADVh) holder;
                // Every ad cell shows the same cached ad at index 0; a new load starts only while
                // the cache is empty.
                if (!CommunityFragment.nativeAds.isEmpty()) {
                    adVh.setNativeAd(CommunityFragment.nativeAds.get(0));
                } else {
                    adVh.setNativeAd(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // convenience method for getting data at click position
    String getItem(int id) throws JSONException {
        JSONObject sticker = new JSONObject();
        sticker = (JSONObject) mData.get(id);

        return sticker.getString("image_file");
    }


    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ContentVh extends RecyclerView.ViewHolder {

        View rootView;

        public ContentVh(final View rootView) {
            super(rootView);

            this.rootView = rootView;
            myimageView = rootView.findViewById(R.id.imageView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The optional listener runs first; the sticker viewer opens either way.
                    if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

                    try {

                        // Same URL string that setUpData gives Glide: referencia followed by the
                        // file name.
                        Uri newUri = Uri.parse(Detalhes.referencia + getItem(getAdapterPosition()));
                        Intent intent = new Intent(Detalhes.cnt, StickerViewActivity.class);
                        intent.putExtra(StickerViewActivity.Companion.getStickerView(), newUri.toString());
                        intent.putExtra(StickerViewActivity.Companion.getPackType(), StickerViewActivity.Companion.getCommunity());

                        Detalhes.cnt.startActivity(intent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }

        public void setUpData(JSONObject obj) {
            try {
                // Looks up the image on this holder's own root, not the shared myimageView field,
                // which each new holder overwrites.
                Glide.with(Detalhes.cnt).load(Detalhes.referencia + obj.getString("image_file")).into((ImageView) rootView.findViewById(R.id.imageView));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    class ADVh extends RecyclerView.ViewHolder {

        public TemplateView template;
        /**
         * Set true on the first load failure in a createNativeAds run; it only affects logging.
         */
        Boolean onAdFailedToLoadFirstTime = false;


        public ADVh(final View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.ad_template_view);
            NativeTemplateStyle styles = new
                    NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
        }

        public void setNativeAd(NativeAd nativeAd) {


            // A null ad means the cache was empty, so this holder loads its own.
            if (nativeAd != null) {
                template.setNativeAd(nativeAd);
            } else {
                createNativeAds();
            }


        }


        public void createNativeAds() {
            onAdFailedToLoadFirstTime = false;
            AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), itemView.getContext().getString(R.string.nativeads));

            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {

                    Log.d("StickersAdpter", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ");
                    // Cached so later ad cells bind this ad without a new request.
                    CommunityFragment.nativeAds.add(nativeAd);
                    template.setNativeAd(nativeAd);
                }


            }).withAdListener(new AdListener() {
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
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();

            adLoader.loadAd(getAdRequest(itemView.getContext()));
        }

        private AdRequest getAdRequest(Context context) {
            // Without recorded GDPR consent, the npa=1 network extra asks AdMob for
            // non-personalized ads.
            if (context != null && SharedPreferences.INSTANCE.getIsConsentGivenGDPR(context)) {
                return new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                return new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }

        }
    }
}
