// Stand-in for Google Play Billing's BillingClient (the billing library is not served here): it
// connects at once, lists StandInCatalog's subscriptions, owns no purchase, and every purchase flow
// ends as a user cancellation. Only a test's own call to setPurchaseForTests gives it a purchase.
// Callbacks come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static Purchase testPurchase;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: makes the stand-in own an unacknowledged purchase of the given subscription,
     * which queryPurchasesAsync lists and a purchase flow for that product returns; null (the
     * default) owns none.
     */
    public static void setPurchaseForTests(@Nullable String productId) {
        testPurchase = productId == null ? null
                : new Purchase(productId, "GPA.test-" + productId, "purchase-token-" + productId,
                        System.currentTimeMillis());
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // The context is ignored in this stub, whereas Play Billing uses it to bind to the Play
        // Store's billing service.
        return new Builder();
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        // In this stub, setup always succeeds on the next main-thread turn and
        // onBillingServiceDisconnected is never called; Play Billing's connection can fail or
        // drop.
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
            @NonNull ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            String productId = product.getProductId();
            // Only subscription requests with a non-empty id give details here, so in-app products
            // are left out; Play Billing returns details for in-app products too.
            if (ProductType.SUBS.equals(product.getProductType()) && productId != null
                    && !productId.isEmpty()) {
                details.add(StandInCatalog.subscription(productId));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params,
            @NonNull PurchasesResponseListener listener) {
        Purchase purchase = testPurchase;
        List<Purchase> purchases = purchase != null && ProductType.SUBS.equals(params.getProductType())
                ? Collections.singletonList(purchase) : Collections.emptyList();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * The flow launches; its outcome reaches the PurchasesUpdatedListener: USER_CANCELED with no
     * purchases, unless a test set a purchase of the product bought.
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        Purchase purchase = testPurchase;
        boolean owned = false;
        for (BillingFlowParams.ProductDetailsParams productParams : params.getProductDetailsParamsList()) {
            if (purchase != null
                    && purchase.getProducts().contains(productParams.getProductDetails().getProductId())) {
                owned = true;
            }
        }
        if (owned) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
            @NonNull AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = testPurchase;
        BillingResult billingResult;
        if (purchase != null && purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
            purchase.setAcknowledged();
            billingResult = result(BillingResponseCode.OK, "");
        } else {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // Does nothing in this stub, whereas Play Billing turns on support for pending
            // purchases.
            return this;
        }

        @NonNull
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
