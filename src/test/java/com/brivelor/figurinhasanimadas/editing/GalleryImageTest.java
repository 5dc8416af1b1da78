/*
 * Drives a gallery picture from the pack editor's chooser through the sticker editor and its save
 * sheet. Each test then checks the pack files that were written. Picks go through FakeMediaStore
 * or a plain file URI. Video durations come from the ffprobe shadow set in @Config. saveInto and
 * row are static, so ImportSourcesTest reuses them to save into a named pack.
 */
package com.brivelor.figurinhasanimadas.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture from the gallery, picked in the pack editor's chooser, through the sticker
 * editor, into a pack made in the save sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeMediaMetadataRetriever.class)
public class GalleryImageTest {
    /**
     * JUnit makes a new instance for each test, so every test gets fresh permissions, an empty
     * media store and a registered provider from the Fixtures constructor.
     */
    private final Fixtures fx = new Fixtures();
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Static fields on the screens outlive the test. Without this reset, the next test would
        // start with the previous pick's path, selected type or pack list.
        fx.reset();
    }

    /** Saves from the editor into the pack named packName, through the save sheet. */
    static void saveInto(AppDriver app, GalleryEditorActivity editor, String packName) {
        // The order matters: the save button opens the sheet, a pack row must be selected, and
        // only then does save_to_pack_btn have a target.
        app.click(editor.findViewById(R.id.buttonSave));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView packs = sheet.findViewById(R.id.rvStickerPack);
        app.click(row(packs, packName));
        app.click(sheet.findViewById(R.id.save_to_pack_btn));
    }

    static View row(RecyclerView list, String name) {
        // A RecyclerView creates no child views until it is measured and laid out. Only rows that
        // fit within 2000 pixels become children, so a pack below that height is reported as
        // missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.textView);
            // getText returns a CharSequence, so it is compared by content rather than with
            // equals.
            if (title != null && name.contentEquals(title.getText())) {
                return child;
            }
        }
        throw new AssertionError("no pack " + name + " in the save sheet");
    }

    @Test
    public void aGalleryPictureIsSavedIntoANewPackOfTheSaveSheet() throws Exception {
        // A second pack exists so the test can check, at the end, that the sticker went to the
        // pack chosen in the sheet and not to the pack that was opened.
        String old = fx.pack("Old pack", false);
        CreatePackActivity packEditor = fx.packEditor(app, old);
        GalleryEditorActivity editor = Fixtures.pickFromGallery(app, packEditor, fx.picture("photo.png", 300, 200), "image/png");
        assertNotNull("the picture shows", ((android.widget.ImageView) editor.findViewById(R.id.collageView)).getDrawable());

        app.click(editor.findViewById(R.id.buttonSave));
        Dialog sheet = ShadowDialog.getLatestDialog();
        app.click(sheet.findViewById(R.id.new_pack));
        // The new-pack dialog is now the latest one. The sheet is still referenced from before,
        // and its list is used again once the pack is made.
        Dialog newPack = ShadowDialog.getLatestDialog();
        ((EditText) newPack.findViewById(R.id.et_packName)).setText("Holiday");
        app.click(newPack.findViewById(R.id.save_new_pack));
        // The pack just made appears as a row in the same sheet and must be selected before
        // saving.
        app.click(row(sheet.findViewById(R.id.rvStickerPack), "Holiday"));
        app.click(sheet.findViewById(R.id.save_to_pack_btn));

        String holiday = null;
        JSONArray packs = Manager.listPacks(fx.app);
        // The pack is found by its name, because its identifier is generated inside the app.
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            if (pack.getString("name").equals("Holiday")) {
                holiday = pack.getString("identifier");
                assertEquals(false, pack.getBoolean("isAnimated"));
            }
        }
        assertNotNull("the save sheet made the pack", holiday);
        fx.onlySticker(holiday);
        assertEquals(0, fx.stickers(old).length());
        // Not premium: the editor closes onto the paywall, over the pack editor.
        assertTrue(editor.isFinishing());
        // Only after the paywall closes and the main looper settles is the pack editor back on
        // top. top fails if it is not.
        app.top(PaywallUi.class).finish();
        app.settle();
        app.top(CreatePackActivity.class);
    }

    @Test
    public void aPictureGivenAsAFileUriOpensTheEditorInAStaticPack() throws Exception {
        CreatePackActivity packEditor = fx.packEditor(app, fx.pack("Mine", false));
        Fixtures.choose(app, packEditor, R.id.gallery_import);
        // A file URI goes around FakeMediaStore, so the editor has to open a path that the media
        // store does not know.
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fx.picture("photo.png", 300, 200))));
        app.top(GalleryEditorActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOfASingleLineIsSavedAsASticker() throws Exception {
        // As wide as the editor's frame, so the line stays one pixel row when shown.
        int side = fx.app.getResources().getDisplayMetrics().widthPixels;
        // The bitmap starts fully transparent, so the single row set below is the only visible
        // content.
        Bitmap line = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < side; x++) {
            // The line lies along the middle row, side / 2.
            line.setPixel(x, side / 2, Fixtures.SUBJECT);
        }
        File file = new File(fx.folder(), "line.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            line.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String pack = fx.pack("Mine", false);
        GalleryEditorActivity editor = Fixtures.pickFromGallery(app, fx.packEditor(app, pack), file, "image/png");
        saveInto(app, editor, "Mine");
        // Even with almost no visible content, the saved sticker must be a 512x512 webp and the
        // only real entry in the pack.
        fx.onlySticker(pack);
    }
}
