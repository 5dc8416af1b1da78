/*
 * Holds one app-open ad and, for the splash flow, either shows it or goes straight to the start
 * screen. fetchAd loads the ad through the Google Mobile Ads SDK and stores it with its load time.
 * isAdAvailable treats the ad as usable only while it is under four hours old. showAdIfAvailable
 * attaches a full-screen callback that opens ActivityInicial, with Vip on top on first open, and
 * finishes the calling activity when the ad closes or fails to show. The application must be
 * supplied through initialize or the one-argument constructor before fetchAd, because the load
 * uses it as its context.
 */
package com.brivelor.figurinhasanimadas;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class OpenAdManager {

    private AndroidApp myApplication;
    private Activity currentActivity;
    /**
     * Static, so it is shared across instances; it becomes true only when the SDK reports the ad
     * on screen and is cleared on dismissal, which blocks a second show meanwhile.
     */
    public static boolean isShowingAd = false;
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Created lazily by getInstance with the no-argument constructor, so myApplication stays unset
     * until initialize is called on it.
     */
    private static OpenAdManager manager;
    private static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public boolean isOpenAdDisplayed = false;

    public OpenAdManager() {
    }

    public OpenAdManager(AndroidApp myApplication) {
        this.myApplication = myApplication;
    }

    public void initialize(AndroidApp myApplication) {
        this.myApplication = myApplication;
    }

    public static OpenAdManager getInstance() {
        if (manager == null) {
            manager = new OpenAdManager();
        }
        return manager;
    }

    /**
     * Null means no ad is held; loadTime is the epoch-millisecond time the current ad arrived and
     * stays 0 before any load.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime = 0;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("Woohoo", "onStart");
    }

    /**
     * Returns early while a fresh ad is held. Loading is asynchronous, so the ad only appears
     * later in onAdLoaded. A failed load just logs and leaves appOpenAd as it was.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        Log.d("Woohoo", "onAdLoaded()");
                        appOpenAd = ad;
                        // Read by wasLoadTimeLessThanNHoursAgo to expire the ad.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("Woohoo", "onAdFailedToLoad()");
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Four hours is 14,400,000 ms. An ad loaded 3 hours ago passes, while one loaded 5 hours
        // ago fails, which lets fetchAd load a replacement.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With loadTime still 0 the difference is the whole epoch time, so this is false.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Every branch ends by launching the main screen and finishing the activity, either at once or
     * from the ad callback.
     */
    public void showAdIfAvailable(final Activity activity, boolean isFirstOpen) {
        // Kept so mostrarMainActivity has a context to start activities from.
        currentActivity = activity;
        Log.d("Woohoo", "isFirstOpen -> " + isFirstOpen);
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("Woohoo", "onAdDismissedFullScreenContent()");
                            // Dropping the shown ad makes isAdAvailable false, so the next fetchAd
                            // loads a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            mostrarMainActivity(isFirstOpen);
                            activity.finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("Woohoo", "onAdFailedToShowFullScreenContent()");
                            mostrarMainActivity(isFirstOpen);
                            activity.finish();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("Woohoo", "onAdShowedFullScreenContent()");
                            isShowingAd = true;
                        }
                    };

            // The callback is set before show so that the dismissal and failure events reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);
        } else {
            Log.d("Woohoo", "Ad not available");
            mostrarMainActivity(isFirstOpen);
            activity.finish();
        }
    }

    private void mostrarMainActivity(boolean isFirstOpen) {
        Intent intent = new Intent(currentActivity, ActivityInicial.class);
        if (isFirstOpen) {
            // startActivities builds a back stack with Vip on top of ActivityInicial, so leaving
            // Vip returns to ActivityInicial.
            currentActivity.startActivities(new Intent[]{intent, new Intent(currentActivity, Vip.class)});
        } else {
            currentActivity.startActivity(intent);
        }
    }

}
