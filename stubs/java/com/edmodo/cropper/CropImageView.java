// Stand-in for the edmodo cropper's CropImageView (the library is not served here): an ImageView
// that shows a picture under a free crop frame (at first the whole picture), which a drag moves
// (inside) or resizes (at a corner), and crops the picture to that frame.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final int NONE = -1, MOVE = 4; // 0..3: the corners left-top, right-top, left-bottom, right-bottom

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private Bitmap bitmap;
    /** The frame in the bitmap's pixels, always whole numbers. */
    private final RectF cropRect = new RectF();
    private final RectF dragStartRect = new RectF();
    private int dragMode = NONE;
    private float downX, downY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(dp(2));
        overlayPaint.setColor(0xAA000000);
    }

    /** Shows the bitmap with the frame on all of it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            cropRect.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, (int) cropRect.left, (int) cropRect.top,
                (int) cropRect.width(), (int) cropRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = bitmapToView();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF(cropRect);
        matrix.mapRect(image);
        matrix.mapRect(frame);
        canvas.drawRect(image.left, image.top, image.right, frame.top, overlayPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, overlayPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
        float handle = dp(6);
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.left, frame.top, handle, framePaint);
        canvas.drawCircle(frame.right, frame.top, handle, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, handle, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, handle, framePaint);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = new RectF(cropRect);
                bitmapToView().mapRect(frame);
                float[] xs = {frame.left, frame.right, frame.left, frame.right};
                float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
                dragMode = NONE;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(event.getX() - xs[i], event.getY() - ys[i]) < dp(24)) {
                        dragMode = i;
                        break;
                    }
                }
                if (dragMode == NONE && frame.contains(event.getX(), event.getY())) {
                    dragMode = MOVE;
                }
                if (dragMode == NONE) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                dragStartRect.set(cropRect);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = viewPixelsPerBitmapPixel();
                drag(Math.round((event.getX() - downX) / scale), Math.round((event.getY() - downY) / scale),
                        Math.max(1, Math.round(dp(48) / scale)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the frame, or its dragged corner, by dx, dy bitmap pixels from where the drag began, inside the picture. */
    private void drag(int dx, int dy, int minSide) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        RectF start = dragStartRect;
        if (dragMode == MOVE) {
            float left = Math.max(0, Math.min(width - start.width(), start.left + dx));
            float top = Math.max(0, Math.min(height - start.height(), start.top + dy));
            cropRect.set(left, top, left + start.width(), top + start.height());
            return;
        }
        cropRect.set(start);
        if (dragMode == 1 || dragMode == 3) {
            cropRect.right = clamp(start.right + dx, start.left + Math.min(minSide, width - start.left), width);
        } else {
            cropRect.left = clamp(start.left + dx, 0, start.right - Math.min(minSide, start.right));
        }
        if (dragMode >= 2) {
            cropRect.bottom = clamp(start.bottom + dy, start.top + Math.min(minSide, height - start.top), height);
        } else {
            cropRect.top = clamp(start.top + dy, 0, start.bottom - Math.min(minSide, start.bottom));
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Maps the bitmap's pixels to this view's, as ImageView draws it. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setScale(drawable.getIntrinsicWidth() / (float) bitmap.getWidth(),
                    drawable.getIntrinsicHeight() / (float) bitmap.getHeight());
        }
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float viewPixelsPerBitmapPixel() {
        float[] values = new float[9];
        bitmapToView().getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
