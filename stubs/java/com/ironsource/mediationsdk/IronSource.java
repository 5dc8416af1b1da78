// Stand-in for IronSource's IronSource class (the SDK is not served here): ads are not served, so
// every load reports "no fill" to the registered listener, posted to the main thread, and no ad is
// ever ready to show.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public final class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoManualListener;

    private IronSource() {
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    /**
     * Does nothing in this stub, unlike IronSource, which initializes the SDK with the app key.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    // Banners

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Always reports a load failure with no ads to show in this stub, unlike IronSource, which
     * fills the layout with a banner when one is available.
     */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        MAIN.post(() -> {
            if (banner.getLevelPlayBannerListener() != null) {
                banner.getLevelPlayBannerListener().onAdLoadFailed(noFill());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.setLevelPlayBannerListener(null);
        }
    }

    // Interstitials

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        MAIN.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onAdLoadFailed(noFill());
            }
        });
    }

    public static void showInterstitial(String placementName) {
        MAIN.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onAdShowFailed(noFill(), null);
            }
        });
    }

    // Rewarded videos

    // One rewarded-video listener at a time: setting either kind replaces the other.

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
        rewardedVideoManualListener = null;
    }

    public static void setLevelPlayRewardedVideoManualListener(
            LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoManualListener = listener;
        rewardedVideoListener = null;
    }

    public static void loadRewardedVideo() {
        MAIN.post(() -> {
            if (rewardedVideoManualListener != null) {
                rewardedVideoManualListener.onAdLoadFailed(noFill());
            }
        });
    }

    /**
     * Always false in this stub, unlike IronSource, where it is true once a rewarded video is
     * ready to show.
     */
    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo() {
        MAIN.post(() -> {
            if (rewardedVideoManualListener != null) {
                rewardedVideoManualListener.onAdShowFailed(noFill(), null);
            } else if (rewardedVideoListener != null) {
                rewardedVideoListener.onAdShowFailed(noFill(), null);
            }
        });
    }

    public static void showRewardedVideo(String placementName) {
        showRewardedVideo();
    }
}
