// SKELETON: to be written
package com.brivelor.figurinhasanimadas.utils.manager;

import android.content.Context;

public class WhitelistCheck {
    public static boolean checkWhatsappInstalled(Context context) {
        return false;
    }

    public static boolean isWhitelisted(Context context, String identifier) {
        return false;
    }

    public static boolean isStickerPackWhitelistedInWhatsAppConsumer(Context context, String identifier) {
        return false;
    }

    public static boolean isStickerPackWhitelistedInWhatsAppSmb(Context context, String identifier) {
        return false;
    }
}
