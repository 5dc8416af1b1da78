/*
 * Opens GalleryEditorActivity on a picture or GIF that Fixtures writes, picked in the gallery from
 * a pack's editor. Each test applies one tool, then reads the file at
 * GalleryEditorActivity.pathString to check the tool's pixels or bytes before saving into the
 * pack. Fixtures creates the packs and files and is reset after each test. removeBackground taps
 * the panel, its option and continue, in that order. Premium is set where a tool is used as a
 * premium user; the text test shows the paywall first, while premium is still unset.
 */
package com.brivelor.figurinhasanimadas.editing;

import static com.brivelor.figurinhasanimadas.editing.Fixtures.BACKGROUND;
import static com.brivelor.figurinhasanimadas.editing.Fixtures.SUBJECT;
import static com.brivelor.figurinhasanimadas.editing.Fixtures.decode;
import static com.brivelor.figurinhasanimadas.editing.GalleryImageTest.saveInto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belbenor.backgroundchanger.teste.StickerView;
import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.CropImageActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.ui.editing.RemoveVideoBackground;
import com.brivelor.figurinhasanimadas.ui.editing.manual.EraseActivity;
import com.brivelor.figurinhasanimadas.ui.editing.manual.view.TouchImageView;
import com.brivelor.figurinhasanimadas.ui.editing.removeFundo;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.JavaScriptInterface;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.texto.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Jobs 2 to 5: the editor's tools, each changing the image the sticker is made from. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    /**
     * New fixtures for each test; tearDown resets them.
     */
    private final Fixtures fx = new Fixtures();
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        fx.reset();
    }

    /** The sticker editor on a file picked in the gallery from the pack's editor. */
    private GalleryEditorActivity openEditor(String pack, File file) {
        // The MIME type follows the extension: .gif files are picked as image/gif, all others as
        // image/png.
        return Fixtures.pickFromGallery(app, fx.packEditor(app, pack), file, file.getName().endsWith(".gif") ? "image/gif" : "image/png");
    }

    /** The background-removal panel's option, then its continue button. */
    private void removeBackground(GalleryEditorActivity editor, int option) {
        // The panel must be open before its option and continue button are tapped.
        app.click(editor.findViewById(R.id.removeFundo));
        app.click(editor.findViewById(option));
        app.click(editor.findViewById(R.id.continue_import_btn));
    }

    @Test
    public void cropKeepsTheSquareOfTheFrame() throws Exception {
        String pack = fx.pack("Mine", false);
        GalleryEditorActivity editor = openEditor(pack, fx.picture("wide.png", 300, 150));
        app.click(editor.findViewById(R.id.cropVideo));
        app.click(app.top(CropImageActivity.class).findViewById(R.id.buttonSave));

        app.top(GalleryEditorActivity.class);
        Bitmap cropped = decode(new File(GalleryEditorActivity.pathString));
        // The frame is a square whose side is the picture's shorter edge: 300x150 gives 150x150.
        assertEquals("150x150", cropped.getWidth() + "x" + cropped.getHeight());
        // The frame is the centred square, so the red rectangle's left edge moves from 100 to 25.
        assertEquals(BACKGROUND, cropped.getPixel(24, 75));
        // The centred square trims (300 - 150) / 2 = 75 from the left, so the subject's first
        // column 100 becomes 25, and 24 is still background.
        assertEquals(SUBJECT, cropped.getPixel(25, 75));
        saveInto(app, editor, "Mine");
        fx.onlySticker(pack);
    }

    @Test
    public void manualEraseClearsTheTappedArea() throws Exception {
        // Set before the editor opens, so the removal panel is used as a premium user.
        SharedPreferences.INSTANCE.setPremium(true, fx.app);
        String pack = fx.pack("Mine", false);
        GalleryEditorActivity editor = openEditor(pack, fx.picture("wide.png", 300, 150));
        removeBackground(editor, R.id.manual);

        EraseActivity erase = app.top(EraseActivity.class);
        // Target-area mode, in which the TARGET_OFFSET shift described below applies.
        app.click(erase.findViewById(R.id.targetAreaBtn));
        TouchImageView image = erase.findViewById(R.id.drawingImageView);
        // A tap lands TARGET_OFFSET above the finger, on the picture's pixel (10, 10).
        PointF shift = image.getTransForm();
        // Screen position of picture pixel (10, 10) is the pixel times the zoom plus the image's
        // translation. For example, zoom 2 and shift (5, 8) give (25, 28), and y then adds
        // TARGET_OFFSET.
        float x = 10 * image.getCurrentZoom() + shift.x;
        float y = 10 * image.getCurrentZoom() + shift.y + erase.TARGET_OFFSET;
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_UP, x, y);
        app.settle();
        app.click(erase.findViewById(R.id.buttonSave));

        app.top(GalleryEditorActivity.class);
        Bitmap erased = decode(new File(GalleryEditorActivity.pathString));
        // Besides the tapped pixel, the far corner and both side edges are cleared, while the
        // subject's centre (150, 75) stays.
        assertEquals(Color.TRANSPARENT, erased.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, erased.getPixel(290, 140));
        assertEquals(Color.TRANSPARENT, erased.getPixel(0, 75));
        assertEquals(Color.TRANSPARENT, erased.getPixel(299, 75));
        assertEquals(SUBJECT, erased.getPixel(150, 75));
        saveInto(app, editor, "Mine");
        fx.onlySticker(pack);
    }

    @Test
    public void autoRemovalClearsTheBackgroundAroundTheSubject() throws Exception {
        SharedPreferences.INSTANCE.setPremium(true, fx.app);
        String pack = fx.pack("Mine", false);
        GalleryEditorActivity editor = openEditor(pack, fx.picture("tall.png", 120, 240));
        removeBackground(editor, R.id.auto);

        app.click(app.top(removeFundo.class).findViewById(R.id.buttonSave));
        app.top(GalleryEditorActivity.class);
        Bitmap removed = decode(new File(GalleryEditorActivity.pathString));
        // Automatic removal keeps the picture's 120x240 size.
        assertEquals("120x240", removed.getWidth() + "x" + removed.getHeight());
        // The corner and (60, 70) are background and cleared; (60, 120) keeps the subject.
        assertEquals(Color.TRANSPARENT, removed.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, removed.getPixel(60, 70));
        assertEquals(SUBJECT, removed.getPixel(60, 120));
        saveInto(app, editor, "Mine");
        fx.onlySticker(pack);
    }

    @Test
    public void textIsForPremiumUsersAndComesBackAsASticker() throws Exception {
        String pack = fx.pack("Mine", false);
        GalleryEditorActivity editor = openEditor(pack, fx.picture("wide.png", 300, 150));
        app.click(editor.findViewById(R.id.addTexto));
        // Without premium, the text tool opens the paywall. Finishing it returns to the editor
        // with nothing added.
        app.top(PaywallUi.class).finish();
        app.settle();

        SharedPreferences.INSTANCE.setPremium(true, fx.app);
        app.click(editor.findViewById(R.id.addTexto));
        // The text module's MainActivity, not the app's home screen.
        MainActivity text = app.top(MainActivity.class);
        ((EditText) text.findViewById(R.id.edit)).setText("Hello");
        // The preview label already shows the typed text right after setText.
        assertEquals("Hello", ((TextView) text.findViewById(R.id.product_name)).getText().toString());
        app.click(text.findViewById(R.id.save));

        app.top(GalleryEditorActivity.class);
        ViewGroup capture = editor.findViewById(R.id.captureLayout);
        // The sticker added last is the last child of captureLayout.
        StickerView sticker = (StickerView) capture.getChildAt(capture.getChildCount() - 1);
        // The text's image, padded to at least 550 wide with 15 above and below. (The test's
        // graphics draw no glyphs, so the text's own pixels are not checked.)
        assertEquals(550, sticker.getBitmap().getWidth());
        // imageGerada, the static image the text screen produced, must not be empty.
        assertTrue(MainActivity.imageGerada.getWidth() > 0);
        saveInto(app, editor, "Mine");
        fx.onlySticker(pack);
    }

    @Test
    public void onlineRemovalOfAGifComesBackThroughTheBlobDownload() throws Exception {
        SharedPreferences.INSTANCE.setPremium(true, fx.app);
        String pack = fx.pack("Moving", true);
        GalleryEditorActivity editor = openEditor(pack, fx.gif("box.gif"));
        // For a GIF the removal option's label ends in "(Online)", and the panel tap opens the
        // online screen directly.
        assertTrue(((TextView) editor.findViewById(R.id.textrmvf)).getText().toString().endsWith("(Online)"));
        app.click(editor.findViewById(R.id.removeFundo));

        RemoveVideoBackground online = app.top(RemoveVideoBackground.class);
        ShadowWebView web = shadowOf((WebView) online.findViewById(R.id.webView1));
        // Acts as the page starting a blob download. The screen must answer by loading a
        // javascript: URL that reads that blob and passes it to the Android bridge's
        // getBase64FromBlobData.
        web.getDownloadListener().onDownloadStart("blob:https://service.example/42", "", "", "image/gif", 0);
        String script = web.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("'blob:https://service.example/42'")
                && script.contains("Android.getBase64FromBlobData("));
        // The page's answer: the GIF without its background.
        byte[] result = Files.readAllBytes(fx.gif("cut.gif").toPath());
        ((JavaScriptInterface) web.getJavascriptInterface("Android"))
                .getBase64FromBlobData("data:image/gif;base64," + Base64.encodeToString(result, Base64.NO_WRAP));
        // Lets the screen store the decoded bytes and return to the editor.
        app.settle();

        app.top(GalleryEditorActivity.class);
        // The file the editor now uses is, byte for byte, the GIF the page returned.
        assertArrayEquals(result, Files.readAllBytes(new File(GalleryEditorActivity.pathString).toPath()));
        saveInto(app, editor, "Moving");
        File sticker = fx.onlySticker(pack);
        // ISO-8859-1 maps every byte to one char, so a plain string search finds the ANMF marker
        // in the saved sticker's bytes.
        assertTrue("animated", new String(Files.readAllBytes(sticker.toPath()), "ISO-8859-1").contains("ANMF"));
    }

    /**
     * MotionEvent.obtain takes events from a pool, so each one is recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
