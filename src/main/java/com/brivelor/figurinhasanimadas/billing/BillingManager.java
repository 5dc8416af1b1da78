// SKELETON: to be written
package com.brivelor.figurinhasanimadas.billing;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class BillingManager {
    public BillingManager(Activity activity, Listener listener) {
    }

    public void getSubscription() {
    }

    public void purchasePremium(Activity activity, ProductDetails productDetails) {
    }

    public interface Listener {
        void onSubscriptionFetched(Subscription subscription);

        void onYearlySubscriptionFetched(YearlySubscription yearlySubscription);

        void onDetailFetch(List<ProductDetails> products);

        void OnError();

        void OnRestorePurchaseFetched(Subscription subscription);
    }
}
