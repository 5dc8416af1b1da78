/*
 * Shows a full-screen, time-limited discount screen for a weekly subscription and closes it when a
 * one-minute countdown runs out. onCreate wires the views and fills the price fields from
 * Constants when a cached price exists. It then creates a BillingManager whose callbacks store
 * subWeekly, simplePrice, currencyCode and billingPeriod from fetched product details and react to
 * purchase state. setPrice runs again one second later and turns those fields into a sale price
 * and a struck-through price twice as high. The purchase button reports offer details to
 * QuimeraInit and starts the purchase on subWeekly, while the IronSource rewarded-video callbacks
 * log TikTok events or close the activity.
 */
package com.brivelor.figurinhasanimadas.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.brivelor.figurinhasanimadas.quimera.QuimeraInit;
import com.brivelor.figurinhasanimadas.quimera.SubscriptionItem;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.ExtensionfunKt;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the LevelPlay rewarded video listener in onCreate, so the ad callbacks below
 * close this screen after an ad closes or fails to show.
 */
public class LimitedTimeOfferActivity extends IronSourceActivity implements
        LevelPlayRewardedVideoListener {
    /**
     * Set after the first purchased-subscription callback. Later callbacks still write the premium
     * flag and post the event, but they show no second dialog.
     */
    private boolean isAlertShowing=false;
    String simplePrice;
    /**
     * Holds the product with id weekly_subs3_offer from onDetailFetch. While it is null, a
     * purchase click sends details and disables the button but starts no purchase.
     */
    public ProductDetails subWeekly;
    /**
     * Holds an ISO 8601 period such as P1W, P1M or P1Y, read from the last pricing phase. setPrice
     * switches on it, so it must be non-null whenever simplePrice is set.
     */
    String billingPeriod;
    String currencyCode;
    private TextView price;
    /**
     * Lets btnPressDelay keep only one re-enable timer pending at a time.
     */
    private boolean isButtonClickable = true;
    public static final String PARAM_PREVIOUS_ACTIVITY = "PARAM_PREVIOUS_ACTIVITY";
    private String previousActivity;
    /**
     * Cleared in onPause and set in onResume. The purchase callbacks set it to true right before
     * their check, so there the choice between dialog and direct finish rests on isDestroyed().
     */
    private boolean mIsRunning = true;
    private TextView countdownTextView;
    Button purchaseButton;
    BillingManager billingManager;
    private TextView tvOriginalPrice;
    private TextView tvSalePrice;
    public static final String YEARLY="yearlynt";
    private LottieAnimationView animationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_offer_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Holds the caller's class name. showRewardVideo compares it with MainActivity's class
        // name.
        previousActivity = getIntent().getStringExtra(PARAM_PREVIOUS_ACTIVITY);
        price = findViewById(R.id.tv_title_price);
        TextView btnDismiss = findViewById(R.id.btn_dismiss);
        btnDismiss.setOnClickListener(this::voltar);
        TextView tvTerms = findViewById(R.id.tv_terms);
        purchaseButton = findViewById(R.id.purchase_button);
        countdownTextView=findViewById(R.id.countdownTextView);
        tvOriginalPrice=findViewById(R.id.tvOriginalPrice);
        tvSalePrice=findViewById(R.id.tvOfferPrice);
        animationView=findViewById(R.id.animationView);
        // Uses a Lottie composition loaded earlier when one exists; otherwise the animation view
        // stays as the layout defines it.
        if(MyConstants.INSTANCE.getPreloadedComposition()!=null){
            animationView.setComposition(MyConstants.INSTANCE.getPreloadedComposition());
            animationView.playAnimation();
        }
        // A cached price lets the offer render at once, before billing details arrive. A null or
        // empty cached price leaves the price views as in the layout until the delayed setPrice.
        if(Constants.simplePrice!=null && !Constants.simplePrice.equals("")){
            simplePrice=Constants.simplePrice;
            billingPeriod=Constants.billingPeriod;
            currencyCode=Constants.currencyCode;
            setPrice();
        }
        setOnPremiumClickListener();
        setTextClr();
        tvTerms.setOnClickListener(v -> Utils.openURL(this, Uri.parse("https://company.example/Service_Terms.html")));
        TextView tvPolicies = findViewById(R.id.tv_policies);
        tvPolicies.setOnClickListener(v -> Utils.openURL(this, Uri.parse("https://www.company.example/PrivacyPolicy.html")));
        billingManager = new BillingManager(this, new BillingManager.Listener() {

            @Override
            public void OnError() {
            }

            @Override
            public void onSubscriptionFetched(Subscription subscription) {
                // A null subscription changes nothing. An unpurchased one clears the premium flag.
                // A purchased one sets the flag, posts PurchaseFinishedEvent on the default
                // EventBus and shows a non-cancelable dialog whose Ok button returns RESULT_OK.
                if (subscription != null) {
                    if (!subscription.isPurchased()) {
                        SharedPreferences.INSTANCE.setPremium(false, LimitedTimeOfferActivity.this);
                    } else {
                        mIsRunning = true;
                        SharedPreferences.INSTANCE.setPremium(true, LimitedTimeOfferActivity.this);
                        EventBus.getDefault().post(new PurchaseFinishedEvent());
                        // This return comes after the premium write and the event post, so
                        // repeated purchased callbacks still repeat those two steps.
                        if (isAlertShowing) return;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LimitedTimeOfferActivity.this);
                        dialogBuilder.setMessage(getString(R.string.compravip));
                        dialogBuilder.setTitle(getString(R.string.parabens));
                        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                            setResult(Activity.RESULT_OK);
                            finish();
                        });
                        dialogBuilder.setCancelable(false);
                        // A destroyed activity cannot show a dialog, so in that case it finishes
                        // with RESULT_OK directly.
                        if (mIsRunning && !isDestroyed()) {
                            dialogBuilder.create().show();
                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        isAlertShowing=true;
                    }
                }
            }

            @Override
            public void onYearlySubscriptionFetched(YearlySubscription yearlySubscription) {
                // Follows the same flow as onSubscriptionFetched for the yearly product. Because
                // both callbacks share isAlertShowing, at most one dialog appears across them.
                if (yearlySubscription != null) {
                    if (!yearlySubscription.isPurchased()) {
                        SharedPreferences.INSTANCE.setPremium(false, LimitedTimeOfferActivity.this);
                    } else {
                        mIsRunning = true;
                        SharedPreferences.INSTANCE.setPremium(true, LimitedTimeOfferActivity.this);
                        EventBus.getDefault().post(new PurchaseFinishedEvent());
                        if (isAlertShowing) return;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LimitedTimeOfferActivity.this);
                        dialogBuilder.setMessage(getString(R.string.compravip));
                        dialogBuilder.setTitle(getString(R.string.parabens));
                        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                            setResult(Activity.RESULT_OK);
                            finish();
                        });
                        dialogBuilder.setCancelable(false);
                        if (mIsRunning && !isDestroyed()) {
                            dialogBuilder.create().show();
                        } else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        isAlertShowing=true;
                    }
                }
            }

            @Override
            public void OnRestorePurchaseFetched(Subscription subscription) {

            }

            @Override
            public void onDetailFetch(List<ProductDetails> products) {
                // Only products with id weekly_subs3_offer are used, and if several match the last
                // one wins. Price, currency and period all come from the last pricing phase of the
                // last offer. For an offer with an introductory phase followed by a recurring one,
                // the recurring phase is read. This callback does not call setPrice, so the new
                // values show only when setPrice runs afterwards.
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getProductId().equals("weekly_subs3_offer")) {
                        subWeekly = products.get(i);
                       simplePrice= products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().get(products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().size()-1).getFormattedPrice();
                         currencyCode=products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().get(products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().size()-1).getPriceCurrencyCode();
                         billingPeriod=products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().get(products.get(i).getSubscriptionOfferDetails().get(products.get(i).getSubscriptionOfferDetails().size()-1).getPricingPhases().getPricingPhaseList().size()-1).getBillingPeriod();
                    }
                }
            }

        });
        billingManager.getSubscription();
        // Runs setPrice one second later on the main thread, giving onDetailFetch time to fill the
        // fields. If simplePrice is still null then, the views stay unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPrice();
            }
        },1000);




        IronSource.setLevelPlayRewardedVideoListener(this);
    }


    /**
     * Each click first sends offer details and disables the button for three seconds. It launches
     * the purchase flow only when subWeekly has been fetched.
     */
    private void setOnPremiumClickListener() {
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quimeraOfferDetailSend();
                if (subWeekly != null) {
                    billingManager.purchasePremium(LimitedTimeOfferActivity.this, subWeekly);
                }
            }
        });
    }


    /**
     * Prefers the offer product held by QuimeraInit and falls back to subWeekly. When both are
     * null nothing is sent, but the button is still disabled.
     */
    private void quimeraOfferDetailSend() {
        btnPressDelay();
        if (QuimeraInit.INSTANCE.getSkuDetailOffer() != null) {
            QuimeraInit.INSTANCE.sendSkuDetails(this,
                    new SubscriptionItem(QuimeraInit.INSTANCE.getSkuDetailOffer()));
        } else if (subWeekly != null) {
            QuimeraInit.INSTANCE.sendSkuDetails(this, new SubscriptionItem(subWeekly));
        }
    }

    /**
     * Disables the button on every call. The three-second re-enable is scheduled only when none is
     * pending, so rapid taps cannot stack timers.
     */
    private void btnPressDelay() {
        findViewById(R.id.purchase_button).setEnabled(false);
        if (isButtonClickable) {
            isButtonClickable = false;
            findViewById(R.id.purchase_button).setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isButtonClickable = true;
                    findViewById(R.id.purchase_button).setEnabled(true);
                }
            }, 3000);
        }
    }

    private void showRewardVideo() {
        // Shows a rewarded video only when one is available, the user is not premium and the
        // caller was MainActivity. The screen then closes later through onAdClosed or
        // onAdShowFailed; in every other case it closes at once.
        if (IronSource.isRewardedVideoAvailable() && !SharedPreferences.INSTANCE.isPremium(this) && MainActivity.class.getName().equals(previousActivity)) {
            IronSource.showRewardedVideo("DefaultRewardedVideo");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Non-premium users leave with RESULT_CANCELED. Premium users finish without a new result,
        // so a RESULT_OK set earlier by a purchase callback is kept.
        if (!SharedPreferences.INSTANCE.isPremium(this)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Handler for the dismiss button; it closes the screen without setting a result.
     */
    public void voltar(View view) {
        finish();
    }

    protected void onResume() {
        super.onResume();
        mIsRunning = true;
    }

    protected void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    @Override
    public void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public void onAdUnavailable() {

    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        // Reports the rewarded ad impression to TikTok when the ad opens.
        TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {

    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        // A failed ad show ends the screen, just as a closed ad does.
        finish();
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        finish();
    }

    /**
     * Applies gradient styling to the offer texts and then starts the countdown, so the timer
     * begins during onCreate. Each keyword list is built in the same order as its color pair list:
     * emoji with the first pair, creativity with the second, ads with the third.
     */
    public void setTextClr() {
        TextView tvOffer = findViewById(R.id.tvOffer);
        TextView tv50_off = findViewById(R.id.tv50_off);
        TextView tvDiscount = findViewById(R.id.tvDiscount);
        TextView tvBody = findViewById(R.id.tvBody);
        TextView tvOriginalPrice = findViewById(R.id.tvOriginalPrice);
        ExtensionfunKt.gradientText(tv50_off);
        ExtensionfunKt.gradientText(tvDiscount);
        String fullText2 = getString(R.string.unl_time_offer);
        String keywordText2 = getString(R.string.unlimited);
        int[] colorPair5 = {Color.parseColor("#7000FF"), Color.parseColor("#F80000")};
        List<int[]> colorPairs4 = new ArrayList<>();
        colorPairs4.add(colorPair5);
        List<String> keywords4 = new ArrayList<>();
        keywords4.add(keywordText2);
        ExtensionfunKt.applyGradientToText(tvOffer, fullText2, colorPairs4, keywords4);
        int[] colorPair0 = {Color.parseColor("#5C00F3"), Color.parseColor("#330683")};
        int[] colorPair1 = {Color.parseColor("#5C00F3"), Color.parseColor("#FC0079")};
        int[] colorPair3 = {Color.parseColor("#E50000"), Color.parseColor("#4C0098")};
        String fullText = getString(R.string.create_emoji_for_wp);
        String keywordText0 = getText(R.string.emoji).toString();
        String keywordText1 = getString(R.string.creativity);
        String keywordText3 = getString(R.string.ads);
        List<int[]> colorPairs = new ArrayList<>();
        colorPairs.add(colorPair0);
        colorPairs.add(colorPair1);
        colorPairs.add(colorPair3);
        List<String> keywords = new ArrayList<>();
        keywords.add(keywordText0);
        keywords.add(keywordText1);
        keywords.add(keywordText3);
        ExtensionfunKt.applyGradientToText(tvBody, fullText, colorPairs, keywords);

     setCountDownTimer();

    }


    /**
     * Counts down 60 seconds in one-second ticks shown as mm:ss, then finishes the activity. The
     * offer screen therefore closes by itself about a minute after it opens.
     */
    public void setCountDownTimer(){
        CountDownTimer timer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Update TextView with the current countdown time
                @SuppressLint("DefaultLocale")
                String countdownText = String.format("%02d:%02d", millisUntilFinished / 1000 / 60, (millisUntilFinished / 1000) % 60);
                countdownTextView.setText(countdownText);
            }

            public void onFinish() {
                countdownTextView.setText("00:00");
                finish();
            }
        };

        timer.start();
    }

    /**
     * Extracts the first number from a formatted price as a dot-decimal string for
     * Double.parseDouble. The pattern takes a digit, then digits and commas, then an optional dot
     * with one or two digits. If nothing matches, the result is an empty string.
     */
    public String separateNumber(String price){
        String extractedNumber="";
        // When checkEuroPrice accepts the currency and price, a single comma becomes the decimal
        // point, so "4,99" becomes "4.99". If that change gives two dots, the commas were grouping
        // instead: "1,234.56" gives "1.234.56", so commas are removed and the result is "1234.56".
        if(ExtensionfunKt.checkEuroPrice(currencyCode,price)){
            Pattern pattern = Pattern.compile("\\d[\\d,]*(\\.\\d{1,2})?");
            Matcher matcher = pattern.matcher(price);
            extractedNumber="";
// Find and extract the number if found
            if (matcher.find()) {
                extractedNumber = matcher.group();
            }
            if(containsMultipleDecimalPoints(replaceCommaWithDot(extractedNumber))){
                extractedNumber=removeComma(extractedNumber);
            }
            else{
                extractedNumber= replaceCommaWithDot(extractedNumber);
            }
        }
        else{
            Pattern pattern = Pattern.compile("\\d[\\d,]*(\\.\\d{1,2})?");
            Matcher matcher = pattern.matcher(price);
            extractedNumber="";
// Find and extract the number if found
            if (matcher.find()) {
                extractedNumber = matcher.group();
            }
            // Outside the euro case, commas are always treated as grouping, so "$1,234.56" gives
            // "1234.56".
            String finalNumber=removeComma(extractedNumber);
            extractedNumber=finalNumber;
        }

        return extractedNumber;
    }

    public String removeComma(String text){
        text=text.replaceAll(",","");
        return text;
    }

    public String replaceCommaWithDot(String text){
        text=text.replaceAll(",",".");
        return text;
    }
    /**
     * Puts a computed decimal back into comma style for display, for example "9.98" to "9,98".
     */
    public String replaceDotWithComma(String text){
        text=text.replaceAll("\\.",",");
        return text;
    }

    /**
     * Returns as soon as a second dot is seen. separateNumber uses it to tell grouping commas from
     * a decimal comma.
     */
    public static boolean containsMultipleDecimalPoints(String input) {
        int dotCount = 0;
        for (char c : input.toCharArray()) {
            if (c == '.') {
                dotCount++;
                if (dotCount > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renders the sale price and a struck-through original price of exactly twice the sale amount,
     * both labelled with the billing period. For example, "$4.99" with currency USD and period P1W
     * shows "USD4.99/" plus the per-week text, and "USD9.98/..." struck through. Because
     * Double.toString is used, a whole price such as 5 doubles to "10.0".
     */
    public void setPrice(){
        String priceIntialPrice="";
        if(simplePrice!=null){

            // Without any digit in the price, doubling and parseDouble are skipped and the
            // struck-through view is hidden.
            if(containsNumeric(simplePrice)){
                Double simplePriceDouble=Double.parseDouble(separateNumber(simplePrice));
                simplePriceDouble=simplePriceDouble*2;
                priceIntialPrice=simplePriceDouble.toString();
                if(ExtensionfunKt.checkEuroPrice(currencyCode,simplePrice)){
                    priceIntialPrice=replaceDotWithComma(priceIntialPrice);
                }

                String billingType="";
                // Unknown periods fall back to the weekly label. A null billingPeriod throws
                // NullPointerException here, since a Java switch on a null String does so.
                switch (billingPeriod) {
                    case "P1Y":
                        billingType=getString(R.string.per_year);
                        break;

                    case "P1W":
                        billingType=getString(R.string.per_week);
                        break;

                    case "P1M":
                        billingType=getString(R.string.per_month);
                        break;
                    default:
                        billingType=getString(R.string.per_week);
                        break;


                }
                // For euro prices, the dot from separateNumber is turned back into a comma before
                // display.
                if(ExtensionfunKt.checkEuroPrice(currencyCode,simplePrice)){
                    String price=separateNumber(simplePrice);
                    price=replaceDotWithComma(price);
                    tvSalePrice.setText(currencyCode+price+"/"+billingType);
                }
                else{
                    tvSalePrice.setText(currencyCode+separateNumber(simplePrice)+"/"+billingType);
                }
                String price=currencyCode+priceIntialPrice+"/"+billingType;
                Spannable wordtoSpan = new SpannableString(price);
                // Strikes through the whole string, including currency code and period, to mark it
                // as the pre-discount price.
                wordtoSpan.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOriginalPrice.setText(wordtoSpan);
            }
            else{
                String billingType="";
                switch (billingPeriod) {
                    case "P1Y":
                        billingType=getString(R.string.per_year);
                        break;

                    case "P1W":
                        billingType=getString(R.string.per_week);
                        break;

                    case "P1M":
                        billingType=getString(R.string.per_month);
                        break;
                    default:
                        billingType=getString(R.string.per_week);
                        break;

                }
                tvOriginalPrice.setVisibility(View.GONE);
                tvSalePrice.setText(currencyCode+separateNumber(simplePrice)+"/"+billingType);
            }
        }
    }

    /**
     * True if any ASCII digit appears. setPrice uses it to guard the parse of separateNumber's
     * result.
     */
    public static boolean containsNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
}
