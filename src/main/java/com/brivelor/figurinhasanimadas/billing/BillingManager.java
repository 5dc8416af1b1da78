/*
 * Runs subscription billing over one BillingClient, with this object as its purchase listener. The
 * restore is a chain in which each step starts only after the one before answers OK: connect,
 * fetch product details into productDetailsMap, then query owned subscriptions. A failed step ends
 * the chain through Listener.OnError. Purchases from purchasePremium arrive in onPurchasesUpdated
 * and take the restore's path through handlePurchase and reportPurchased. Those read details and
 * prices from productDetailsMap, so a report made before the map is filled carries null for both.
 */
package com.brivelor.figurinhasanimadas.billing;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.brivelor.figurinhasanimadas.quimera.QuimeraInit;
import com.brivelor.figurinhasanimadas.quimera.SubscriptionItem;
import com.brivelor.figurinhasanimadas.ui.VipActivity;
import com.brivelor.figurinhasanimadas.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing for the subscription screens. getSubscription fetches the details of
 * VipActivity.SKULISTSUB, then the subscriptions owned (the restore); purchasePremium buys one.
 * An owned subscription is acknowledged, then reported as purchased: the yearly one through
 * onYearlySubscriptionFetched, any other through onSubscriptionFetched. When none is owned the
 * weekly one is reported as not purchased. Every listener call runs on the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Context for the client, and the thread that runs every listener call.
     */
    private final Activity activity;
    private final Listener listener;
    private final BillingClient billingClient;
    /**
     * Maps product id to details; queryProductDetails fills it and the reports read it.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    public BillingManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // Pending purchases are enabled, but only purchases in state PURCHASED are handled below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Every call starts a new connection; the chain goes on only after an OK setup.
     */
    public void getSubscription() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                } else {
                    onError();
                }
            }

            // Nothing is retried here; a later getSubscription call connects again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Each id of VipActivity.SKULISTSUB is asked for as a subscription.
        for (String productId : VipActivity.SKULISTSUB) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS).build());
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> {
                    // On failure the owned-purchase query never runs.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        onError();
                        return;
                    }
                    // Ids that Play does not return never enter the map, so later lookups for them
                    // give null.
                    for (ProductDetails details : productDetailsList) {
                        productDetailsMap.put(details.getProductId(), details);
                        cachePrice(details);
                    }
                    // The details reach the screen before the owned-purchase query starts.
                    activity.runOnUiThread(() -> listener.onDetailFetch(productDetailsList));
                    queryPurchases();
                });
    }

    /**
     * Keeps what the screens read before billing answers: QuimeraInit's yearly and offer details
     * and the cached prices of Constants.
     */
    private void cachePrice(ProductDetails details) {
        ProductDetails.PricingPhase phase = new SubscriptionItem(details).getPricingPhase();
        String productId = details.getProductId();
        // Ids other than these three leave every cache untouched.
        if (productId.equals(VipActivity.YEARLY)) {
            QuimeraInit.INSTANCE.setSkuDetailYearly(details);
            Constants.yearlyPrice = phase.getFormattedPrice();
        } else if (productId.equals(VipActivity.SPECIAL_OFFER)) {
            QuimeraInit.INSTANCE.setSkuDetailOffer(details);
            Constants.simplePrice = phase.getFormattedPrice();
            Constants.billingPeriod = phase.getBillingPeriod();
            Constants.currencyCode = phase.getPriceCurrencyCode();
        } else if (productId.equals(VipActivity.WEEKLY)) {
            Constants.weeklyPrice = phase.getFormattedPrice();
            Constants.weeklyPricePeriod = phase.getBillingPeriod();
        }
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        onError();
                        return;
                    }
                    // Only PURCHASED counts as owned; a pending subscription on its own leads to
                    // the not-purchased weekly report.
                    boolean owned = false;
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            owned = true;
                            handlePurchase(purchase);
                        }
                    }
                    if (!owned) {
                        // This is null when the weekly details were not returned; the report then
                        // carries null details and a null price.
                        ProductDetails weekly = productDetailsMap.get(VipActivity.WEEKLY);
                        Subscription subscription = new Subscription(weekly, price(weekly), false);
                        activity.runOnUiThread(() -> listener.onSubscriptionFetched(subscription));
                    }
                });
    }

    /**
     * The outcome of the purchase flow comes to onPurchasesUpdated, not to this method.
     */
    public void purchasePremium(Activity activity, ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(new SubscriptionItem(productDetails).getOfferToken())
                .build();
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).build());
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // An OK result with a null list falls through to the error branch.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // QuimeraInit hears of the purchase before it is acknowledged.
                    QuimeraInit.INSTANCE.userPurchased(activity, purchase);
                    handlePurchase(purchase);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            QuimeraInit.INSTANCE.userCancelBilling(activity);
            // The toast is the only sign of a cancel; the listener is not called.
            activity.runOnUiThread(() -> Toast.makeText(activity, "Purchase canceled", Toast.LENGTH_SHORT).show());
        } else {
            QuimeraInit.INSTANCE.billingError(activity);
            onError();
        }
    }

    /**
     * Reports the purchase once it is acknowledged; Play refunds a purchase left unacknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchases found by the restore may already be acknowledged and then skip the request.
        if (purchase.isAcknowledged()) {
            reportPurchased(purchase);
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        // When the acknowledgement fails, nothing is reported for this purchase and OnError runs
        // instead.
        billingClient.acknowledgePurchase(params, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                reportPurchased(purchase);
            } else {
                onError();
            }
        });
    }

    private void reportPurchased(Purchase purchase) {
        // Each product listed in the purchase gets its own report, looked up in productDetailsMap.
        for (String productId : purchase.getProducts()) {
            ProductDetails details = productDetailsMap.get(productId);
            if (productId.equals(VipActivity.YEARLY)) {
                YearlySubscription subscription = new YearlySubscription(details, price(details), true);
                activity.runOnUiThread(() -> listener.onYearlySubscriptionFetched(subscription));
            } else {
                Subscription subscription = new Subscription(details, price(details), true);
                activity.runOnUiThread(() -> listener.onSubscriptionFetched(subscription));
            }
        }
    }

    private static String price(ProductDetails details) {
        // Null details give a null price instead of failing.
        return details == null ? null : new SubscriptionItem(details).getPricingPhase().getFormattedPrice();
    }

    private void onError() {
        // Every failure, in the chain and in purchase updates, ends here.
        activity.runOnUiThread(listener::OnError);
    }

    /**
     * onDetailFetch gets the list exactly as Play returned it, even when that list is empty.
     */
    public interface Listener {
        void onSubscriptionFetched(Subscription subscription);

        void onYearlySubscriptionFetched(YearlySubscription yearlySubscription);

        void onDetailFetch(List<ProductDetails> products);

        void OnError();

        void OnRestorePurchaseFetched(Subscription subscription);
    }
}
