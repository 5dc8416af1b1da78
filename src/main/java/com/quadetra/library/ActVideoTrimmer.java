/*
 * Lets the user choose a span of one video and cuts it out with ffmpeg. onCreate reads the video's
 * length with a MediaMetadataRetriever and gives the start, end and preview bars that range in
 * milliseconds. One listener keeps the start at or before the end while it updates the time labels
 * and the preview frame. trim copies a non-file URI into the cache, builds the ffmpeg command from
 * the two bars and the intent's extras, and runs it asynchronously. Its callback returns the
 * output path or shows a failure. The retriever is held from onCreate until onDestroy releases it.
 */
package com.quadetra.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.quadetra.library.utils.TrimVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The trimmer that TrimVideo starts: two bars pick the start and the end of the part to keep,
 * Done cuts it out with ffmpeg (re-encoded at the frame rate asked for, or with its streams
 * copied) and returns the new file's path. From Android 10 on, when apps may not write wherever
 * they like in shared storage, the file goes to the app's own Movies folder instead of the
 * destination.
 */
public class ActVideoTrimmer extends AppCompatActivity {
    private Uri uri;
    /**
     * In milliseconds; every bar ranges from 0 to this value.
     */
    private long durationMs;
    private SeekBar startBar, endBar;
    private TextView startText, endText;
    private ImageView preview;
    private View progress;
    private MediaMetadataRetriever retriever;
    /**
     * Set while ffmpeg runs, so a second tap on Done does not start a second run.
     */
    private boolean trimming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_trimmer);
        // The URI string that TrimVideo.Builder.start put in.
        uri = Uri.parse(getIntent().getStringExtra(TrimVideo.TRIM_VIDEO_URI));
        preview = findViewById(R.id.view_image);
        progress = findViewById(R.id.progress_trimmer);
        startBar = findViewById(R.id.seekbar_start);
        endBar = findViewById(R.id.seekbar_end);
        startText = findViewById(R.id.txt_start_duration);
        endText = findViewById(R.id.txt_end_duration);
        SeekBar controller = findViewById(R.id.seekbar_controller);
        findViewById(R.id.txt_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.txt_process).setOnClickListener(v -> trim());

        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            // A video the retriever cannot open throws here. A missing duration makes parseLong
            // throw NumberFormatException. Both end in the catch below.
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Toast.makeText(this, "This video is not supported", Toast.LENGTH_LONG).show();
            finish();
            // Returning leaves the bars and the listener unset on an activity that is finishing.
            return;
        }
        int max = (int) durationMs;
        startBar.setMax(max);
        endBar.setMax(max);
        controller.setMax(max);
        // The end starts at the last millisecond, so by default the whole video is kept.
        endBar.setProgress(max);
        controller.setVisibility(getIntent().getBooleanExtra(TrimVideo.HIDE_SEEK_BAR, false) ? View.GONE : View.VISIBLE);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The start stays before the end.
                if (seekBar == startBar && value > endBar.getProgress()) {
                    // setProgress calls this listener again with the clamped value, which then
                    // passes both checks. For example, with the end at 4000 and the start dragged
                    // to 5000, the start is put back to 4000.
                    startBar.setProgress(endBar.getProgress());
                } else if (seekBar == endBar && value < startBar.getProgress()) {
                    endBar.setProgress(startBar.getProgress());
                }
                showTimes();
                // The preview follows whichever bar moved, the controller included.
                showFrame(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        // The controller shares the listener, but its value only moves the preview; the labels and
        // the cut read just the start and end bars.
        controller.setOnSeekBarChangeListener(listener);
        showTimes();
        showFrame(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private void showTimes() {
        startText.setText(time(startBar.getProgress()));
        endText.setText(time(endBar.getProgress()));
    }

    private void showFrame(long ms) {
        // getFrameAtTime takes microseconds, hence ms * 1000. OPTION_CLOSEST_SYNC picks the
        // nearest sync frame, so the preview may sit slightly off the bar's time. A null frame
        // keeps the last one shown.
        Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame != null) {
            preview.setImageBitmap(frame);
        }
    }

    private static String time(long ms) {
        // Minutes, seconds and tenths: 75430 ms gives 01:15.4.
        return String.format(Locale.US, "%02d:%02d.%01d", ms / 60000, (ms / 1000) % 60, (ms / 100) % 10);
    }

    private void trim() {
        long start = startBar.getProgress(), end = endBar.getProgress();
        if (trimming) {
            return;
        }
        // Equal bars would give a cut of zero length.
        if (end <= start) {
            Toast.makeText(this, "The trimmed video would be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        File input;
        try {
            input = localCopy();
        } catch (IOException e) {
            Toast.makeText(this, "Failed to trim the video", Toast.LENGTH_SHORT).show();
            return;
        }
        // From Android 10 on, or when no destination extra is given, the app's own Movies folder
        // is used. Only older versions write to the destination.
        File folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || getIntent().getStringExtra(TrimVideo.DESTINATION) == null
                ? getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                : new File(getIntent().getStringExtra(TrimVideo.DESTINATION));
        folder.mkdirs();
        // The millisecond stamp in the name keeps one run from overwriting an earlier output.
        File output = new File(folder, "trimmed_" + System.currentTimeMillis() + ".mp4");
        int frameRate = getIntent().getIntExtra(TrimVideo.FRAME_RATE, 0);
        // A frame rate above 0 re-encodes the video as mpeg4 at that rate with quality 5 and
        // copies the audio. The default of 0 copies every stream unchanged.
        String codec = frameRate > 0 ? "-r " + frameRate + " -c:v mpeg4 -q:v 5 -c:a copy" : "-c copy";
        // -ss before -i seeks the input, and -t takes a length, so start 2000 and end 7500 give
        // -ss 2.000 and -t 5.500. -y lets ffmpeg overwrite, and the quotes keep a path with spaces
        // as one argument.
        String command = "-y -ss " + seconds(start) + " -i \"" + input.getPath() + "\" -t " + seconds(end - start)
                + " " + codec + " \"" + output.getPath() + "\"";
        trimming = true;
        progress.setVisibility(View.VISIBLE);
        FFmpeg.executeAsync(command, (executionId, returnCode) -> {
            trimming = false;
            progress.setVisibility(View.GONE);
            // An exit code of 0 with an empty output file still counts as a failure.
            if (returnCode == 0 && output.length() > 0) {
                Intent result = new Intent();
                result.putExtra(TrimVideo.TRIMMED_VIDEO_PATH, output.getPath());
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                Toast.makeText(this, "Failed to trim the video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String seconds(long ms) {
        // Seconds with three decimals: 75430 gives 75.430, and 5 gives 0.005.
        return String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000);
    }

    /** ffmpeg reads files: a file URI gives its path, any other URI is copied into the cache first. */
    private File localCopy() throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The same cache name is used every time, so each trim overwrites the previous copy.
        File copy = new File(getCacheDir(), "trim_input.mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A null stream is turned into an IOException, so trim shows its failure toast.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return copy;
    }
}
