package com.brivelor.figurinhasanimadas.utils.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether a pack of this app has already been added to it. Each WhatsApp app (the
 * consumer one and WhatsApp Business) answers through its whitelist-check provider, queried with
 * this app's provider authority and the pack identifier; a result of 1 means the pack is there.
 */
public class WhitelistCheck {
    static final String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    static final String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";
    private static final String CONTENT_PROVIDER = ".provider.sticker_whitelist_check";
    private static final String QUERY_PATH = "is_whitelisted";
    private static final String AUTHORITY_QUERY_PARAM = "authority";
    private static final String IDENTIFIER_QUERY_PARAM = "identifier";
    private static final String QUERY_RESULT_COLUMN_NAME = "result";

    /**
     * True when either WhatsApp app is installed and enabled.
     */
    public static boolean checkWhatsappInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager)
                || isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
    }

    /**
     * True when the pack is in every installed WhatsApp app; false when none is installed.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        PackageManager packageManager = context.getPackageManager();
        boolean consumerInstalled = isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
        boolean smbInstalled = isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
        if (!consumerInstalled && !smbInstalled) {
            return false;
        }
        return (!consumerInstalled || isStickerPackWhitelistedInWhatsAppConsumer(context, identifier))
                && (!smbInstalled || isStickerPackWhitelistedInWhatsAppSmb(context, identifier));
    }

    public static boolean isStickerPackWhitelistedInWhatsAppConsumer(Context context, String identifier) {
        return isWhitelistedFromProvider(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME);
    }

    public static boolean isStickerPackWhitelistedInWhatsAppSmb(Context context, String identifier) {
        return isWhitelistedFromProvider(context, identifier, SMB_WHATSAPP_PACKAGE_NAME);
    }

    private static boolean isWhitelistedFromProvider(Context context, String identifier, String whatsappPackageName) {
        PackageManager packageManager = context.getPackageManager();
        if (!isPackageInstalled(whatsappPackageName, packageManager)) {
            return false;
        }
        String whatsappProviderAuthority = whatsappPackageName + CONTENT_PROVIDER;
        ProviderInfo providerInfo = packageManager.resolveContentProvider(whatsappProviderAuthority, PackageManager.GET_META_DATA);
        // An older WhatsApp has no whitelist provider, so it cannot hold the pack.
        if (providerInfo == null) {
            return false;
        }
        Uri queryUri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(whatsappProviderAuthority)
                .appendPath(QUERY_PATH)
                .appendQueryParameter(AUTHORITY_QUERY_PARAM, Manager.getContentProviderAuthority(context))
                .appendQueryParameter(IDENTIFIER_QUERY_PARAM, identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1;
            }
        }
        return false;
    }

    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
