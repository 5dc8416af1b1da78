/*
 * Shows a paywall with a weekly and a yearly subscription card and starts a purchase for whichever
 * card is selected when continue is tapped. Prices come first from cached values in Constants and
 * then from the BillingManager listener, which also stores the premium flag, posts a
 * PurchaseFinishedEvent on EventBus and shows a single congratulations dialog that closes the
 * screen with RESULT_OK. Static fields such as launchCount, canShowInterAds and FROM outlive each
 * instance within the process and steer how the back and dismiss actions close the screen. The
 * activity also registers itself as the IronSource rewarded-video listener, so ad opens and clicks
 * are logged to TikTok and a failed or closed ad finishes the screen.
 */
package com.brivelor.figurinhasanimadas.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.ProductDetails;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.billing.BillingManager;
import com.brivelor.figurinhasanimadas.billing.Subscription;
import com.brivelor.figurinhasanimadas.billing.YearlySubscription;
import com.brivelor.figurinhasanimadas.databinding.VipBinding;
import com.brivelor.figurinhasanimadas.quimera.QuimeraInit;
import com.brivelor.figurinhasanimadas.quimera.SubscriptionItem;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.ExtensionfunKt;
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent;
import com.brivelor.figurinhasanimadas.utils.RemoteConfigUtils;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends IronSourceActivity implements LevelPlayRewardedVideoListener {
    /**
     * Static and shared by every instance: starts false, becomes true in onCreate when the
     * is_first_open preference is non-empty, and after any back or dismiss action.
     */
    public static Boolean canShowInterAds = false;

    /**
     * Overwritten by getIntentData with the extra whose key is WHERE's value; being static, it
     * keeps the last value when a later intent lacks that extra.
     */
    public static String FROM = "From";
    public static String SPLASH = "splash";
    public static String SETTING = "Settings";
    public static String WHERE = "splash";
    BillingManager billingManager;
    String priceWeekly;
    String billingPeriod;
    private boolean isButtonClickable = true;
    /**
     * Counts onCreate calls across instances in this process; interCrieteria reads it.
     */
    public static int launchCount = 0;


    public static Boolean tooltipEligible = false;
    public ProductDetails subYearly;
    public ProductDetails subWeekly;
    public static final String YEARLY = "yearlynt";
    /**
     * Read from RemoteConfigUtils once, when the class is initialised, so later remote config
     * changes do not reach this constant.
     */
    public static final String WEEKLY = RemoteConfigUtils.INSTANCE.getProductId();
    public static final String SPECIAL_OFFER = "weekly_subs3_offer";
    public static final List<String> SKULISTSUB = Arrays.asList(YEARLY, WEEKLY, SPECIAL_OFFER);

    private VipBinding binding = null;
    private boolean mIsRunning = true;
    private boolean isAlertShowing = false;
    private String WEEKLY_PRO = "WeeklyProSelected";
    private String YEARLY_PRO = "YearlyProSelected";
    /**
     * Starts on the weekly card, so tapping continue without choosing a card buys the weekly
     * product.
     */
    private String selectedOffer = WEEKLY_PRO;


    /**
     * True on every third creation: launchCount 1 or 2 gives false, 3 gives true, then 6, 9 and so
     * on.
     */
    private boolean interCrieteria() {
        return launchCount % 3 == 0;
    }


    /**
     * Any exception while reading the extras is printed and FROM is left unchanged; an extra that
     * is present but null sets FROM to null.
     */
    private void getIntentData() {
        try {

            if (getIntent().hasExtra(WHERE)) {
                FROM = getIntent().getStringExtra(WHERE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = VipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getIntentData();

        // Incremented before any back or dismiss handling, so the first visible screen already has
        // launchCount 1.
        launchCount++;


        binding.btnDismiss.setOnClickListener(this::voltar);
        setOnPremiumClickListener();

        // Cached prices fill the labels at once, before the billing query below returns.
        if (Constants.yearlyPrice != "") {
            binding.yearlyPriceLabel.setText(Constants.yearlyPrice + "/" + getString(R.string.period_yearly));
        }

        if (Constants.weeklyPrice != "") {
            priceWeekly = Constants.weeklyPrice;
            billingPeriod = Constants.weeklyPricePeriod;
            // setPrice reads the priceWeekly and billingPeriod fields assigned just above.
            setPrice();
        }

        if (!SharedPreferences.INSTANCE.getStringValue("is_first_open", VipActivity.this).isEmpty()) {
            canShowInterAds = true;
        }


        binding.tvTerms.setOnClickListener(v -> {
            Utils.openURL(this, Uri.parse("https://sticker-app.example/Service_Terms.html"));

        });
        binding.tvPolicies.setOnClickListener(v -> {
            Utils.openURL(this, Uri.parse("https://www.sticker-app.example/PrivacyPolicy.html"));
        });

        // Both subscription callbacks follow the same steps: an unpurchased subscription clears
        // the premium flag, a purchased one sets it, broadcasts the event and shows the dialog at
        // most once.
        billingManager = new BillingManager(this, new BillingManager.Listener() {
            @Override
            public void onSubscriptionFetched(Subscription subscription) {
                // A null subscription leaves the stored premium flag unchanged.
                if (subscription != null) {

                    if (!subscription.isPurchased()) {

                        SharedPreferences.INSTANCE.setPremium(false, VipActivity.this);
                    } else {
                        // Setting mIsRunning here means the dialog branch below is taken whenever
                        // the activity is not destroyed, even if it was paused.
                        mIsRunning = true;
                        SharedPreferences.INSTANCE.setPremium(true, VipActivity.this);
                        EventBus.getDefault().post(new PurchaseFinishedEvent());

                        // The premium flag and event above still run on each call; only the dialog
                        // is limited to one, and isAlertShowing is set even when the finish branch
                        // is taken instead.
                        if (isAlertShowing) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(VipActivity.this);
                        builder.setMessage(getString(R.string.compravip));
                        builder.setTitle(getString(R.string.parabens));
                        // The dialog cannot be cancelled, so this button is the only way out of
                        // it; it returns RESULT_OK to the caller.
                        builder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        });
                        builder.setCancelable(false);
                        if (mIsRunning && !isDestroyed()) {
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                        isAlertShowing = true;
                    }

                }
            }

            @Override
            public void onYearlySubscriptionFetched(YearlySubscription subscription) {
                if (subscription != null) {

                    if (!subscription.isPurchased()) {

                        SharedPreferences.INSTANCE.setPremium(false, VipActivity.this);
                    } else {
                        mIsRunning = true;
                        SharedPreferences.INSTANCE.setPremium(true, VipActivity.this);
                        EventBus.getDefault().post(new PurchaseFinishedEvent());

                        if (isAlertShowing) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(VipActivity.this);
                        builder.setMessage(getString(R.string.compravip));
                        builder.setTitle(getString(R.string.parabens));
                        builder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        });
                        builder.setCancelable(false);
                        if (mIsRunning && !isDestroyed()) {
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                        isAlertShowing = true;
                    }

                }
            }

            @Override
            public void onDetailFetch(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null) {

                    for (int i = 0; i < productDetailsList.size(); i++) {
                        if (productDetailsList.get(i).getProductId().equals(WEEKLY)) {
                            subWeekly = productDetailsList.get(i);
                            // Takes the last pricing phase of the last offer: with two offers of
                            // two phases each, this reads offer index 1, phase index 1. Only the
                            // fields change here; the weekly label changes when setPrice next
                            // runs, which in this class is the delayed call from onCreate.
                            priceWeekly = productDetailsList.get(i).getSubscriptionOfferDetails().get(productDetailsList.get(i).getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(productDetailsList.get(i).getSubscriptionOfferDetails().get(productDetailsList.get(i).getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().size() - 1).getFormattedPrice();
                            billingPeriod = productDetailsList.get(i).getSubscriptionOfferDetails().get(productDetailsList.get(i).getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().get(productDetailsList.get(i).getSubscriptionOfferDetails().get(productDetailsList.get(i).getSubscriptionOfferDetails().size() - 1).getPricingPhases().getPricingPhaseList().size() - 1).getBillingPeriod();

                        }
                        if (productDetailsList.get(i).getProductId().equals(YEARLY)) {
                            subYearly = productDetailsList.get(i);
                            // The yearly price uses the first offer's last phase: two phases give
                            // index 1.
                            int index = productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() - 1;
                            String priceYearly = productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(index).getFormattedPrice() + "/" + getString(R.string.period_yearly);

                            binding.yearlyPriceLabel.setText(priceYearly);
                        }

                    }
                }

            }

            @Override
            public void OnError() {

            }

            @Override
            public void OnRestorePurchaseFetched(Subscription subscription) {

            }
        });


        // Starts the query whose results arrive through the listener callbacks above.
        billingManager.getSubscription();

        // Re-runs setPrice after one second so that a weekly price fetched in the meantime is
        // shown; the no-argument Handler posts to the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPrice();
            }
        }, 1000);


        // Makes this activity receive the rewarded-video callbacks at the end of the class.
        IronSource.setLevelPlayRewardedVideoListener(this);
    }

    /**
     * The two card listeners only swap backgrounds and text colors and record selectedOffer; only
     * the continue button starts a purchase.
     */
    private void setOnPremiumClickListener() {
        binding.weeklyPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOffer = WEEKLY_PRO;

                binding.weeklyPurchaseButton.setBackground(ContextCompat.getDrawable(VipActivity.this, R.drawable.selected_offer_bg));
                binding.weeklyTitle.setTextColor(Color.parseColor("#F34F4F"));
                binding.trialText.setTextColor(Color.parseColor("#F34F4F"));
                binding.weeklyPriceLabel.setTextColor(Color.parseColor("#1E87FA"));


                binding.yearlyPurchaseButton.setBackground(ContextCompat.getDrawable(VipActivity.this, R.drawable.selected_non_offer_bg));
                binding.yearlyTitle.setTextColor(Color.parseColor("#8E8D8D"));
                binding.yearlyPriceLabel.setTextColor(Color.parseColor("#8E8D8D"));


            }
        });
        binding.yearlyPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOffer = YEARLY_PRO;
                binding.weeklyPurchaseButton.setBackground(ContextCompat.getDrawable(VipActivity.this, R.drawable.selected_non_offer_bg));
                binding.weeklyTitle.setTextColor(Color.parseColor("#8E8D8D"));
                binding.trialText.setTextColor(Color.parseColor("#8E8D8D"));
                binding.weeklyPriceLabel.setTextColor(Color.parseColor("#8E8D8D"));


                binding.yearlyPurchaseButton.setBackground(ContextCompat.getDrawable(VipActivity.this, R.drawable.selected_offer_bg));
                binding.yearlyTitle.setTextColor(Color.parseColor("#F34F4F"));
                binding.yearlyPriceLabel.setTextColor(Color.parseColor("#1E87FA"));
            }
        });
        binding.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details are sent to QuimeraInit before the purchase check, and the purchase
                // starts only if product details have loaded; otherwise the tap just disables the
                // cards for three seconds.
                if (Objects.equals(selectedOffer, WEEKLY_PRO)) {
                    quimeraWeeklyDetailSend();
                    if (subWeekly != null) {
                        billingManager.purchasePremium(VipActivity.this, subWeekly);
                    }
                }
                // Only one of these two blocks runs, since selectedOffer holds a single value.
                if (Objects.equals(selectedOffer, YEARLY_PRO)) {
                    quimeraYearlyDetailSend();
                    if (subYearly != null) {
                        billingManager.purchasePremium(VipActivity.this, subYearly);
                    }
                }

            }
        });
    }

    /**
     * Every branch finishes the screen; they differ only in whether RESULT_CANCELED is set
     * explicitly. Example: premium user, plain finish; FROM equal to SPLASH, canceled result; FROM
     * "Settings" with launchCount 2, plain finish. The superclass back handling is not called.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferences.INSTANCE.isPremium(this) || !canShowInterAds) {
            finish();
        } else {
            if (interCrieteria() && !Objects.equals(FROM, SPLASH)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else if (Objects.equals(FROM, SPLASH)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                finish();
            }

        }
        // Set after finishing, so a later instance takes the non-premium branch even without the
        // first-open preference.
        canShowInterAds = true;
    }


    /**
     * Bound to the dismiss button in onCreate; it applies the same rules as onBackPressed.
     */
    public void voltar(View view) {

        if (SharedPreferences.INSTANCE.isPremium(this) || !canShowInterAds) {
            finish();
        } else {
            if (interCrieteria() && !Objects.equals(FROM, SPLASH)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else if (Objects.equals(FROM, SPLASH)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                finish();
            }

        }
        canShowInterAds = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mIsRunning tracks foreground state between onResume and onPause.
        mIsRunning = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    /**
     * Chooses three color pairs and three highlighted words according to whether the remote
     * paywall type contains TYPE_PAYWALL_1, then passes them with a headline string to
     * applyGradientToText.
     */
    public void setTextClr() {
        TextView textView = findViewById(R.id.tvMain);
        if (RemoteConfigUtils.INSTANCE.getPayWallType().contains(RemoteConfigUtils.INSTANCE.getTYPE_PAYWALL_1())) {

            List<int[]> gradient = new ArrayList<int[]>();

            gradient.add(new int[]{
                    Color.parseColor("#5C00F3"),
                    Color.parseColor("#330683")
            });

            gradient.add(new int[]{
                    Color.parseColor("#5C00F3"),
                    Color.parseColor("#FC0079")
            });
            gradient.add(new int[]{
                    Color.parseColor("#E50000"),
                    Color.parseColor("#4C0098")
            });

            List<String> words = new ArrayList<String>();
            words.add(getString(R.string.emoji));
            words.add(getString(R.string.creativity));
            words.add(getString(R.string.ads));


            ExtensionfunKt.applyGradientToText(textView, getString(R.string.create_emoji_for_wp), gradient, words);

        } else {
            List<int[]> gradient = new ArrayList<int[]>();

            gradient.add(new int[]{
                    Color.parseColor("#5C00F3"),
                    Color.parseColor("#FC0079")
            });

            gradient.add(new int[]{
                    Color.parseColor("#5C00F3"),
                    Color.parseColor("#FC0079")
            });
            gradient.add(new int[]{
                    Color.parseColor("#5C00F3"),
                    Color.parseColor("#FC0079")

            });

            List<String> words = new ArrayList<String>();
            words.add(getString(R.string.creativity));
            words.add(getString(R.string.collaborative));
            words.add(getString(R.string.ads));


            ExtensionfunKt.applyGradientToText(textView, getString(R.string.create_collaborative_sticker), gradient, words);
        }

    }

    /**
     * Maps the billing period code to a label: "P1Y" yearly, "P1M" monthly, "P1W" weekly; any
     * other code keeps the weekly default. Nothing changes while priceWeekly is null.
     */
    public void setPrice() {

        String billingPeriodLabel = getString(R.string.period_weekly);
        if (priceWeekly != null) {

            switch (billingPeriod) {
                case "P1Y":

                    billingPeriodLabel = getString(R.string.period_yearly);
                    break;
                case "P1M":

                    billingPeriodLabel = getString(R.string.period_monthly);
                    break;
                case "P1W":

                    billingPeriodLabel = getString(R.string.period_weekly);
                    break;

            }

            ExtensionfunKt.setPriceText(priceWeekly, billingPeriodLabel, binding.weeklyPriceLabel, this);

        }
    }

    /**
     * Prefers the yearly detail stored in QuimeraInit and falls back to the detail fetched here;
     * if both are null nothing is sent.
     */
    private void quimeraYearlyDetailSend() {
        btnPressDelay();

        if (QuimeraInit.INSTANCE.getSkuDetailYearly() != null) {
            QuimeraInit.INSTANCE.sendSkuDetails(VipActivity.this, new SubscriptionItem(QuimeraInit.INSTANCE.getSkuDetailYearly()));
        } else if (subYearly != null) {
            QuimeraInit.INSTANCE.sendSkuDetails(VipActivity.this, new SubscriptionItem(subYearly));
        }
    }


    private void quimeraWeeklyDetailSend() {
        btnPressDelay();
        if (subWeekly != null) {
            QuimeraInit.INSTANCE.sendSkuDetails(VipActivity.this, new SubscriptionItem(subWeekly));
        }
    }

    /**
     * Disables both plan cards, not the continue button, for three seconds. isButtonClickable
     * stops a second re-enable from being scheduled: a tap at 0s and another at 1s still re-enable
     * the cards at 3s.
     */
    private void btnPressDelay() {
        binding.yearlyPurchaseButton.setEnabled(false);
        binding.weeklyPurchaseButton.setEnabled(false);
        if (isButtonClickable) {
            isButtonClickable = false;
            binding.yearlyPurchaseButton.setEnabled(false);
            binding.weeklyPurchaseButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isButtonClickable = true;
                    binding.yearlyPurchaseButton.setEnabled(true);
                    binding.weeklyPurchaseButton.setEnabled(true);
                }
            }, 3000); // 3 seconds delay
        }
    }

    @Override
    public void onAdAvailable(@Nullable AdInfo adInfo) {

    }

    @Override
    public void onAdUnavailable() {

    }

    @Override
    public void onAdOpened(@Nullable AdInfo adInfo) {
        // Logs an ad impression to TikTok when a rewarded video opens.
        TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);

    }

    @Override
    public void onAdShowFailed(@NonNull IronSourceError ironSourceError, @Nullable AdInfo adInfo) {
        // A failed rewarded ad closes this screen.
        finish();
    }

    @Override
    public void onAdRewarded(@NonNull Placement placement, @Nullable AdInfo adInfo) {

    }

    @Override
    public void onAdClicked(@NonNull Placement placement, @Nullable AdInfo adInfo) {
        // Logs an ad click to TikTok.
        TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
    }

    @Override
    public void onAdClosed(@Nullable AdInfo adInfo) {

        // Closing a rewarded ad also finishes this screen.
        finish();

    }


}
