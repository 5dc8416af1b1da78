/*
 * Holds static state shared by the login and backup screens (login flag, Google ID token, server
 * session), plus fixed store and ad identifiers.
 */
package com.brivelor.figurinhasanimadas;

public class Links {
    static public boolean noads = false;
    static public String tokenId = "";
    static public String session = "";
    static public boolean logado = false;
    public static String packageapp = "com.animatedstickers.maker";
    public static String LinkGoogle = "https://play.google.com/store/apps/details?id=" + packageapp;
    public static String LinkApple = "https://itunes.apple.com/app/idYOUR_APP_ID";
    public static String intersticial = "ca-app-pub-YOUR_PUBLISHER_ID/YOUR_AD_UNIT_ID";
}
