/*
 * Lets the user crop the file whose path GalleryEditorActivity keeps in a static field. On save it
 * writes the crop to a new file in the hidden temp folder, points that static path at the new file
 * and sets mudou so the editor can see the change. Files flagged as images whose path contains
 * ".gif" are cropped by FFmpeg in the background. Everything else is written synchronously as a
 * PNG from the cropped bitmap. The activity finishes only after a successful write.
 */
package com.brivelor.figurinhasanimadas.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.isseiaoki.simplecropview.CropImageView;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends IronSourceActivity {
    CropImageView mCropView;
    ImageView back;
    TextView saveBtn;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is loaded again each time the screen returns to the
        // foreground.
        AdUtils.INSTANCE.loadBanner(this, (FrameLayout) findViewById(R.id.bannerAd));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cortar);

        mCropView = findViewById(R.id.cropImageView);
        back = findViewById(R.id.backBtn);
        saveBtn = findViewById(R.id.buttonSave);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImageActivity.this.finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });

        BitmapFactory.decodeFile(GalleryEditorActivity.pathString);
        // Loads the editor's current file into the crop view; passing null to execute means no
        // completion callback is used.
        mCropView.load(Uri.fromFile(new File(GalleryEditorActivity.pathString)))
                .execute(null);

    }

    public boolean saveCrop() {
        // Not cancelable, so the user cannot dismiss it while the crop is being written; each
        // branch dismisses it itself.
        final ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();
        new Matrix();
        if (GalleryEditorActivity.isImage && GalleryEditorActivity.pathString.contains(".gif")) {
            RectF rectF = mCropView.getActualCropRect();
            // Builds the FFmpeg crop arguments as width:height:x:y; for example, a 300x200 cropped
            // bitmap with a crop rectangle at left 40.0 and top 10.0 gives "300:200:40.0:10.0".
            String fullCropSize =
                mCropView.getCroppedBitmap().getWidth() + ":" + mCropView.getCroppedBitmap().getHeight() + ":" + rectF.left + ":" + rectF.top;
            // The random identifier in front of tempName gives each save a new file name, so
            // earlier crops are not overwritten.
            String outputPath = UtilsKt.createPath() + "/.tempfa/" + Utils.generateRandomIdentifier() + GalleryEditorActivity.tempName + ".gif";
            // The filter graph crops once and splits the result: one branch builds a palette that
            // reserves a transparent entry, and the other maps the frames onto that palette for
            // the GIF output.
            String command =
                "-y -i \"" + GalleryEditorActivity.pathString + "\" -filter_complex \"[0:v] crop= " + fullCropSize + ",split [a][b]; [a] palettegen=reserve_transparent=on:transparency_color=ffffff [p]; [b][p] paletteuse\" -c:a copy \"" + outputPath + "\"";
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    progress.dismiss();
                    if (returnCode == 0) {

                        GalleryEditorActivity.pathString = outputPath;
                        GalleryEditorActivity.mudou = true;
                        CropImageActivity.this.finish();
                    }
                }
            });
        } else {
            String outputPath = UtilsKt.createPath() + "/.tempfa/" + Utils.generateRandomIdentifier() + GalleryEditorActivity.tempName + ".png";
            // try-with-resources closes the stream before the path is published. The quality value
            // has no effect on PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream(outputPath);) {
                mCropView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                progress.dismiss();
                // On a write failure the shared path is left unchanged and the activity stays
                // open.
                return true;
            }
            GalleryEditorActivity.pathString = outputPath;
            GalleryEditorActivity.mudou = true;
            CropImageActivity.this.finish();
        }
        // Both exits return true, so the result never reports whether the save worked.
        return true;
    }
}
