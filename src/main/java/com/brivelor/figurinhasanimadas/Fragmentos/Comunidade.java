/*
 * Loads community sticker packs from a server ten at a time and shows them through AdapterCriar
 * over a shared packs array. Each response is a JSON array that is reshaped into the fields
 * AdapterCriar reads and then appended. Paging relies on the atual offset, which grows by 10 per
 * parsed page. The carregando flag keeps at most one request in flight, and a scroll listener asks
 * for the next page when the list hits bottom. OkHttp callbacks run off the main thread, so all
 * view and field updates are posted through a static main-looper Handler. A Play Billing check for
 * active subscriptions decides whether the ad banner is hidden and sets Links.noads.
 */
package com.brivelor.figurinhasanimadas.Fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdSize;
import com.brivelor.figurinhasanimadas.Links;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.AdUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comunidade extends Fragment implements PurchasesUpdatedListener {

    /**
     * This same array is handed to AdapterCriar and is appended to in place.
     */
    JSONArray packs = new JSONArray();

    RecyclerView recyclerView;

    /**
     * This offset is sent with each request. onCreateView starts a load only while it is 0, so a
     * new view on the same fragment instance reuses packs already fetched.
     */
    int atual = 0;

    /**
     * The flag is set before a request is queued and cleared on the main thread for every outcome.
     */
    boolean carregando = false;

    /**
     * This is static, so every instance posts to the same main-thread handler.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    RelativeLayout rltv;
    FrameLayout mAdView;

    private View view;

    String PacAutor, PacNome;
    private BillingClient billingClient;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_comu, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdView = view.findViewById(R.id.banner_container);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list. Waiting for the idle
                // state fires one load once scrolling stops rather than one per scroll event.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    teste();
                }
            }
        });

        rltv = view.findViewById(R.id.loading);

        recyclerView.setAdapter(new AdapterCriar(packs));

        if (atual == 0) {
            teste();
        }

        isUserHasSubscription(getContext());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // noads is checked on each resume, so a subscription found by the billing callback stops
        // later banner loads.
        if (!Links.noads) {
            AdUtils.INSTANCE.loadBanner(requireActivity(), mAdView);
        }
    }


    void teste() {
        // A call while a request is in flight does nothing. It is not queued for later.
        if (!carregando) {
            rltv.setVisibility(View.VISIBLE);
            carregando = true;
            OkHttpClient client = new OkHttpClient();
            // The query carries the offset, the device language code and the app package.
            String a = "https://community-server.example/packs/?i=" + atual + "&l=" + Locale.getDefault().getLanguage() + "&app=" + Links.packageapp + "&v=1.3.1";
            Request request = new Request.Builder().url(a).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // After a failure the spinner hides, and the next attempt waits for another
                    // scroll to the bottom.
                    Comunidade.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            carregando = false;
                            rltv.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            // The body is read on OkHttp's thread. string() reads it whole and
                            // closes it, so only the finished string is posted.
                            String body = response.body().string();
                            Comunidade.runOnUI(() -> {
                                carregando = false;
                                try {
                                    JSONArray jsonArray = new JSONArray(body);
                                    // The offset moves only after the page parses as an array: a 0
                                    // offset requests i=0 and then becomes 10. If an item fails
                                    // later, the offset has already moved, the items before it
                                    // stay appended, and teste() fetches the next page.
                                    atual += 10;

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        json.put("tray_image_file", "tray.png");
                                        // A pack without a stickers array is skipped and never
                                        // appended.
                                        JSONArray array = json.optJSONArray("stickers");
                                        if (array == null) {
                                            continue;
                                        }
                                        JSONArray stickers = new JSONArray();
                                        // The server's list of plain names becomes objects, so
                                        // ["a.webp","b.webp"] becomes
                                        // [{"image_file":"a.webp"},{"image_file":"b.webp"}], the
                                        // shape AdapterCriar reads.
                                        for (int index = 0; index < array.length(); index++) {
                                            JSONObject sticker = new JSONObject();
                                            String a = array.getString(index);
                                            sticker.put("image_file", a);
                                            stickers.put(sticker);
                                        }
                                        json.put("image_data_version", "1");
                                        json.put("avoid_cache", false);
                                        json.put("stickers", stickers);

                                        packs.put(json);
                                    }
                                    // The whole list is redrawn because new items are appended to
                                    // the shared array.
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                    rltv.setVisibility(View.GONE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Comunidade.this.teste();
                                }

                            });
                        } catch (IOException e) {
                            // When the body cannot be read, the flag is cleared and the same
                            // offset is requested again right away.
                            Comunidade.runOnUI(() -> {
                                carregando = false;
                                Comunidade.this.teste();
                            });
                        }
                    } else {
                        // The body was never read on this path, so the response is closed here to
                        // release it.
                        response.close();
                        Comunidade.runOnUI(() -> {
                            carregando = false;
                            rltv.setVisibility(View.GONE);
                        });
                    }
                }
            });
        }
    }

    public static void runOnUI(Runnable a) {
        UIHandler.post(a);
    }

    /**
     * Builds a billing client with this fragment as the purchase listener. Once setup finishes, it
     * reads cached subscription purchases and then waits for the asynchronous history query. The
     * banner is hidden and noads is set only when that query reports OK and the purchase list is
     * non-empty. In every other case the banner is shown. requireNonNull throws if the purchase
     * list is null, and noads is never set back to false here.
     */
    public void isUserHasSubscription(Context mContext) {
        billingClient = BillingClient
                .newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // This call returns cached purchases directly. The history query below only
                // supplies the response code that gates the decision.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (billingResult1, purchaseHistoryRecordList) -> {
                    Log.d("billingprocess", "purchasesResult.getPurchasesList():" + purchasesResult.getPurchasesList());
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!Objects.requireNonNull(purchasesResult.getPurchasesList()).isEmpty()) {
                            Links.noads = true;
                            if (mAdView != null) {
                                mAdView.setVisibility(View.GONE);
                            }
                        } else {
                            if (mAdView != null) {
                                mAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (mAdView != null) {
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged, with no attempt to reconnect.
                Log.d("billingprocess", "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

    /**
     * The ad width is the screen width in dp, truncated to an int, so 1080 px at density 2.75
     * gives 392.727, which becomes 392. The anchored adaptive banner size is then taken for that
     * width.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
