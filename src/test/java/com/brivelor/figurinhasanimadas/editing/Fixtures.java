package com.brivelor.figurinhasanimadas.editing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The state the editor's screens start from, the test's own media, and reading what they wrote. */
final class Fixtures {
    static final int BACKGROUND = Color.rgb(120, 200, 240);
    static final int SUBJECT = Color.rgb(220, 30, 30);

    final Application app = RuntimeEnvironment.getApplication();

    /** Permissions granted, an empty media store, no premium. */
    Fixtures() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        SharedPreferences.INSTANCE.setPremium(false, app);
    }

    /**
     * The pack editor on a pack, opened as the home screen's list opens it (the list, which the
     * editor's save sheet reads, loaded).
     */
    CreatePackActivity packEditor(AppDriver driver, String identifier) {
        JSONObject pack = Manager.getPack(app, identifier);
        CreateFragment.packs = Manager.listPacks(app);
        return (CreatePackActivity) driver.launch(new Intent(app, CreatePackActivity.class)
                .putExtra("Editar", true).putExtra("isOwner", true).putExtra("isPackCollaborative", false)
                .putExtra("pack", pack.toString()));
    }

    /** Picks a source in the pack editor's import chooser and continues. */
    static void choose(AppDriver driver, CreatePackActivity editor, int source) {
        driver.click(editor.findViewById(R.id.create_sticker));
        driver.click(editor.findViewById(source));
        driver.click(editor.findViewById(R.id.continue_import_btn));
    }

    /** Imports a file through the chooser's gallery option: the gallery app answers with it. */
    static GalleryEditorActivity pickFromGallery(AppDriver driver, CreatePackActivity editor, File file, String mimeType) {
        choose(driver, editor, R.id.gallery_import);
        driver.answerExternal(Activity.RESULT_OK, new Intent().setData(FakeMediaStore.add(file, mimeType)));
        return driver.top(GalleryEditorActivity.class);
    }

    /** Puts back the statics the screens keep between runs. */
    void reset() {
        SharedPreferences.INSTANCE.setPremium(false, app);
        CreateFragment.packs = null;
        CreateFragment.firstTimeCreated = false;
        ChooserView.Companion.setSelectedType(ChooseType.Static);
        GalleryEditorActivity.pathString = "";
        GalleryEditorActivity.mudou = false;
        GalleryEditorActivity.identifier = null;
        FakeMediaStore.clear();
    }

    /** A pack made as the pack screen makes one: its folder and its contents.json entry. */
    String pack(String name, boolean animated) {
        ChooserView.Companion.setSelectedType(animated ? ChooseType.Animated : ChooseType.Static);
        String identifier = Utils.generateRandomIdentifier();
        Utils.createFolder(Utils.getPath(app) + identifier);
        Manager.createPack(identifier, name, "Me", app);
        return identifier;
    }

    JSONArray stickers(String identifier) throws JSONException {
        return Manager.getPack(app, identifier).getJSONArray("stickers");
    }

    File stickerFile(String identifier, JSONArray stickers, int index) throws JSONException {
        return new File(Utils.getPath(app) + identifier + "/" + stickers.getJSONObject(index).getString("image_file"));
    }

    /**
     * Checks the pack's one sticker: its entry, a webp of 512x512 beside it. The placeholders
     * (vazio.webp) that pad a pack to WhatsApp's three stickers are left out.
     */
    File onlySticker(String identifier) throws Exception {
        JSONArray stickers = new JSONArray();
        JSONArray all = stickers(identifier);
        for (int i = 0; i < all.length(); i++) {
            if (!all.getJSONObject(i).getString("image_file").equals("vazio.webp")) {
                stickers.put(all.getJSONObject(i));
            }
        }
        assertEquals(all.toString(), 1, stickers.length());
        File file = stickerFile(identifier, stickers, 0);
        assertEquals(file.getName(), "512x512", webpSize(file));
        return file;
    }

    /** "WxH" from a webp file's header, or what else the file starts with. */
    static String webpSize(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        if (b.length < 30 || !new String(b, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                || !new String(b, 8, 4, StandardCharsets.US_ASCII).equals("WEBP")) {
            return "not webp: " + new String(b, 0, Math.min(16, b.length), StandardCharsets.US_ASCII);
        }
        String chunk = new String(b, 12, 4, StandardCharsets.US_ASCII);
        int width, height;
        if (chunk.equals("VP8X")) {
            width = 1 + (u8(b, 24) | u8(b, 25) << 8 | u8(b, 26) << 16);
            height = 1 + (u8(b, 27) | u8(b, 28) << 8 | u8(b, 29) << 16);
        } else if (chunk.equals("VP8L")) {
            int bits = u8(b, 21) | u8(b, 22) << 8 | u8(b, 23) << 16 | u8(b, 24) << 24;
            width = (bits & 0x3fff) + 1;
            height = ((bits >> 14) & 0x3fff) + 1;
        } else {
            width = (u8(b, 26) | u8(b, 27) << 8) & 0x3fff;
            height = (u8(b, 28) | u8(b, 29) << 8) & 0x3fff;
        }
        return width + "x" + height;
    }

    private static int u8(byte[] b, int i) {
        return b[i] & 0xff;
    }

    File folder() {
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return folder;
    }

    /** A picture: a red rectangle on a light blue ground, the rectangle a third of each side, centred. */
    File picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND);
        for (int x = width / 3; x < 2 * width / 3; x++) {
            for (int y = height / 3; y < 2 * height / 3; y++) {
                bitmap.setPixel(x, y, SUBJECT);
            }
        }
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A one-second GIF of a red box moving on white. */
    File gif(String name) throws Exception {
        File file = new File(folder(), name);
        ffmpeg("-f", "lavfi", "-i", "color=c=white:s=160x120:d=1:r=5", "-vf",
                "drawbox=x=20+t*60:y=30:w=60:h=60:color=red:t=fill", file.getPath());
        return file;
    }

    /** A two-second test-pattern video. */
    File video(String name) throws Exception {
        File file = new File(folder(), name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2", "-pix_fmt", "yuv420p", "-c:v", "mpeg4", file.getPath());
        return file;
    }

    static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** ffprobe's values of the first stream's entries, one a line. */
    static String probe(File file, String entries) throws Exception {
        return run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames", "-show_entries", "stream=" + entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getPath());
    }

    static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-v", "error"));
        command.addAll(Arrays.asList(args));
        run(command.toArray(new String[0]));
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + " failed:\n" + out);
        }
        return out.toString();
    }
}
