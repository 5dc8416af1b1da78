/*
 * Shows the image at GaleriaEditar.pathString in a crop view and, when the apply action is chosen,
 * writes the cropped result to a new file under the temp folder. GaleriaEditar's static fields are
 * both input and output: pathString names the source, and after a successful crop it is pointed at
 * the new file and mudou is set before the activity finishes. A GIF goes through an asynchronous
 * FFmpeg crop that rebuilds its palette. Any other image is saved as a PNG of the cropped bitmap.
 */
package com.brivelor.figurinhasanimadas.Edicao;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.isseiaoki.simplecropview.CropImageView;
import com.brivelor.figurinhasanimadas.Criar.GaleriaEditar;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.Utils;
import com.brivelor.figurinhasanimadas.Utils.UtilsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends AppCompatActivity {

    CropImageView mCropView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cortar);

        // getSupportActionBar returns null when the activity's theme has no action bar, so all
        // styling is skipped in that case.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setElevation(0);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">"+ getResources().getString(R.string.editar) +"</font>"));
        }

        mCropView = (CropImageView) findViewById(R.id.cropImageView);

        Bitmap bitmap = BitmapFactory.decodeFile(GaleriaEditar.pathString);

        // execute(null) passes no callback, so a failed load is not reported here.
        mCropView.load(Uri.fromFile(new File(GaleriaEditar.pathString))).execute(null);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.aplicar, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.aplicar:

                ProgressDialog progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);

                progress.setMessage(getResources().getString(R.string.carregando));
                // The dialog cannot be cancelled, so input is blocked until the FFmpeg callback or
                // an error path dismisses it, or the activity finishes.
                progress.setCancelable(false);
                progress.show();
                Matrix matrix = new Matrix();

                // The GIF branch is taken only when Eimg is set and the path contains ".gif"
                // anywhere. Every other case goes to the PNG branch below.
                if(GaleriaEditar.Eimg && GaleriaEditar.pathString.contains(".gif")) {
                    RectF actualFramingRect = mCropView.getActualCropRect();

                    // Builds the FFmpeg crop arguments as width:height:x:y. The size comes from
                    // the cropped bitmap and the offset from the crop view's actual crop rect. For
                    // example, a 300x200 crop at left 40.5 and top 10.0 gives "300:200:40.5:10.0".
                    String ctrl = mCropView.getCroppedBitmap().getWidth()+":"+mCropView.getCroppedBitmap().getHeight()+":"+actualFramingRect.left+":"+actualFramingRect.top;

                    // The random identifier gives each crop a fresh file, so the source being read
                    // is never the output being written.
                    String pst = UtilsKt.createPath()+"/.tempfa/"+Utils.generateRandomIdentifier()+GaleriaEditar.tempName+".gif";

                    // The crop output is split in two. One copy feeds palettegen, which reserves a
                    // transparent entry, and paletteuse applies that palette to the other copy.
                    // The paths are quoted so spaces survive argument parsing, and -y overwrites
                    // an existing output.
                    FFmpeg.executeAsync("-y -i \"" + GaleriaEditar.pathString + "\" -filter_complex \"[0:v] crop= " + ctrl + ",split [a][b]; [a] palettegen=reserve_transparent=on:transparency_color=ffffff [p]; [b][p] paletteuse\" -c:a copy \"" + pst + "\"", new ExecuteCallback() {

                        @Override
                        public void apply(long executionId, int returnCode) {
                            // The dialog closes on any return code. On failure pathString and
                            // mudou stay as they were and the screen stays open.
                            progress.dismiss();
                            // 0 = sucesso
                            if (returnCode == 0) {
                                GaleriaEditar.pathString = pst;
                                GaleriaEditar.mudou = true;
                                finish();

                            }
                        }
                    });

                }else{

                    String path = UtilsKt.createPath()+"/.tempfa/"+Utils.generateRandomIdentifier()+GaleriaEditar.tempName+".png";

                    try (FileOutputStream out = new FileOutputStream(path)) {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        mCropView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                        // pathString moves only after the PNG is written. If an IOException occurs
                        // it keeps the old file and the screen stays open.
                        GaleriaEditar.pathString = path;
                    } catch (IOException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        return true;
                    }

                    // This line is reached only after the write succeeded, because the catch block
                    // returns early.
                    GaleriaEditar.mudou = true;

                    finish();
                }
                return true;
            // The up arrow closes the screen without touching GaleriaEditar's state.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
