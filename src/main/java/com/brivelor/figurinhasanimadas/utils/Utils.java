/*
 * Collects static helpers for a sticker app: file and folder handling, bitmap creation and
 * encoding, media probing, JSON persistence in dados.json, and the upload and sharing of sticker
 * packs. Most sticker work runs on paths built from getPath, which ends in a slash, so callers
 * append folder names such as temp, static/<pack> and animated/<pack> directly. generateAnim and
 * verifyContainAnm keep the static/ and animated/ copies of each sticker in step with the pack
 * folder and its contents.json. share gathers changed sticker files, zips them and hands them to
 * uploadFile. Output that must reach the screen from background callbacks, such as dialogs from
 * msgUp and image updates, goes through runOnUI and the shared main-looper Handler.
 */
package com.brivelor.figurinhasanimadas.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.gif.GifControlDirectory;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.ShareActivity;
import com.brivelor.figurinhasanimadas.ui.login.Backup;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Utils {


    /**
     * Shared Handler bound to the main looper and created once in the static block below, so
     * runOnUI can post from any thread, including the OkHttp callback thread in uploadFile.
     */
    public static Handler UIHandler;

    static
    {
        UIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds an id from two random characters taken from the_string, followed by the current Unix
     * time in seconds, e.g. "k3" plus the seconds count. Two ids made in the same second differ
     * only through those two characters.
     */
    public static String generateRandomIdentifier() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        String the_string = "abcdefghijklmnopqrstuvwxyz0123456789";

        for (int i = 0; i < 2; i++) {
            char c = the_string.charAt(random.nextInt(the_string.length() - 1));
            builder.append(c);
        }
        // Dividing by 1000 drops the milliseconds, so the suffix changes only once per second.
        Long tsLong = System.currentTimeMillis() / 1000;
        return builder.toString() + tsLong.toString();
    }

    /**
     * mkdirs also creates missing parents. The result is false both when the folder already exists
     * and when it cannot be made, so a false return does not by itself mean the folder is missing.
     */
    public static boolean createFolder(String path){
        File folder = new File(path);
        return folder.mkdirs();
    }

    /**
     * Returns true only when this call created the folder. An existing folder returns false
     * without any further file system call.
     */
    public static boolean createFolderIfNotExist(String path){
        File folder = new File(path);
        if(!folder.exists()){
            return folder.mkdirs();
        }
        else{
            return false;
        }
    }

    /**
     * A MIME type known to the resolver decides the answer without reading the content. The stream
     * header is decoded only when the type is unknown.
     */
    public static boolean checkIsImage(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        String mimeType = cr.getType(uri);

        if (mimeType != null) {
            return mimeType.startsWith("image/");
        }

        InputStream inputStream = null;
        try {
            inputStream = cr.openInputStream(uri);
            if (inputStream != null) {
                // inJustDecodeBounds makes BitmapFactory read only the size and type, without
                // allocating pixels. A stream it cannot decode leaves outWidth and outHeight at
                // -1, which fails the check below.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                return options.outWidth > 0 && options.outHeight > 0;
            } else {
                return false;
            }
        } catch (IOException e) {
            Timber.e(e);
            return false;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Reports animation only for GIF content. A known MIME type is tested for the substring "gif",
     * and an unknown one falls back to a bounds-only decode that sets outMimeType. Every other
     * type, animated or not, returns false.
     */
    public static boolean checkIsAnimated(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        String mimeType = cr.getType(uri);

        if (mimeType != null) {
            return mimeType.contains("gif");
        }

        InputStream inputStream = null;
        try {
            inputStream = cr.openInputStream(uri);
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // outMimeType stays null when the stream could not be decoded, hence the null
                // check.
                return options.outMimeType != null && options.outMimeType.contains("gif");
            } else {
                return false;
            }
        } catch (IOException e) {
            Timber.e(e);
            return false;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Close errors are dropped so that a finally block cannot replace the real result with a close
     * failure. null is accepted for streams that never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Scans column by column and returns true at the first pixel whose packed ARGB value is
     * exactly 0, i.e. fully transparent black. A transparent pixel with any colour bits set does
     * not count. Any exception, such as one from a null or recycled bitmap, yields false.
     */
    public static boolean isTransparent(Bitmap bm) {
        try {
            int h = bm.getHeight();
            int w = bm.getWidth();

            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int p = bm.getPixel(i, j);

                    if (p == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return false;
    }

    /**
     * Current Unix time in whole seconds, the same clock value that generateRandomIdentifier
     * appends.
     */
    public static Long getTime(){
        Long tsLong = System.currentTimeMillis() / 1000;

        return tsLong;
    }

    /**
     * Pads a bitmap to a square with transparent margins, keeping it centred, then scales the
     * square to 512 by 512. A null source, detected through the NullPointerException from
     * getWidth, gives a blank 512 by 512 bitmap instead.
     */
    public static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        boolean isError = false;
        try {
            srcBmp.getWidth();
        } catch (NullPointerException e) {
            isError = true;
        }
        Bitmap resizedBitmap;
        if (isError) {
            return Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        } else {
            // dim is the longer side. E.g. 300 by 200 gives a 300 square, and the image is drawn
            // at (0, 50), so 50 transparent rows sit above it and 50 below.
            int dim = Math.max(srcBmp.getWidth(), srcBmp.getHeight());
            // A blank 10 by 10 bitmap scaled up to dim serves as the transparent square canvas for
            // the draw below.
            resizedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, dim, dim, true);
            Canvas canvasEndImg = new Canvas();
            canvasEndImg.setBitmap(resizedBitmap);
            canvasEndImg.drawBitmap(srcBmp, (dim - srcBmp.getWidth()) / 2, (dim - srcBmp.getHeight()) / 2, null);
            // The final scale stretches the square to 512 by 512 with filtering, enlarging small
            // sources and shrinking large ones alike.
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,512,512, true);
        }
        return resizedBitmap;
    }

    /**
     * Attaches a Fresco controller that loads uri into the view with the given id inside v. That
     * view must be a SimpleDraweeView, or the cast throws ClassCastException.
     */
    public static void inx(Uri uri, View v, int id){
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
        ((SimpleDraweeView) v.findViewById(id)).setController(controller);
    }

    /**
     * Loads imageURI through the Fresco pipeline and shows the decoded bitmap in a plain
     * ImageView.
     */
    public static void inx2(Uri imageURI, final ImageView imageView, final Context context) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageURI).build();
        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, which
        // need not be the main thread, so the view update is posted through runOnUI.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // isFinished filters out intermediate results, so only the final image is shown
                // and only then is the source closed.
                if (dataSource.isFinished() && bitmap != null) {
                    Bitmap yourBitmap = Bitmap.createBitmap(bitmap);
                    Utils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(yourBitmap);
                        }
                    });
                    // Closing the data source after the final bitmap is handed off releases the
                    // pipeline's hold on it. The failure path below does the same.
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Writes a blank 512 by 512 bitmap, encoded as WebP at quality 100, to path. verifyContainAnm
     * uses it for the vazio.webp placeholder. Only the file itself is created, so the parent
     * folder must already exist, and an existing file is overwritten.
     */
    public static void criarBitmap512(String path) throws IOException {
        Bitmap bm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.WEBP, 100, stream);
        File file = new File(path);
        file.createNewFile();

        FileOutputStream fOut = new FileOutputStream(file);
        fOut.write(stream.toByteArray());
        fOut.close();
    }

    /**
     * Follows the same flow as criarBitmap512, but fills the bitmap with color and encodes it as
     * PNG, whatever extension path has.
     */
    public static void criarBitmapColor(String path, int color) throws IOException {
        Bitmap bm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(color);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);

        File file = new File(path);
        file.createNewFile();

        FileOutputStream fOut = new FileOutputStream(file);
        fOut.write(stream.toByteArray());
        fOut.close();
    }

    /**
     * Saves one animation frame as a PNG under createPath()/.temps/<name>/ and creates that folder
     * on first use. Write errors are swallowed, so a failed frame shows up only as a gap in the
     * numbered files.
     */
    public static void bitToFile(Bitmap fin, int index, String name) {
        String out_png = UtilsKt.createPath() + "/.temps/" + name + File.separator;
        File des = new File(out_png);

        if (!des.exists())
            des.mkdirs();

        // Pads the index to four digits so the frames sort in order: 5 becomes 0005.png and 12
        // becomes 0012.png. From 100 up, the two-zero prefix gives five digits, e.g. 00100.png.
        String final_name_img = "000" + index + ".png";

        if (index > 9)
            final_name_img = "00" + index + ".png";

        File out = new File(out_png, final_name_img);

        try {
            OutputStream outputStream = new FileOutputStream(out);
            fin.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception ignored) {

        }

    }

    /**
     * Extracts the archive at zip_path into extract_path with the ZipArchive library. Nothing is
     * returned or reported here.
     */
    public static void unzip(String zip_path, String extract_path) {

        ZipArchive zipArchive = new ZipArchive();
        zipArchive.unzip(zip_path, extract_path, "");
    }

    /**
     * Deletes depth first, because File.delete only removes empty directories. It stops at the
     * first child that fails and returns false, leaving the remaining entries in place. A plain
     * file goes straight to delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Writes fin to out_png as PNG only when alert is true. PNG is lossless, so the quality
     * argument of 0 has no effect. With alert false the stream is still opened and closed, which
     * leaves an empty file at out_png.
     */
    public static void bitToFile2(Bitmap fin, String out_png, int index, boolean alert) {

        File out = new File(out_png);

        try {
            OutputStream outputStream = new FileOutputStream(out);
            if (alert) {
                fin.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
            }

            outputStream.flush();
            outputStream.close();
        } catch (Exception ignored) {
            Log.e("xx", String.valueOf(ignored));
        }

    }

    /**
     * Sums the per-frame delays of a GIF file using metadata-extractor and returns the total in
     * milliseconds. On Android Q and above it returns 0 without reading the file.
     */
    public static int getGifAnimatedTimeLength(String file) {
        int duration = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            Metadata metadata = null;

            try {
                metadata = ImageMetadataReader.readMetadata(new File(file));
            } catch (ImageProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (metadata == null) {
                return 0;
            }

            // Each frame's graphic control block comes back as its own GifControlDirectory, so the
            // list size equals the number of frames that have one.
            List<GifControlDirectory> directories = (List<GifControlDirectory>) metadata.getDirectoriesOfType(GifControlDirectory.class);
            // a single frame counts as no animation
            if (directories.size() <= 1) {
                return 0;
            }


            for (GifControlDirectory gifDir : directories) {
                try {
                    // Frames without a delay tag add nothing. A tag that cannot be read as an int
                    // is logged and skipped.
                    if (gifDir.hasTagName(GifControlDirectory.TAG_DELAY)) {
                        duration += gifDir.getInt(GifControlDirectory.TAG_DELAY);
                    }
                } catch (MetadataException e) {
                    e.printStackTrace();
                }
            }

            // GIF delays are in hundredths of a second, so multiplying by 10 gives milliseconds.
            // E.g. three frames with delay 5 sum to 15 and return 150.
            duration *= 10;
        }
        return duration;
    }

    /**
     * Accepts anything Double.parseDouble accepts, so " 12 ", "1e3" and "NaN" all count as
     * numeric. str must not be null, since parseDouble then throws NullPointerException rather
     * than NumberFormatException.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Reads the container's duration metadata, in milliseconds, through MediaMetadataRetriever and
     * releases the retriever before returning.
     */
    public static long getDurationVideo(Context c, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        retriever.setDataSource(c, Uri.fromFile(file));
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        long timeInmillisec = Long.parseLong(time);

        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInmillisec;
    }

    /**
     * Below Android 13 (TIRAMISU) the check fails only when both write and read external storage
     * are denied, so either grant passes. From 13 on it returns true without checking.
     */
    public static boolean verifyPermissions(Context context) {
        int permission = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permission = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            );
            int permission1 = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE

            );
            // Both results must equal PERMISSION_DENIED to return false. One granted permission is
            // enough to return true.
            if (permission == PackageManager.PERMISSION_DENIED && permission1 == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public static String getPath(Context context) {
        if (UtilsKt.isRPlus()) {
            return context.getExternalFilesDir("stickers").getPath() + "/";
        } else
            return context.getFilesDir().getPath() + "/stickers/";

    }

    /**
     * Posts to the main looper instead of running directly, so the runnable runs later even when
     * called from the main thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Reads the file as text through the content resolver and joins the lines without separators.
     * Any IOException gives an empty string. generateAnim uses it on WebP output only to search
     * for an ASCII chunk name, which the text conversion keeps intact.
     */
    public static String readTxt(String path, Context ctx) {
        Uri uri = Uri.fromFile(new File(path));
        String result;
        try (InputStreamReader reader = new InputStreamReader(ctx.getContentResolver().openInputStream(uri))) {

            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Streams src into dst in 1 KB chunks. Failures while opening dst or copying are logged and
     * swallowed, so a caller sees an IOException only when src cannot be opened or closed. A
     * mid-copy error leaves a partial dst behind.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, so the > 0 test ends the loop there.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                Log.e("CopyFile", "" + e);

            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e("CopyFile", "" + e);
        } finally {

            in.close();
        }

    }

    /**
     * Estimates a percentage from the file size in KB, using integer division first. With t = KB ×
     * 1.48 and tp = 0.36 × t, the result is (300 − tp) × 100 / (t − tp), cut to an int. E.g.
     * 500000 bytes: t 740, tp 266.4, 3360 / 473.6 gives 7. When tp reaches 300, as at 600000
     * bytes, the value is 0 or less and 1 is returned. Under 1000 bytes t is 0, the double
     * division gives infinity and the cast yields Integer.MAX_VALUE.
     */
    public static int conta(File file) {
        double t = ((file.length() / 1000) * 1.48);
        double tp = t - (10 * (t * 0.064));
        int resultado = (int) ((((300) - tp) * 100) / (t - tp));

        return (resultado <= 0) ? 1 : resultado;
    }

    /**
     * Computes the same formula and the same fallback to 1 as conta, so both return equal values
     * for the same file.
     */
    public static int conta2(File file) {
        double t = ((file.length() / 1000) * 1.48);
        double tp = t - (10 * (t * 0.064));
        int resultado = (int) ((((300) - tp) * 100) / (t - tp));

        return (resultado <= 0) ? 1 : resultado;
    }

    /**
     * Formats a millisecond count as HH:MM:SS and drops the leftover milliseconds. E.g. 3725000
     * gives 3725 seconds; the first loop removes 62 minutes, leaving 5 seconds, then the second
     * removes 1 hour, leaving 2 minutes: "01:02:05". Hours are not wrapped, so 100 hours or more
     * print with three digits.
     */
    public static String convertSinH(int time) {

        int seg = time / 1000;
        int minutos = 0;
        int horas = 0;
        int cont1;
        int cont2;

        // Each pass subtracts one unit, which for non-negative input gives the same result as seg
        // % 60 and, below, minutos % 60.
        int totalMinutos = seg / 60;
        for (cont1 = 0; cont1 < totalMinutos; cont1++) {
            seg -= 60;
            minutos++;
        }

        int totalHoras = minutos / 60;
        for (cont2 = 0; cont2 < totalHoras; cont2++) {
            minutos -= 60;
            horas++;
        }
        return addZero(horas) + ":" + addZero(minutos) + ":" + addZero(seg);
    }

    /**
     * Pads single-digit values with a leading zero so each field of convertSinH has at least two
     * digits.
     */
    static String addZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else
            return time + "";
    }

    /**
     * Copies srcDir into dstDir under its own name, so copying /a/b into /x produces /x/b and its
     * contents. Directories recurse with dst as the new parent, and files go through copyFile,
     * which is the only place folders get created, so empty directories are not reproduced. Each
     * call catches and prints its own exceptions, so a failed child does not stop its siblings.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders and the target file, then copies the whole source in one
     * channel transfer. Both channels are closed even if the transfer throws, and errors propagate
     * to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Produces the animated/ and static/ copies of one sticker and, for animated packs, replaces
     * the pack's own file with the animated result. Nothing happens unless the pack JSON from
     * Manager.getPack has an isAnimated key. A value that fails getBoolean is logged and treated
     * as false.
     */
    public static void generateAnim(Context context, String id_pack, String img_name) {

        JSONObject pack_o = Manager.getPack(context, id_pack);
        Timber.tag("generateAnim").d("img_name " + img_name);
        Timber.tag("generateAnim").d("img_name: " + pack_o);

        if (pack_o.has("isAnimated")) {
            boolean animated = false;
            try {
                animated = pack_o.getBoolean("isAnimated");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The createFolder results are ignored, so folders that already exist are fine. The
            // per-pack folders must exist before the copies below.
            createFolder(Utils.getPath(context) + "temp");
            createFolder(Utils.getPath(context) + "animated");
            createFolder(Utils.getPath(context) + "static");

            createFolder(Utils.getPath(context) + "animated/" + id_pack);
            createFolder(Utils.getPath(context) + "static/" + id_pack);

            // First attempt: re-encode the source with libwebp at -q 100 into
            // temp/<pack>-0001.webp, where -y lets an old temp file be replaced. FFmpeg.execute
            // blocks until the command ends, so the file is complete for the read that follows.
            FFmpeg.execute("-y -i " + Utils.getPath(context) + id_pack + "/" + img_name + " -q 100 -vcodec libwebp " + Utils.getPath(context) + "temp/" + id_pack + "-0001.webp");
            String stxt = readTxt(Utils.getPath(context) + "temp/" + id_pack + "-0001.webp", context);

            try {
                // The untouched source goes to static/ before any branch below, because the animated
                // step at the end may overwrite the source in the pack folder.
                copy(new File(Utils.getPath(context) + id_pack + "/" + img_name), new File(Utils.getPath(context) + "static/" + id_pack + "/" + img_name));

                Timber.tag("generateAnim").d("stxt.contains(\"ANMF\")%s: ", stxt.contains("ANMF"));
                // Animated WebP files carry ANMF frame chunks, so finding that text means the
                // re-encoded file is animated, and it becomes the animated copy as it is.
                if (stxt.contains("ANMF"))
                    copy(new File(Utils.getPath(context) + "temp/" + id_pack + "-0001.webp"), new File(Utils.getPath(context) + "animated/" + id_pack + "/" + img_name));
                else {
                    // Second attempt at -q 90 into temp/<pack>-0002.webp, checked for ANMF in the
                    // same way.
                    FFmpeg.execute("-y -i " + Utils.getPath(context) + id_pack + "/" + img_name + " -q 90 -vcodec libwebp " + Utils.getPath(context) + "temp/" + id_pack + "-0002.webp");
                    stxt = readTxt(Utils.getPath(context) + "temp/" + id_pack + "-0002.webp", context);
                    Timber.tag("generateAnim").d("stxt.contains(\"ANMF\")%s: ", stxt.contains("ANMF"));
                    if (stxt.contains("ANMF"))
                        copy(new File(Utils.getPath(context) + "temp/" + id_pack + "-0002.webp"), new File(Utils.getPath(context) + "animated/" + id_pack + "/" + img_name));
                    else {
                        // Last resort: the -%04d pattern reads temp/<pack>-0001.webp, -0002.webp
                        // and any following numbers as an image sequence and encodes them into the
                        // animated copy in one pass.
                        FFmpeg.execute("-i " + Utils.getPath(context) + "temp/" + id_pack + "-%04d.webp" + " -q 90 -vcodec libwebp " + Utils.getPath(context) + "animated/" + id_pack + "/" + img_name);
                    }
                }
                Timber.tag("generateAnim").d("isanm%s: ", animated);
                // Only animated packs take the animated result back into the pack folder. Static
                // packs keep the original source there.
                if (animated) {
                    copy(new File(Utils.getPath(context) + "animated/" + id_pack + "/" + img_name), new File(Utils.getPath(context) + id_pack + "/" + img_name));
                }


            } catch (IOException e) {
                e.printStackTrace();
                Timber.tag("generateAnim").e(e);
            }
        }
    }

    /**
     * Sets up the same folders as generateAnim, but only files the untouched source into animated/
     * or static/ according to the pack's isAnimated flag, with no re-encoding. A pack without that
     * key is left alone.
     */
    public static void generateAnimForShare(Context context, String id_pack, String img_name) {

        JSONObject pack_o = Manager.getPack(context, id_pack);
        Timber.tag("generateAnim").d("img_name " + img_name);
        Timber.tag("generateAnim").d("img_name: " + pack_o);

        if (pack_o.has("isAnimated")) {
            boolean animated = false;
            try {
                animated = pack_o.getBoolean("isAnimated");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            createFolder(Utils.getPath(context) + "temp");
            createFolder(Utils.getPath(context) + "animated");
            createFolder(Utils.getPath(context) + "static");

            createFolder(Utils.getPath(context) + "animated/" + id_pack);
            createFolder(Utils.getPath(context) + "static/" + id_pack);

            try {

                if (animated) {
                    copy(new File(Utils.getPath(context) + id_pack + "/" + img_name), new File(Utils.getPath(context) + "animated/" + id_pack + "/" + img_name));
                } else {
                    copy(new File(Utils.getPath(context) + id_pack + "/" + img_name), new File(Utils.getPath(context) + "static/" + id_pack + "/" + img_name));
                }

            } catch (IOException e) {
                e.printStackTrace();
                Timber.tag("generateAnim").e(e);
            }
        }
    }

    /**
     * Reconciles one pack's animated flag and sticker files after a change, then rewrites
     * contents.json. With isAnimated true and a static pack, it swaps in the animated copies of
     * static stickers. With isAnimated false, it checks whether any real animated sticker remains;
     * if none does, it restores the static copies, clears the flag and writes a blank vazio.webp.
     */
    public static void verifyContainAnm(Context context, String pack_id, boolean isAnimated) {

        boolean alert = false;

        String resp = "{}";

        try {
            // The full contents JSON from Manager.loadJSONFromAsset is edited in place and written
            // back whole, so the other packs are carried through as read.
            String file = Manager.loadJSONFromAsset(context);
            JSONObject obj = new JSONObject(file);
            JSONArray array = obj.getJSONArray("sticker_packs");

            for (int index = 0; index < array.length(); index++) {
                JSONObject pack = (JSONObject) array.get(index);
                String packId = pack.get("identifier").toString();
                if (packId.equals(pack_id)) {
                    if (pack.has("isAnimated")) {
                        boolean isanm_pack = pack.getBoolean("isAnimated");
                        // image_data_version is stored as a string, so it is parsed, incremented
                        // and stored back as text, e.g. "3" becomes "4". Every matching pack with
                        // an isAnimated key gets this bump, whichever branch follows.
                        int image_data_v = Integer.parseInt(pack.getString("image_data_version"));
                        pack.remove("image_data_version");
                        pack.put("image_data_version", String.valueOf(image_data_v + 1));
                        JSONArray arr_stick = pack.getJSONArray("stickers");
                        int contStick = 0;
                        if (isAnimated) {
                            if (!isanm_pack) {
                                // The new flag comes from the chooser's current selection, not
                                // from the isAnimated argument.
                                pack.put("isAnimated", ChooserView.Companion.getSelectedType() == ChooseType.Animated);
                                for (int ids = 0; ids < arr_stick.length(); ids++) {
                                    JSONObject obj_stick = arr_stick.getJSONObject(ids);
                                    if (obj_stick.has("isAnimated")) {
                                        if (!obj_stick.getBoolean("isAnimated")) {
                                            // For each sticker marked not animated, the
                                            // animated/<pack> copy made by generateAnim overwrites
                                            // the file in the pack folder. Stickers without an
                                            // isAnimated key are skipped.
                                            String path_anm = Utils.getPath(context) + "animated/" + pack_id + "/" + obj_stick.getString("image_file");
                                            File pngStickder = new File(path_anm);
                                            String stickderpng = Utils.getPath(context) + pack_id + "/" + obj_stick.getString("image_file");
                                            copy(pngStickder, new File(stickderpng));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Counts the stickers still marked animated and leaves out the
                            // vazio.webp placeholder, so the placeholder cannot keep the pack
                            // animated.
                            for (int ids = 0; ids < arr_stick.length(); ids++) {
                                JSONObject obj_stick = arr_stick.getJSONObject(ids);
                                if (obj_stick.has("isAnimated")) {
                                    if (obj_stick.getBoolean("isAnimated") && !obj_stick.getString("image_file").equals("vazio.webp")) {
                                        contStick++;
                                    }
                                }
                            }
                            Log.e("Etaaaaa","1");
                            // Zero means no real animated sticker is left, so the pack is turned
                            // back into a static pack.
                            if (contStick == 0) {
                                Log.e("Etaaaaa","2");
                                for (int ids = 0; ids < arr_stick.length(); ids++) {
                                    JSONObject obj_stick = arr_stick.getJSONObject(ids);
                                    if (obj_stick.has("isAnimated")) {
                                        if (!obj_stick.getBoolean("isAnimated") && !obj_stick.getString("image_file").equals("vazio.webp")) {
                                            Log.e("Etaaaaa","3");
                                            // Restores the static/<pack> copy kept by generateAnim
                                            // over the pack file for every static sticker except
                                            // the placeholder.
                                            String path_anm = Utils.getPath(context) + "static/" + pack_id + "/" + obj_stick.getString("image_file");
                                            File pngStickder = new File(path_anm);
                                            String stickderpng = Utils.getPath(context) + pack_id + "/" + obj_stick.getString("image_file");
                                            copy(pngStickder, new File(stickderpng));
                                        }
                                    }

                                }
                                // alert records that the pack was converted, which triggers the
                                // Manager calls after the file is written.
                                alert = true;
                                pack.put("isAnimated", false);
                                // The blank placeholder is written into the pack folder itself,
                                // next to the restored stickers.
                                criarBitmap512(Utils.getPath(context)+pack_id+"/"+"vazio.webp");
                            }
                        }

                    }
                }
            }
            obj.put("sticker_packs", array);
            resp = obj.toString();
            // The file is written only when every earlier step succeeded. On a JSON or I/O error
            // before this point, the write is skipped and resp falls back to "{}" for the log.
            String res = getPath(context) + "/contents.json";
            FileWriter fout = new FileWriter(res);
            fout.write(resp);
            fout.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            resp = "{}";
        }

        Log.e("resp", resp);

        // Runs after the try block, so the two Manager calls with beta.webp happen after
        // contents.json has been written.
        if(alert){
            Manager.addSickerFromPack(pack_id, "beta.webp", context, false);
            Manager.apgimg(pack_id, "beta.webp", context);
        }
    }

    /**
     * Deletes path when it exists and ignores whether the delete worked. As with File.delete, a
     * directory is removed only when it is empty.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    /**
     * Returns {quality, fps} in that order. sizeKb picks a band, animated stickers
     * get 5 less on the maximum below 1100, and retryStep 1 to 5 then overrides; any other retryStep
     * keeps the band. E.g. 250 animated with retryStep 0 gives {75, 15}.
     */
    public static int[] validSize(float sizeKb, int retryStep, boolean animated) {

        // These starting values remain only for NaN, since every other float falls into one of the
        // bands below. NaN with retryStep 0 gives {35, 15}.
        int fps = 15;
        int quality = 35;
        int fpsAdjust = 0;

        int animatedQualityPenalty;
        if (animated) {
            animatedQualityPenalty = -5;
        } else
            animatedQualityPenalty = 0;


        // Each band includes its lower bound and excludes its upper one, e.g. exactly 100 falls
        // into the 85 band and 99.9 into the 95 band.
        if (sizeKb < 100) {
            quality = 95 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 200) {
            quality = 85 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 300) {
            quality = 80 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 400) {
            quality = 75 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 500) {
            quality = 70 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 700) {
            quality = 65 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 800) {
            quality = 55 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 900) {
            quality = 45 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 1000) {
            quality = 35 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb < 1100) {
            quality = 25 + animatedQualityPenalty;
            fps = 15;
        } else if (sizeKb >= 1100) {
            // This band lowers fps as well as quality, so with retryStep 0 a 1500 input gives {20,
            // 10} for animated and static alike.
            quality = 20;
            fps = 10;
            // fpsAdjust is non-zero only in this band, so it lowers only the minimums set by
            // retryStep 1 to 4, e.g. 1200 with retryStep 2 gives {25, 5}.
            fpsAdjust = -2;
        }

        // retryStep 1 lowers only the minimum and keeps the band's maximum, and 5 ignores
        // fpsAdjust.
        if (retryStep == 1) {
            // Another example: 150 static with retryStep 1 keeps quality 85 and sets fps to 10,
            // giving {85, 10}.
            fps = 10 + fpsAdjust;
        } else if (retryStep == 2) {
            quality = 25;
            fps = 7 + fpsAdjust;
        } else if (retryStep == 3) {
            quality = 15;
            fps = 5 + fpsAdjust;
        } else if (retryStep == 4) {
            quality = 5;
            fps = 3 + fpsAdjust;
        } else if (retryStep == 5) {
            quality = 3;
            fps = 1;
        }

        int[] res = {quality, fps};
        return res;
    }

    /**
     * Loads dados.json from the app's internal files folder as a JSONObject. A missing file gives
     * an empty object, while a read or parse error gives null, so callers must handle both.
     */
    public static JSONObject ler(Context context) {

        String file = "{}";
        try {
            File placaArquivo = new File(context.getFilesDir().getPath() + "/dados.json");
            if (placaArquivo.exists()) {
                InputStream fin = new FileInputStream(placaArquivo);
                // available() on the file stream serves as the file size, and the whole buffer is
                // decoded as UTF-8 in one piece.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                fin.close();
                file = new String(buffer, "UTF-8");

            }

            JSONObject obj = new JSONObject(file);
            return obj;

        } catch (IOException | JSONException e) {
            e.printStackTrace();

            return null;
        }


    }

    /**
     * Replaces dados.json entirely with jsonRecebido, so keys missing from it are lost; salvar2
     * merges instead. Write errors are only logged.
     */
    public static void salvar(JSONObject jsonRecebido, Context context) {
        String json_response = jsonRecebido.toString();
        try {
            FileWriter fout = new FileWriter(context.getFilesDir().getPath() + "/dados.json");
            fout.write(json_response);
            fout.close();
        } catch (IOException e) {
            Log.e("ScopeStorage", "" + e);
        }

    }

    /**
     * Merges jsonRecebido into the stored dados.json: each of its keys overwrites the same key in
     * the object from ler, other stored keys are kept, and the result is written back. Values pass
     * through getString, so the number 5 is saved as the string "5".
     */
    public static void salvar2(JSONObject jsonRecebido, Context context) {

        try {

            JSONObject res = ler(context);

            JSONArray array = jsonRecebido.names();

            for (int i = 0; i < array.length(); i++) {
                res.put(String.valueOf(array.get(i)), jsonRecebido.getString(String.valueOf(array.get(i))));
            }

            String json_response = res.toString();
            FileWriter fout = new FileWriter(context.getFilesDir().getPath() + "/dados.json");
            fout.write(json_response);
            fout.close();

        } catch (IOException | JSONException e) {
            Log.e("ScopeStorage", "" + e);
        }

    }

    /*
     * Uploads the pack data, and the zip file when given, to the server.
     * ac 1 opens the share screen with the result; any other value but 3 records a backup.
     * */
    public static void uploadFile(String dados, String file_string, ProgressDialog progressDialog, Context context, int ac, String id_pack) {

        Log.d("uploadFile", "file_string: " + file_string);
        Log.d("uploadFile", "dados: " + dados);
        Log.d("uploadFile", "session set: " + (Links.session != null));
        Log.d("uploadFile", "ac: " + String.valueOf(ac));
        File file = null;

        if (file_string != null) {
            file = new File(file_string);
        }
        // The request is enqueued, so this method returns before any answer arrives. The callbacks
        // run on an OkHttp worker thread, which is why dialogs go through msgUp and view updates
        // through runOnUI.
        OkHttpClient client = null;
        try {
            client = new OkHttpClient();
            // Without a file, the form carries only dados, session and ac.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("dados", dados)
                    .addFormDataPart("session", Links.session)
                    .addFormDataPart("ac", String.valueOf(ac))
                    .build();


            // With a file, the form is rebuilt to add the zip as uploaded_file with type
            // application/zip. The other fields keep their values; only the part order changes.
            if (file != null) {
                Log.d("uploadFile", "filename: " + file.getName());
                formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploaded_file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file)).addFormDataPart("session", Links.session)
                        .addFormDataPart("ac", String.valueOf(ac))
                        .addFormDataPart("dados", dados)
                        .build();
            }

            Request request = new Request.Builder()
                    .url("https://uploads.example/api/upload.php")
                    .post(formBody)
                    .build();

            // Make the request and get the response
            client.newCall(request).enqueue(new Callback() {
                // A network failure dismisses the progress dialog and shows the generic failure
                // dialog.
                @Override
                public void onFailure(Call call, IOException e) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Utils.msgUp(context.getResources().getString(R.string.falha_info), "Oops...", context);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    Log.d("uploadFile", "Response: " + response.toString());
                    // A non-2xx status is handled like a network failure, and the response is
                    // closed because its body is never read.
                    if (!response.isSuccessful()) {
                        // Handle the error
                        response.close();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Utils.msgUp(context.getResources().getString(R.string.falha_info), "Oops...", context);
                    } else {
                        // Handle the response
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Parse the response body as a JSON object
                        String id_pack_resp = "";
                        // response.body().string() reads the body once and consumes it.
                        String responseBody = response.body().string();
                        Log.d("uploadFile", "Response: " + responseBody);
                        // A body that is not JSON, or that lacks id_pack, leaves id_pack_resp
                        // empty, and the code below still runs with that value.
                        try {
                            JSONObject jsonResponse = new JSONObject(responseBody);
                            id_pack_resp = jsonResponse.getString("id_pack");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("uploadFile", "JSON Exception: " + e);
                        }

                        // Opens the share screen with the local pack JSON and the id returned by
                        // the server. The intent has no FLAG_ACTIVITY_NEW_TASK, so context needs
                        // to be an Activity.
                        if (ac == 1) {
                            JSONObject jsonObject = Manager.getPack(context, id_pack);
                            Intent sendStickerPackIntent = new Intent(context, ShareActivity.class);
                            sendStickerPackIntent.putExtra("pack", jsonObject.toString());
                            sendStickerPackIntent.putExtra("id_pack", id_pack_resp);
                            context.startActivity(sendStickerPackIntent);
                        } else if (ac != 3) {
                            Utils.msgUp(context.getResources().getString(R.string.success_backup), context.getResources().getString(R.string.parabens), context);
                            JSONObject obj = new JSONObject();

                            try {
                                Calendar cal = Calendar.getInstance();
                                Date currentDate = cal.getTime();
                                // The backup time uses the device locale's SHORT date and time
                                // format. The same text goes into dados.json and onto
                                // Backup.lasbckp.
                                DateFormat df2 = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                                String reportDateStr = df2.format(currentDate);
                                // The if guards only the posted view update. backup_date is saved
                                // whether or not the view exists.
                                if(Backup.lasbckp != null)
                                Utils.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        Backup.lasbckp.setText(context.getResources().getString(R.string.last_backup)+" "+reportDateStr);
                                    }
                                });
                                obj.put("backup_date", reportDateStr);

                                // salvar2 merges backup_date into dados.json and keeps the other
                                // stored values.
                                Utils.salvar2(obj, context);
                            } catch (JSONException e) {
                                Utils.msgUp(context.getResources().getString(R.string.falha_info), "Oops...", context);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown while building or enqueuing the request end here with the generic
            // failure dialog.
            msgUp(context.getResources().getString(R.string.falha_info), "Oops...", context);
        }

    }

    /**
     * Shows a modal dialog with one Ok button, built on the main thread. setCancelable(false)
     * stops the back key and outside taps from closing it, so only Ok can. context must be able to
     * host an AlertDialog with this theme, which in Android means an Activity.
     */
    public static void msgUp(String msg, String title, Context context) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder con = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

                con
                        .setMessage(msg)
                        .setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int i) {

                                        d.dismiss();
                                    }
                                });

                AlertDialog alerta = con.create();
                alerta.show();
            }
        });
    }

    /**
     * Builds the upload description for one pack by comparing the local pack with pack_mobile and
     * collects the sticker files to send. It then calls uploadFile with ac 1, so a successful
     * upload opens the share screen.
     */
    public static void share(String id_pack, Context context, JSONObject pack_mobile, ProgressDialog progressDialog) {
        JSONArray pathstk = new JSONArray();
        JSONArray stickers_savedUp = new JSONArray();
        // isNew is set when pack_mobile has no identifier, meaning there is nothing to compare
        // against.
        boolean isNew = false;
        try {

            boolean animationFlagChanged = false;
            JSONObject pack_o = Manager.getPack(context, id_pack);
            JSONObject obj_p = new JSONObject();
            obj_p.put("identifier", id_pack);
            obj_p.put("name", pack_o.getString("name"));
            obj_p.put("publisher", pack_o.getString("publisher"));
            JSONArray stickerUp = new JSONArray();
            JSONArray stickerDel = new JSONArray();


            // The flag is read unconditionally, so a local pack without isAnimated throws
            // JSONException and ends in the failure dialog.
            boolean isNew_anm = pack_o.getBoolean("isAnimated");

            if (pack_mobile.has("identifier")) {
                JSONArray localStickers = pack_o.getJSONArray("stickers");
                JSONArray stickerPack = pack_mobile.getJSONArray("stickers");
                // Both name lists come from containsSticker as quoted, ';'-joined strings. Testing
                // them with quoted names keeps a.webp from matching inside "ba.webp".
                String mobileStick = containsSticker(stickerPack);
                String localStickerNames = containsSticker(localStickers);
                // trocaToAnimated is true whenever the two packs disagree on isAnimated, in either
                // direction.
                animationFlagChanged = (pack_o.getBoolean("isAnimated") != pack_mobile.getBoolean("isAnimated")) ? true : false;
                // Every local sticker goes into stickerUp, but only files missing from pack_mobile
                // are queued for the zip. Static stickers come from static/<pack> and animated
                // ones from the pack folder. The vazio.webp placeholder is never queued, in this
                // branch or the next.
                for (int i = 0; i < localStickers.length(); i++) {
                    JSONObject obj_st = localStickers.getJSONObject(i);
                    String st_name = obj_st.getString("image_file");
                    stickerUp.put(obj_st);
                    if (!mobileStick.contains(JSONObject.quote(st_name))) {
                        if (!st_name.equals("vazio.webp")) {
                            if (!obj_st.getBoolean("isAnimated"))
                                pathstk.put(Utils.getPath(context) + "static/" + id_pack + "/" + st_name);
                            else
                                pathstk.put(Utils.getPath(context) + id_pack + "/" + st_name);
                        }
                    }
                }

                // Stickers present in pack_mobile but gone from the local pack are listed for
                // deletion.
                for (int i = 0; i < stickerPack.length(); i++) {
                    JSONObject obj_st_mobl = stickerPack.getJSONObject(i);
                    if (!localStickerNames.contains(JSONObject.quote(obj_st_mobl.getString("image_file"))))
                        stickerDel.put(obj_st_mobl);
                }

            } else {
                // A new pack sends every sticker except the placeholder, both in stickerUp and as
                // files.
                isNew = true;
                JSONArray localStickers = pack_o.getJSONArray("stickers");

                for (int i = 0; i < localStickers.length(); i++) {
                    JSONObject obj_st = localStickers.getJSONObject(i);
                    String st_name = obj_st.getString("image_file");
                    if (!st_name.equals("vazio.webp")) {
                        stickerUp.put(obj_st);
                        if (!obj_st.getBoolean("isAnimated"))
                            pathstk.put(Utils.getPath(context) + "static/" + id_pack + "/" + st_name);

                        else
                            pathstk.put(Utils.getPath(context) + id_pack + "/" + st_name);
                    }
                }


            }
            obj_p.put("stickerUp", stickerUp);
            obj_p.put("stickerDel", stickerDel);
            obj_p.put("trocaToAnimated", animationFlagChanged);
            obj_p.put("isAnimated", isNew_anm);
            // action 2 marks a new pack, 1 a changed one and 0 no change. In the comparison branch
            // stickerUp holds every local sticker, so 0 there means the local pack is empty and
            // nothing was deleted.
            if (isNew) //new pack
                obj_p.put("action", 2);
            else if (stickerUp.length() > 0 || stickerDel.length() > 0) //change pack
                obj_p.put("action", 1);
            else
                obj_p.put("action", 0);//pass same sticker
            // The payload is an array that holds this single pack object.
            stickers_savedUp.put(obj_p);

        } catch (JSONException e) {
            // A JSON error leaves stickers_savedUp empty; the share stops here rather than upload "[]".
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
            msgUp(context.getResources().getString(R.string.falha_info), "Oops...", context);
            return;
        }
        Log.e("DEPOIS", stickers_savedUp.toString());


        // With no files queued, the upload goes out without a zip part. Otherwise the files are
        // zipped to createPath()/teste.zip, the same path on every share.
        if (pathstk.length() > 0) {
            Manager.zipFolder(pathstk, UtilsKt.createPath() + "/teste.zip");
            uploadFile(stickers_savedUp.toString(), UtilsKt.createPath() + "/teste.zip", progressDialog, context, 1, id_pack);
        } else {
            uploadFile(stickers_savedUp.toString(), null, progressDialog, context, 1, id_pack);
        }


    }

    /**
     * Returns the image_file names joined by ";" with JSON quoting, e.g. "\"a.webp\";\"b.webp\"",
     * not a boolean. Callers test JSONObject.quote(name) against it with String.contains.
     */
    public static String containsSticker(JSONArray stickerPack) throws JSONException {
        // JSONArray.join quotes and escapes each string value, so the result is not a plain list
        // of names.
        JSONArray names = new JSONArray();
        for (int i = 0; i < stickerPack.length(); i++) {
            JSONObject obj = stickerPack.getJSONObject(i);
            names.put(obj.getString("image_file"));
        }
        return names.join(";");
    }

    /**
     * Downloads url into imgName_directory and returns true once every byte has been written and
     * flushed. Any exception, including HTTP errors raised by getInputStream, returns false and
     * may leave a partial file behind.
     */
    public static boolean saveGif(String url, String imgName_directory) {
        Timber.e("saving " + url + "   in " + imgName_directory);
        boolean saved = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            java.net.URL u = new URL(url);
            is = u.openConnection().getInputStream();

            File f = new File(imgName_directory);
            // mkdir parent folder, if it doesn't exist
            File parent = f.getParentFile();
            // mkdir makes only the immediate parent, so a path whose grandparent is missing fails
            // when the output stream opens.
            if (!parent.exists()) {
                parent.mkdir();
            }
            os = new FileOutputStream(f);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
            saved = true;
        } catch (Exception e) {
            Timber.e(e);
            saved = false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return saved;
    }

    /**
     * Writes bmp to a timestamp-named file in the .tempgif cache folder and returns its path, or
     * an empty string on failure. The bytes are PNG-encoded whatever the .gif name says. Two calls
     * in the same millisecond share a name, and the second overwrites the first.
     */
    public static String generateGif(Context context, Bitmap bmp) {
        String file = context.getCacheDir() + "/.tempgif/";
        String filename = file + new Date().getTime() + ".gif";
        File dir = new File(file);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            Timber.e(e);

            filename = "";
        }
        return filename;
    }

    /**
     * Works like generateGif but uses a .png name, with the same .tempgif cache folder and the
     * same millisecond naming.
     */
    public static String generateJPEG(Context context, Bitmap bmp) {
        String file = context.getCacheDir() + "/.tempgif/";
        String filename = file + new Date().getTime() + ".png";
        File dir = new File(file);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            Timber.e(e);

            filename = "";
        }
        return filename;
    }

    /**
     * Opens uri in a Custom Tab pinned to a browser package found on the device.
     */
    public static void openURL(Context context, Uri uri) {
        try {
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = intentBuilder.build();

            // This browsable http view intent serves only as a probe to list apps that can open
            // web links.
            Intent testIntent = new Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setType("text/plain").setData(Uri.fromParts("http", "", null));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // When no default handler matches, MATCH_ALL widens the query to every matching
            // activity.
            if (activities.size() == 0) {
                activities = pm.queryIntentActivities(testIntent, PackageManager.MATCH_ALL);
            }

            if (activities.size() > 0) {
                // open the link in the first browser found
                customTabsIntent.intent.setPackage(activities.get(0).activityInfo.packageName);
                customTabsIntent.launchUrl(context, uri);
            } else {
                // no browser found, fall back to a plain view intent
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
            // Any failure, including having no activity for the fallback intent, is printed, and
            // the link does not open.
            e.printStackTrace();
        }
    }
}
