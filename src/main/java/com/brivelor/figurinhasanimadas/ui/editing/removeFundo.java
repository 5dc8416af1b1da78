/*
 * Removes the background of a still picture and returns the result to the editor. onCreate decodes
 * the file named by the selectedimage extra on a worker thread and runs removeBackground there. It
 * then posts the bitmap to the main thread, which stores it in result and enables saving.
 * removeBackground votes for the commonest border colour and starts a breadth-first fill from the
 * border pixels that match it. spread grows the fill, using distance to compare each neighbour
 * with the colour of the seed that reached it.
 */
package com.brivelor.figurinhasanimadas.ui.editing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Automatic background removal of a still image. The background is what can be reached from the
 * picture's border through pixels close in colour to the border pixel the fill started from; it
 * becomes transparent. Save hands the result back to the editor the way EraseActivity does: a PNG
 * in .tempfa named after GalleryEditorActivity.tempName, in pathString, with mudou raised.
 */
public class removeFundo extends IronSourceActivity {
    /** Largest RGB distance from the starting border colour that still counts as background. */
    static final int TOLERANCE = 60;

    ImageView imageView;
    ProgressBar progressBar;
    TextView saveBtn;
    /**
     * Set only on the main thread after removal succeeds, and save reads it, so save needs the
     * removal to have finished.
     */
    Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remove_fundo);
        imageView = findViewById(R.id.image_view);
        progressBar = findViewById(R.id.progressBar);
        saveBtn = findViewById(R.id.buttonSave);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        saveBtn.setOnClickListener(v -> save());

        // A landscape picture fills the width, any other the height.
        if (!"largura".equals(getIntent().getStringExtra("maior"))) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }

        String path = Uri.parse(getIntent().getStringExtra("selectedimage")).getPath();
        Handler main = new Handler(Looper.getMainLooper());
        // Decoding and the fill run off the main thread, and only the posted block touches views.
        new Thread(() -> {
            Bitmap source = BitmapFactory.decodeFile(path);
            Bitmap removed = source == null ? null : removeBackground(source);
            main.post(() -> {
                // The activity may have closed while the worker ran, and its views are then left
                // alone.
                if (isDestroyed()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // decodeFile gives null for a missing or unreadable file, and the screen then
                // closes without saving anything.
                if (removed == null) {
                    finish();
                    return;
                }
                result = removed;
                imageView.setImageBitmap(result);
                saveBtn.setEnabled(true);
            });
        }, "removeFundo").start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.INSTANCE.loadBanner(this, findViewById(R.id.bannerAd));
    }

    void save() {
        File folder = new File(UtilsKt.createPath() + "/.tempfa/");
        // A false return from mkdirs is ignored, and opening the stream below fails with an
        // IOException if the folder is missing.
        folder.mkdirs();
        String path = folder + "/" + GalleryEditorActivity.tempName + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect. A false return becomes an
            // IOException so that it reaches the same toast.
            if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written: " + path);
            }
            // The editor's path and changed flag are set only after compress reports success.
            GalleryEditorActivity.pathString = path;
            GalleryEditorActivity.mudou = true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.falha_info), Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only on success. On failure the screen stays open for another try.
        finish();
    }

    static Bitmap removeBackground(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        // Pixels are row-major, so (x, y) sits at index y * width + x.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // seed[i] is the border colour whose fill reached pixel i; -1 not reached.
        int[] seed = new int[pixels.length];
        java.util.Arrays.fill(seed, -1);
        // The fills start from the border pixels of the border's commonest colour, so a subject
        // that touches the border is not taken for background.
        int[] border = new int[2 * (width + height)];
        // The two loops store 2 * (width + height) indices, listing each corner twice. A 3 by 2
        // picture gives 0,3,1,4,2,5 from the rows and 0,2,3,5 from the columns.
        int count = 0;
        for (int x = 0; x < width; x++) {
            border[count++] = x;
            border[count++] = (height - 1) * width + x;
        }
        for (int y = 0; y < height; y++) {
            border[count++] = y * width;
            border[count++] = y * width + width - 1;
        }
        // Each border entry casts one vote into 4096 buckets of 16 shades per channel. Corners
        // count twice, and clear pixels (alpha below 16) don't vote.
        int[] votes = new int[4096];
        int best = 0;
        int dominant = pixels[0];
        for (int k = 0; k < count; k++) {
            int c = pixels[border[k]];
            // Each channel keeps its top four bits, so (255, 128, 0) falls in bucket 15 << 8 | 8
            // << 4 | 0 = 3968.
            int bucket = (Color.red(c) >> 4) << 8 | (Color.green(c) >> 4) << 4 | Color.blue(c) >> 4;
            // dominant is the real colour of the pixel whose vote first lifted its bucket above
            // every other. On a tie the earlier leader keeps it, and with no opaque border pixel
            // dominant stays pixels[0].
            if (Color.alpha(c) >= 16 && ++votes[bucket] > best) {
                best = votes[bucket];
                dominant = c;
            }
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int k = 0; k < count; k++) {
            int i = border[k];
            int c = pixels[i];
            // The seed[i] check skips the second copy of each corner. Clear border pixels always
            // start a fill.
            if (seed[i] == -1 && (Color.alpha(c) < 16 || distance(c, dominant) <= TOLERANCE)) {
                seed[i] = i;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            // Turns the index back into x and y to test the four neighbours against the picture's
            // edges.
            int x = i % width, y = i / width;
            if (x > 0) spread(i, i - 1, pixels, seed, queue);
            if (x < width - 1) spread(i, i + 1, pixels, seed, queue);
            if (y > 0) spread(i, i - width, pixels, seed, queue);
            if (y < height - 1) spread(i, i + width, pixels, seed, queue);
        }
        // Every reached pixel becomes fully transparent (0), and all others keep their colour.
        for (int i = 0; i < pixels.length; i++) {
            if (seed[i] != -1) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static void spread(int from, int to, int[] pixels, int[] seed, ArrayDeque<Integer> queue) {
        // A reached pixel keeps its first seed, so each pixel enters the queue at most once.
        if (seed[to] != -1) {
            return;
        }
        // The neighbour is compared with the seed's colour, not the pixel it spreads from, so a
        // slow gradient can't drift past TOLERANCE from where the fill began.
        int start = pixels[seed[from]];
        int colour = pixels[to];
        // Clear pixels are background whatever their colour.
        boolean close = Color.alpha(colour) < 16 || (Color.alpha(start) >= 16 && distance(start, colour) <= TOLERANCE);
        // A clear seed spreads only through other clear pixels, because an opaque neighbour fails
        // both tests.
        if (close) {
            // The neighbour inherits the seed, so a clear pixel reached from an opaque seed passes
            // that seed's colour on.
            seed[to] = seed[from];
            queue.add(to);
        }
    }

    private static double distance(int a, int b) {
        int dr = Color.red(a) - Color.red(b), dg = Color.green(a) - Color.green(b), db = Color.blue(a) - Color.blue(b);
        // Alpha is ignored. White against (220, 230, 240) gives sqrt(35² + 25² + 15²) ≈ 45.6,
        // within 60. The squares stay below 200,000, so the int sum can't overflow.
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }
}
