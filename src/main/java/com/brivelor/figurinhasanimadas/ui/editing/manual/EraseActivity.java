/*
 * Lets the user cut the background out of an image by hand, with erase and restore brushes, a
 * lasso, and a tap-to-clear area fill. The image is decoded from the path in the "selectedimage"
 * extra and scaled to the screen as resizedBitmap. Edits are drawn into bitmapMaster through
 * canvasMaster, on top of the baseline lastEiditedBitmap. Each finished edit is appended to
 * parallel history lists, which UpdateCanvas replays over the baseline for undo, redo and mode
 * switches. On save, the edited alpha is stretched onto the full-resolution original and written
 * as a PNG, whose path is passed to GalleryEditorActivity through its static fields.
 */
package com.brivelor.figurinhasanimadas.ui.editing.manual;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.databinding.ActivityEraseBinding;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.ui.editing.manual.view.TouchImageView;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class EraseActivity extends IronSourceActivity {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points at that instance.
     */
    public static Activity fa;

    /**
     * Result of makeHighResolutionOutput, kept static and handed straight to savePhoto.
     */
    public static Bitmap highResolutionOutput;
    /**
     * bitmapMaster is the working bitmap shown in the view. resizedBitmap is the untouched
     * screen-sized source, used as the restore-brush shader and to put pixels back. originalBitmap
     * is the full-size decode.
     */
    Bitmap bitmapMaster, resizedBitmap, originalBitmap;
    Canvas canvasMaster;
    /**
     * Baseline under the history lists: UpdateCanvas starts every rebuild from it, and entries
     * past UNDO_LIMIT are merged into it.
     */
    Bitmap lastEiditedBitmap;
    Point mainViewSize;
    int density;
    final int CAMERA_REQUEST = 2;
    final int LIBRARY_REQUEST = 1;
    int imageViewWidth, imageViewHeight;
    /**
     * Vertical shift subtracted from taps in the target modes, set in setUiSize as 66 times the
     * truncated density; density 2.625 truncates to 2, giving 132 pixels.
     */
    public float TARGET_OFFSET;
    public boolean softEdge = false;
    /**
     * Counts move events in the current stroke, capped at INITIAL_DRAWING_COUNT_LIMIT. Once 20
     * moves are reached IS_MULTIPLE_TOUCH_ERASING turns on, and a second finger no longer turns
     * the stroke into a zoom.
     */
    int INITIAL_DRAWING_COUNT = 0;
    int INITIAL_DRAWING_COUNT_LIMIT = 20;
    boolean IS_MULTIPLE_TOUCH_ERASING = false;
    /**
     * Stroke width in bitmap pixels, fixed at stroke start as BRUSH_SIZE divided by zoom; a 70
     * pixel brush at zoom 2 becomes 35.
     */
    int UPDATED_BRUSH_SIZE = 0;
    boolean isImageResized = false;
    private Path drawingPath;
    /**
     * Redo lists mirror the history lists below: undo moves the last entry of each history list
     * here, and redo moves it back.
     */
    private ArrayList<Vector<Point>> redoTargetPointsArray = new ArrayList();
    public boolean isPanning = false;
    /**
     * paths, brushSizes, erasing and targetPointsArray are parallel: index i in each describes the
     * same edit. They must be appended and removed together, or replay pairs a path with the wrong
     * mode or width.
     */
    private ArrayList<Path> paths = new ArrayList();
    private ArrayList<Path> redoPaths = new ArrayList();
    Vector<Point> targetPoints;
    private ArrayList<Vector<Point>> targetPointsArray = new ArrayList();
    /**
     * Stroke width per history entry, in bitmap pixels.
     */
    Vector<Integer> brushSizes = new Vector();
    Vector<Integer> redoBrushSizes = new Vector();
    /**
     * History mode code per entry, one of ERASE, REDRAW, TARGET or LASSO, which picks how
     * UpdateCanvas replays it.
     */
    Vector<Integer> erasing = new Vector();
    Vector<Integer> redoErasing = new Vector();
    final int JPEG = 2;

    /**
     * MODE tracks the gesture: ERASE while a drawing gesture runs, ZOOM once it turned into pinch
     * or pan, NONE between gestures. Undo, redo, fit and save act only at NONE.
     */
    static final int NONE = 0, ERASE = 1, REDRAW = 2, ZOOM = 5;

    int MODE = NONE;
    /**
     * Current tool, starting as ERASE. The same int is compared against ERASE and REDRAW as well
     * as the TARGET_AREA, TARGET_COLOR and LASSO constants below.
     */
    int DRAWING_MODE = 1;
    /**
     * Three groups share this line: NO_BRUSH, ERASE_BRUSH, AUTO_BRUSH and LASSO_BRUSH go to
     * brushContainingView.setMode; TARGET_COLOR, TARGET_AREA and LASSO are values of DRAWING_MODE;
     * TARGET and LASSO are codes stored in erasing. Values repeat across groups, as TARGET_COLOR
     * and LASSO_BRUSH are both 3.
     */
    static final int TARGET_COLOR = 3, NO_BRUSH = 0, ERASE_BRUSH = 1, AUTO_BRUSH = 2,
            TARGET_AREA = 4, LASSO_BRUSH = 3, TARGET = 6, LASSO = 7;

    /**
     * Seek bar maxima: brush size is progress plus MIN_BRUSH_SIZE, so 20 to 170, and the offset
     * runs 0 to 350.
     */
    final int BRUSH_WIDTH_RANGE = 150, BRUSH_OFFSET_RANGE = 350;
    /**
     * Screen-pixel distance subtracted from the touch y in brush and lasso strokes, so the drawn
     * point sits above the finger.
     */
    int OFFSET = 250;
    float BRUSH_SIZE = 70;
    final float MIN_BRUSH_SIZE = 20;
    /**
     * Set once any point of the current stroke falls inside the bitmap; strokes that never do are
     * dropped on release.
     */
    boolean isTouchOnBitmap;
    /**
     * True after a fill that pushed a history entry. The threshold seek bar refills only while it
     * is true, and undo, redo, reset and tool switches clear it.
     */
    boolean isBitmapUpdated;
    final int MIN_OFFSET_SIZE = 270;
    /**
     * Largest per-channel RGB difference compareColor still counts as a match. Each area tap
     * resets it to 25.
     */
    int TOLERANCE = 50;
    final int MAX_THRESHOLD = 50;
    /**
     * When true, the delayed fill first removes the previous TARGET entry, so a threshold change
     * redoes that fill rather than stacking on it.
     */
    boolean isAsyncExecuteForThresholdChange;
    /**
     * Seed pixel of the last fill, in bitmap coordinates, reused when the threshold changes.
     */
    int targetValueX, targetValueY;
    int lassoStartX, lassoStartY;
    static final int RED = 1, GREEN = 2;
    /**
     * Maximum number of undoable entries, enforced in addDrawingPathToArrayList.
     */
    int UNDO_LIMIT = 10;
    float currentx = 0, currenty = 0;
    ActivityEraseBinding binding = null;
    String caminho;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        fa = this;
        binding = ActivityEraseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before any touch, since stroke and fill code append to drawingPath and
        // targetPoints without null checks.
        AllocatrVariable();
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs before setBitMap because resizeBitmapByCanvas fits the image to imageViewWidth and
        // imageViewHeight set here.
        setUiSize();
        setOnClickActionsMethods();

        Intent intent = getIntent();
        if (intent != null) {
            // The extra holds a URI string; only its path part is used as a file path for
            // decodeFile.
            caminho = Uri.parse(intent.getStringExtra("selectedimage")).getPath();
            originalBitmap = BitmapFactory.decodeFile(caminho);
        }

        // Any failure while building the bitmaps, such as a failed decode leaving originalBitmap
        // null, asks the activity to finish.
        try {
            setBitMap();
        } catch (Exception e) {
            finish();
        }

        // Puts the brush indicator at the screen centre until the first touch.
        updateBrush(mainViewSize.x / 2, mainViewSize.y / 2);
        binding.drawingImageView.setOnTouchListener(new mainTouchListner());

        binding.widthSeekBar.setMax(BRUSH_WIDTH_RANGE);
        // Shows the default brush size of 70 as progress 50, the inverse of
        // brushSizeChangeListner.
        binding.widthSeekBar.setProgress((int) (this.BRUSH_SIZE - this.MIN_BRUSH_SIZE));
        binding.widthSeekBar.setOnSeekBarChangeListener(new brushSizeChangeListner());

        binding.offsetSeekBar.setMax(BRUSH_OFFSET_RANGE);
        binding.offsetSeekBar.setProgress(OFFSET);
        binding.offsetSeekBar.setOnSeekBarChangeListener(new offsetChangeListner());

        binding.thresholdSeekBar.setMax(MAX_THRESHOLD);
        // Starts the threshold bar at 25, the same value each area tap resets TOLERANCE to.
        binding.thresholdSeekBar.setProgress(MAX_THRESHOLD / 2);
        binding.thresholdSeekBar.setOnSeekBarChangeListener(new tolerenceSeekbarListner());
    }

    /**
     * Rebuilds all working bitmaps from originalBitmap. The resized copy becomes the baseline, and
     * bitmapMaster is a fresh ARGB_8888 bitmap with the baseline drawn in and bound to
     * canvasMaster. History is cleared and the erase tool is selected.
     */
    public void setBitMap() {
        isImageResized = false;
        if (this.resizedBitmap != null) {
            this.resizedBitmap.recycle();
            this.resizedBitmap = null;
        }

        if (this.bitmapMaster != null) {
            this.bitmapMaster.recycle();
            this.bitmapMaster = null;
        }
        this.canvasMaster = null;
        resizedBitmap = resizeBitmapByCanvas();
        // The baseline must be a mutable copy because UpdateLastEiditedBitmapForUndoLimit draws
        // into it and sets its pixels.
        lastEiditedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapMaster = Bitmap.createBitmap(lastEiditedBitmap.getWidth(), lastEiditedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvasMaster = new Canvas(bitmapMaster);
        canvasMaster.drawBitmap(lastEiditedBitmap, 0.0f, 0.0f, null);
        binding.drawingImageView.setImageBitmap(bitmapMaster);
        resetPathArrays();
        eraseBtnClicked();
    }

    /**
     * Scales originalBitmap to fit the screen: wide images to the view width, others to the view
     * height. For 4000x3000 on a 1080x2340 screen the width becomes 1080 and the height
     * 1080*3000/4000 = 810. If the fit would enlarge the image, the original is returned as is and
     * isImageResized stays false; an 800x600 image on the same screen gives width 1080 > 800.
     */
    public Bitmap resizeBitmapByCanvas() {
        float tempResizeWidth, tempResizeHeight, widthOriginal, heightOriginal;
        widthOriginal = originalBitmap.getWidth();
        heightOriginal = originalBitmap.getHeight();

        if (widthOriginal > heightOriginal) {
            tempResizeWidth = imageViewWidth;
            tempResizeHeight = (tempResizeWidth * heightOriginal) / widthOriginal;
        } else {
            tempResizeHeight = imageViewHeight;
            tempResizeWidth = (tempResizeHeight * widthOriginal) / heightOriginal;
        }

        // Only upscaling is refused; the original is then shared as resizedBitmap, not copied.
        if (tempResizeWidth > widthOriginal || tempResizeHeight > heightOriginal) {
            return originalBitmap;
        }
        Bitmap outputBitmap = Bitmap.createBitmap((int) tempResizeWidth, (int) tempResizeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        float ratio = tempResizeWidth / widthOriginal;
        Matrix transformation = new Matrix();
        // Both axes use the same ratio, so heightOriginal*ratio equals tempResizeHeight up to
        // rounding, and this vertical offset comes out near zero.
        transformation.postTranslate(0, (tempResizeHeight - (heightOriginal * ratio)) / 2);
        // preScale puts the scale before the translate, so the offset is applied in output pixels.
        transformation.preScale(ratio, ratio);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(originalBitmap, transformation, paint);
        // Tells makeHighResolutionOutput that bitmapMaster is smaller than the original and its
        // mask must be scaled up.
        isImageResized = true;
        return outputBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout banner = findViewById(R.id.bannerAd);
        // The banner is loaded on every resume into the bannerAd container.
        AdUtils.INSTANCE.loadBanner(this, banner );
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; "yes" finishes without saving, so GalleryEditorActivity's
        // fields stay untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.deseja_sair).setCancelable(true).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced fa, so it is cleared only when it still
        // refers to this one.
        if (fa == this) {
            fa = null;
        }
    }

    /**
     * Keeps only the pixels inside drawingPath. The current image is copied to temp and
     * bitmapMaster is cleared. The path is filled with an opaque paint, whose fill closes the open
     * lasso contour. Drawing temp with SRC_IN then keeps temp only where the fill left alpha.
     */
    private void applyLasso() {
        Bitmap temp = bitmapMaster.copy(bitmapMaster.getConfig() , true);
        Canvas pullBitmapCanvas = new Canvas(temp);
        pullBitmapCanvas.drawBitmap(bitmapMaster ,0 ,0 , null);
        canvasMaster.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();// smooth edges

        // The blur widens the fill's edge, so the kept area fades out over about 10 pixels with
        // soft edge on, and is only antialiased otherwise.
        if (softEdge) {
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));//antialiasing
        }

        paint.setAntiAlias(true);
        canvasMaster.drawPath(this.drawingPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasMaster.drawBitmap(temp, 0, 0, paint);
        binding.drawingImageView.invalidate();
    }

    /**
     * Clears every pixel in the whole bitmap within TOLERANCE of the tapped colour, not only
     * connected ones. A tap on an already transparent pixel, or outside the bitmap, does nothing.
     */
    private void applyRePlaceColor(float touchX, float touchY) {
        isBitmapUpdated = false;
        float zoomLevel = getImageViewZoom();
        touchY -= TARGET_OFFSET;
        PointF translation = getImageViewTranslation();

        // View-to-bitmap mapping shared by all touch handlers: subtract the view's translation,
        // then divide by zoom. Touch x 500 with translation -100 at zoom 2 maps to (500+100)/2 =
        // 300.
        int tempX = (int) ((touchX - translation.x) / zoomLevel);
        int tempY = (int) ((touchY - translation.y) / zoomLevel);

        if (tempX < 0 || tempX >= bitmapMaster.getWidth() || tempY < 0 || tempY >= bitmapMaster.getHeight()) {
            return;
        }

        int targetColor = bitmapMaster.getPixel(tempX, tempY);
        if (targetColor == 0) {
            return;
        }
        targetValueX = tempX;
        targetValueY = tempY;
        // Replacement colour 0 is fully transparent, and every cleared pixel is appended to
        // targetPoints for replay.
        rePlaceAcolorOfBitmap(bitmapMaster, targetColor, 0);

        // A history entry is pushed only if some pixel changed; starting a new entry also drops
        // any redo entries.
        if (targetPoints.size() != 0) {
            isBitmapUpdated = true;

            if (redoPaths.size() > 0) {
                resetRedoPathArrays();
            }
            addDrawingPathToArrayList();
        }

    }

    /**
     * Maps the tap like applyRePlaceColor and starts a fill there. isBitmapUpdated is set true
     * before the fill, and FloodFill sets it back to false if the seed is transparent.
     */
    private void applyFloodFil(float x, float y) {
        isBitmapUpdated = false;
        float zoomLevel = getImageViewZoom();
        y -= TARGET_OFFSET;
        PointF translation = getImageViewTranslation();

        int tempX = (int) ((x - translation.x) / zoomLevel);
        int tempY = (int) ((y - translation.y) / zoomLevel);

        if (tempX < 0 || tempX >= bitmapMaster.getWidth() || tempY < 0 || tempY >= bitmapMaster.getHeight()) {
            return;
        }

        isBitmapUpdated = true;
        targetValueX = tempX;
        targetValueY = tempY;
        // A fresh tap must not undo the previous fill; only the threshold seek bar sets this flag.
        isAsyncExecuteForThresholdChange = false;
        applyFloodFillWithProgressBar();

    }

    /**
     * Redraws the whole current stroke path on each move; earlier segments are drawn again each
     * time.
     */
    private void drawOnTouchMove() {
        Paint paint = new Paint();// smooth edges
        if (softEdge)
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        else
            paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));//antialiasing

        // SRC mode with a transparent colour writes alpha 0 under the stroke instead of blending,
        // so pixels become fully transparent.
        if (DRAWING_MODE == ERASE) {
            paint.setStrokeWidth(UPDATED_BRUSH_SIZE);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            PorterDuffXfermode porterDuffClearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            paint.setXfermode(porterDuffClearMode);
        } else if (DRAWING_MODE == REDRAW) {

            paint.setStrokeWidth(UPDATED_BRUSH_SIZE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Shader bitmapShader = new BitmapShader(resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setColor(Color.WHITE);
            paint.setShader(bitmapShader);
        }
        canvasMaster.drawPath(this.drawingPath, paint);
        binding.drawingImageView.invalidate();
    }

    /**
     * Extends the current stroke to the mapped touch point and counts the move toward the 20-move
     * limit that allows multi-touch drawing.
     */
    private void lineTopoint(TouchImageView v, Bitmap bmp, float x, float y) {

        if (INITIAL_DRAWING_COUNT < INITIAL_DRAWING_COUNT_LIMIT) {
            INITIAL_DRAWING_COUNT++;
            if (INITIAL_DRAWING_COUNT == INITIAL_DRAWING_COUNT_LIMIT) {
                IS_MULTIPLE_TOUCH_ERASING = true;
            }
        }
        float zoomLevel = getImageViewZoom();
        // OFFSET is in screen pixels and is subtracted before mapping, so at zoom 2 an offset of
        // 250 moves the point 125 bitmap pixels up.
        y -= OFFSET;
        PointF translation = getImageViewTranslation();

        int tempX = (int) ((x - translation.x) / zoomLevel);
        int tempY = (int) ((y - translation.y) / zoomLevel);

        // Bounds here are strict, so row 0 and column 0 do not count as on the bitmap.
        if (!isTouchOnBitmap && tempX > 0 && tempX < bmp.getWidth() && tempY > 0 && tempY < bmp.getHeight()) {
            isTouchOnBitmap = true;
        }
        this.drawingPath.lineTo(tempX, tempY);
    }

    public float getImageViewZoom() {
        return binding.drawingImageView.getCurrentZoom();
    }

    public PointF getImageViewTranslation() {
        return binding.drawingImageView.getTransForm();
    }

    /**
     * Starts a new stroke at the mapped touch point. Starting a stroke drops redo entries, since
     * they no longer follow from the history.
     */
    private void moveTopoint(TouchImageView v, Bitmap bmp, float x, float y) {
        float zoomLevel = getImageViewZoom();
        y -= OFFSET;
        if (redoPaths.size() > 0) {
            resetRedoPathArrays();
        }
        PointF translation = getImageViewTranslation();
        int tempX = (int) ((x - translation.x) / zoomLevel);
        int tempY = (int) ((y - translation.y) / zoomLevel);
        this.drawingPath.moveTo(tempX, tempY);
        // The lasso start point is stored only in LASSO mode.
        if (DRAWING_MODE == LASSO) {
            lassoStartX = tempX;
            lassoStartY = tempY;
        }
        // Width is fixed for the whole stroke from the zoom at touch-down, so pinching mid-stroke
        // does not change it.
        UPDATED_BRUSH_SIZE = (int) (BRUSH_SIZE / zoomLevel);
    }

    /**
     * Scans every pixel column by column and replaces matches, recording each in targetPoints;
     * this costs width x height getPixel calls. Pixels already transparent never match, because
     * compareColor rejects transparent.
     */
    public void rePlaceAcolorOfBitmap(Bitmap srcBitmap, int colorToReplace, int colorToPut) {
        for (int i = 0; i < srcBitmap.getWidth(); i++) {
            for (int j = 0; j < srcBitmap.getHeight(); j++) {
                if (compareColor(srcBitmap.getPixel(i, j), colorToReplace)) {
                    srcBitmap.setPixel(i, j, colorToPut);
                    targetPoints.add(new Point(i, j));
                }
            }
        }
        binding.drawingImageView.invalidate();
    }

    /**
     * Runs a fill after a 100 ms delay on the main thread. Meanwhile the window is made
     * untouchable and the threshold bar disabled, so no touch or threshold change starts a second
     * fill. A second 100 ms delay re-enables input.
     */
    private void applyFloodFillWithProgressBar() {

        binding.thresholdcontainer.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        binding.thresholdSeekBar.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // For a threshold change, the previous fill is restored first, so the new fill
                // starts again from unfilled pixels.
                if (isAsyncExecuteForThresholdChange) {
                    EraseActivity.this.undoForThresholdChange();
                }

                if (targetValueY < bitmapMaster.getHeight()) {
                    // The seed colour is read at run time. After the undo above, it is the
                    // original colour at the seed again.
                    FloodFill(bitmapMaster, new Point(targetValueX, targetValueY), bitmapMaster.getPixel(targetValueX, targetValueY), 0);
                }

                // A seed that was not transparent always clears at least itself, so any entry
                // pushed here is non-empty.
                if (isBitmapUpdated) {
                    addDrawingPathToArrayList();
                    resetRedoPathArrays();
                    binding.undoBtn.setEnabled(true);
                    binding.redoBtn.setEnabled(false);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The threshold controls reappear only if the user is still in the area
                        // tool after the delay.
                        if (DRAWING_MODE == TARGET_AREA) {
                            binding.thresholdcontainer.setVisibility(View.VISIBLE);
                        }
                        binding.thresholdSeekBar.setEnabled(true);
                        EraseActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);
            }
        }, 100);
    }


    /**
     * Clears the four redo lists together so they stay parallel, and greys out redo.
     */
    public void resetRedoPathArrays() {
        binding.redoBtn.setEnabled(false);
        redoTargetPointsArray.clear();
        redoPaths.clear();
        redoBrushSizes.clear();
        redoErasing.clear();
    }

    /**
     * Moves the current stroke or fill into history. At UNDO_LIMIT, the oldest entry is first
     * baked into the baseline and then removed from all four lists, so at most 10 entries remain.
     * The bake must come first because it reads index 0.
     */
    private void addDrawingPathToArrayList() {

        if (paths.size() >= UNDO_LIMIT) {
            UpdateLastEiditedBitmapForUndoLimit();
            targetPointsArray.remove(0);
            paths.remove(0);
            erasing.remove(0);
            brushSizes.remove(0);
        }
        // The first entry enables undo.
        if (paths.size() == 0) {
            binding.undoBtn.setEnabled(true);
            binding.redoBtn.setEnabled(false);
        }

        // Both target modes are stored as TARGET, since both replay by clearing the recorded
        // pixels.
        if (DRAWING_MODE == ERASE) {
            erasing.add(ERASE);
        } else if (DRAWING_MODE == REDRAW) {
            erasing.add(REDRAW);
        } else if (DRAWING_MODE == TARGET_AREA || DRAWING_MODE == TARGET_COLOR) {
            erasing.add(TARGET);
        } else if (DRAWING_MODE == LASSO) {
            erasing.add(LASSO);
        }
        brushSizes.add(UPDATED_BRUSH_SIZE);
        // The stored Path and Vector now belong to history, and fresh ones are allocated so the
        // next edit cannot change a stored entry.
        paths.add(this.drawingPath);
        this.drawingPath = new Path();
        targetPointsArray.add(targetPoints);
        targetPoints = new Vector();
    }


    // Bakes the oldest history entry into lastEiditedBitmap before it is dropped from the undo list.
    public void UpdateLastEiditedBitmapForUndoLimit() {
        Canvas canv = new Canvas(lastEiditedBitmap);
        int brushSize = brushSizes.get(0);
        int drawingMode = erasing.get(0);

        Paint paint = new Paint();
        // softEdge is read at bake time, so the baked entry uses the current setting, not the one
        // at draw time.
        if (softEdge)
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        else
            paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

        if (drawingMode == ERASE) {
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            PorterDuffXfermode porterDuffClearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            paint.setXfermode(porterDuffClearMode);
            paint.setStrokeWidth(brushSize);
            canv.drawPath(paths.get(0), paint);
        } else if (drawingMode == REDRAW) {
            paint.setStrokeWidth(brushSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Shader bitmapShader = new BitmapShader(resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setColor(Color.WHITE);
            paint.setShader(bitmapShader);
            canv.drawPath(paths.get(0), paint);
        } else if (drawingMode == LASSO) {
            // Same mask steps as applyLasso, applied to the baseline instead of bitmapMaster.
            Bitmap temp = lastEiditedBitmap.copy(lastEiditedBitmap.getConfig() , true);
            Canvas pullBitmapCanvas = new Canvas(temp);
            pullBitmapCanvas.drawBitmap(lastEiditedBitmap ,0 ,0 , null);
            Canvas newCanvas = new Canvas(lastEiditedBitmap);
            newCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Paint newPaint = new Paint();
            newPaint.setMaskFilter(paint.getMaskFilter());
            newPaint.setAntiAlias(true);
            newCanvas.drawPath(paths.get(0), newPaint);
            newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            newCanvas.drawBitmap(temp, 0, 0, newPaint);

        } else if (drawingMode == TARGET) {
            // Fill entries replay by clearing every recorded pixel.
            Vector<Point> tempTargetArea = targetPointsArray.get(0);
            for (int k = 0; k < tempTargetArea.size(); k++) {
                Point p = tempTargetArea.get(k);
                lastEiditedBitmap.setPixel(p.x, p.y, Color.TRANSPARENT);
            }
        }
    }


    // Scanline flood fill: replaces pixels matching targetColor (within TOLERANCE) and records them in targetPoints.
    private void FloodFill(Bitmap bmp, Point pt, int targetColor, int replacementColor) {
        // A transparent seed means nothing to fill, and clearing isBitmapUpdated keeps the caller
        // from pushing an empty entry.
        if (targetColor == Color.TRANSPARENT) {
            isBitmapUpdated = false;
            return;
        }
        Queue<Point> q = new LinkedList();
        q.add(pt);
        // Each queued seed that still matches is grown left from n and right from n.x+1 along its
        // row. Every cleared pixel queues matching pixels above and below it. Both callers pass 0
        // as the replacement, so cleared pixels stop matching and each pixel is cleared once,
        // which ends the loop. Duplicates in the queue fail the check at the top.
        while (q.size() > 0) {
            Point n = q.poll();
            if (compareColor(bmp.getPixel(n.x, n.y), targetColor)) {
                // The right-hand walk starts one pixel to the right of the seed, before n.x is
                // decremented by the left walk.
                Point w = new Point(n.x + 1, n.y);
                // n.x >= 0 is tested before getPixel so the left walk stops at the edge; matching
                // is always against the seed colour, so the fill does not drift through gradients.
                while ((n.x >= 0) && compareColor(bmp.getPixel(n.x, n.y), targetColor)) {
                    bmp.setPixel(n.x, n.y, replacementColor);
                    targetPoints.add(new Point(n.x, n.y));
                    if ((n.y > 0) && compareColor(bmp.getPixel(n.x, n.y - 1), targetColor))
                        q.add(new Point(n.x, n.y - 1));
                    if ((n.y < bmp.getHeight() - 1) && compareColor(bmp.getPixel(n.x, n.y + 1), targetColor))
                        q.add(new Point(n.x, n.y + 1));
                    n.x--;
                }
                while ((w.x < bmp.getWidth()) && compareColor(bmp.getPixel(w.x, w.y), targetColor)) {
                    bmp.setPixel(w.x, w.y, replacementColor);
                    targetPoints.add(new Point(w.x, w.y));
                    if ((w.y > 0) && compareColor(bmp.getPixel(w.x, w.y - 1), targetColor))
                        q.add(new Point(w.x, w.y - 1));
                    if ((w.y < bmp.getHeight() - 1) && compareColor(bmp.getPixel(w.x, w.y + 1), targetColor))
                        q.add(new Point(w.x, w.y + 1));
                    w.x++;
                }
            }
        }
    }

    /**
     * Exact 0 (fully transparent) never matches, even itself. Otherwise alpha is ignored and each
     * RGB channel may differ by at most TOLERANCE. At 25, (200,100,50) vs (220,90,60) has
     * differences 20, 10, 10 and matches, while a red difference of 30 does not.
     */
    public boolean compareColor(int color1, int color2) {
        if (color1 == Color.TRANSPARENT || color2 == Color.TRANSPARENT)
            return false;
        if (color1 == color2)
            return true;
        int redDiff = Math.abs(Color.red(color1) - Color.red(color2));
        int greenDiff = Math.abs(Color.green(color1) - Color.green(color2));
        int blueDiff = Math.abs(Color.blue(color1) - Color.blue(color2));
        if (redDiff <= TOLERANCE && greenDiff <= TOLERANCE && blueDiff <= TOLERANCE)
            return true;
        return false;
    }

    /**
     * Removes the last history entry only if it is a fill: its recorded pixels get resizedBitmap's
     * values back. The entry is dropped from all four lists without going to redo. Needs at least
     * one history entry, since index is paths.size()-1.
     */
    public void undoForThresholdChange() {
        int index = paths.size() - 1;
        int mode = erasing.get(index);
        if (mode == TARGET) {
            Vector<Point> tempTargetArea = targetPointsArray.get(index);
            for (int k = 0; k < tempTargetArea.size(); k++) {
                Point p = tempTargetArea.get(k);
                bitmapMaster.setPixel(p.x, p.y, resizedBitmap.getPixel(p.x, p.y));
            }
            targetPointsArray.remove(index);
            paths.remove(index);
            erasing.remove(index);
            brushSizes.remove(index);
        }
    }

    public void updateBrushOffset() {
        // Moves the indicator by the change in offset; going from 250 to 300 shifts centery down
        // by 50.
        float offsetDiff = OFFSET - this.binding.brushContainingView.offset;
        this.binding.brushContainingView.centery += offsetDiff;
        binding.brushContainingView.offset = OFFSET;
        binding.brushContainingView.invalidate();

    }

    public void updateBrushWidth() {
        // The indicator radius is half the brush width in screen pixels.
        binding.brushContainingView.width = BRUSH_SIZE / 2;
        binding.brushContainingView.invalidate();
    }

    /**
     * Clears all eight history and redo lists together and disables both buttons.
     */
    public void resetPathArrays() {
        binding.undoBtn.setEnabled(false);
        binding.redoBtn.setEnabled(false);
        targetPointsArray.clear();
        redoTargetPointsArray.clear();
        paths.clear();
        brushSizes.clear();
        erasing.clear();
        redoPaths.clear();
        redoBrushSizes.clear();
        redoErasing.clear();
    }

    /**
     * Sets each of the five tool buttons to its default icon.
     */
    public void changeBackground(int MODE) {
        binding.lassoBtn.setImageResource(R.drawable.lasso_ic);

            binding.eraseBtn.setImageResource(R.drawable.eraser_ic);
       
            binding.targetAreaBtn.setImageResource(R.drawable.auto_ic);
       
            binding.restoreBtn.setImageResource(R.drawable.restore_ic);
       
            binding.zoomBtn.setImageResource(R.drawable.zoom_ic);
       
    }


    /**
     * Rebuilds bitmapMaster by clearing it, drawing the baseline, then replaying every history
     * entry in order. The order matters, since a lasso entry masks everything replayed before it.
     * mode true leaves out the restore overlay and the invalidate, which shareBtnClicked uses to
     * get a clean image.
     */
    public void UpdateCanvas(boolean mode) {
        canvasMaster.drawColor(0, PorterDuff.Mode.CLEAR);
        canvasMaster.drawBitmap(lastEiditedBitmap, 0, 0, null);
        for (int i = 0; i < paths.size(); i++) {
            int brushSize = brushSizes.get(i);
            int drawingMode = erasing.get(i);


            Paint paint = new Paint();
            // The current softEdge applies to every replayed entry, so toggling it changes how
            // earlier strokes look after the next rebuild.
            if (softEdge)
                paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            else
                paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));


            if (drawingMode == ERASE) {
                paint.setColor(Color.TRANSPARENT);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);

                PorterDuffXfermode porterDuffClearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
                paint.setXfermode(porterDuffClearMode);
                paint.setStrokeWidth(brushSize);
                canvasMaster.drawPath(paths.get(i), paint);
            } else if (drawingMode == REDRAW) {
                paint.setStrokeWidth(brushSize);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                Shader bitmapShader = new BitmapShader(resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setColor(Color.WHITE);
                paint.setShader(bitmapShader);
                canvasMaster.drawPath(paths.get(i), paint);
            } else if (drawingMode == LASSO) {
                // Lasso replay reads and writes bitmapMaster directly, through a separate canvas
                // on the same bitmap.
                Bitmap temp = bitmapMaster.copy(bitmapMaster.getConfig() , true);
                Canvas pullBitmapCanvas = new Canvas(temp);
                pullBitmapCanvas.drawBitmap(bitmapMaster ,0 ,0 , null);
                Canvas newCanvas = new Canvas(bitmapMaster);
                newCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint newPaint = new Paint();
                newPaint.setMaskFilter(paint.getMaskFilter());
                newPaint.setAntiAlias(true);
                newCanvas.drawPath(paths.get(i), newPaint);
                newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                newCanvas.drawBitmap(temp, 0, 0, newPaint);

            } else if (drawingMode == TARGET) {
                Vector<Point> tempTargetArea = targetPointsArray.get(i);
                for (int k = 0; k < tempTargetArea.size(); k++) {
                    Point p = tempTargetArea.get(k);
                    bitmapMaster.setPixel(p.x, p.y, Color.TRANSPARENT);
                }
            }

        }

        // In restore mode the overlay is baked into bitmapMaster: the full source, a green tint at
        // alpha 150, then the edit on top. Erased areas show as tinted guide pixels. Leaving
        // REDRAW must therefore rebuild through UpdateCanvas to remove it.
        if (!mode) {
            if (DRAWING_MODE == REDRAW) {
                Bitmap alphaTempBitmap = bitmapMaster.copy(bitmapMaster.getConfig(), false);
                canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
                canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
                canvasMaster.drawBitmap(alphaTempBitmap, 0, 0, null);
            }
            binding.drawingImageView.invalidate();
        }
    }

    /**
     * Moves the on-screen brush indicator to the touch point and syncs it with the current offset
     * and width.
     */
    public void updateBrush(float x, float y) {
        binding.brushContainingView.offset = OFFSET;
        binding.brushContainingView.centerx = x;
        binding.brushContainingView.centery = y;
        binding.brushContainingView.width = BRUSH_SIZE / 2;
        binding.brushContainingView.invalidate();

    }

    private void AllocatrVariable() {
        drawingPath = new Path();
        targetPoints = new Vector<Point>();
    }


    /**
     * Records the full display size as the view size used for fitting the image, and derives
     * TARGET_OFFSET from the density truncated to an int.
     */
    public void setUiSize() {
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        mainViewSize = new Point();
        d.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = (int) metrics.density;
         TARGET_OFFSET = 66 * density;
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        imageViewWidth = mainViewSize.x;
        imageViewHeight = mainViewSize.y;

    }


    /**
     * Attaches each toolbar button to its handler method.
     */
    public void setOnClickActionsMethods() {
        binding.fitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fitBtnClicked();
            }
        });

        binding.resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBtnClicked();
            }
        });
        binding.undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoBtnClicked();
            }
        });
        binding.redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redoBtnClicked();
            }
        });

        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBtnClicked();
            }
        });

        binding.lassoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lassoBtnClicked();
            }
        });
        binding.eraseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseBtnClicked();
            }
        });
        binding.restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reDrawBtnClicked();
            }
        });

        binding.targetAreaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetAreaBtnClicked();
            }
        });

        binding.softEdge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("XX","XX");
                // Toggles the flag read by all later strokes, lassos, replays and the saved
                // output.
                if (!softEdge) {
                    softEdge = true;
                    binding.softEdge.setImageResource(R.drawable.soft_edge_ic);
                } else {
                    softEdge = false;
                    binding.softEdge.setImageResource(R.drawable.soft_edge_ic);
                }
            }
        });

        binding.zoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomAndPanBtnClicked();
            }
        });
    }

    /**
     * Resets zoom only between gestures.
     */
    public void fitBtnClicked() {
        if (MODE == NONE) {
            binding.drawingImageView.resetZoom();
        }
    }

    /**
     * Enters pan mode: the touch listener then forwards every event to TouchImageView, and the
     * brush indicator is hidden with NO_BRUSH.
     */
    public void zoomAndPanBtnClicked() {
        binding.drawingImageView.setPan(true);
        isPanning = true;
        changeBackground(ZOOM);
        binding.brushContainingView.setMode(NO_BRUSH);
        binding.brushContainingView.invalidate();
    }

    public void targetAreaBtnClicked() {
        // Only coming from another tool clears the flag, so the threshold bar cannot refill a fill
        // made before the switch.
        if (DRAWING_MODE != TARGET_AREA) {
            isBitmapUpdated = false;
        }
        binding.widthcontainer.setVisibility(View.INVISIBLE);
        binding.thresholdcontainer.setVisibility(View.VISIBLE);
        // DRAWING_MODE changes before UpdateCanvas so the rebuild leaves out the restore overlay.
        if (DRAWING_MODE == REDRAW) {
            DRAWING_MODE = TARGET_AREA;
            UpdateCanvas(false);
        }
        binding.brushContainingView.setMode(AUTO_BRUSH);
        DRAWING_MODE = TARGET_AREA;
        changeBackground(4);
        binding.drawingImageView.setPan(false);
        isPanning = false;
        binding.brushContainingView.invalidate();
    }

    public void resetBtnClicked() {
        // After confirmation, all history is dropped and the working image and baseline go back to
        // resizedBitmap.
        AlertDialog.Builder UndoWarningDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        UndoWarningDialog.setTitle(R.string.warning);
        UndoWarningDialog.setMessage(R.string.resetmsg);
        UndoWarningDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resetPathArrays();
                // Drawn with default blending over bitmapMaster, which puts the opaque source
                // pixels back everywhere.
                canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
                if (lastEiditedBitmap != null) {
                    lastEiditedBitmap.recycle();
                    lastEiditedBitmap = null;
                }
                lastEiditedBitmap = resizedBitmap.copy(resizedBitmap.getConfig(), true);
                binding.drawingImageView.invalidate();
                binding.undoBtn.setEnabled(false);
                binding.redoBtn.setEnabled(false);
                isBitmapUpdated = false;
            }
        });
        UndoWarningDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        UndoWarningDialog.show();
    }

    /**
     * Moves the last entry of each history list onto the redo lists and rebuilds the image. Works
     * only between gestures, and is a no-op on empty history.
     */
    public void undoBtnClicked() {
        if (MODE == NONE) {
            // Cleared so a later threshold change cannot refill an entry that undo just removed.
            isBitmapUpdated = false;
            int length = paths.size();
            if (length == 0) {
                return;
            }
            if (length == 1) {
                binding.undoBtn.setEnabled(false);
            }
            redoTargetPointsArray.add(targetPointsArray.remove(length - 1));
            redoPaths.add(paths.remove(length - 1));
            redoErasing.add(erasing.remove(length - 1));
            redoBrushSizes.add(brushSizes.remove(length - 1));
            if (!binding.redoBtn.isEnabled()) {
                binding.redoBtn.setEnabled(true);
            }
            UpdateCanvas(false);
        }
    }

    /**
     * Mirror of undoBtnClicked: moves the last redo entry back into history and rebuilds.
     */
    public void redoBtnClicked() {
        if (MODE == NONE) {
            isBitmapUpdated = false;
            int size = redoPaths.size();
            if (size == 0) {
                return;
            }
            if (size == 1) {

                binding.redoBtn.setEnabled(false);
            }

            targetPointsArray.add(redoTargetPointsArray.remove(size - 1));
            paths.add(redoPaths.remove(size - 1));
            erasing.add(redoErasing.remove(size - 1));
            brushSizes.add(redoBrushSizes.remove(size - 1));

            if (!binding.undoBtn.isEnabled()) {
                binding.undoBtn.setEnabled(true);
            }
            UpdateCanvas(false);
        }
    }

    /**
     * Selects the lasso tool. As with the other tools, leaving REDRAW first rebuilds without the
     * green overlay.
     */
    public void lassoBtnClicked() {
        binding.widthcontainer.setVisibility(View.VISIBLE);
        binding.thresholdcontainer.setVisibility(View.INVISIBLE);
        if (DRAWING_MODE == REDRAW) {
            DRAWING_MODE = LASSO;
            UpdateCanvas(false);
        }

        binding.drawingImageView.setPan(false);
        isPanning = false;
        DRAWING_MODE = LASSO;
        changeBackground(7);
        binding.brushContainingView.setMode(LASSO_BRUSH);
        binding.brushContainingView.invalidate();
    }

    /**
     * Selects the erase brush; also called at the end of setBitMap, so the screen opens in this
     * mode.
     */
    public void eraseBtnClicked() {

        binding.widthcontainer.setVisibility(View.VISIBLE);
        binding.thresholdcontainer.setVisibility(View.INVISIBLE);
        if (DRAWING_MODE == REDRAW) {
            DRAWING_MODE = ERASE;
            UpdateCanvas(false);
        }
        binding.drawingImageView.setPan(false);
        isPanning = false;
        DRAWING_MODE = ERASE;
        changeBackground(1);
        binding.brushContainingView.setMode(ERASE_BRUSH);
        binding.brushContainingView.invalidate();

    }

    /**
     * Entering restore mode adds the green guide overlay once, only when coming from another tool.
     * The restore tool reuses the erase brush indicator.
     */
    public void reDrawBtnClicked() {
        if (DRAWING_MODE != REDRAW && resizedBitmap != null) {
            Bitmap alphaTempBitmap = bitmapMaster.copy(bitmapMaster.getConfig(), false);
            try {
                canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
                canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
                canvasMaster.drawBitmap(alphaTempBitmap, 0, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.widthcontainer.setVisibility(View.VISIBLE);
        binding.thresholdcontainer.setVisibility(View.INVISIBLE);
        binding.drawingImageView.setPan(false);
        isPanning = false;
        DRAWING_MODE = REDRAW;
        changeBackground(2);
        binding.brushContainingView.setMode(ERASE_BRUSH);
        binding.brushContainingView.invalidate();
    }


    /**
     * Saves only between gestures. In restore mode the image is first rebuilt without the green
     * overlay so it cannot reach the output. Afterwards the overlay is drawn back, so the screen
     * still looks right if the save fails.
     */
    public void shareBtnClicked() {
        if (MODE == NONE) {
            if (DRAWING_MODE == REDRAW) {
                UpdateCanvas(true);
                makeHighResolutionOutput();
                Bitmap alphaTempBitmap = bitmapMaster.copy(bitmapMaster.getConfig(), false);
                canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
                canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
                canvasMaster.drawBitmap(alphaTempBitmap, 0, 0, null);
            } else {
                makeHighResolutionOutput();
            }
            savePhoto(highResolutionOutput, 1);
        }

    }


    /**
     * When the image was scaled down, the edit's alpha is carried to full resolution. A full-size
     * white layer is punched out by the scaled-up bitmapMaster with DST_OUT, leaving alpha only
     * where the edit is transparent. Punching that layer out of the original removes exactly those
     * areas. With a 1080x810 edit of a 4000x3000 original, each edit pixel covers about 3.7x3.7
     * output pixels. Colours come from the original, so restored pixels come out at full detail.
     */
    private void makeHighResolutionOutput() {
        if (isImageResized) {
            Bitmap temp = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas canv = new Canvas(temp);
            Paint paint = new Paint();
            if (softEdge)
                paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            else
                paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
            paint.setColor(Color.argb(255, 255, 255, 255));
            Rect rectSrc = new Rect(0, 0, bitmapMaster.getWidth(), bitmapMaster.getHeight());
            Rect rectDest = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            canv.drawRect(rectDest, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canv.drawBitmap(bitmapMaster, rectSrc, rectDest, paint);
            highResolutionOutput = null;
            highResolutionOutput = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas canvas = new Canvas(highResolutionOutput);
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            Paint paint2 = new Paint();
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(temp, 0, 0, paint2);
            if (!temp.isRecycled()) {
                temp.recycle();
            }
        } else {
            // Without scaling, the edit is already full size and is copied as is.
            highResolutionOutput = null;
            highResolutionOutput = bitmapMaster.copy(bitmapMaster.getConfig(), true);
        }
    }

    /**
     * Writes a PNG into the hidden .tempfa folder named by GalleryEditorActivity.tempName.
     * pathString is set, the editor is flagged as changed and the activity finishes only if the
     * write succeeds.
     */
    public void savePhoto(Bitmap bmp, int outputOptionFromSettings) {

        // The file name comes from GalleryEditorActivity.tempName, inside a hidden .tempfa folder
        // under UtilsKt.createPath().
        String path = UtilsKt.createPath() + "/.tempfa/" + GalleryEditorActivity.tempName + ".png";

        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false compress result goes through the same failure path as an I/O error: a toast
            // is shown and the activity stays open.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG write failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.falha_info), Toast.LENGTH_LONG).show();
            return;
        }
        // GalleryEditorActivity reads the new file path and the changed flag through these static
        // fields after this activity finishes.
        GalleryEditorActivity.pathString = path;
        GalleryEditorActivity.mudou = true;
        finish();

    }

    /**
     * Acts only when the bar is released, and only in the target tools. TOLERANCE is always
     * updated, but the image changes only when the last action was a fill from this tool.
     */
    class tolerenceSeekbarListner implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (DRAWING_MODE == TARGET_COLOR || DRAWING_MODE == TARGET_AREA) {
                TOLERANCE = seekBar.getProgress();
                if (!isBitmapUpdated) {
                    return;
                }
                if (DRAWING_MODE == TARGET_AREA) {
                    // Reruns the last area fill from the same seed: the old fill is undone, then
                    // refilled with the new tolerance.
                    isAsyncExecuteForThresholdChange = true;
                    applyFloodFillWithProgressBar();
                } else if (DRAWING_MODE == TARGET_COLOR) {
                    // Reruns colour replacement using the seed pixel's current colour.
                    rePlaceAcolorOfBitmap(bitmapMaster, bitmapMaster.getPixel(targetValueX, targetValueY), Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Updates OFFSET and the indicator live while dragging; it applies to the next stroke points
     * mapped.
     */
    class offsetChangeListner implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            OFFSET = progress;
            updateBrushOffset();
        }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onStopTrackingTouch(SeekBar seekBar) { }
    }


    /**
     * Splits touches into drawing and zoom or pan. One finger draws, or any number of fingers once
     * a stroke passes 20 moves. A second finger earlier, or pan mode, abandons the stroke and
     * hands events to TouchImageView. The listener always consumes the event.
     */
    class mainTouchListner implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            TouchImageView view = (TouchImageView) v;
            int action = event.getAction();

            if (!isPanning && (event.getPointerCount() == 1 || IS_MULTIPLE_TOUCH_ERASING)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    isTouchOnBitmap = false;
                    // The down event is also passed to TouchImageView so it can start tracking in
                    // case the gesture becomes a pinch.
                    binding.drawingImageView.onTouchEvent(event);
                    MODE = ERASE;
                    INITIAL_DRAWING_COUNT = 0;
                    IS_MULTIPLE_TOUCH_ERASING = false;
                    if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW || DRAWING_MODE == LASSO) {
                        moveTopoint(view, bitmapMaster, event.getX(), event.getY());
                    }
                    if (DRAWING_MODE == LASSO) {
                        // The lasso preview is drawn in screen coordinates on the indicator view,
                        // separate from drawingPath.
                        binding.brushContainingView.resetLessoLineDrawingPath(event.getX(), event.getY());
                    }
                    updateBrush(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moves after a gesture turned into zoom, where MODE became ZOOM, are ignored
                    // until release.
                    if (MODE == ERASE) {
                        currentx = event.getX();
                        currenty = event.getY();
                        if (DRAWING_MODE == LASSO) {
                            binding.brushContainingView.addLineToLessoLineDrawingPath(event.getX(), event.getY());
                        }
                        updateBrush(currentx, currenty);
                        if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW || DRAWING_MODE == LASSO) {
                            lineTopoint(view, bitmapMaster, currentx, currenty);
                            // Brush strokes paint live; a lasso only changes the image on release.
                            if (DRAWING_MODE != LASSO) {
                                drawOnTouchMove();
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (MODE == ERASE) {
                        if (DRAWING_MODE == TARGET_AREA) {
                            // Each area tap starts from tolerance 25 and shows it on the bar
                            // before filling.
                            TOLERANCE = 25;
                            binding.thresholdSeekBar.setProgress(TOLERANCE);
                            applyFloodFil(event.getX(), event.getY());
                        } else if (DRAWING_MODE == TARGET_COLOR) {
                            applyRePlaceColor(event.getX(), event.getY());
                        } else if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW || DRAWING_MODE == LASSO) {
                            // A stroke needs at least one move, and some point on the bitmap, to
                            // be kept; otherwise its path is reset.
                            if (INITIAL_DRAWING_COUNT > 0) {
                                if (DRAWING_MODE == LASSO) {
                                    binding.brushContainingView.lessoLineDrawingPath.reset();
                                    binding.brushContainingView.invalidate();
                                    if(isTouchOnBitmap){
                                        applyLasso();
                                    }
                                }
                                if(isTouchOnBitmap){
                                    addDrawingPathToArrayList();
                                } else {
                                    drawingPath.reset();
                                }
                            }
                        }
                    }
                    IS_MULTIPLE_TOUCH_ERASING = false;
                    INITIAL_DRAWING_COUNT = 0;
                    MODE = NONE;
                }
            } else {

                // A partial brush stroke was already painted, so the image is rebuilt from history
                // to remove it; a partial lasso only has its preview cleared.
                if (INITIAL_DRAWING_COUNT > 0) {
                    if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW) {
                        UpdateCanvas(false);
                        drawingPath.reset();
                    } else if (DRAWING_MODE == LASSO) {
                        binding.brushContainingView.lessoLineDrawingPath.reset();
                        binding.brushContainingView.invalidate();
                        drawingPath.reset();
                    }
                    INITIAL_DRAWING_COUNT = 0;
                }
                binding.drawingImageView.onTouchEvent(event);
                MODE = ZOOM;
            }
            // Any release ends the gesture, including one handled by the zoom branch.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                MODE = NONE;
            }
            return true;
        }
    }


    /**
     * Width maps as progress + 20, so progress 50 gives 70. It takes effect at the next stroke
     * start, where UPDATED_BRUSH_SIZE is derived from it.
     */
    class brushSizeChangeListner implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            BRUSH_SIZE = progress + MIN_BRUSH_SIZE;
            updateBrushWidth();
        }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onStopTrackingTouch(SeekBar seekBar) { }
    }

}
