/*
 * Shows a scrolling list of sticker packs fetched from a backend, in one of two modes. The
 * community mode loads ten packs at a time as the user reaches the bottom, and the collaborative
 * mode loads a single list keyed by the session. Both loaders run OkHttp calls off the main
 * thread. They then return through runOnUI to reshape each pack's JSON for StickersAdapter, store
 * it in the shared packs array and request native ads. EventBus events, received between onAttach
 * and onDetach, switch modes, refresh after a purchase and patch collaborative stickers. Premium
 * status hides the crown, banner container and native ads, and sends the header tap to sticker
 * creation instead of the paywall.
 */
package com.brivelor.figurinhasanimadas.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeFlagChangedEvent;
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeStickerUpdateEvent;
import com.brivelor.figurinhasanimadas.ui.common.Detalhes;
import com.brivelor.figurinhasanimadas.ui.common.StickersAdapter;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.CustomLinearLayoutManager;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.ad.AdClass;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click target for StickersAdapter through CollaborativeClickInterface, and owns the
 * packs array that its adapter renders.
 */
public class CommunityFragment extends Fragment implements StickersAdapter.CollaborativeClickInterface {

    /**
     * Main-looper handler shared by every instance. runOnUI posts to it so that OkHttp callbacks,
     * which arrive on background threads, touch views only on the main thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so loaded native ads outlive any one fragment instance. This class only appends to
     * it and hands the whole list to the adapter.
     */
    public static ArrayList<NativeAd> nativeAds = new ArrayList();
    String PacAutor;
    String PacNome;
    private StickersAdapter adapter;
    ConstraintLayout clMainStickerView;
    private CommunityFragment communityFragment;
    ImageView imgCrownView;
    FrameLayout mAdView;
    NestedScrollView nestedScrollView;
    TextView noStickersMsg;
    LinearLayout noStickersPacks;
    RecyclerView recyclerView;
    RelativeLayout loadingView;
    TextView txtGenerateSticker;
    private View view;
    /**
     * Backing data for the adapter. Community pages append to it, while a mode switch or a
     * collaborative load replaces it with a new array.
     */
    JSONArray packs = new JSONArray();
    /**
     * Offset sent as i in the next community request. It moves by 10 per parsed community page and
     * by the pack count of a collaborative load.
     */
    int atual = 0;
    /**
     * True while a community request is in flight, so repeated scroll-end events don't start
     * parallel loads.
     */
    boolean carregando = false;
    private String TAG = CommunityFragment.class.getName();
    /**
     * In-flight guard for the collaborative request, kept apart from carregando.
     */
    boolean isApiCalling = false;
    /**
     * When true, the scroll listener stops paging, because the collaborative list arrives in one
     * response.
     */
    boolean isCollaborative = false;
    /**
     * Lets only the first ad load failure after each createNativeAds call refresh the list.
     */
    Boolean onAdFailedToLoadFirstTime = false;

    /**
     * Empty body, so a call here leaves the pack and the list unchanged.
     */
    public void markPackCollaborative(String Identifier) {
    }

    /**
     * Empty body as well, with no effect on the list.
     */
    public void markPackNonCollaborative(String Identifier) {
    }

