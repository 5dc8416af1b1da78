/*
 * Holds one subscription offer: its Play Billing ProductDetails, a price string and a mutable
 * purchased flag. Only the package-private constructor sets product and price, and getSku returns
 * ProductDetails.getDescription().
 */
package com.brivelor.figurinhasanimadas.billing;

import com.android.billingclient.api.ProductDetails;

public class Subscription {
    private ProductDetails skuDetails;
    private String price;
    private boolean purchased;

    Subscription(ProductDetails skuDetails, String price, boolean purchased) {
        this.skuDetails = skuDetails;
        this.price = price;
        this.purchased = purchased;
    }

    public ProductDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSku() {
        return skuDetails.getDescription();
    }

    public String getPrice() {
        return price;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
