// Not part of Google Play Billing: the billing stand-in's store (the billing library is not served
// here), which the Adapty stand-in shares. Every product id asked for is a subscription whose period
// (week, month, year) is read from its id, at a fixed Brazilian-real price per period, with one offer
// of one recurring pricing phase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

public final class StandInCatalog {

    private static final String CURRENCY_CODE = "BRL";
    private static final Locale PRICE_LOCALE = new Locale("pt", "BR");

    private StandInCatalog() {
    }

    @NonNull
    public static ProductDetails subscription(@NonNull String productId) {
        String id = productId.toLowerCase(Locale.ROOT);
        String period;
        String periodName;
        long priceAmountMicros;
        if (id.contains("year") || id.contains("annual")) {
            period = "P1Y";
            periodName = "yearly";
            priceAmountMicros = 99_900_000L;
        } else if (id.contains("month")) {
            period = "P1M";
            periodName = "monthly";
            priceAmountMicros = 19_900_000L;
        } else {
            period = "P1W";
            periodName = "weekly";
            priceAmountMicros = 9_900_000L;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(PRICE_LOCALE);
        // A plain space after the symbol, whatever separator the JDK's locale data uses.
        String formattedPrice = format.format(priceAmountMicros / 1_000_000.0)
                .replace('\u00A0', ' ').replace('\u202F', ' ');
        ProductDetails.PricingPhase phase =
                new ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, CURRENCY_CODE, period);
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                "offer-token-" + productId,
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, "Premium " + periodName,
                "Premium subscription, billed " + periodName, Collections.singletonList(offer));
    }
}