    /**
     * Inflates the layout, wires the views and builds a new adapter over the existing packs field.
     * Because packs and atual live on the fragment rather than on the view, a recreated view shows
     * the packs already loaded. The first page is fetched only while atual is still 0.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frag_comu, viewGroup, false);
        this.view = inflate;
        RecyclerView recycler = inflate.findViewById(R.id.recyclerView);
        this.recyclerView = recycler;
        recycler.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // A null item animator turns off item animations, so the frequent notifyDataSetChanged
        // calls redraw rows without animating them.
        this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        this.mAdView = this.view.findViewById(R.id.banner_container);
        this.noStickersPacks = this.view.findViewById(R.id.no_stickers_packs);
        this.noStickersMsg = this.view.findViewById(R.id.no_stickers_msg);
        this.imgCrownView = this.view.findViewById(R.id.imgCrownView);
        this.clMainStickerView = this.view.findViewById(R.id.clMainStickerView);
        this.txtGenerateSticker = this.view.findViewById(R.id.txtGenerateSticker);
        this.nestedScrollView = this.view.findViewById(R.id.nestedScrollView);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Load the next community page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && i == 0 && !CommunityFragment.this.isCollaborative) {
                    // State 0 is SCROLL_STATE_IDLE, so a page is requested only after a drag or
                    // fling comes to rest at the bottom. Collaborative mode never pages.
                    CommunityFragment.this.loadNextPage();
                }
            }
        });
        try {
            // Visibility 8 is GONE and 0 is VISIBLE, so the crown shows only to users who are not
            // premium. Any exception while reading the premium flag is rethrown unchecked.
            if (SharedPreferences.INSTANCE.isPremium(requireContext())) {
                this.imgCrownView.setVisibility(8);
            } else {
                this.imgCrownView.setVisibility(0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.clMainStickerView.setOnClickListener(view -> {
            if (SharedPreferences.INSTANCE.isPremium(requireContext())) {
                try {
                    // Sets the shared Constants.handleClick marker to "2" before switching pages.
                    Constants.handleClick = "2";
                    // The root view stays disabled for 700 ms after a tap.
                    this.view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommunityFragment.this.view.setEnabled(true);
                        }
                    }, 700);
                    MainActivity.binding.tooltip.setVisibility(View.GONE);
                    // Page index 1 of the main pager is expected to hold a CreateFragment, since
                    // the delayed step casts it to that type.
                    MainActivity.binding.container.setCurrentItem(1, true);
                    // The 400 ms delay gives the pager time to scroll to page 1 before
                    // CreateFragment's fab is clicked as if the user had tapped it. If the
                    // fragment or its fab is null, nothing happens.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            if ((CreateFragment) MainActivity.pagerFragments.get(1) != null && ((CreateFragment) MainActivity.pagerFragments.get(1)).fab != null) {
                                ((CreateFragment) MainActivity.pagerFragments.get(1)).fab.performClick();
                            }
                        }
                    }, 400);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // Non-premium path: the extras pass the default placement under the paywall-type
                // key and SETTING under the WHERE key.
                Intent intent = new Intent(getContext(), PaywallUi.class);
                intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
                intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
                startActivity(intent);
            }
        });
        this.loadingView = this.view.findViewById(R.id.loading);
        // The adapter receives the same JSONArray instance as packs. Later code still calls
        // setList whenever packs is replaced or grown.
        StickersAdapter stickersAdapter = new StickersAdapter(this.packs, "Community", this);
        this.adapter = stickersAdapter;
        this.recyclerView.setAdapter(stickersAdapter);
        if (this.atual == 0) {
            loadNextPage();
        }
        isUserHasSubscription();
        return this.view;
    }

    @Override
    public void onResume() {
        // Sets the shared Detalhes.fromCommunity flag on every resume. The crown is then
        // re-evaluated, so a premium status that changed while the user was away shows here.
        Detalhes.fromCommunity = true;
        super.onResume();
        new Intent();
        if (SharedPreferences.INSTANCE.isPremium(requireContext())) {
            this.imgCrownView.setVisibility(8);
        } else {
            this.imgCrownView.setVisibility(0);
        }
    }

    /**
     * Requests the community page at offset atual and appends its packs. The guard returns at once
     * while a request is pending. Every outcome clears carregando on the main thread, except a
     * body read failure, which clears it and retries immediately.
     */
    void loadNextPage() {
        if (!this.carregando) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.carregando = true;
            OkHttpClient client = new OkHttpClient();
            // Example: with atual at 20 and an English locale, the query carries i=20 and l=en,
            // plus the app package and a fixed v value.
            String url = "https://app-backend.example/stickers/?i=" + this.atual + "&l=" + Locale.getDefault().getLanguage() + "&app=" + Links.packageapp + "&v=2.3.2";
            Request request = new Request.Builder().url(url).build();
            Log.d("Comunidade", "teste-> Url: " + url);
            client.newCall(request).enqueue(new Callback() {
                // A network failure leaves atual unchanged, so the next scroll to the bottom asks
                // for the same offset again.
                public void onFailure(Call call, IOException e) {
                    CommunityFragment.runOnUI(new Runnable() {
                        public void run() {
                            CommunityFragment.this.carregando = false;
                            CommunityFragment.this.loadingView.setVisibility(View.GONE);
                        }
                    });
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body here on the OkHttp thread, so only
                            // parsing and view updates are posted to the main thread.
                            String body = response.body().string();
                            CommunityFragment.runOnUI(() -> {
                                // The flag is cleared on the main thread in the same step that
                                // advances atual, so a scroll can't repeat the same offset.
                                CommunityFragment.this.carregando = false;
                                try {
                                    JSONArray array = new JSONArray(body);
                                    Log.d("json", " teste value : " + array);
                                    // atual moves by 10 whatever the array length. A response of 7
                                    // packs still moves the offset from 0 to 10, and an empty
                                    // array moves it too.
                                    CommunityFragment.this.atual += 10;
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject pack = array.getJSONObject(i);
                                        // Each pack is reshaped in place: a fixed tray file name,
                                        // the sticker file-name strings wrapped as objects, and
                                        // fixed image_data_version and avoid_cache values.
                                        pack.put("tray_image_file", "tray.png");
                                        JSONArray stickerNames = pack.optJSONArray("stickers");
                                        // A pack with no stickers array is dropped and never
                                        // reaches packs.
                                        if (stickerNames == null) {
                                            continue;
                                        }
                                        Log.i("CommunityFragment", "stickers" + stickerNames);
                                        JSONArray stickers = new JSONArray();
                                        // Example: ["a.webp","b.webp"] becomes
                                        // [{"image_file":"a.webp"},{"image_file":"b.webp"}], which
                                        // then replaces the original stickers value.
                                        for (int i2 = 0; i2 < stickerNames.length(); i2++) {
                                            JSONObject sticker = new JSONObject();
                                            sticker.put("image_file", stickerNames.getString(i2));
                                            stickers.put(sticker);
                                        }
                                        pack.put("image_data_version", "1");
                                        pack.put("avoid_cache", false);
                                        pack.put("stickers", stickers);
                                        CommunityFragment.this.packs.put(pack);
                                    }
                                    CommunityFragment.this.adapter.setList(CommunityFragment.this.packs);
                                    // Ads are requested after every successful page, so each page
                                    // starts another native ad load.
                                    CommunityFragment.this.createNativeAds();
                                    CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                    CommunityFragment.this.recyclerView.setVisibility(View.VISIBLE);
                                    CommunityFragment.this.noStickersPacks.setVisibility(View.GONE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that fails to parse only hides the spinner. atual
                                    // has already moved if the array itself parsed and a later
                                    // pack failed.
                                    CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                }
                            });
                        } catch (IOException e2) {
                            // Reached when the body can't be read. atual has not moved, so the
                            // retry asks for the same offset.
                            e2.printStackTrace();
                            CommunityFragment.this.carregando = false;
                            CommunityFragment.this.loadNextPage();
                        }
                    } else {
                        // A non-2xx response is closed without being read and ends like a network
                        // failure, with atual unchanged.
                        response.close();
                        CommunityFragment.runOnUI(() -> {
                            CommunityFragment.this.carregando = false;
                            CommunityFragment.this.loadingView.setVisibility(View.GONE);
                        });
                    }
                }
            });
        }
    }

    /**
     * Fetches the full collaborative list for Links.session in one request with 120-second
     * timeouts. It replaces packs instead of appending to it, and marks each pack with
     * isCollaborative set to true. An empty array, an HTTP error, an unreadable body or a
     * malformed body shows the empty-state panel. Every one of these cases except the empty array
     * also sets the falha_info message.
     */
    void getCollaborativePacks() {
        if (!this.isApiCalling) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.isApiCalling = true;
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
            String baseUrl = "https://app-backend.example/dontuse/animatestickers-backend/api/collaborative-pack.php?session=";
            String url = baseUrl + Links.session;
            Request request = new Request.Builder().url(url).build();
            // Only the base URL is logged, without the session value.
            Log.d("collaborative", "packs-> Url: " + baseUrl);
            client.newCall(request).enqueue(new Callback() {
                // A network failure hides the spinner without showing the empty-state panel,
                // unlike the other failure paths.
                public void onFailure(Call call, IOException e) {
                    CommunityFragment.runOnUI(new Runnable() {
                        public void run() {
                            CommunityFragment.this.isApiCalling = false;
                            CommunityFragment.this.loadingView.setVisibility(View.GONE);
                        }
                    });
                }

                public void onResponse(Call call, Response response) throws IOException {
                    // The guard is cleared here on the OkHttp thread before the body is parsed, so
                    // a new call may start while this response is still being applied.
                    CommunityFragment.this.isApiCalling = false;
                    Log.e("collaborative", "onResponse: %s" + response.toString());
                    if (response.isSuccessful()) {
                        try {
                            String body = response.body().string();
                            CommunityFragment.runOnUI(() -> {
                                try {
                                    // packs is reset inside the posted step, so the adapter keeps
                                    // the old list until setList runs below.
                                    CommunityFragment.this.packs = new JSONArray();
                                    JSONArray array = new JSONArray(body);
                                    Log.d("json", " value : " + array);
                                    if (array.length() > 0) {
                                        // Adds the pack count to atual; for example, 4
                                        // collaborative packs move it from 0 to 4. A switch back
                                        // to community mode resets it to 0.
                                        CommunityFragment.this.atual += array.length();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject pack = array.getJSONObject(i);
                                            pack.put("tray_image_file", "tray.png");
                                            // Unlike the community parser, getJSONArray throws on
                                            // a pack without stickers, which sends the whole
                                            // response to the failure branch.
                                            JSONArray stickerNames = pack.getJSONArray("stickers");
                                            JSONArray stickers = new JSONArray();
                                            for (int i2 = 0; i2 < stickerNames.length(); i2++) {
                                                JSONObject sticker = new JSONObject();
                                                sticker.put("image_file", stickerNames.getString(i2));
                                                stickers.put(sticker);
                                            }
                                            pack.put("image_data_version", "1");
                                            pack.put("avoid_cache", false);
                                            pack.put("stickers", stickers);
                                            pack.put("isCollaborative", true);
                                            CommunityFragment.this.packs.put(pack);
                                        }
                                        CommunityFragment.this.adapter.setList(CommunityFragment.this.packs);
                                        CommunityFragment.this.createNativeAds();
                                        CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                        CommunityFragment.this.recyclerView.setVisibility(View.VISIBLE);
                                        CommunityFragment.this.noStickersPacks.setVisibility(View.GONE);
                                        return;
                                    }
                                    // An empty array shows the empty-state panel but leaves the
                                    // noStickersMsg text as it was.
                                    CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                    CommunityFragment.this.recyclerView.setVisibility(View.GONE);
                                    CommunityFragment.this.noStickersPacks.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommunityFragment.runOnUI(() -> {
                                        CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                        CommunityFragment.this.recyclerView.setVisibility(View.GONE);
                                        CommunityFragment.this.noStickersPacks.setVisibility(View.VISIBLE);
                                        CommunityFragment.this.noStickersMsg.setText(CommunityFragment.this.getString(R.string.falha_info));
                                    });
                                }
                            });
                        } catch (IOException e2) {
                            CommunityFragment.runOnUI(() -> {
                                CommunityFragment.this.loadingView.setVisibility(View.GONE);
                                CommunityFragment.this.recyclerView.setVisibility(View.GONE);
                                CommunityFragment.this.noStickersPacks.setVisibility(View.VISIBLE);
                                CommunityFragment.this.noStickersMsg.setText(CommunityFragment.this.getString(R.string.falha_info));
                            });
                        }
                    } else {
                        response.close();
                        CommunityFragment.runOnUI(() -> {
                            CommunityFragment.this.loadingView.setVisibility(View.GONE);
                            CommunityFragment.this.recyclerView.setVisibility(View.GONE);
                            CommunityFragment.this.noStickersPacks.setVisibility(View.VISIBLE);
                            CommunityFragment.this.noStickersMsg.setText(CommunityFragment.this.getString(R.string.falha_info));
                        });
                    }
                }
            });
        }
    }

    /**
     * Posts rather than runs, so even a call made on the main thread executes later, after the
     * current message finishes.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Shows the banner container to users who are not premium and hides it for premium users. A
     * null container is left alone.
     */
    public void isUserHasSubscription() {
        if (!SharedPreferences.INSTANCE.isPremium(requireActivity())) {
            FrameLayout frameLayout = this.mAdView;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        FrameLayout frameLayout = this.mAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Computes an anchored adaptive banner size from the screen width in dp, which is widthPixels
     * divided by density. For example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }

    /**
     * Starts one native ad load for users who are not premium; for premium users it only redraws
     * the list. It returns early when the fragment is not added, since requireContext would throw.
     */
    public void createNativeAds() {
        if (!isAdded()) {
            return;
        }
        // Re-arms the one-time failure refresh for this load.
        this.onAdFailedToLoadFirstTime = false;
        if (SharedPreferences.INSTANCE.isPremium(requireContext())) {
            this.adapter.notifyDataSetChanged();
            return;
        }
        // adClass only holds the loader, so the loaded callback can ask whether it is still
        // loading. It is set right after loadAd, before any callback runs on the main thread.
        AdClass adClass = new AdClass();
        AdLoader loader = new AdLoader.Builder(requireContext(), getString(R.string.nativeads)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(CommunityFragment.this.TAG, "CommunityScreen  - onNativeAdLoaded-> nativeAd: ");
                // An ad that arrives after the fragment is gone is destroyed instead of entering
                // the static list.
                if (CommunityFragment.this.isFragmentDead()) {
                    nativeAd.destroy();
                    return;
                }
                CommunityFragment.nativeAds.add(nativeAd);
                CommunityFragment.this.recyclerView.post(() -> {
                    // The full ad list reaches the adapter only once the loader has finished.
                    // While it is still loading, the list is just redrawn.
                    if (!adClass.getAdLoader().isLoading()) {
                        CommunityFragment.this.adapter.addAds(CommunityFragment.nativeAds, CommunityFragment.this.recyclerView);
                        CommunityFragment.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    CommunityFragment.this.adapter.notifyDataSetChanged();
                });
            }
        }).withAdListener(new AdListener() {
            // Ad clicks and impressions are forwarded to logTiktokEvent with the matching
            // EventName.
            public void onAdClicked() {
                super.onAdClicked();
                TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
            }

            public void onAdImpression() {
                super.onAdImpression();
                TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(CommunityFragment.this.TAG, "onAdFailedToLoad-> loadAdError: " + loadAdError);
                // Only the first failure after each createNativeAds call posts a redraw. The flag
                // is set inside that posted step.
                if (!CommunityFragment.this.onAdFailedToLoadFirstTime) {
                    CommunityFragment.this.recyclerView.post(() -> {
                        Log.d(CommunityFragment.this.TAG, "onAdFailedToLoad-> onAdFailedToLoadFirstTime: " + CommunityFragment.this.onAdFailedToLoadFirstTime);
                        CommunityFragment.this.adapter.notifyDataSetChanged();
                        CommunityFragment.this.onAdFailedToLoadFirstTime = true;
                    });
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        loader.loadAd(getAdRequest(getActivity()));
        adClass.setAdLoader(loader);
    }

    /**
     * A null activity is treated like missing consent and takes the non-personalized branch.
     */
    private AdRequest getAdRequest(Activity activity) {
        // Without GDPR consent only non-personalized ads are requested
        if (activity == null || !SharedPreferences.INSTANCE.getIsConsentGivenGDPR(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        }
        return new AdRequest.Builder().build();
    }

    /**
     * Re-applies packs and redraws every row once a purchase finishes. EventBus delivers it on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseFinishedEvent(PurchaseFinishedEvent purchaseFinishedEvent) {
        this.adapter.setList(this.packs);
        this.adapter.notifyDataSetChanged();
        Log.e("onPurchaseFinishedEvent", ">CommunityFragnent");
    }

    /**
     * Switches between the two modes. isCollaborative also gates scroll paging. Both branches
     * replace packs with a new empty array before the matching loader runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollaborativeFlagChangedEvent(CollaborativeFlagChangedEvent collaborativeFlagChangedEvent) {
        this.isCollaborative = collaborativeFlagChangedEvent.isCollaborative;
        if (collaborativeFlagChangedEvent.isCollaborative) {
            // Both branches reset atual so that loading starts from the first pack.
            this.atual = 0;
            this.packs = new JSONArray();
            this.adapter.setPackType("Collaborative");
            getCollaborativePacks();
            return;
        }
        this.adapter.setPackType("Community");
        this.atual = 0;
        this.packs = new JSONArray();
        loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollaborativeStickerUpdateEvent(CollaborativeStickerUpdateEvent collaborativeStickerUpdateEvent) {
        // Passes the event's pack identifier, image name and base URL to the adapter, which
        // applies them to that pack's stickers.
        this.adapter.updatePackStickers(collaborativeStickerUpdateEvent.identifierValue, collaborativeStickerUpdateEvent.imageNameValue, collaborativeStickerUpdateEvent.baseUrl);
        Log.i("stickers", "are " + collaborativeStickerUpdateEvent.imageNameValue + "identifier" + collaborativeStickerUpdateEvent.identifierValue);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach ties event delivery to the three
        // @Subscribe methods to the fragment's attached lifetime.
        EventBus.getDefault().register(this);
    }

    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    protected boolean isFragmentDead() {
        // True if any one sign shows the fragment can no longer host content: it is being removed,
        // is detached or not added, or has no activity or view.
        return isRemoving() || getActivity() == null || isDetached() || !isAdded() || getView() == null;
    }
}
