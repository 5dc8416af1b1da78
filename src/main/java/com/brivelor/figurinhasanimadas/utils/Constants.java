/*
 * Holds app-wide public static fields: an API endpoint, a key string, a subscription product
 * identifier, an image format and price and billing strings that start empty. None is final, so
 * any class can overwrite them at runtime.
 */
package com.brivelor.figurinhasanimadas.utils;

public class Constants {
    public static boolean IS_FROM_ONBOARDING = false;
    public static String BASE_URL = "https://api.replicate.com/v1/predictions";
    public static boolean isShowingAppOpen = false;

public static  String versionKey = "4acb778eb059772225ec213948f0660867b2e03f277448f18cf1800b96a65a1a" ;

    public static String predictions = "predictions" ;

    public static String handleClick ="1" ;

    /**
     * Price, currency and billing fields stay empty strings until some code assigns them, so
     * readers must handle empty text.
     */
    public static String weeklyPrice = "";

    public static String Subscription_Sku = "weekly_subscription3";

    public static String simplePrice = "";

    public static String yearlyPrice = "";

    public static String currencyCode = "";

    public static String billingPeriod = "";

    public static  String weeklyPricePeriod = "" ;


    public static String imageFormat = "png";
    public static String stickerUrl = "";
}
