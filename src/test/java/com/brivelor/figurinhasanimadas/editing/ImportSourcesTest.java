/*
 * Tests the pack editor's other import sources: a trimmed video, a multi-file pick, an online GIF
 * search and text only. It also checks that each still frame of an animated pack is encoded from
 * its own picture. Each test builds a pack with Fixtures, opens the pack editor, chooses a source
 * and then reads the pack's files. ffmpeg and ffprobe make and check the media. BackendRule
 * supplies the GIFs that the search returns.
 */
package com.brivelor.figurinhasanimadas.editing;

import static com.brivelor.figurinhasanimadas.editing.GalleryImageTest.saveInto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.nordaro.freakycoder.mediapicker.galleries.Gallery;
import com.quadetra.library.ActVideoTrimmer;
import com.quadetra.library.utils.TrimVideo;

import backend.BackendRule;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 6, 7, 8 and 10: the pack editor's other import sources. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeMediaMetadataRetriever.class)
public class ImportSourcesTest {
    private final Fixtures fx = new Fixtures();
    private final AppDriver app = new AppDriver();
    /**
     * Holds the backend's test store, which the GIF search reads from.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void tearDown() throws Exception {
        fx.reset();
    }

    private static boolean animated(File sticker) throws Exception {
        // ISO-8859-1 maps each byte to one character, so the binary file can be searched as text.
        // ANMF is the WebP container's animation-frame chunk, which only animated files carry.
        return new String(Files.readAllBytes(sticker.toPath()), "ISO-8859-1").contains("ANMF");
    }

    @Test
    public void aTrimmedVideoBecomesAnAnimatedSticker() throws Exception {
        File video = fx.video("clip.mp4");
        String pack = fx.pack("Clips", true);
        CreatePackActivity packEditor = fx.packEditor(app, pack);
        Fixtures.choose(app, packEditor, R.id.vgallery_import);
        // The video import opens a system chooser. The last recorded external intent is that
        // chooser.
        assertEquals(Intent.ACTION_CHOOSER, app.external.get(app.external.size() - 1).getAction());
        // A file URI keeps a path, so the ffprobe shadow can give the trimmer the clip's duration.
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        ActVideoTrimmer trimmer = app.top(ActVideoTrimmer.class);
        assertEquals(View.GONE, trimmer.findViewById(R.id.seekbar_controller).getVisibility());
        ((SeekBar) trimmer.findViewById(R.id.seekbar_start)).setProgress(500);
        app.click(trimmer.findViewById(R.id.txt_process));

        // The editor asks for 3 frames a second: 1.5 s of the 2 s clip gives about 5 frames.
        File trimmed = new File(TrimVideo.getTrimmedVideoPath(shadowOf(trimmer).getResultIntent()));
        // probe prints one value per line in the order asked for, so stream[0] is the rate and
        // stream[1] is the counted frames.
        String[] stream = Fixtures.probe(trimmed, "r_frame_rate,nb_read_frames").trim().split("\n");
        assertEquals("3/1", stream[0]);
        // At 3 frames a second, 1.5 s is 4.5 frames, so any count from 4 to 6 passes, which allows
        // for rounding at the cut edges.
        assertTrue(stream[1], Math.abs(Integer.parseInt(stream[1]) - 5) <= 1);
        app.top(CreatePackActivity.class);
        assertTrue("animated", animated(fx.onlySticker(pack)));
    }

    @Test
    public void severalPicturesFillThePackUpToThirtyStickers() throws Exception {
        File first = fx.picture("a.png", 60, 40);
        File second = fx.picture("b.png", 60, 40);
        FakeMediaStore.add(first, "image/png");
        FakeMediaStore.add(second, "image/png");
        // The video is given to the picker along with the two pictures.
        FakeMediaStore.add(fx.video("c.mp4"), "video/mp4");
        String pack = fx.pack("Photos", false);
        // Padding the pack to 28 stickers leaves room for only two more before 30.
        for (int i = 0; i < 28; i++) {
            Manager.addSickerFromPack(pack, "old" + i + ".webp", fx.app, false);
        }
        CreatePackActivity packEditor = fx.packEditor(app, pack);
        Fixtures.choose(app, packEditor, R.id.multiplas);

        // 28 stickers leave 2 free slots.
        Gallery picker = app.top(Gallery.class);
        ViewPager pager = picker.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView images = page(pager);
        // Two picks fill both free slots. They are clicked second first.
        app.click(images.getChildAt(1));
        app.click(images.getChildAt(0));
        pager.setCurrentItem(1, false);
        // Settling lets the second page lay out its list before it is searched.
        app.settle();
        // A third pick, now from the second page, is refused with a toast.
        app.click(page(pager).getChildAt(0));
        assertEquals("You can select up to 2 files", ShadowToast.getTextOfLatestToast());
        app.click(picker.findViewById(R.id.fab));

        app.top(CreatePackActivity.class);
        JSONArray stickers = fx.stickers(pack);
        assertEquals(30, stickers.length());
        // The new stickers come after the 28 old entries, at indexes 28 and 29.
        for (int i = 28; i < 30; i++) {
            assertEquals("512x512", Fixtures.webpSize(fx.stickerFile(pack, stickers, i)));
        }
        // Once the pack is full, the create_sticker button is no longer shown.
        assertFalse("no room for more", packEditor.findViewById(R.id.create_sticker).isShown());
    }

    @Test
    public void eachStillStickerOfAnAnimatedPackIsEncodedFromItsOwnPicture() throws Exception {
        String pack = fx.pack("Moving", true);
        String dir = Utils.getPath(fx.app) + pack + "/";
        // Two one-frame webps of different plain colours, written straight into the pack folder,
        // show which picture each output came from.
        Fixtures.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1", "-vcodec", "libwebp", dir + "a.webp");
        Fixtures.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=64x64", "-frames:v", "1", "-vcodec", "libwebp", dir + "b.webp");
        Utils.generateAnim(fx.app, pack, "a.webp");
        Utils.generateAnim(fx.app, pack, "b.webp");

        File second = new File(fx.folder(), "second.png");
        // Going by its name, the second call's output is turned into a PNG so that BitmapFactory
        // can decode it.
        Fixtures.ffmpeg("-i", Utils.getPath(fx.app) + "temp/" + pack + "-0002.webp", second.getPath());
        // (32, 32) is the centre of the 64x64 frame.
        int pixel = Fixtures.decode(second).getPixel(32, 32);
        // Strong blue with little red means the second output came from b.webp and not from
        // a.webp. The hex value is printed if the check fails.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    private static RecyclerView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            RecyclerView list = child.findViewById(R.id.recyclerView);
            // ViewPager keeps neighbouring pages as children laid side by side. The page showing
            // is the one whose left edge equals the scroll offset: with pages w wide, page 1 sits
            // at left w, and after moving to it scrollX is w.
            if (list != null && child.getLeft() - pager.getScrollX() == 0) {
                return list;
            }
        }
        throw new AssertionError("no page showing");
    }

    @Test
    public void aGifFoundInTheSearchBecomesAnAnimatedSticker() throws Exception {
        byte[] gif = Files.readAllBytes(fx.gif("found.gif").toPath());
        backend.store.addGif("Cat jumps", gif);
        // The second GIF's name does not contain "cat", and its one byte is not a GIF, so the
        // single result must be the first.
        backend.store.addGif("Dog runs", new byte[]{1});
        String pack = fx.pack("Moving", true);
        CreatePackActivity packEditor = fx.packEditor(app, pack);
        Fixtures.choose(app, packEditor, R.id.gifs_online);

        DialogFragment dialog = (DialogFragment) packEditor.getSupportFragmentManager().findFragmentByTag("giphy_dialog");
        EditText search = (EditText) first(dialog.getDialog().getWindow().getDecorView(), EditText.class);
        search.setText("cat");
        // Firing the search action works like pressing the keyboard's search key. Settling lets
        // the results arrive.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        RecyclerView results = (RecyclerView) first(dialog.getDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, results.getAdapter().getItemCount());
        app.click(results.getChildAt(0));

        GalleryEditorActivity editor = app.top(GalleryEditorActivity.class);
        // The editor's source file must be byte-identical to the GIF the backend served.
        assertArrayEquals(gif, Files.readAllBytes(new File(GalleryEditorActivity.pathString).toPath()));
        assertTrue(((TextView) editor.findViewById(R.id.textrmvf)).getText().toString().endsWith(" (Online)"));
        assertNotNull("shown", ((ImageView) editor.findViewById(R.id.collageView)).getDrawable());
        saveInto(app, editor, "Moving");
        assertTrue("animated", animated(fx.onlySticker(pack)));
    }

    @Test
    public void textOnlyStartsOnABlankCanvasInTheTextEditor() throws Exception {
        String pack = fx.pack("Words", false);
        CreatePackActivity packEditor = fx.packEditor(app, pack);
        Fixtures.choose(app, packEditor, R.id.sotexto);

        com.brivelor.texto.MainActivity text = app.top(com.brivelor.texto.MainActivity.class);
        // The text screen covers the editor, so the editor is reached through the static field
        // that holds it.
        GalleryEditorActivity editor = (GalleryEditorActivity) GalleryEditorActivity.fns;
        // A text-only sticker has no photo to cut out, so background removal is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.removeFundo).getVisibility());
        ((EditText) text.findViewById(R.id.edit)).setText("Hi there");
        app.click(text.findViewById(R.id.save));
        // Saving the text returns to the editor, which has to be on top before saveInto.
        app.top(GalleryEditorActivity.class);
        saveInto(app, editor, "Words");

        fx.onlySticker(pack);
    }

    private static View first(View root, Class<?> type) {
        // A depth-first search in child order that returns the first view of the given type, the
        // root included. It gives null if there is none.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
