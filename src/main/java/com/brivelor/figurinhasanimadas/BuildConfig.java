package com.brivelor.figurinhasanimadas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.animatedstickers.maker";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 20030200;
    public static final String VERSION_NAME = "2.3.2";
    // Fields from app project
    public static final String CONTENT_PROVIDER_AUTHORITY = "com.animatedstickers.maker.stickercontentprovider";
}
