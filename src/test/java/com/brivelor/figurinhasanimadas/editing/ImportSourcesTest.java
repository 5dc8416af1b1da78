package com.brivelor.figurinhasanimadas.editing;

import static com.brivelor.figurinhasanimadas.editing.GalleryImageTest.editorIntent;
import static com.brivelor.figurinhasanimadas.editing.GalleryImageTest.saveInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbenor.backgroundchanger.BackgroundActivity;
import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.GiphyActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.nordaro.freakycoder.mediapicker.galleries.Gallery;
import com.quadetra.library.ActVideoTrimmer;
import com.quadetra.library.utils.CompressOption;
import com.quadetra.library.utils.TrimVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Jobs 6, 7, 8 and 10: the chooser's other sources. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeMediaMetadataRetriever.class)
public class ImportSourcesTest {
    private final Fixtures fx = new Fixtures();
    private final AppDriver app = new AppDriver();
    private final String searchUrl = GiphyDialogFragment.searchUrl;
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        fx.reset();
        GiphyDialogFragment.searchUrl = searchUrl;
        if (server != null) {
            server.shutdown();
        }
    }

    /** A screen of the app to start the sources from. */
    private Activity host() {
        return app.launch(new Intent(fx.app, BackgroundActivity.class));
    }

    @Test
    public void theTrimmerCutsTheVideoAtTheFrameRateAsked() throws Exception {
        File video = fx.video("clip.mp4");
        Activity host = host();
        TrimVideo.activity(String.valueOf(Uri.fromFile(video)))
                .setHideSeekBar(true)
                .setCompressOption(new CompressOption(3))
                .setDestination("/storage/emulated/0/DCIM/TESTFOLDER")
                .start(host);
        app.settle();
        ActVideoTrimmer trimmer = app.top(ActVideoTrimmer.class);
        assertEquals(View.GONE, trimmer.findViewById(R.id.seekbar_controller).getVisibility());
        ((SeekBar) trimmer.findViewById(R.id.seekbar_start)).setProgress(500);
        app.click(trimmer.findViewById(R.id.txt_process));

        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        File trimmed = new File(TrimVideo.getTrimmedVideoPath(shadowOf(trimmer).getResultIntent()));
        String[] stream = Fixtures.probe(trimmed, "r_frame_rate,nb_read_frames").trim().split("\n");
        assertEquals("3/1", stream[0]);
        // 1.5 s of the 2 s clip at 3 frames a second.
        assertTrue(stream[1], Math.abs(Integer.parseInt(stream[1]) - 5) <= 1);
    }

    @Test
    public void thePickerReturnsThePickedFilesUpToTheFreeSlots() throws Exception {
        File first = fx.picture("a.png", 60, 40);
        File second = fx.picture("b.png", 60, 40);
        FakeMediaStore.add(first, "image/png");
        FakeMediaStore.add(second, "image/png");
        FakeMediaStore.add(fx.video("c.mp4"), "video/mp4");
        // A pack with 28 stickers has 2 free slots.
        Gallery picker = (Gallery) app.launch(new Intent(fx.app, Gallery.class).putExtra("mode", 1).putExtra("maxSelection", 2));
        ViewPager pager = picker.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        RecyclerView images = page(pager);
        app.click(images.getChildAt(1));
        app.click(images.getChildAt(0));
        pager.setCurrentItem(1, false);
        app.settle();
        RecyclerView videos = page(pager);
        app.click(videos.getChildAt(0));
        assertEquals("You can select up to 2 files", ShadowToast.getTextOfLatestToast());

        app.click(picker.findViewById(R.id.fab));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(second.getPath(), first.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
    }

    private static RecyclerView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            RecyclerView list = child.findViewById(R.id.recyclerView);
            if (list != null && pager.getAdapter().isViewFromObject(child, child)
                    && child.getLeft() - pager.getScrollX() == 0) {
                return list;
            }
        }
        throw new AssertionError("no page showing");
    }

    @Test
    public void aGifFoundInTheSearchBecomesAnAnimatedSticker() throws Exception {
        byte[] gif = Files.readAllBytes(fx.gif("found.gif").toPath());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                if (request.getPath().startsWith("/v1/gifs/search")) {
                    String media = server.url("/media/").toString();
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"data\":[{\"id\":\"g1\",\"images\":{\"original\":{\"url\":\"" + media + "g1.gif\"},"
                                    + "\"fixed_width\":{\"url\":\"" + media + "g1_w.gif\"}}}]}");
                }
                return new MockResponse().setHeader("Content-Type", "image/gif").setBody(new Buffer().write(gif));
            }
        });
        server.start();
        GiphyDialogFragment.searchUrl = server.url("/v1/gifs/search").toString();
        String pack = fx.pack("Moving", true);

        BackgroundActivity host = (BackgroundActivity) host();
        List<Media> picked = new ArrayList<>();
        new GiphyActivity().aqui(host, host.getSupportFragmentManager(), new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(@NonNull Media media, String term, @NonNull GPHContentType type) {
                picked.add(media);
            }

            @Override
            public void onDismissed(@NonNull GPHContentType type) {
            }

            @Override
            public void didSearchTerm(@NonNull String term) {
            }
        });
        app.settle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("giphy_dialog");
        EditText search = (EditText) first(dialog.getDialog().getWindow().getDecorView(), EditText.class);
        search.setText("cat");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        RecyclerView results = (RecyclerView) first(dialog.getDialog().getWindow().getDecorView(), RecyclerView.class);
        app.click(results.getChildAt(0));
        assertEquals("/media/g1_w.gif", Uri.parse(picked.get(0).getImages().getFixedWidth().getGifUrl()).getPath());

        // What the chooser does with the pick: saveGif into the cache, then the editor.
        String saved = fx.app.getCacheDir() + "/.tempgif/" + new Date().getTime() + ".gif";
        assertTrue(Utils.saveGif(picked.get(0).getImages().getFixedWidth().getGifUrl().trim(), saved));
        GalleryEditorActivity editor = (GalleryEditorActivity) app.launch(editorIntent(fx, pack, saved, "galeria"));
        saveInto(app, editor, "Moving");
        File sticker = fx.onlySticker(pack);
        assertTrue("animated", new String(Files.readAllBytes(sticker.toPath()), "ISO-8859-1").contains("ANMF"));
    }

    @Test
    public void textOnlyStartsOnABlankCanvasInTheTextEditor() throws Exception {
        String pack = fx.pack("Words", false);
        // The chooser's text option: a blank 512x512 image and the editor in "texto" mode.
        String blank = fx.app.getCacheDir() + "/.tempfa/xx.png";
        Utils.bitToFile2(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444), blank, 100, true);
        app.launch(editorIntent(fx, pack, Uri.fromFile(new File(blank)).toString(), "texto"));
        GalleryEditorActivity editor = (GalleryEditorActivity) GalleryEditorActivity.fns;

        com.brivelor.texto.MainActivity text = app.top(com.brivelor.texto.MainActivity.class);
        assertEquals(View.GONE, editor.findViewById(R.id.removeFundo).getVisibility());
        ((EditText) text.findViewById(R.id.edit)).setText("Hi there");
        app.click(text.findViewById(R.id.save));
        app.top(GalleryEditorActivity.class);
        saveInto(app, editor, "Words");

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Bitmap made = Fixtures.decode(new File(shadowOf(editor).getResultIntent().getStringExtra("GALERIA_TEXT_ONLY")));
        assertEquals("512x512", made.getWidth() + "x" + made.getHeight());
    }

    private static View first(View root, Class<?> type) {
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
