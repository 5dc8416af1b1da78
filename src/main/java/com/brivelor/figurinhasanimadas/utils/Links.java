/*
 * Holds mutable static state for login, session, ad removal and invites, plus the package name, an
 * ad unit identifier and store page addresses.
 */
package com.brivelor.figurinhasanimadas.utils;

public class Links {

    public static boolean logado = false;
    public static String tokenId = "";
    public static String session = "";

    public static boolean noads = false;
    public static String inviteIdentifier="";

    public static String packageapp = "com.animatedstickers.maker";

    public static String intersticial = "ca-app-pub-3940256099942544/1033173712";


    /**
     * Built once at class initialization, so later changes to packageapp do not update it.
     */
    public static String LinkGoogle = "https://play.google.com/store/apps/details?id="+packageapp;
    public static String LinkApple = "https://itunes.apple.com/app/id1530618727";
}
