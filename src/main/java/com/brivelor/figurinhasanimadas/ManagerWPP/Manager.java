/*
 * Keeps a JSON catalogue of sticker packs in contents.json under Utils.getPath, downloads and
 * unpacks pack archives, converts stickers with FFmpeg, and asks the external sticker app to add a
 * pack through an intent. Nearly every method reads the whole catalogue with loadJSONFromAsset,
 * edits the pack whose "identifier" matches, and writes the whole file back, so the last writer
 * wins. The static ProgressDialog progress is shared: downloadPack, addPack and analyzePack create
 * and show it, and the asynchronous OkHttp and FFmpeg callbacks dismiss it. A typical remote flow
 * is addPack, then downloadFileAsync (unzip, tray icon, padding), then send; downloadPack runs
 * optional secondDown, then posDown.
 */
package com.brivelor.figurinhasanimadas.ManagerWPP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.brivelor.figurinhasanimadas.ChooseType;
import com.brivelor.figurinhasanimadas.ChooserView;
import com.brivelor.figurinhasanimadas.Fragmentos.Criar;
import com.brivelor.figurinhasanimadas.Links;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import static com.brivelor.figurinhasanimadas.Utils.Utils.createFolder;
import static com.brivelor.figurinhasanimadas.Utils.Utils.deleteDir;
import static com.brivelor.figurinhasanimadas.Utils.Utils.getPath;
import static com.brivelor.figurinhasanimadas.Utils.Utils.readTxt;
import static com.brivelor.figurinhasanimadas.Utils.Utils.verifyContainAnm;

