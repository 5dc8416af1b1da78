// Stand-in for Google Play Billing's ProductDetailsResponseListener (the billing library is not served here).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult,
            @NonNull List<ProductDetails> productDetailsList);
}
