/*
 * Drives the VIP and limited-time-offer screens under Robolectric and checks that prices show,
 * that premium is set only when the billing client reports a bought product, and that each success
 * posts one PurchaseFinishedEvent and ends in the confirmation dialog.
 * BillingClient.setPurchaseForTests picks the product id the billing flow returns; with null, the
 * flow ends with the "Purchase canceled" toast. The Events subscriber counts finished purchases on
 * the default EventBus between register and reset. The weekly id goes into remote config once per
 * class, and reset puts the screens' static fields back after each test.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.brivelor.figurinhasanimadas.quimera.QuimeraInit;
import com.brivelor.figurinhasanimadas.ui.LimitedTimeOfferActivity;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.VipActivity;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent;
import com.brivelor.figurinhasanimadas.utils.RemoteConfigUtils;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {

    private static final String WEEKLY_ID = "weekly_subscription3";

    /**
     * Subscriber on the default EventBus: purchasesFinished counts PurchaseFinishedEvent posts, so
     * a test can assert exactly one per successful buy and none for a cancelled one.
     */
    public static class Events {
        int purchasesFinished;

        @Subscribe
        public void onPurchaseFinished(PurchaseFinishedEvent event) {
            purchasesFinished++;
        }
    }

    /**
     * JUnit makes a new test object for each test, so this count starts at zero every time.
     */
    private final Events events = new Events();

    /**
     * Remote config has no server here: give it the weekly product id before VipActivity reads it
     * (once, when the class loads, so no test class run before this one may open it).
     */
    @BeforeClass
    public static void weeklyIdFromRemoteConfig() {
        RemoteConfigUtils.INSTANCE.setProductId(WEEKLY_ID);
    }

    @AfterClass
    public static void resetRemoteConfig() {
        // Emptied after the class, so test classes run later do not inherit this class's weekly
        // id.
        RemoteConfigUtils.INSTANCE.setProductId("");
    }

    @Before
    public void register() {
        EventBus.getDefault().register(events);
    }

    @After
    public void reset() {
        // The default bus is shared by the whole process; without unregistering, earlier tests'
        // Events objects would go on counting later posts.
        EventBus.getDefault().unregister(events);
        // With no product chosen, the next test's billing flow ends cancelled again.
        BillingClient.setPurchaseForTests(null);
        // These static fields outlive a test; they are reset so no test sees an origin, launch
        // count, ad flag or price that an earlier one left.
        VipActivity.FROM = "From";
        VipActivity.launchCount = 0;
        VipActivity.canShowInterAds = false;
        Constants.weeklyPrice = "";
        Constants.weeklyPricePeriod = "";
        Constants.yearlyPrice = "";
        Constants.simplePrice = "";
        Constants.billingPeriod = "";
        Constants.currencyCode = "";
        // Cached product details are dropped too, so a later screen cannot reuse details loaded by
        // an earlier test.
        QuimeraInit.INSTANCE.setSkuDetailYearly(null);
        QuimeraInit.INSTANCE.setSkuDetailOffer(null);
    }

    /**
     * Reads the flag the purchase flow sets, through the app's own preferences wrapper.
     */
    private static boolean premium() {
        return SharedPreferences.INSTANCE.isPremium(RuntimeEnvironment.getApplication());
    }

    /** Presses Ok on the purchase dialog; the screen closes with RESULT_OK. */
    private static void confirmPurchase(AppDriver app, Activity screen) {
        // The newest dialog shown by any screen. Checking its message proves it is the
        // purchase-done dialog and not some other one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.compravip), shadowOf(dialog).getMessage().toString());
        // The positive button's handler finishes the screen; settle runs it before the finish and
        // result checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void vipScreenBuysTheWeeklyOrYearlyPlan() {
        // Proves the BeforeClass value reached VipActivity.WEEKLY before anything else read it.
        assertEquals(WEEKLY_ID, VipActivity.WEEKLY);
        AppDriver app = new AppDriver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)
                .putExtra(VipActivity.WHERE, VipActivity.SETTING);
        Activity vip = app.launch(intent);
        TextView weeklyPrice = vip.findViewById(R.id.weekly_price_label);
        TextView yearlyPrice = vip.findViewById(R.id.yearly_price_label);
        View continueButton = vip.findViewById(R.id.continue_button);
        // Both plan prices are already shown on launch, before any tap.
        assertEquals("R$ 9,90/week", weeklyPrice.getText().toString());
        assertEquals("R$ 99,90/year", yearlyPrice.getText().toString());
        assertFalse(premium());

        // Continue with no plan tapped buys the weekly one; the stand-in's flow ends cancelled.
        app.click(continueButton);
        // Two taps, the second after choosing the yearly plan, both end cancelled: two toasts, no
        // premium, no event.
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        app.click(vip.findViewById(R.id.yearly_purchase_button));
        app.click(continueButton);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(premium());
        assertEquals(0, events.purchasesFinished);

        // Now the flow reports the yearly product as bought: one tap sets premium, posts one event
        // and brings up the confirmation.
        BillingClient.setPurchaseForTests(VipActivity.YEARLY);
        app.click(continueButton);
        assertTrue(premium());
        assertEquals(1, events.purchasesFinished);
        confirmPurchase(app, vip);
    }

    @Test
    public void openingVipRestoresAnOwnedSubscriptionAndClearsALapsedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class);
        // Premium is stored but billing owns nothing, so opening the screen must clear the flag
        // without showing the purchase dialog.
        SharedPreferences.INSTANCE.setPremium(true, RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver();
        app.launch(intent);
        assertFalse(premium());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the weekly id owned, a fresh driver and launch run the ownership check again,
        // restoring premium and confirming as a purchase does.
        BillingClient.setPurchaseForTests(WEEKLY_ID);
        AppDriver second = new AppDriver();
        Activity vip = second.launch(intent);
        assertTrue(premium());
        assertEquals(1, events.purchasesFinished);
        confirmPurchase(second, vip);
    }

    @Test
    public void limitedTimeOfferSellsTheOfferAtHalfTheStruckPrice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitedTimeOfferActivity.class)
                .putExtra(LimitedTimeOfferActivity.PARAM_PREVIOUS_ACTIVITY, MainActivity.class.getName());
        AppDriver app = new AppDriver();
        Activity offer = app.launch(intent);
        TextView sale = offer.findViewById(R.id.tvOfferPrice);
        TextView original = offer.findViewById(R.id.tvOriginalPrice);
        String saleText = sale.getText().toString();
        String originalText = original.getText().toString();
        assertTrue(saleText, saleText.startsWith("BRL") && saleText.endsWith("/week"));
        assertTrue(originalText, originalText.startsWith("BRL") && originalText.endsWith("/week"));
        // Cuts the three-letter "BRL" prefix and the five-character "/week" suffix. For example,
        // "BRL4.95/week" has 12 characters, substring(3, 7) gives "4.95", and parseDouble needs
        // that dot.
        double salePrice = Double.parseDouble(saleText.substring(3, saleText.length() - 5));
        double originalPrice = Double.parseDouble(originalText.substring(3, originalText.length() - 5));
        // The struck price is twice the sale price, within 0.001 for rounding: a sale price of
        // 4.95 needs a struck price of 9.90.
        assertEquals(2 * salePrice, originalPrice, 0.001);
        // Exactly one strikethrough span covers the struck price's text, so that text must come
        // back as a Spanned.
        assertEquals(1, ((Spanned) original.getText()).getSpans(0, originalText.length(), StrikethroughSpan.class).length);

        app.click(offer.findViewById(R.id.purchase_button));
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        // The minute runs out: the offer closes.
        for (int i = 0; i < 6 && app.top() != null; i++) {
            app.settle();
        }
        assertTrue(offer.isFinishing());

        // A new driver and launch, since the first offer screen has finished.
        AppDriver app2 = new AppDriver();
        Activity again = app2.launch(intent);
        // Set after launch. Only its value at the moment the purchase button is tapped matters.
        BillingClient.setPurchaseForTests(VipActivity.SPECIAL_OFFER);
        app2.click(again.findViewById(R.id.purchase_button));
        assertTrue(premium());
        assertEquals(1, events.purchasesFinished);
        confirmPurchase(app2, again);
    }
}