public class Manager extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult by both launch helpers, so a caller's
     * onActivityResult sees 200 for a pack-add attempt.
     */
    public static final int ADD_PACK = 200;
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";

    public static final String ERROR_ADDING_STICKER_PACK = "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack";

    /**
     * For a package name p, returns p + ".stickercontentprovider"; send puts this value in the
     * intent as the authority the receiving app queries for pack data.
     */
    public static String getContentProviderAuthority(Context context) {
        return context.getPackageName() + ".stickercontentprovider";
    }

    /**
     * Builds the ENABLE_STICKER_PACK intent with the pack id, provider authority and name, then
     * picks a target from the two WhitelistCheck results; the activity is needed because the
     * result returns through startActivityForResult.
     */
    public static void send(String identifier, String name, Context context, Activity activity) {
        final Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, getContentProviderAuthority(context));
        intent.putExtra(EXTRA_STICKER_PACK_NAME, name);

        final boolean isWhitelisted = WhitelistCheck.isStickerPackWhitelistedInWhatsAppConsumer(context, identifier);
        final boolean isWhitelistedSmb = WhitelistCheck.isStickerPackWhitelistedInWhatsAppSmb(context, identifier);

        // If only one variant already lists the pack, the intent goes to the other package; if
        // both list it, a toast is shown instead; if neither does, a chooser lets the user pick.
        if (isWhitelisted || isWhitelistedSmb) {
            if (!isWhitelisted) {
                final String packageName = "com.whatsapp";
                launchIntentToAddPackToSpecificPackage(activity, intent, packageName);
            } else if (!isWhitelistedSmb) {
                final String packageName = "com.whatsapp.w4b";
                launchIntentToAddPackToSpecificPackage(activity, intent, packageName);
            } else {
                Utils.runOnUI(() -> Toast.makeText(context, R.string.wwpantes, Toast.LENGTH_LONG).show());
            }
        } else {
            launchIntentToAddPackToChooser(activity, intent);
        }
    }

    /**
     * Setting the package pins the intent to that app; when it is not installed the
     * ActivityNotFoundException is turned into the same toast used elsewhere.
     */
    private static void launchIntentToAddPackToSpecificPackage(Activity activity, Intent intent, String pack) {
        intent.setPackage(pack);
        try {
            activity.startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(activity, R.string.wwpantes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wrapping in createChooser shows every app that handles the action, titled with
     * R.string.addwhatsapp.
     */
    private static void launchIntentToAddPackToChooser(Activity activity, Intent intent) {
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.addwhatsapp)), ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.wwpantes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends a sticker entry {image_file: path, isAnimated} to the pack matching identifier and
     * raises its image_data_version by one, then saves all packs through addToContents; every
     * other pack is copied through unchanged.
     */
    public static void addSickerFromPack(String identifier, String path, Context context, boolean isAnimated) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;
            JSONArray newArray = new JSONArray();
            Log.d("sticker_packs", "Before" + sticker_packs);

            // The animated flag comes from ChooserView's current selection, not from the
            // isAnimated parameter, so callers must set that selection first.
            boolean animated = ChooserView.Companion.getSelectedType() == ChooseType.Animated;

            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);

                if (objI.get("identifier").toString().equals(identifier)) {
                    JSONArray stickers = objI.getJSONArray("stickers");
                    JSONObject stcp = new JSONObject();
                    stcp.put("image_file", path);
                    stcp.put("isAnimated", animated);
                    stickers.put(stcp);
                    // image_data_version is stored as a string; "4" is parsed, incremented and
                    // written back as "5". A non-numeric value throws NumberFormatException, which
                    // the JSONException catch does not handle.
                    int vt = Integer.parseInt(objI.getString("image_data_version"));
                    objI.remove("image_data_version");
                    objI.put("image_data_version", String.valueOf(vt + 1));
                    // The pack-level isAnimated is only ever set to true here, never cleared, when
                    // a static sticker is added.
                    if (animated) {
                        objI.put("isAnimated", ChooserView.Companion.getSelectedType() == ChooseType.Animated);
                    }
                    objI.remove("stickers");
                    objI.put("stickers", stickers);
                }
                newArray.put(objI);
            }
            Log.d("sticker_packs", "After" + sticker_packs);
            addToContents(newArray, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the saved catalogue; returns true at the first pack with this identifier, and
     * false both when none matches and when the file cannot be parsed.
     */
    public static boolean jaExiste(String identifier, Context context) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;

            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identifier)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates an empty pack only when jaExiste reports no pack with this identifier, with tray.png
     * as its tray file and image_data_version "1".
     */
    public static void createPack(String identifier, String name, String publisher, Context context) {
        boolean j = jaExiste(identifier, context);
        if (!j) {
            try {
                JSONObject obj = new JSONObject(loadJSONFromAsset(context));
                JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
                JSONObject stcp = new JSONObject();
                stcp.put("identifier", identifier);
                stcp.put("name", name);
                stcp.put("publisher", publisher);
                stcp.put("tray_image_file", "tray.png");
                stcp.put("image_data_version", "1");
                // New packs carry "novo" and "verificado" flags; because analyzePack only checks
                // whether "verificado" is present, a pack made here skips FFmpeg conversion.
                stcp.put("novo", true);
                stcp.put("verificado", true);
                stcp.put("isAnimated", ChooserView.Companion.getSelectedType() == ChooseType.Animated);
                stcp.put("avoid_cache", false);
                JSONArray stickers = new JSONArray();
                stcp.put("stickers", stickers);
                sticker_packs.put(stcp);
                addToContents(sticker_packs, context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jaExiste(identifier, context);
        }
    }

    /**
     * Merges packs from a server-style array into the catalogue: each gets the fixed tray file,
     * its "version" moved to image_data_version, and its "id" removed; packs whose identifier
     * already exists are skipped.
     */
    public static void agregarPack(Context context, JSONArray packs) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject pck;

            for (int i = 0; i < packs.length(); i++) {
                pck = packs.getJSONObject(i);
                pck.put("tray_image_file", "tray.png");
                // The result is unused, but the call throws JSONException when a pack lacks
                // "stickers", which aborts the whole merge before anything is written.
                pck.getJSONArray("stickers");
                pck.put("image_data_version", pck.getString("version"));
                pck.put("avoid_cache", false);
                pck.put("verificado", true);
                pck.put("novo", true);
                pck.remove("version");
                pck.remove("id");
                // jaExiste reads the file on disk, which is not rewritten until after this loop
                // ends.
                boolean ext = jaExiste(pck.getString("identifier"), context);
                if (!ext) {
                    sticker_packs.put(pck);
                }
            }
            addToContents(sticker_packs, context);
            Criar.attP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared progress dialog, then fetches url asynchronously; the callback saves the
     * body as zip.zip, unzips it into a folder named after identifier, makes a tray icon, and
     * continues with secondDown or posDown.
     */
    public static void downloadPack(String url, String secDown, String identifier, Context context) throws Exception {
        // Assigned to the static field so that the callbacks here, in secondDown and in posDown
        // can dismiss the same dialog.
        progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progress.setMessage(context.getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response only dismisses the dialog; no file is written and the
                // catalogue is untouched.
                if (!response.isSuccessful()) {
                    progress.dismiss();
                } else {
                    // The archive is always written to the same zip.zip path, so secondDown and
                    // downloadFileAsync overwrite it.
                    FileOutputStream fos = new FileOutputStream(getPath(context) + "zip" + ".zip");
                    fos.write(response.body().bytes());
                    fos.close();
                    Log.e("boraver", "simfoi");
                    unzip(new File(getPath(context) + "/zip.zip"), new File(getPath(context) + "/" + identifier));
                    File file = new File(getPath(context) + "/" + identifier);
                    int desq = 0;
                    // listFiles is taken before tray.png is written, so the tray file itself is
                    // not in this list; File.listFiles gives no ordering guarantee, so which image
                    // becomes the tray is not fixed.
                    File[] listFile = file.listFiles();

                    for (File item : listFile) {
                        if (item.isFile()) {
                            // the first image becomes the 96x96 tray icon
                            if (desq == 0) {
                                // A null bitmap or a failed scale falls back to the bundled
                                // tray.png asset.
                                Bitmap icon = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(item));
                                if (icon != null) {
                                    Bitmap bitmap = Bitmap.createScaledBitmap(icon, 96, 96, true);
                                    if (bitmap != null) {
                                        bitImag(bitmap, getPath(context) + "/" + identifier + "/tray.png");
                                    } else {
                                        copyAssets("tray.png", getPath(context) + "/" + identifier + "/tray.png", context);
                                    }
                                } else {
                                    copyAssets("tray.png", getPath(context) + "/" + identifier + "/tray.png", context);
                                }
                            }
                            desq++;
                        }
                    }

                    // A second archive is fetched only when secDown contains "http"; otherwise the
                    // pack is finished at once with posDown.
                    if (secDown.contains("http")) {
                        try {
                            secondDown(secDown, identifier, context);
                        } catch (Exception e) {
                            progress.dismiss();
                        }
                    } else {
                        posDown(identifier, context);
                    }
                }

            }
        });

    }

    /**
     * Fetches a second archive into the same pack folder, then moves files named with
     * -animated.webp or -static.webp suffixes into the animated/<id> or static/<id> folders with
     * the suffix removed, and ends in posDown.
     */
    public static void secondDown(String securl, String identifier, Context context) throws Exception {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(securl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    progress.dismiss();
                } else {
                    FileOutputStream fos = new FileOutputStream(getPath(context) + "zip" + ".zip");
                    fos.write(response.body().bytes());
                    fos.close();
                    unzip(new File(getPath(context) + "/zip.zip"), new File(getPath(context) + "/" + identifier));
                    File file = new File(getPath(context) + "/" + identifier);
                    Log.e("OPS", "Aqui");
                    for (File item : file.listFiles()) {
                        if (item.isFile()) {
                            // Reverses zipFolder's naming: "cat-animated.webp" becomes
                            // animated/<id>/cat.webp. Parent folders are created first because
                            // renameTo does not create them.
                            if (item.getName().contains("-animated.webp")) {
                                File nv = new File(getPath(context) + "/animated/" + identifier);
                                if (!nv.exists()) {
                                    nv.mkdirs();
                                }
                                item.renameTo(new File(getPath(context) + "/animated/" + identifier + "/" + item.getName().replace("-animated.webp", ".webp")));
                                Log.e("OPS", item.getName());
                            }
                            // Same move for static copies: "cat-static.webp" becomes
                            // static/<id>/cat.webp; a name matching neither suffix stays in the
                            // pack folder.
                            if (item.getName().contains("-static.webp")) {
                                File nv = new File(getPath(context) + "/static/" + identifier);
                                if (!nv.exists()) {
                                    nv.mkdirs();
                                }
                                item.renameTo(new File(getPath(context) + "/static/" + identifier + "/" + item.getName().replace("-static.webp", ".webp")));
                                Log.e("OPS", item.getName());
                            }
                        }
                    }
                    posDown(identifier, context);
                }

            }
        });

    }

    /**
     * Final step of the downloadPack route: for the matching pack it records isAnimated and the
     * sticker count, strips "backup" and "referencia", writes contents.json, pads small packs,
     * refreshes Criar and closes the dialog.
     */
    public static void posDown(String identifier, Context context) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;
            boolean animated = false;
            int stc = -1;
            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identifier)) {
                    JSONArray stickers = objI.getJSONArray("stickers");
                    animated = objI.getBoolean("isAnimated");
                    stc = stickers.length();
                    // Removing these keys makes listarPacks include the pack, since it hides packs
                    // that have "referencia" without "backup".
                    objI.remove("backup");
                    objI.remove("referencia");
                    break;
                }
            }
            obj.put("sticker_packs", sticker_packs);

            String str = obj.toString();
            // Written directly to the file, without the content-provider insert that addToContents
            // performs.
            FileWriter fw = new FileWriter(new File(getPath(context) + "/" + "contents.json"));
            fw.write(str);
            fw.close();
            // packs with one or two stickers are padded to three with placeholder images
            if (stc >= 0) {
                if (stc == 1) {
                    criarIm(context, animated, identifier);
                    criarIm(context, animated, identifier);
                } else if (stc == 2) {
                    criarIm(context, animated, identifier);
                }
            }
        } catch (JSONException | IOException e) {
        }
        // Runs even after a JSON or IO failure, which the empty catch ignores, so the dialog is
        // always closed here.
        Criar.attP();

        progress.dismiss();
    }

    /**
     * Adds one placeholder sticker named vazio.webp: animated packs get the bundled asset copied,
     * static packs get a file made by Utils.criarBitmap512, then the entry is appended through
     * addSickerFromPack.
     */
    static void criarIm(Context context, boolean animated, String identifier) {
        if (animated) {
            Manager.copyAssets("vazio.webp", getPath(context) + identifier + "/vazio.webp", context);
        } else {
            try {
                Utils.criarBitmap512(getPath(context) + identifier + "/vazio.webp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Manager.addSickerFromPack(identifier, "vazio.webp", context, animated);
    }

    /**
     * Installs a pack described by the json string: if the identifier is new it downloads url into
     * the pack folder and records the pack; if it already exists it goes straight to send.
     */
    public static void addPack(String json, String url, Context context, Activity activity) {
        File checkPath = new File(getPath(context));

        if (!checkPath.exists()) {
            createFolder(getPath(context));
        }

        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject pk = new JSONObject(json);
            JSONObject objI;
            String identi = pk.get("identifier").toString();
            String name = pk.get("name").toString();
            // The value is discarded, but a pack JSON without "referencia" throws here, so nothing
            // is downloaded or sent for it.
            pk.get("referencia").toString();
            boolean animated = pk.getBoolean("isAnimated");
            Boolean igual = false;

            // The loop keeps scanning after a match; igual only records whether any pack has this
            // identifier.
            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identi)) {
                    igual = true;
                }
            }

            if (!igual) {
                try {
                    progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                    progress.setMessage(context.getResources().getString(R.string.carregando));
                    progress.setCancelable(false);
                    progress.show();
                    Log.e("boraver", "simfoi " + url);
                    // sticker_packs is the catalogue as read now; downloadFileAsync appends pk to
                    // this array and saves it after the download finishes.
                    downloadFileAsync(url, identi, name, pk, sticker_packs, context, activity, animated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("teste", String.valueOf(getPack(context, identi)));
                send(identi, name, context, activity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces contents.json with a fresh object holding the two store links and the given pack
     * array, then passes the same JSON string to StickerContentProvider through insert. Any key
     * other than these three in the previous file is dropped.
     */
    static void addToContents(JSONArray newArray, Context context) {
        try {
            JSONObject objNew = new JSONObject();
            objNew.put("android_play_store_link", Links.LinkGoogle);
            objNew.put("ios_app_store_link", Links.LinkApple);
            objNew.put("sticker_packs", newArray);
            String str = objNew.toString();
            FileWriter fw = new FileWriter(getPath(context) + "/" + "contents.json");
            fw.write(str);
            fw.close();

            ContentValues values = new ContentValues();
            values.put("sticker_packs",str);
            context.getContentResolver().insert(StickerContentProvider.AUTHORITY_URI, values);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ignored) {
        }
    }

    /**
     * Instance method that copies an asset into path using this activity's AssetManager; errors
     * are silently swallowed, possibly leaving a partial file.
     */
    private void copyFile(String path, String filename) {
        AssetManager assetManager = this.getAssets();
        InputStream in;
        OutputStream out;
        try {
            Log.i("tag", "copyFile() " + filename);
            in = assetManager.open(filename);
            String newFileName = path + "/" + filename;
            // A ".jpg" asset is saved without its extension, so "bg.jpg" becomes path/bg.
            if (filename.endsWith(".jpg")) {
                newFileName = path + "/" + filename.substring(0, filename.length() - 4);
            }
            out = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {

        }

    }

    /**
     * Passes a tipo that is neither "renomear" nor "apgImg", which modificarPack treats as delete.
     */
    public static void deletePack(String identifier, Context context) {
        modificarPack(identifier, "", "", context, "apagar");
    }

    /**
     * The new name and author travel as str1 and str2 of modificarPack.
     */
    public static void renamePack(String identifier, String novoNome, String autor, Context context) {
        modificarPack(identifier, novoNome, autor, context, "renomear");
    }

    /**
     * Removes every sticker entry whose image_file equals image, along with its files in the pack,
     * animated and static folders.
     */
    public static void apgimg(String identifier, String image, Context context) {
        modificarPack(identifier, image, "", context, "apgImg");

        // The placeholder names vazio.webp and beta.webp skip the verifyContainAnm check, which
        // analyzePack relies on when it removes beta.webp.
        if (!image.equals("vazio.webp") && !image.equals("beta.webp")) {
            verifyContainAnm(context, identifier, false);
            Log.e("Epaaa", "adsada");
        }
    }

    /**
     * Shared edit routine keyed by tipo: "renomear" sets name and publisher, "apgImg" deletes one
     * sticker image, and any other value deletes the whole pack and its folders. The result is
     * written straight to contents.json.
     */
    public static void modificarPack(String identifier, String str1, String str2, Context context, String tipo) {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before anything is read.
        Activity activity = (Activity) context;
        JSONObject obj;
        try {
            obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;
            boolean ok = false;

            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identifier)) {
                    // ok is set after the first matching pack, so only that first match is edited
                    // even if the identifier repeats.
                    if (ok == false) {
                        if (tipo.equals("renomear")) {
                            objI.put("name", str1);
                            objI.put("publisher", str2);
                        } else if (tipo.equals("apgImg")) {
                            JSONArray stickers = objI.getJSONArray("stickers");
                            for (int k = 0; k < stickers.length(); k++) {
                                JSONObject j = stickers.getJSONObject(k);
                                String s = j.getString("image_file");

                                if (s.equals(str1)) {
                                    File file = new File(getPath(context) + identifier + File.separator + s);
                                    file.delete();
                                    Utils.deleteFile(getPath(context) + "animated" + "/" + identifier + File.separator + s);
                                    Utils.deleteFile(getPath(context) + "static" + "/" + identifier + File.separator + s);
                                    // After removing index k the next entry shifts into k, so k--
                                    // makes the loop test it too; two entries named "a.webp" are
                                    // both removed.
                                    stickers.remove(k);
                                    k--;
                                }
                            }
                            // The version is bumped even when no sticker matched, e.g. "7" becomes
                            // "8".
                            int vt = Integer.parseInt(objI.getString("image_data_version"));
                            String name = String.valueOf(vt + 1);
                            objI.put("image_data_version", name);
                            objI.put("stickers", stickers);

                        } else {
                            // Deletes the pack folder and its animated/ and static/ copies before
                            // dropping the pack from the array.
                            File file = new File(getPath(context) + identifier);
                            deleteDir(file);

                            File file2 = new File(getPath(context) + "animated" + "/" + identifier);
                            deleteDir(file2);

                            File file3 = new File(getPath(context) + "static" + "/" + identifier);
                            deleteDir(file3);

                            sticker_packs.remove(i);
                        }
                    }
                    ok = true;
                }
            }
            obj.put("sticker_packs", sticker_packs);
            String stgOut = obj.toString();
            FileWriter fw = new FileWriter(getPath(activity) + "/" + "contents.json");
            fw.write(stgOut);
            fw.close();

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the pack as checked: sets isAnimated, stores "verificado", bumps image_data_version,
     * and replaces its stickers with jsonArray. analyzePack passes the same array whose entries it
     * has just edited.
     */
    public static void verificarP(Context context, String identifier, JSONArray jsonArray, boolean animated) {
        Activity activity = (Activity) context;
        JSONObject obj;
        try {
            obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;

            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identifier)) {
                    objI.put("isAnimated", animated);
                    // Stored as the string "true"; analyzePack tests only for the key's presence,
                    // so the value type does not matter there.
                    objI.put("verificado", "true");
                    int vt = Integer.parseInt(objI.getString("image_data_version"));
                    objI.remove("image_data_version");
                    objI.put("image_data_version", String.valueOf(vt + 1));
                    objI.remove("stickers");
                    objI.put("stickers", jsonArray);
                }
            }
            obj.put("sticker_packs", sticker_packs);
            String stgOut = obj.toString();
            FileWriter fw = new FileWriter(new File(getPath(activity) + "/" + "contents.json"));
            fw.write(stgOut);
            fw.close();

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by every download and conversion path; it is null until one of them first creates it,
     * and each new call replaces the earlier dialog.
     */
    public static ProgressDialog progress;

    /**
     * Returns the saved catalogue text, or when contents.json does not exist a skeleton with the
     * two store links and an empty sticker_packs array. On an IOException it returns what json
     * held at that point, which is "" if reading failed, and new JSONObject("") then throws
     * JSONException in the caller.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = "";
        try {

            File file = new File(getPath(context) + "/" + "contents.json");
            if (file.exists()) {
                InputStream is = new FileInputStream(file);
                // available() is used as the file size and the buffer is filled by one read call;
                // the bytes are decoded as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } else {
                json = "{\n" + "    \"android_play_store_link\": \"" + Links.LinkGoogle + "\",\n" + "    \"ios_app_store_link\": \"" + Links.LinkApple + "\",\n" + "    \"sticker_packs\": []\n" + "  }";
            }

            Timber.d("JSON: %s", json);
        } catch (IOException ex) {
            Timber.e(String.valueOf(ex));
            ex.printStackTrace();
            return json;
        }
        return json;
    }

    /**
     * Download route used by addPack: saves and unzips the archive into the pack folder, makes the
     * tray icon from the first file, appends pk to sticker_packs and saves, pads to three
     * stickers, then calls send. It runs on OkHttp's callback thread.
     */
    public static void downloadFileAsync(String url, String identi, String name, JSONObject pk, JSONArray sticker_packs, Context context, Activity activity, boolean animated) throws Exception {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is closed as soon as any response arrives, before unzipping, so the
                // user is not blocked while the files are processed.
                progress.dismiss();

                // An unsuccessful response does nothing else: no pack is recorded and send is not
                // called.
                if (response.isSuccessful()) {
                    FileOutputStream fos = new FileOutputStream(getPath(context) + "zip" + ".zip");
                    fos.write(response.body().bytes());
                    fos.close();
                    Log.e("boraver", "simfoi");
                    unzip(new File(getPath(context) + "/zip.zip"), new File(getPath(context) + "/" + identi));
                    File file = new File(getPath(context) + "/" + identi);
                    int desq = 0;
                    File[] listFile = file.listFiles();
                    for (File item : listFile) {
                        if (item.isFile()) {
                            // the first image becomes the 96x96 tray icon
                            if (desq == 0) {
                                Bitmap icon = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(item));
                                if (icon != null) {
                                    Bitmap bitmap = Bitmap.createScaledBitmap(icon, 96, 96, true);
                                    if (bitmap != null) {
                                        bitImag(bitmap, getPath(context) + "/" + identi + "/tray.png");
                                    } else {
                                        copyAssets("tray.png", getPath(context) + "/" + identi + "/tray.png", context);
                                    }
                                } else {
                                    copyAssets("tray.png", getPath(context) + "/" + identi + "/tray.png", context);
                                }
                            }
                            // desq ends as the number of regular files extracted, and this count
                            // drives the padding below rather than pk's stickers array.
                            desq++;
                        }
                    }

                    progress.dismiss();
                    sticker_packs.put(pk);
                    addToContents(sticker_packs, context);
                    // packs with one or two stickers are padded to three with placeholder images
                    if (desq >= 0) {
                        if (desq == 1) {
                            criarIm(context, animated, identi);
                            criarIm(context, animated, identi);
                        } else if (desq == 2) {
                            criarIm(context, animated, identi);
                        }
                    }

                    send(identi, name, context, activity);

                }

            }
        });

    }

    /**
     * Encodes the bitmap as PNG in memory and writes the bytes to path, replacing any existing
     * file; failures are only printed.
     */
    public static void bitImag(Bitmap bitmap, String path) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File f = new File(path);
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());

            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry of zipFile under targetDirectory, creating parent folders as needed and
     * overwriting existing files with the same names.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                String filePath = file.getCanonicalPath();
                // Each entry's canonical path must equal the target or sit under it; a name such
                // as "../x.webp" resolves outside, so an IOException stops extraction, and entries
                // already written stay on disk.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                // For a file entry the parent directory is ensured; a directory entry is created
                // itself and then skipped, since it has no data.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!(dir.isDirectory() || dir.mkdirs()))
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }

            }
        } finally {
            zis.close();
        }
    }

    /**
     * Writes the files listed by path in jsonArray into one flat zip at outputFilePath, named by
     * their last path segment; a JSON or IO error stops the loop and is only logged, so the
     * archive may be left partial.
     */
    public static void zipFolder(JSONArray jsonArray, String outputFilePath) {
        byte[] buffer = new byte[1024];

        try (FileOutputStream fos = new FileOutputStream(outputFilePath);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String[] stg = jsonArray.getString(i).split("/");
                Log.d("ZipFile", "Adding file: " + stg[stg.length - 1]);
                FileInputStream fis = new FileInputStream(jsonArray.getString(i));
                try {
                String s = stg[stg.length - 1];

                // A path containing /animated/ turns "cat.webp" into "cat-animated.webp", and
                // /static/ gives "cat-static.webp"; secondDown reverses these names. Any other
                // path keeps its name, so two files sharing a last segment collide.
                if (jsonArray.getString(i).contains("/animated/")) {
                    s = s.replace(".webp", "") + "-animated.webp";
                } else if (jsonArray.getString(i).contains("/static/")) {
                    s = s.replace(".webp", "") + "-static.webp";
                }

                zos.putNextEntry(new ZipEntry(s));

                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
                } finally {
                    fis.close();
                }
            }
            zos.close();
        } catch (IOException | JSONException ex) {
            Log.e("ZipException", ex.getMessage());
        }
    }

    /**
     * Returns the packs to list: those without "referencia", plus those with both "referencia" and
     * "backup". A parse error yields an empty array.
     */
    public static JSONArray listarPacks(Context context) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;
            JSONArray newArray = new JSONArray();

            if (sticker_packs != null) {
                for (int i = 0; i < sticker_packs.length(); i++) {
                    objI = (JSONObject) sticker_packs.get(i);

                    if (!objI.has("referencia")) {
                        newArray.put(objI);
                    } else if (objI.has("referencia") && objI.has("backup")) {
                        newArray.put(objI);
                    }

                }
            }
            return newArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Returns the first pack with this identifier, or an empty JSONObject when none matches or
     * parsing fails, so callers test keys rather than null.
     */
    public static JSONObject getPack(Context context, String identifier) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray sticker_packs = obj.getJSONArray("sticker_packs");
            JSONObject objI;

            for (int i = 0; i < sticker_packs.length(); i++) {
                objI = (JSONObject) sticker_packs.get(i);
                if (objI.get("identifier").toString().equals(identifier)) {
                    return objI;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Packs already carrying "verificado" go straight to send. Others are classified sticker by
     * sticker, saved through verificarP, and each non-animated image is converted with FFmpeg; the
     * last callback to finish calls send.
     */
    public static void analyzePack(Context context, String identifier, String name) {
        JSONObject json = getPack(context, identifier);

        if (!json.has("verificado")) {
            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setMessage(context.getResources().getString(R.string.carregando));
            progress.setCancelable(false);
            progress.show();

            try {
                JSONArray arrayImg = json.getJSONArray("stickers");
                boolean ext = json.getBoolean("isAnimated");
                ArrayList<String> animatedImgs = new ArrayList<>();
                ArrayList<String> endImgs = new ArrayList<>();

                for (int i = 0; i < arrayImg.length(); i++) {
                    JSONObject js = arrayImg.getJSONObject(i);

                    // The file is read as text so it can be searched for the chunk marker below.
                    String content = readTxt(getPath(context) + "/" + identifier + "/" + js.get("image_file"), context);
                    // Every entry is tagged with the pack's stored isAnimated before the array is
                    // saved by verificarP.
                    js.put("isAnimated", ext);
                    // An ANMF chunk marks an animated WebP; any other sticker is converted below.
                    if (content.contains("ANMF")) {
                        animatedImgs.add((String) js.get("image_file"));
                    } else {
                        endImgs.add((String) js.get("image_file"));
                    }

                }
                boolean animated = false;
                // animated is true whenever the pack has at least one animated sticker.
                if (animatedImgs.size() > 0) {
                    animated = true;
                }
                Log.e("isAnimated", String.valueOf(animated));
                // Runs before any conversion, so the pack is saved as verified even if every
                // FFmpeg call later fails.
                verificarP(context, identifier, arrayImg, animated);
                // vazio.webp is copied to the root of getPath, not into the pack folder.
                copyAssets("vazio.webp", getPath(context) + "vazio.webp", context);
                createFolder(getPath(context) + "animated" + "/" + identifier);
                createFolder(getPath(context) + "temp");
                // Copies the original pack folder under static/ before conversion starts.
                Utils.copyFileOrDirectory(getPath(context) + "/" + identifier, getPath(context) + "static" + "/");
                final boolean[] has_error = {false};
                // rm counts the conversions still running; with 3 static stickers it goes 3, 2, 1,
                // 0, and only the callback that brings it to 0 finishes the pack.
                int[] rm = {endImgs.size()};

                // With no static stickers the loop below does not run, so send is called here and
                // no callback runs.
                if (endImgs.size() <= 0) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    send(identifier, name, context, (Activity) context);
                }

                for (int i = 0; i < endImgs.size(); i++) {
                    String final_name = endImgs.get(i);
                    // The first pass writes temp/<id><i>-0001.webp at quality 100; the -0001
                    // suffix is needed because the later %04d input pattern reads 0001, 0002 and
                    // so on.
                    String command = "-y -i " + Utils.getPath(context) + identifier + "/" + final_name + " -q 100 " + Utils.getPath(context) + "temp/" + identifier + i + "-0001.webp";
                    int finalI = i;
                    ArrayList<String> finalAnimatedImgs = animatedImgs;
                    int[] finalRm = rm;
                    ExecuteCallback callback = new ExecuteCallback() {
                        @Override
                        public void apply(final long executionId, final int returnCode) {

                            if (returnCode == 0) {
                                String paper = "";
                                paper = Utils.readTxt(Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-0001.webp", context);
                                try {
                                    // an ANMF chunk means the converted WebP kept its animation frames
                                    if (paper.contains("ANMF")) {
                                        Utils.copy(new File(Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-0001.webp"), new File(Utils.getPath(context) + "animated" + "/" + identifier + "/" + final_name));
                                    } else {
                                        // This second pass runs synchronously with FFmpeg.execute
                                        // inside the async callback and writes the -0002 frame
                                        // next to -0001.
                                        String command = "-y -i " + Utils.getPath(context) + identifier + "/" + final_name + " -q 90 " + Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-0002.webp";
                                        FFmpeg.execute(command);

                                        paper = Utils.readTxt(Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-0002.webp", context);

                                        if (paper.contains("ANMF")) {
                                            Utils.copy(new File(Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-0002.webp"), new File(Utils.getPath(context) + "animated" + "/" + identifier + "/" + final_name));
                                        } else {
                                            // Neither pass kept frames, so -0001 and -0002 are
                                            // joined as an image sequence into
                                            // animated/<id>/<name>.
                                            command = "-i " + Utils.getPath(context) + "temp" + "/" + identifier + finalI + "-%04d.webp " + Utils.getPath(context) + "animated" + "/" + identifier + "/" + final_name;
                                            FFmpeg.execute(command);
                                        }
                                    }

                                    // When the pack has animated stickers, the converted version
                                    // replaces the original in the pack folder, so all stickers
                                    // there share the animated format.
                                    if (finalAnimatedImgs.size() > 0) {
                                        Utils.copy(new File(Utils.getPath(context) + "animated" + "/" + identifier + "/" + final_name), new File(Utils.getPath(context) + identifier + "/" + final_name));
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A failed conversion still counts down below, so one error cannot
                                // stop the pack from being sent.
                                has_error[0] = true;
                            }
                            finalRm[0] = finalRm[0] - 1;
                            if (finalRm[0] == 0) {
                                if (progress != null) {
                                    progress.dismiss();
                                }

                                // A beta.webp entry is appended and then removed through apgimg;
                                // each call bumps image_data_version once, so the version rises by
                                // two before send.
                                addSickerFromPack(identifier, "beta.webp", context, false);
                                apgimg(identifier, "beta.webp", context);
                                send(identifier, name, context, (Activity) context);
                            }
                        }
                    };
                    FFmpeg.executeAsync(command, callback);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (progress != null) {
                    progress.dismiss();
                }
                send(identifier, name, context, (Activity) context);
            }

        } else {
            send(identifier, name, context, (Activity) context);
        }
    }

    /**
     * Copies the asset at path to the absolute file to, overwriting it; any failure, including a
     * missing asset, is swallowed and may leave no file or a partial one.
     */
    public static void copyAssets(String path, String to, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(path);
            String newFileName = to;

            out = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {

        }
    }
}
