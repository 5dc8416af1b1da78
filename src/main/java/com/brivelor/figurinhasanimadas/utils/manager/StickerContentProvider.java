/*
 * Answers content requests for sticker packs by reading contents.json again on every call.
 * onCreate builds a URI matcher from the runtime authority. query sends metadata URIs to
 * getPackInfo and sticker lists to getStickersForAStickerPack. openAssetFile checks a file name
 * against the pack through findPack and stickerNames, and only then opens it from disk. insert
 * only notifies observers, and the metadata and sticker cursors register for those notices; delete
 * and update throw.
 */
package com.brivelor.figurinhasanimadas.utils.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.brivelor.figurinhasanimadas.BuildConfig;
import com.brivelor.figurinhasanimadas.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the packs of contents.json to WhatsApp under the authority Manager sends in the
 * ENABLE_STICKER_PACK intent: metadata (all packs, or one by identifier), the stickers of a pack,
 * and the files of a pack (its stickers and tray icon) from the pack's folder under
 * Utils.getPath. Every query reads contents.json again, so changes written by Manager are seen at
 * once; Manager's insert after each write only tells observers that the packs changed.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Column names of the metadata cursor, in the order getPackInfo fills them.
     */
    public static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    /**
     * This column is filled from the top-level android_play_store_link of contents.json, so every
     * pack row gets the same value.
     */
    public static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    /**
     * This column is filled from the top-level key ios_app_store_link, not from a key with the
     * column's own name.
     */
    public static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    public static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    public static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    public static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    public static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    /**
     * The text "1" when a pack has no image_data_version.
     */
    public static final String IMAGE_DATA_VERSION = "image_data_version";
    public static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";
    public static final String ANIMATED_STICKER_PACK = "animated_sticker_pack";

    /**
     * The two columns of the sticker cursor: the file name and the emojis joined by commas.
     */
    public static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    public static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    /**
     * The first path segment of each URI form.
     */
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Manager.getContentProviderAuthority gives the same authority from the package name, and the
     * manifest declares this provider under it.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY);

    /**
     * Match codes; query throws for STICKERS_ASSET_CODE, which only openAssetFile and getType
     * handle.
     */
    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set in onCreate and built into the MIME types of getType.
     */
    private String authority;

    @Override
    public boolean onCreate() {
        authority = Manager.getContentProviderAuthority(getContext());
        // content://<authority>/metadata, /metadata/<identifier>, /stickers/<identifier> and
        // /stickers_asset/<identifier>/<file name>.
        matcher.addURI(authority, METADATA, METADATA_CODE);
        // "*" matches exactly one segment, so /metadata/a/b matches nothing and query throws for
        // it.
        matcher.addURI(authority, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        matcher.addURI(authority, STICKERS + "/*", STICKERS_CODE);
        matcher.addURI(authority, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case METADATA_CODE:
                return getPackInfo(uri, null);
            case METADATA_CODE_FOR_SINGLE_PACK:
                // The last segment is the pack identifier.
                return getPackInfo(uri, uri.getLastPathSegment());
            case STICKERS_CODE:
                return getStickersForAStickerPack(uri, uri.getLastPathSegment());
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != STICKERS_ASSET_CODE) {
            return null;
        }
        // The segments are [stickers_asset, identifier, file name].
        List<String> segments = uri.getPathSegments();
        String identifier = segments.get(1);
        String fileName = segments.get(2);
        // Only the tray and the stickers that contents.json lists for the pack are served.
        JSONObject pack = findPack(identifier);
        // The name must equal a listed name exactly, so any other name, including one with path
        // parts, throws before any file is opened.
        if (pack == null || !(fileName.equals(pack.optString("tray_image_file")) || stickerNames(pack).contains(fileName))) {
            throw new FileNotFoundException("No file " + fileName + " in pack " + identifier);
        }
        // The identifier is appended straight to Utils.getPath, so that path must end with a
        // separator for the pack folder to be a subfolder.
        File file = new File(Utils.getPath(getContext()) + identifier + File.separator + fileName);
        // Opens read-only; a listed file that is missing on disk throws FileNotFoundException.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // Offset 0 with unknown length hands over the whole file.
        return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA_CODE:
                // A dir type for the list of all packs and an item type for one pack.
                return "vnd.android.cursor.dir/vnd." + authority + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + authority + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + authority + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Decided by extension alone: "tray.png" gives image/png, and any other name gives
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Manager has already written contents.json with the values it passes here.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Cursors that registered this URI through setNotificationUri are told to reload; the same
        // URI is returned.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    private Cursor getPackInfo(Uri uri, String identifier) {
        // The column order must match the addRow order below.
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY, STICKER_PACK_PUBLISHER_IN_QUERY,
                STICKER_PACK_ICON_IN_QUERY, ANDROID_APP_DOWNLOAD_LINK_IN_QUERY, IOS_APP_DOWNLOAD_LINK_IN_QUERY,
                PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE,
                IMAGE_DATA_VERSION, AVOID_CACHE, ANIMATED_STICKER_PACK});
        try {
            JSONObject contents = new JSONObject(Manager.loadJSONFromAsset(getContext()));
            JSONArray packs = contents.getJSONArray("sticker_packs");
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                // A null identifier keeps every pack.
                if (identifier != null && !identifier.equals(pack.getString("identifier"))) {
                    continue;
                }
                // identifier, name and publisher use getString, so a pack missing one throws. Rows
                // already added stay, and the remaining packs are skipped.
                cursor.addRow(new Object[]{
                        pack.getString("identifier"),
                        pack.getString("name"),
                        pack.getString("publisher"),
                        pack.optString("tray_image_file"),
                        contents.optString("android_play_store_link"),
                        contents.optString("ios_app_store_link"),
                        pack.optString("publisher_email"),
                        pack.optString("publisher_website"),
                        pack.optString("privacy_policy_website"),
                        pack.optString("license_agreement_website"),
                        pack.optString("image_data_version", "1"),
                        pack.optBoolean("avoid_cache") ? 1 : 0,
                        pack.optBoolean("isAnimated") ? 1 : 0});
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the cursor returns with the rows added so far,
            // possibly none.
            e.printStackTrace();
        }
        // Lets insert's notifyChange on this URI reach the caller.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Cursor getStickersForAStickerPack(Uri uri, String identifier) {
        MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
        // An unknown identifier yields an empty cursor.
        JSONObject pack = findPack(identifier);
        if (pack != null) {
            for (Sticker sticker : getStickers(pack)) {
                // Emojis ["a", "b"] become "a,b"; a sticker without emojis gets "".
                cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A sticker entry's "emojis" array is optional; a sticker without its own "isAnimated" takes
     * the pack's.
     */
    private static List<Sticker> getStickers(JSONObject pack) {
        List<Sticker> stickers = new ArrayList<>();
        // A pack without a stickers array has no stickers.
        JSONArray array = pack.optJSONArray("stickers");
        if (array == null) {
            return stickers;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (entry == null) {
                continue;
            }
            List<String> emojis = new ArrayList<>();
            JSONArray emojiArray = entry.optJSONArray("emojis");
            if (emojiArray != null) {
                for (int e = 0; e < emojiArray.length(); e++) {
                    emojis.add(emojiArray.optString(e));
                }
            }
            // A missing image_file gives an empty name.
            stickers.add(new Sticker(entry.optString("image_file"), emojis, entry.optBoolean("isAnimated", pack.optBoolean("isAnimated"))));
        }
        return stickers;
    }

    /**
     * Names follow contents.json order, and duplicates are kept.
     */
    private static List<String> stickerNames(JSONObject pack) {
        List<String> names = new ArrayList<>();
        for (Sticker sticker : getStickers(pack)) {
            names.add(sticker.imageFileName);
        }
        return names;
    }

    /**
     * Returns the first pack with the identifier. A pack without an identifier before it throws,
     * which is caught, and null is returned.
     */
    private JSONObject findPack(String identifier) {
        try {
            JSONArray packs = new JSONObject(Manager.loadJSONFromAsset(getContext())).getJSONArray("sticker_packs");
            for (int i = 0; i < packs.length(); i++) {
                if (packs.getJSONObject(i).getString("identifier").equals(identifier)) {
                    return packs.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
