/*
 * Keeps the app's sticker-pack catalogue, a contents.json file under Utils.getPath, in step with
 * the sticker files on disk, and hands packs to the receiving app through an ENABLE_STICKER_PACK
 * intent. Most catalogue operations load the whole document with loadJSONFromAsset, edit the pack
 * object whose identifier matches, and write the whole document back, either through
 * addToContents, which also passes it to the sticker content provider, or by writing the file
 * directly. Download flows run in OkHttp callbacks: an archive is saved as zip.zip, unpacked into
 * a folder named after the pack, a 96x96 tray.png is made from one of its files, small packs are
 * padded with placeholder stickers, and the pack is sent. zipFolder and secondDown form a pair
 * that tags files -animated or -static when packing and sorts them back into animated/ and static/
 * subfolders when unpacking. One static ProgressDialog is shared by these flows, so steps that end
 * with dismiss expect an earlier step to have created it.
 */
package com.brivelor.figurinhasanimadas.utils.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.Utils;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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

/**
 * Used as a static helper: every member is static, so callers pass the Context or Activity the
 * work should be tied to.
 */
public class Manager extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult by both launch helpers, so a caller's
     * onActivityResult can recognise the add-pack result by this value.
     */
    public static final int ADD_PACK = 200;
    /**
     * Intent extra keys read by the receiving app; send fills all three, with the authority always
     * built by getContentProviderAuthority.
     */
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";

    public static final String ERROR_ADDING_STICKER_PACK = "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack";

    /**
     * Derives the provider authority from the running package, e.g. a package a.b.c gives
     * a.b.c.stickercontentprovider, so the value follows the build's application id.
     */
    public static String getContentProviderAuthority(Context context) {
        return context.getPackageName() + ".stickercontentprovider";
    }

    /**
     * Builds the enable-pack intent and picks its target from the two whitelist checks: when only
     * the consumer check is true the intent goes to com.whatsapp.w4b, when only the business check
     * is true it goes to com.whatsapp, and when both or neither are true a chooser is shown. Only
     * the identifier, name and provider authority travel in the intent.
     */
    public static void send(String identifier, String name, Context context, Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, getContentProviderAuthority(context));
        intent.putExtra(EXTRA_STICKER_PACK_NAME, name);

        // by default we will start intend chooser activity
        boolean whatsappConsumerAppInstalled = WhitelistCheck.isStickerPackWhitelistedInWhatsAppConsumer(context, identifier);
        boolean whatsappSmbAppInstalled = WhitelistCheck.isStickerPackWhitelistedInWhatsAppSmb(context, identifier);
        if (whatsappConsumerAppInstalled || whatsappSmbAppInstalled) {
            // Reached when exactly one check is true; the package chosen is the one whose check
            // returned false.
            if (!whatsappConsumerAppInstalled) {
                launchIntentToAddPackToSpecificPackage(activity, intent, "com.whatsapp");
            } else if (!whatsappSmbAppInstalled) {
                launchIntentToAddPackToSpecificPackage(activity, intent, "com.whatsapp.w4b");
            } else {
                launchIntentToAddPackToChooser(activity, intent);
            }
        } else {
            launchIntentToAddPackToChooser(activity, intent);
        }
    }

    /**
     * Restricts the intent to one package; if that package has no matching activity,
     * startActivityForResult throws ActivityNotFoundException and a long toast is shown instead.
     */
    private static void launchIntentToAddPackToSpecificPackage(Activity activity, Intent intent, String packageName) {
        intent.setPackage(packageName);
        try {
            activity.startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException ee) {
                    Toast.makeText(activity, R.string.wwpantes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the intent in a system chooser titled from a string resource; the same toast is shown
     * if no activity can handle it.
     */
    private static void launchIntentToAddPackToChooser(Activity activity, Intent intent) {
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.addwhatsapp)), ADD_PACK);
        } catch (ActivityNotFoundException ee) {
                    Toast.makeText(activity, R.string.wwpantes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the backup flag to the given value on every pack whose identifier appears in the list,
     * then rewrites the catalogue through addToContents. Each pack is compared against every
     * identifier, so duplicates in the list just set the same value twice and an empty list
     * rewrites the catalogue unchanged. A catalogue that fails to parse is logged and nothing is
     * written.
     */
    public static void updateBackupFlag(List<String> identifiers, boolean backup, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray tempArr = new JSONArray();
            List<String> finalIdentifiers = identifiers;

            Log.d("sticker_packs", "Before" + arr);

            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                for (int o = 0; o < finalIdentifiers.size(); o++) {
                    if (objetos.get("identifier").toString().equals(identifiers.get(o))) {
                        objetos.put("backup", backup);
                    }
                }
                // Each pack, changed or not, is copied to the same index, so the rewritten list
                // keeps every pack in its original order.
                tempArr.put(i, objetos);

            }

            Log.d("sticker_packs", "After" + arr);

            addToContents(tempArr, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one sticker entry named by image to the pack with the matching identifier and
     * rewrites the catalogue through addToContents. The animated flag written on the entry and on
     * the pack comes from ChooserView's selected type at call time. image_data_version is parsed
     * and raised by one, e.g. "4" becomes "5", and backup is reset to false. An unknown identifier
     * leaves every pack as it was, and the catalogue is still rewritten.
     */
    public static void addSickerFromPack(String packIdentifier, String image, Context context, boolean isAnimated) {
        try {

            Log.e("Akash", "Sticker Added");

            String pack = loadJSONFromAsset(context);
            JSONObject jsonObject = new JSONObject(pack);
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray tempArr = new JSONArray();
            boolean isPackAnimated = false;

            Log.d("sticker_packs", "Before" + arr);

            if (ChooserView.Companion.getSelectedType() == ChooseType.Animated){
                isPackAnimated = true;
            }


            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(packIdentifier)) {
                    JSONArray array = objetos.getJSONArray("stickers");
                    JSONObject stickersSet = new JSONObject();
                    stickersSet.put("image_file", image);
                    stickersSet.put("isAnimated", isPackAnimated);
                    array.put(stickersSet);
                    // A non-numeric image_data_version throws NumberFormatException, which the
                    // JSONException handler below does not catch.
                    int version = Integer.parseInt(objetos.getString("image_data_version"));
                    objetos.remove("image_data_version");
                    objetos.put("image_data_version", String.valueOf(version + 1));
                    if (isPackAnimated){
                        objetos.put("isAnimated", (ChooserView.Companion.getSelectedType() == ChooseType.Animated));
                    }
                    objetos.remove("stickers");
                    objetos.put("stickers", array);
                    objetos.put("backup", false);
                }

                tempArr.put(objetos);
            }

            Log.d("sticker_packs", "After" + arr);

            addToContents(tempArr, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by identifier; a parse failure is logged and reported as not found, so a false
     * result does not tell a missing pack from an unreadable catalogue.
     */
    public static boolean isExist(String identifier, Context context) {
        try {
            String pack = loadJSONFromAsset(context);
            JSONObject jsonObject = new JSONObject(pack);
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adds an empty pack with default fields only when its identifier is not already present, so
     * calling it twice for one identifier leaves a single entry. New packs start at
     * image_data_version "1" with tray.png as tray file, and their animated flag comes from
     * ChooserView's current selection; the whole list is then written with addToContents.
     */
    public static void createPack(String identifier, String name, String publisher, Context context) {
        if (!isExist(identifier, context)) {
            try {
                String pack = loadJSONFromAsset(context);
                JSONObject jsonObject = new JSONObject(pack);
                JSONArray arr = jsonObject.getJSONArray("sticker_packs");

                JSONObject stickersSet = new JSONObject();
                stickersSet.put("identifier", identifier);
                stickersSet.put("name", name);
                stickersSet.put("publisher", publisher);
                stickersSet.put("tray_image_file", "tray.png");
                stickersSet.put("image_data_version", "1");
                stickersSet.put("novo", true);
                stickersSet.put("verificado", true);
                stickersSet.put("isAnimated", (ChooserView.Companion.getSelectedType() == ChooseType.Animated));
                stickersSet.put("avoid_cache", false);
                stickersSet.put("isCollaborative", false);
                stickersSet.put("isOwner", "1");

                // An empty stickers array lets later calls such as addSickerFromPack read it with
                // getJSONArray without failing.
                stickersSet.put("stickers", new JSONArray());
                arr.put(stickersSet);

                addToContents(arr, context);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            isExist(identifier, context);
        }
    }

    /**
     * Merges pack descriptions into the local catalogue, downloading each sticker image and
     * writing it twice: into the animated/ or static/ subfolder chosen by the pack's isAnimated
     * flag and into the pack's top-level folder. Each pack object is rewritten in place
     * (referencia and version removed, image_data_version taken from version, backup set to true)
     * and then either replaces the local pack with the same identifier or is appended. Downloads
     * block the calling thread, and the catalogue is written once after all packs, followed by
     * CreateFragment.attP.
     */
    public static void addPack(Context context, JSONArray packs) {
        try {
            String pack = loadJSONFromAsset(context);
            JSONObject jsonObject = new JSONObject(pack);
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            for (int a = 0; a < packs.length(); a++) {
                JSONObject packespecific = packs.getJSONObject(a);
                packespecific.put("tray_image_file", "tray.png");
                JSONArray stickers = packespecific.getJSONArray("stickers");
                JSONArray newStickers = new JSONArray();

                // A missing isAnimated key counts as static: {"isAnimated":true} picks animated/,
                // while no key or false picks static/.
                boolean isAnimated = packespecific.has("isAnimated") && packespecific.getBoolean("isAnimated");
                String path = isAnimated ? "animated/" : "static/";

                //Gets Sticker Pack Reference for Download
                String referencia = packespecific.getString("referencia");

                //Gets Identifier
                String identifier = packespecific.getString("identifier");

                // Identifiers are used as path parts, so both target folders must resolve inside
                // the base folder; an identifier such as ../x fails the check and the whole pack
                // is skipped, as is one whose canonical path cannot be resolved.
                File baseFolder = new File(Utils.getPath(context));
                try {
                    if (!isInside(baseFolder, new File(Utils.getPath(context) + path + identifier))
                            || !isInside(baseFolder, new File(Utils.getPath(context) + identifier))) {
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                for (int i = 0; i < stickers.length(); i++) {
                    JSONObject stickersSet = new JSONObject();
                    JSONObject object = stickers.getJSONObject(i);
                    stickersSet.put("image_file", object.getString("image_file"));
                    newStickers.put(stickersSet);
                    Bitmap imageBitmap = null;

                    //Download the stickers webp
                    try {
                        Log.i("download", "addPack: " + referencia);
                        // uid is the part of Links.session before its first colon and refId the
                        // last path segment of referencia; e.g. session u1:t, identifier p1,
                        // referencia ending in /r9 and file a.webp give a URL ending in
                        // sticker_pack/u1/p1/r9/a.webp.
                        String uid = Links.session.split(":")[0];

                        String[] ref = referencia.split("/");
                        String refId = ref[ref.length - 1];

                        String urlDown = "https://storage.googleapis.com/animated-stickers/sticker_pack/" + uid + "/" + identifier + "/" + refId + "/" + object.getString("image_file");
                        // A reference containing packs_colab already holds the folder URL, so the
                        // file name is appended to referencia directly.
                        if (referencia.contains("packs_colab")) {
                            urlDown = referencia + object.getString("image_file");
                        }

                        URL url = new URL(urlDown);
                        // try-with-resources closes the connection stream even if decoding throws;
                        // decodeStream returns null for data it cannot decode, and that null is
                        // what bitImag receives.
                        try (InputStream urlStream = url.openStream()) {
                            imageBitmap = BitmapFactory.decodeStream(urlStream);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any download failure the sticker is dropped from the source array and
                        // the index stepped back, so the next sticker, now shifted into slot i, is
                        // not skipped.
                        stickers.remove(i);
                        i--;
                        continue;
                    }


                    //Writes files based on their path
                    for (int b = 0; b < 2; b++) {
                        // Pass 0 writes into the typed subfolder and pass 1 into the pack's
                        // top-level folder; the two branches below differ only in that folder.
                        String filePath = "";
                        if (b == 0){
                            filePath = Utils.getPath(context) + path + identifier + "/";
                        }else{
                            filePath = Utils.getPath(context) + identifier + "/";
                        }


                        try {
                            if (b == 0) {
                                File file = new File(filePath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                filePath += object.getString("image_file");
                                File sticker = new File(filePath);
                                // The file name is also used as a path part; a name that escapes
                                // the folder, such as ../y.webp, breaks out of the pass loop, so
                                // neither copy of this sticker is written.
                                if (!isInside(file, sticker)) {
                                    break;
                                }
                                sticker.createNewFile();
                                // bitImag writes PNG-encoded bytes whatever extension the file
                                // name has.
                                bitImag(imageBitmap, filePath);
                            } else {
                                File file = new File(filePath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                filePath += object.getString("image_file");
                                File sticker = new File(filePath);
                                if (!isInside(file, sticker)) {
                                    break;
                                }
                                sticker.createNewFile();
                                bitImag(imageBitmap, filePath);
                            }
                        } catch (Exception e) {
                            // A write failure abandons the remaining pass for this sticker, but
                            // the sticker stays in the list.
                            e.printStackTrace();
                            break;
                        }
                    }

                }

                // When every download failed or no stickers were listed, only the top-level folder
                // is created, so the pack still has a directory.
                if (stickers.length() == 0) {
                    Utils.createFolder(Utils.getPath(context) + identifier);
                }


                // getString throws JSONException when version is missing, which ends the whole
                // merge before the catalogue is written.
                packespecific.put("image_data_version", packespecific.getString("version"));
                packespecific.put("avoid_cache", false);
                packespecific.put("verificado", true);

                if (packespecific.has("referencia")) {
                    packespecific.remove("referencia");
                }

                if (packespecific.has("isCollaborative")) {
                    packespecific.put("isCollaborative", packespecific.getBoolean("isCollaborative"));
                }

                packespecific.put("novo", true);
                packespecific.put("backup", true);
                packespecific.put("isOwner", "1");
                packespecific.put("isAnimated", isAnimated);
                packespecific.remove("version");

                // isExist re-reads the file on disk, while arr is the copy loaded at the start;
                // replacing by index keeps an existing pack's position, and an identifier repeated
                // within packs is not yet on disk, so each repeat is appended.
                if (isExist(packespecific.getString("identifier"), context)) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objetos = (JSONObject) arr.get(i);
                        if (objetos.get("identifier").toString().equals(identifier)) {
                            //This is update
                            arr.put(i, packespecific);
                            break;
                        }
                    }
                } else {
                    //This is new pack
                    arr.put(packespecific);
                }
            }

            Log.d("manager", "adding packs" + arr.toString());
            // All packs are merged into arr before this single write, so an exception partway
            // leaves the catalogue on disk untouched.
            addToContents(arr, context);
            CreateFragment.attP();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test, and the trailing
     * separator stops a sibling such as /d/p2 matching /d/p; e.g. base /d/p with target /d/p/../q
     * resolves to /d/q and fails. The base itself also fails, because its own path lacks the
     * trailing separator.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Shared by the download and analysis flows: downloadPack, addPack(String, …) and analyzePack
     * create it, and the network callbacks, posDown and analyzePack dismiss it. posDown and
     * secondDown's callbacks call dismiss without a null check, so they rely on a creator having
     * run first; a newer flow replaces the reference held by an older one.
     */
    public static ProgressDialog progress;

    /**
     * Starts a two-step pack download: shows the shared dialog, fetches Url asynchronously,
     * unpacks it into the pack folder, builds tray.png, then either fetches the archive named by
     * stcp through secondDown, when stcp contains http, or goes straight to posDown. The dialog is
     * created and shown here, so this is called from a thread with a Looper, normally the UI
     * thread; the callbacks run on OkHttp worker threads.
     */
    public static void downloadPack(String Url, String stcp, String identfier, Context context) throws Exception {
        progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progress.setMessage(context.getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();
        Log.d("uploadFile", "downloadPack-Url: " + Url);


        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the dialog; nothing on disk changes.
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    progress.dismiss();
                    response.close();
                } else {
                    // the body can only be read once
                    byte[] body = response.body().bytes();
                    Log.d("uploadFile", "Response Successful: " + new String(body));
                    // Every download flow reuses this zip.zip path, so the file only ever holds
                    // the latest archive.
                    FileOutputStream fos = new FileOutputStream(Utils.getPath(context) + "zip.zip");
                    fos.write(body);
                    fos.close();

                    // unzip skips entries whose paths leave the pack folder and throws IOException
                    // on a corrupt archive, which propagates out of onResponse before the tray or
                    // later steps run.
                    unzip(new File(Utils.getPath(context) + "/zip.zip"), new File(Utils.getPath(context) + "/" + identfier));

                    File folder = new File(Utils.getPath(context) + "/" + identfier);
                    if (folder.exists()) {
                        // The first regular file in listFiles order becomes the tray icon, scaled
                        // to 96x96 and saved as tray.png in the same folder; if it cannot be
                        // decoded, the packaged tray.png asset is copied instead. listFiles gives
                        // no defined order, so which sticker is used is not fixed.
                        File[] listfile = folder.listFiles();
                        int count = 0;
                        for (File arquivo : listfile) {
                            if (arquivo.isFile()) {
                                if (count == 0) {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(arquivo));
                                    if (bitmap != null) {
                                        bitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
                                        if (bitmap != null) {
                                            Manager.bitImag(bitmap, Utils.getPath(context) + "/" + identfier + "/tray.png");
                                        } else {
                                            copyAssets("tray.png", Utils.getPath(context) + "/" + identfier + "/tray.png", context);
                                        }
                                    } else {
                                        copyAssets("tray.png", Utils.getPath(context) + "/" + identfier + "/tray.png", context);
                                    }
                                }
                                count++;
                            }
                        }

                    }

                    // stcp acts as both switch and URL: any value containing http triggers the
                    // second archive, anything else skips it.
                    if (stcp.contains("http")) {
                        try {
                            secondDown(stcp, identfier, context);
                        } catch (Exception e) {
                            progress.dismiss();
                        }
                    } else {
                        posDown(identfier, context);
                    }

                }
            }
        });

    }

    /**
     * Fetches a second archive into the same pack folder and moves files tagged -animated.webp or
     * -static.webp into animated/<identifier>/ and static/<identifier>/ with the tag removed,
     * reversing zipFolder's naming; e.g. a-animated.webp becomes animated/<identifier>/a.webp.
     * Untagged files stay in the pack folder. It ends in posDown, which dismisses the dialog
     * created by downloadPack.
     */
    public static void secondDown(String Url, String identfier, Context context) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    progress.dismiss();
                    response.close();
                } else {
                    FileOutputStream fos = new FileOutputStream(Utils.getPath(context) + "zip.zip");
                    fos.write(response.body().bytes());
                    fos.close();

                    unzip(new File(Utils.getPath(context) + "/zip.zip"), new File(Utils.getPath(context) + "/" + identfier));

                    File folder = new File(Utils.getPath(context) + "/" + identfier);

                    Log.d("uploadFile", "secondDown-downloadUrl: " + Url);


                    for (File file : folder.listFiles()) {
                        if (file.isFile()) {
                            if (file.getName().contains("-animated.webp")) {
                                File animatedFolder = new File(Utils.getPath(context) + "/animated/" + identfier);
                                if (!animatedFolder.exists()) {
                                    animatedFolder.mkdirs();
                                }

                                File newFile = new File(Utils.getPath(context) + "/animated/" + identfier + "/" + file.getName().replace("-animated.webp", ".webp"));
                                file.renameTo(newFile);

                                Log.d("uploadFile", "secondDown-filename: " + file.getName());
                            }

                            if (file.getName().contains("-static.webp")) {
                                File staticFile = new File(Utils.getPath(context) + "/static/" + identfier);
                                if (!staticFile.exists()) {
                                    staticFile.mkdirs();
                                }

                                File newFile = new File(Utils.getPath(context) + "/static/" + identfier + "/" + file.getName().replace("-static.webp", ".webp"));
                                file.renameTo(newFile);

                                Log.d("uploadFile", "secondDown-filename: " + file.getName());

                            }
                        }
                    }

                    posDown(identfier, context);
                }
            }
        });
    }

    /**
     * Final step of a download: removes the backup and referencia keys from the matching pack,
     * writes contents.json directly without the provider insert that addToContents does, pads the
     * pack with placeholders, refreshes the list through CreateFragment.attP and dismisses the
     * shared dialog. The file has to be written before padding because each criarIm re-reads it
     * from disk through addSickerFromPack.
     */
    public static void posDown(String identfier, Context context){
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray stickers = null;
            boolean isAnimated = false;

            // numb stays -1 when the identifier is not in the catalogue, which skips padding.
            int numb = -1;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identfier)) {
                    stickers = objetos.getJSONArray("stickers");
                    numb = stickers.length();
                    isAnimated = objetos.getBoolean("isAnimated");
                    objetos.remove("backup");
                    objetos.remove("referencia");
                    break;
                }
            }

            // arr is the array held by jsonObject, so putting it back keeps the store links and
            // any other root keys the file already had, unlike addToContents.
            jsonObject.put("sticker_packs", arr);
            String jsonString = jsonObject.toString();
            File file = new File(Utils.getPath(context) + "/" + "contents.json");
            FileWriter fw = new FileWriter(file);
            fw.write(jsonString);
            fw.close();

            // Padding brings small packs up to three stickers: one sticker gets two placeholders,
            // two get one, and zero or three or more get none. Both calls for one sticker write
            // the same vazio.webp file, so the pack gains two entries naming that file.
            if (numb >= 0) {
                if (numb == 1) {
                    criarIm(context, isAnimated, identfier);
                    criarIm(context, isAnimated, identfier);
                } else if (numb == 2) {
                    criarIm(context, isAnimated, identfier);
                }
            }

        } catch (JSONException | IOException e) {
            Log.d("uploadFile", "posDown-Error: " + e.toString());
        }
        // Runs after a parse or write error too, so the list refresh and dismissal always happen
        // here; progress must already be set.
        CreateFragment.attP();
        progress.dismiss();
    }

    /**
     * Creates a placeholder named vazio.webp in the pack's top-level folder, copied from assets
     * for animated packs or passed to Utils.criarBitmap512 for static ones, and appends a matching
     * entry through addSickerFromPack, which raises image_data_version. isAnimated only picks the
     * file source; the entry's flag comes from ChooserView's selection.
     */
    static void criarIm(Context context, boolean isAnimated, String identfier) {
        if (isAnimated) {
            copyAssets("vazio.webp", Utils.getPath(context) + identfier + File.separator + "vazio.webp", context);
        }else{
            try {
                Utils.criarBitmap512(Utils.getPath(context) + identfier + File.separator + "vazio.webp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        addSickerFromPack(identfier, "vazio.webp", context, isAnimated);
    }

    /**
     * Handles a remote pack: if its identifier is already in the catalogue the pack is sent
     * straight away, otherwise the shared dialog is shown and downloadFileAsync fetches the
     * archive from Url. thisPack must be JSON holding identifier, name, referencia and a boolean
     * isAnimated; a missing key throws JSONException, which is logged and nothing else happens.
     */
    public static void addPack(String thisPack, String Url, Context context, Activity activity) {
        File path2 = new File(Utils.getPath(context));
        if (!path2.exists()){
            Utils.createFolder(Utils.getPath(context));
        }
        try {

            String pack = loadJSONFromAsset(context);
            JSONObject jsonObject = new JSONObject(pack);
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");

            JSONObject thisObj = new JSONObject(thisPack);
            String identifier = thisObj.get("identifier").toString();
            String name = thisObj.get("name").toString();
            // The value is discarded; the call only makes a missing referencia key fail before any
            // download starts.
            thisObj.get("referencia").toString();
            boolean animated = thisObj.getBoolean("isAnimated");

            // The loop keeps scanning after a match; the flag only records that at least one match
            // was seen.
            Boolean exists = false;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {
                    exists = true;
                }
            }
            if (!exists) {
                try {
                    progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                    progress.setMessage(context.getResources().getString(R.string.carregando));
                    progress.setCancelable(false);
                    progress.show();
                    Log.e("boraver", "simfoi " + Url);
                    downloadFileAsync(Url, identifier, name, thisObj, arr, context, activity, animated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // getPack re-reads the catalogue only for this log line.
                Log.e("teste", String.valueOf(getPack(context, identifier)));
                send(identifier, name, context, activity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given list as the full catalogue: a fresh root with both store links and
     * sticker_packs, so other top-level keys in the old file are dropped. The same JSON string is
     * then passed to the content provider's insert under the sticker_packs key. Parse and write
     * failures are only logged.
     */
    static void addToContents(JSONArray packs, Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("android_play_store_link", Links.LinkGoogle);
            jsonObject.put("ios_app_store_link", Links.LinkApple);
            jsonObject.put("sticker_packs", packs);
            String jsonString = jsonObject.toString();
            File file = new File(Utils.getPath(context) + "/" + "contents.json");
            FileWriter fw = new FileWriter(file);
            fw.write(jsonString);
            fw.close();

            ContentValues values = new ContentValues();
            values.put("sticker_packs", jsonString);
            Uri uri = context
                    .getContentResolver()
                    .insert(StickerContentProvider.AUTHORITY_URI, values);

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a record of a deleted pack to deleted_packs.json, keeping earlier records;
     * loadDeletedPackJSONFromAsset supplies [] when the file is missing, so the first record makes
     * a one-element array. Logging the same identifier twice gives two records.
     */
    public static void saveDeletedPackLog(String identifier, String name, String author, Context context) {
        try {
            String a = loadDeletedPackJSONFromAsset(context);

            JSONArray packs = new JSONArray(a);
            JSONObject pack = new JSONObject();
            pack.put("identifier", identifier);
            pack.put("name", name);
            pack.put("publisher", author);
            packs.put(pack);

            String jsonString = packs.toString();
            File file1 = new File(Utils.getPath(context) + "/" + "deleted_packs.json");
            if (!file1.exists()) {
                file1.createNewFile();
            }

            File file = new File(Utils.getPath(context) + "/" + "deleted_packs.json");
            FileWriter fw = new FileWriter(file);
            fw.write(jsonString);
            fw.close();

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any type string other than the four modifyPack names takes its delete branch; apagar is such
     * a value.
     */
    public static void deletePack(String identifier, Context context) {
        modifyPack(identifier, "", "", context, "apagar");
    }

    public static void renamePack(String identifier, String name, String author, Context context) {
        modifyPack(identifier, name, author, context, "renomear");
    }

    /**
     * Removes one sticker from a pack's list and files. The placeholder names vazio.webp and
     * beta.webp skip Utils.verifyContainAnm afterwards, so analyzePack's temporary beta.webp
     * removal does not trigger it.
     */
    public static void apgimg(String identifier, String imageFile, Context context) {
        modifyPack(identifier, imageFile, "", context, "apgImg");
        if (!imageFile.equals("vazio.webp") && !imageFile.equals("beta.webp")) {
            Utils.verifyContainAnm(context, identifier, false);
            Log.e("Epaaa", "adsada");
        }
    }

    /**
     * Only the isCollaborative flag changes; the sticker list and image_data_version stay as they
     * are.
     */
    public static void makePackCollaborative(String identifier, Context context) {
        modifyPack(identifier, "", "", context, "collaborative");
    }

    public static void makePackNonCollaborative(String identifier, Context context) {
        modifyPack(identifier, "", "", context, "non_collaborative");
    }

    /**
     * Applies one edit, chosen by type, to the first pack whose identifier matches: renomear sets
     * name and publisher, apgImg removes stickers whose image_file equals name, collaborative and
     * non_collaborative set isCollaborative, and any other value deletes the pack's folders and
     * entry. The result is written straight to contents.json with no provider insert. context must
     * be an Activity: the cast comes before the try, so a ClassCastException escapes to the
     * caller.
     */
    public static void modifyPack(String identifier, String name, String author, Context context, String type) {
        Activity activity = (Activity) context;
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            Boolean exists = false;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {

                    // exists stops a second pack with the same identifier from being edited as
                    // well.
                    if (!exists) {
                        if (type.equals("renomear")) {
                            objetos.put("name", name);
                            objetos.put("publisher", author);
                        } else if (type.equals("apgImg")) {
                            JSONArray array = objetos.getJSONArray("stickers");
                            for (int a = 0; a < array.length(); a++) {
                                JSONObject objeto = array.getJSONObject(a);
                                String fileName = objeto.getString("image_file");
                                if (fileName.equals(name)) {
                                    // Each matching file is removed from the top-level, animated/
                                    // and static/ folders; every matching entry goes, with a
                                    // stepped back after each removal so the entry shifted into
                                    // that slot is still checked.
                                    File deleteFile = new File(Utils.getPath(context) + identifier + File.separator + fileName);
                                    deleteFile.delete();
                                    Utils.deleteFile(Utils.getPath(context) + "animated/" + identifier + File.separator + fileName);
                                    Utils.deleteFile(Utils.getPath(context) + "static/" + identifier + File.separator + fileName);
                                    array.remove(a);
                                    a--;
                                }
                            }

                            // Only the apgImg branch raises image_data_version, e.g. "3" to "4";
                            // renaming and the collaboration flags leave it unchanged.
                            int version = Integer.parseInt(objetos.getString("image_data_version"));
                            objetos.put("image_data_version", String.valueOf(version + 1));
                            objetos.put("stickers", array);
                        } else if (type.equals("collaborative")) {
                            objetos.put("isCollaborative", true);
                            Log.i("modifyPack", "marked: collab true");
                        } else if (type.equals("non_collaborative")) {
                            objetos.put("isCollaborative", false);
                            Log.i("modifyPack", "marked: collab false");
                        } else {
                            // Deletion removes the pack's top-level, animated/ and static/ folders
                            // before dropping its entry from the list.
                            File deleteFile = new File(Utils.getPath(context) + identifier);
                            Utils.deleteDir(deleteFile);
                            File deleteANM = new File(Utils.getPath(context) + "animated/" + identifier);
                            Utils.deleteDir(deleteANM);
                            File deleteEST = new File(Utils.getPath(context) + "static/" + identifier);
                            Utils.deleteDir(deleteEST);

                            arr.remove(i);
                        }
                        exists = true;
                    }
                }
            }


            // Root keys other than sticker_packs survive this write because jsonObject is the
            // parsed file.
            jsonObject.put("sticker_packs", arr);
            String jsonString = jsonObject.toString();
            File file = new File(Utils.getPath(activity) + "/" + "contents.json");
            FileWriter fw = new FileWriter(file);
            fw.write(jsonString);
            fw.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks a pack as analysed: stores the animated flag computed by the caller, sets verificado
     * to the string "true", replaces its stickers with array and raises image_data_version by one.
     * analyzePack only tests that verificado exists, so any value stops a second analysis. context
     * must be an Activity, cast before the try as in modifyPack.
     */
    public static void checkPack(Context context, String identifier, JSONArray array, boolean isChecked) {
        Activity activity = (Activity) context;
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {
                    objetos.put("isAnimated", isChecked);
                    objetos.put("verificado", "true");
                    int version = Integer.parseInt(objetos.getString("image_data_version"));
                    objetos.remove("image_data_version");
                    objetos.put("image_data_version", String.valueOf(version + 1));
                    objetos.remove("stickers");
                    objetos.put("stickers", array);
                }
            }
            jsonObject.put("sticker_packs", arr);
            String jsonString = jsonObject.toString();
            File file = new File(Utils.getPath(activity) + "/" + "contents.json");
            FileWriter fw = new FileWriter(file);
            fw.write(jsonString);
            fw.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole catalogue from Utils.getPath as UTF-8, or returns a default root with both
     * store links and an empty sticker_packs list when no file exists yet. The file is read with
     * one read sized by available(). On an I/O error it returns the empty string, which callers
     * then fail to parse and handle in their own JSONException branch.
     */
    public static String loadJSONFromAsset(Context Context) {
        String json = "";
        try {
            File path = new File(Utils.getPath(Context) + "/" + "contents.json");
            if (path.exists()) {
                InputStream is = new FileInputStream(path);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } else {
                json = "{\n" +
                        "    \"android_play_store_link\": \"" + Links.LinkApple + "\",\n" +
                        "    \"ios_app_store_link\": \"" + Links.LinkGoogle + "\",\n" +
                        "    \"sticker_packs\": []\n" +
                        "  }";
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
     * Fetches a new pack's archive, unpacks it into the pack folder, makes tray.png from one of
     * its files, appends the pack object stcp to arr and writes the catalogue, pads the pack to
     * three stickers and finally sends it. arr is the list addPack loaded before the request, and
     * addToContents writes it back whole. On failure or a non-success status only the dialog is
     * dismissed and the response closed.
     */
    public static void downloadFileAsync(String Url, String identifier, String name, JSONObject stcp, JSONArray arr, Context context, Activity activity, boolean isAnimated1) throws Exception {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed as soon as any response arrives, before the archive is
                // processed.
                progress.dismiss();
                if (response.isSuccessful()) {
                    FileOutputStream fos = new FileOutputStream(Utils.getPath(context) + "zip.zip");
                    fos.write(response.body().bytes());
                    fos.close();
                    Log.e("boraver", "simfoi");

                    unzip(new File(Utils.getPath(context) + "/zip.zip"), new File(Utils.getPath(context) + "/" + identifier));

                    File folder = new File(Utils.getPath(context) + "/" + identifier);
                    // stickerTotal counts regular files in the unpacked folder, including files
                    // already there before this download; a tray.png written during the loop is
                    // not counted because the file list was taken first.
                    int stickerTotal = 0;
                    for (File arquivo : folder.listFiles()) {
                        if (arquivo.isFile()) {
                            if (stickerTotal == 0) {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(arquivo));
                                if (bitmap != null) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
                                    if (bitmap != null) {
                                        Manager.bitImag(bitmap, Utils.getPath(context) + "/" + identifier + "/tray.png");
                                    } else {
                                        copyAssets("tray.png", Utils.getPath(context) + "/" + identifier + "/tray.png", context);
                                    }
                                } else {
                                    copyAssets("tray.png", Utils.getPath(context) + "/" + identifier + "/tray.png", context);
                                }
                            }
                            stickerTotal++;
                        }
                    }
                    progress.dismiss();
                    // The pack must be in the written catalogue before padding, because criarIm
                    // appends through addSickerFromPack, which looks the pack up by identifier in
                    // the file on disk.
                    arr.put(stcp);
                    addToContents(arr, context);

                    if (stickerTotal >= 0) {
                        if (stickerTotal == 1) {
                            criarIm(context, isAnimated1, identifier);
                            criarIm(context, isAnimated1, identifier);
                        } else if (stickerTotal == 2) {
                            criarIm(context, isAnimated1, identifier);
                        }
                    }

                    // Reached after every successful download, whether or not padding ran, so each
                    // one ends in the enable-pack intent.
                    send(identifier, name, context, activity);

                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect because the format is
     * lossless, and overwrites nomedaImagem with the bytes whatever its extension. A null bitmap
     * makes compress throw before the file is opened; that and any write error are only printed.
     */
    public static void bitImag(Bitmap bmExternal, String nomedaImagem) {
        Bitmap bitmapWater = bmExternal;
        try {
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmapWater.compress(Bitmap.CompressFormat.PNG, 100, stream1);

            File f2 = new File(nomedaImagem);
            FileOutputStream fos2 = new FileOutputStream(f2);

            fos2.write(stream1.toByteArray());
            fos2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry of the archive under destination, creating directories as needed and
     * overwriting files with the same name. A directory that cannot be created raises
     * FileNotFoundException; both streams are closed on every path.
     */
    public static void unzip(File file, File destination) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // The trailing separator makes the prefix test reject a sibling such as /d/p2 when
            // destination is /d/p.
            String destinationPath = destination.getCanonicalPath() + File.separator;
            ZipEntry entrada;
            while ((entrada = zis.getNextEntry()) != null) {
                final File entradaFinalLocal = new File(destination, entrada.getName());
                // entries that would end up outside the destination are ignored
                if (!entradaFinalLocal.getCanonicalPath().startsWith(destinationPath))
                    continue;
                final File diretorioArqEntrada;
                if (entrada.isDirectory())
                    diretorioArqEntrada = entradaFinalLocal;
                else
                    diretorioArqEntrada = entradaFinalLocal.getParentFile();

                // Checked for directory entries and for each file's parent, so archives that list
                // files without their folders still extract.
                if (!diretorioArqEntrada.isDirectory() && !diretorioArqEntrada.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + diretorioArqEntrada.getAbsolutePath());
                if (entrada.isDirectory())
                    continue;
                final FileOutputStream fileout = new FileOutputStream(entradaFinalLocal);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = zis.read(buffer)) != -1)
                        fileout.write(buffer, 0, len);
                } finally {
                    fileout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Packs the listed files into a flat archive named by their last path segment, tagged by
     * folder: a path containing /animated/ gives name-animated.webp, /static/ gives
     * name-static.webp, anything else keeps its name; e.g. /b/static/p/a.webp becomes
     * a-static.webp. secondDown reverses the tagging. replace removes every .webp in the name, not
     * only the extension. Two files with the same resulting name make ZipOutputStream throw, which
     * ends the loop; every error is only logged.
     */
    public static void zipFolder(JSONArray files, String zipFile) {
        BufferedInputStream origin = null;
        try (FileOutputStream dest = new FileOutputStream(zipFile);
             ZipOutputStream out = new ZipOutputStream(dest)) {
            for (int i = 0; i < files.length(); i++) {
                String[] nome = files.getString(i).split("/");
                Log.d("ZipFile", "Adding file: " + nome[nome.length - 1]);
                byte data[] = new byte[1024];
                FileInputStream fi = new FileInputStream(files.getString(i));
                origin = new BufferedInputStream(fi);

                String filename = nome[nome.length - 1];
                if (files.getString(i).contains("/animated/")) {
                    filename = filename.replace(".webp", "");
                    filename = filename + "-animated.webp";
                } else if (files.getString(i).contains("/static/")) {
                    filename = filename.replace(".webp", "");
                    filename = filename + "-static.webp";
                }


                ZipEntry entry = new ZipEntry(filename);

                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data)) > 0) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
                origin.close();

            }
            out.close();
        } catch (IOException | JSONException e) {
            Log.e("ZipException", e.getMessage());
        } catch (Exception e) {
            Log.e("ZipException", e.getMessage());
        } finally {
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as zipFolder, but the tag comes from isAnimated for every file rather than from its
     * folder, e.g. a.webp from any folder becomes a-animated.webp when isAnimated is true.
     */
    public static void zipFolderCollab(JSONArray files, String zipFile, boolean isAnimated) {
        BufferedInputStream origin = null;
        try (FileOutputStream dest = new FileOutputStream(zipFile);
             ZipOutputStream out = new ZipOutputStream(dest)) {

            for (int i = 0; i < files.length(); i++) {
                String[] nome = files.getString(i).split("/");
                Log.d("ZipFile", "Adding file: " + nome[nome.length - 1]);
                byte data[] = new byte[1024];
                FileInputStream fi = new FileInputStream(files.getString(i));
                origin = new BufferedInputStream(fi);

                String filename = nome[nome.length - 1];
                if (isAnimated) {
                    filename = filename.replace(".webp", "");
                    filename = filename + "-animated.webp";
                } else {
                    filename = filename.replace(".webp", "");
                    filename = filename + "-static.webp";
                }


                ZipEntry entry = new ZipEntry(filename);

                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data)) > 0) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
                origin.close();

            }
            out.close();
        } catch (IOException | JSONException e) {
            Log.e("ZipException", e.getMessage());
        } catch (Exception e) {
            Log.e("ZipException", e.getMessage());
        } finally {
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns packs that have no referencia key, plus those that have one together with a backup
     * key of any value. A parse failure yields an empty array.
     */
    public static JSONArray listPacks(Context context) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray packs = new JSONArray();

            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objetos = (JSONObject) arr.get(i);

                    if (!objetos.has("referencia")) {
                        packs.put(objetos);
                    } else {
                        if (objetos.has("referencia") && objetos.has("backup")) {
                            packs.put(objetos);
                        }
                    }
                }
            }

            return packs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Returns packs with no backup key, or with backup false and isCollaborative missing or false.
     * A value in either key that getBoolean cannot read as a boolean throws, turning the whole
     * result into an empty array.
     */
    public static JSONArray listNonBackedUpNonCollaborativePacks(Context context) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray packs = new JSONArray();

            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objetos = (JSONObject) arr.get(i);

                    if (!objetos.has("backup")) {
                        packs.put(objetos);
                    } else {
                        if (objetos.has("backup") && !objetos.getBoolean("backup")) {
                            if (!objetos.has("isCollaborative")) {
                                packs.put(objetos);
                            } else {
                                if (objetos.has("isCollaborative") && !objetos.getBoolean("isCollaborative")) {
                                    packs.put(objetos);
                                }
                            }

                        }
                    }
                }
            }

            return packs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Parses the deleted-pack log; a missing file gives an empty array, and an I/O error gives an
     * empty string that fails to parse and also ends in an empty array.
     */
    public static JSONArray listDeletedPacks(Context context) {
        try {
            JSONArray arr = new JSONArray(loadDeletedPackJSONFromAsset(context));
            return arr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Returns the parsed object for the identifier, or a new empty object when it is absent or the
     * catalogue cannot be parsed. Changes made to the returned object are not saved unless written
     * back.
     */
    public static JSONObject getPack(Context context, String identifier) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {
                    return objetos;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Runs once per pack, after which it only sends: a pack lacking verificado has each sticker
     * scanned for animation frames, is marked through checkPack, gets its folders copied into
     * static/ and animated/, and each sticker without frames is re-encoded with FFmpeg into
     * animated/<identifier>/. Conversions run asynchronously; a counter starts at the number of
     * such stickers, and the callback that brings it to zero dismisses the dialog and sends the
     * pack. An unknown identifier gives an empty object, so stickers is missing, the JSONException
     * is caught and the pack is sent anyway.
     */
    public static void analyzePack(Context context, String identifier, String name) {
        JSONObject packs = getPack(context, identifier);

        if (!packs.has("verificado")) {

            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setMessage(context.getResources().getString(R.string.carregando));
            progress.setCancelable(false);
            progress.show();

            try {
                JSONArray array = packs.getJSONArray("stickers");
                boolean isAnimated = packs.getBoolean("isAnimated");
                ArrayList<String> animatable = new ArrayList<>();
                ArrayList<String> nonAnimatable = new ArrayList<>();
                JSONArray todos = new JSONArray();


                for (int i = 0; i < array.length(); i++) {
                    JSONObject objeto = array.getJSONObject(i);
                    // The file text is searched for ANMF, the chunk tag of a WebP animation frame,
                    // so a file holding that tag anywhere counts as animated.
                    String content = Utils.readTxt(Utils.getPath(context) + "/" + identifier + "/" + objeto.get("image_file"), context);
                    objeto.put("isAnimated", isAnimated);
                    todos.put(objeto);

                    if (content.contains("ANMF")) {
                        animatable.add((String) objeto.get("image_file"));
                    } else {
                        nonAnimatable.add((String) objeto.get("image_file"));
                    }
                }

                // The pack is flagged animated if at least one sticker already has frames, e.g.
                // files a with ANMF and b without give true.
                boolean isAnimated1 = animatable.size() > 0;
                Log.e("isAnimated", String.valueOf(isAnimated1));
                checkPack(context, identifier, todos, isAnimated1);
                Manager.copyAssets("vazio.webp",Utils.getPath(context) + "vazio.webp",context);

                // animated/<identifier> and temp must exist before any FFmpeg run writes into
                // them.
                Utils.createFolder(Utils.getPath(context) + "animated/" + identifier);

                Utils.createFolder(Utils.getPath(context) + "temp");


                Utils.copyFileOrDirectory(Utils.getPath(context) + "/" + identifier, Utils.getPath(context) + "static/");


                boolean[] erro = new boolean[1];
                erro[0] = false;

                // Held in a one-element array so the anonymous callbacks can decrement a shared
                // count; e.g. three static stickers start it at 3, and the third callback to
                // finish sends the pack.
                final int[] pendingConversions = {nonAnimatable.size()};
                // With nothing to convert no callback will ever fire, so the dialog is dismissed
                // and the pack sent right here.
                if (nonAnimatable.size() <= 0) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    Manager.send(identifier, name, context, (Activity) context);
                }
                for (int i = 0; i < nonAnimatable.size(); i++) {
                    String names = nonAnimatable.get(i);
                    // Sticker i is encoded at quality 100 into temp/<identifier><i>-0001.webp; the
                    // -0001 suffix fits the -%04d input pattern used as the last fallback.
                    String comando = "-y -i " + Utils.getPath(context) + identifier + "/" + names + " -q 100 " + Utils.getPath(context) + "temp/" + identifier + i + "-0001.webp";
                    int finalI = i;
                    ArrayList<String> finalAnimatable = animatable;

                    ExecuteCallback mCallback = new ExecuteCallback() {
                        @Override
                        public void apply(long executionId, int returnCode) {
                            if (returnCode == 0) {
                                String content = Utils.readTxt(Utils.getPath(context) + "temp/" + identifier + finalI + "-0001.webp", context);
                                try {
                                    // If the first encode already holds animation frames it is
                                    // copied to animated/; otherwise a second encode at quality
                                    // 90, run with the blocking execute, writes the -0002 file and
                                    // is checked the same way.
                                    if (content.contains("ANMF")) {
                                        Utils.copy(new File(Utils.getPath(context) + "temp/" + identifier + finalI + "-0001.webp"), new File(Utils.getPath(context) + "animated/" + identifier + "/" + names));
                                    } else {
                                        String comando = "-y -i " + Utils.getPath(context) + identifier + "/" + names + " -q 90 " + Utils.getPath(context) + "temp/" + identifier + finalI + "-0002.webp";
                                        //Converte novamente pra tentar encontrar frames animaveis
                                        FFmpeg.execute(comando);
                                        String content1 = Utils.readTxt(Utils.getPath(context) + "temp/" + identifier + finalI + "-0002.webp", context);
                                        if (content1.contains("ANMF")) {
                                            Utils.copy(new File(Utils.getPath(context) + "temp/" + identifier + finalI + "-0002.webp"), new File(Utils.getPath(context) + "animated/" + identifier + "/" + names));
                                        } else {
                                            // The -0001 and -0002 files match the -%04d pattern,
                                            // so FFmpeg reads them as two frames of one sequence
                                            // and writes the result to the final animated/ path.
                                            String comando2 = "-i " + Utils.getPath(context) + "temp/" + identifier + finalI + "-%04d.webp " + Utils.getPath(context) + "animated/" + identifier + "/" + names;
                                            FFmpeg.execute(comando2);
                                        }
                                    }

                                    // When the pack already had animated stickers, the converted
                                    // file is also copied under the same name into the top-level
                                    // folder, so the stickers there all have the animated form.
                                    if (finalAnimatable.size() > 0) {
                                        Utils.copy(new File(Utils.getPath(context) + "animated/" + identifier + "/" + names), new File(Utils.getPath(context) + identifier + "/" + names));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                erro[0] = true;
                            }
                            // Failed conversions count down too, so one failing sticker cannot
                            // stop the pack from being sent.
                            pendingConversions[0] = pendingConversions[0] - 1;

                            if (pendingConversions[0] == 0) {
                                if (progress != null) {
                                    progress.dismiss();
                                }

                                // Adding and then removing a beta.webp entry leaves the sticker
                                // list as it was while raising image_data_version by two and,
                                // through addSickerFromPack, resetting backup to false.
                                addSickerFromPack(identifier, "beta.webp", context, false);
                                apgimg(identifier, "beta.webp", context);
                                Manager.send(identifier, name, context, (Activity) context);
                            }

                        }
                    };

                    // executeAsync returns at once; the loop only queues conversions, and the
                    // counter decides when all are done.
                    FFmpeg.executeAsync(comando, mCallback);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (progress != null) {
                    progress.dismiss();
                }
                // A JSON error during analysis still dismisses the dialog and sends the pack.
                Manager.send(identifier, name, context, (Activity) context);
            }
        } else {
            // Packs already marked as analysed go straight to sending.
            Manager.send(identifier, name, context, (Activity) context);
        }
    }

    /**
     * Copies a packaged asset to path in 1 KiB chunks, overwriting any existing file. Every
     * exception, including a missing asset or target folder, is swallowed, so callers get no sign
     * of failure and the target may be missing or partly written.
     */
    public static void copyAssets(String arquivo, String path, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(arquivo);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
        }
    }


    /**
     * Reads deleted_packs.json the way loadJSONFromAsset reads the catalogue, giving the JSON text
     * [] when the file is absent and the empty string on an I/O error.
     */
    public static String loadDeletedPackJSONFromAsset(Context Context) {
        String json = "";
        try {
            File path1 = new File(Utils.getPath(Context) + "/" + "deleted_packs.json");
            if (path1.exists()) {
                InputStream is = new FileInputStream(path1);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } else {
                json = "[]";
            }
            Timber.d("deleted packs: %s", json);
        } catch (IOException ex) {
            Timber.e(String.valueOf(ex));
            ex.printStackTrace();
            return json;
        }
        return json;
    }

    /**
     * Clears the base folder through deleteFolder, then writes a catalogue with no packs through
     * addToContents, which also passes the empty list to the content provider. If deleteFolder
     * removed the base folder itself, the new file cannot be created and addToContents only logs
     * the IOException.
     */
    public static void deleteAllPacks(Context context) {
        File path =  new File(Utils.getPath(context));
        deleteFolder(path);

        addToContents(new JSONArray(), context);
    }

    /**
     * Depth-first delete that keeps any file named content.json or deleted_packs.json at every
     * level; a directory still holding such a file makes File.delete return false without
     * throwing, so that directory and its kept files remain.
     */
    public static void deleteFolder(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    if (!file.getName().equals("content.json") && !file.getName().equals("deleted_packs.json")) {
                        file.delete();
                    }
                }
            }
        }
        path.delete();
    }

    /**
     * Clears the deleted-pack log by overwriting the file with an empty JSON array, creating it if
     * absent; the base folder must already exist.
     */
    public static void deleteAllDeletedPacksRecords(Context context) {
        try {
            FileWriter fw = new FileWriter(Utils.getPath(context) + "/deleted_packs.json");
            fw.write("[]");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets backup to false for every pack with this identifier and rewrites the catalogue
     * through addToContents; other packs keep their flags and order, as with updateBackupFlag
     * given a one-element list and false.
     */
    public static void updateBackupFlagOnMove(String identifier, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(context));
            JSONArray arr = jsonObject.getJSONArray("sticker_packs");
            JSONArray tempArr = new JSONArray();

            Log.d("sticker_packs", "Before" + arr);

            for (int i = 0; i < arr.length(); i++) {
                JSONObject objetos = (JSONObject) arr.get(i);
                if (objetos.get("identifier").toString().equals(identifier)) {
                    objetos.put("backup", false);
                }
                tempArr.put(objetos);
            }

            Log.d("sticker_packs", "After" + arr);

            addToContents(tempArr, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
