// Stand-in for SimpleCropView's CropImageView (the library is not served here): an ImageView that
// shows a picture under a square crop frame, which a drag moves (inside) or resizes (at a corner),
// and crops the picture to that frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

    /**
     * Reads no styling attributes in this stub, so the frame, handle and overlay colours and sizes
     * are fixed, unlike SimpleCropView, which takes them from its XML attributes.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(dp(2));
        overlayPaint.setColor(0xAA000000);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    /** Shows the bitmap with the frame on its centred largest square. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            int side = Math.min(bm.getWidth(), bm.getHeight());
            int left = (bm.getWidth() - side) / 2;
            int top = (bm.getHeight() - side) / 2;
            // The frame is always a square in this stub, whereas SimpleCropView's frame follows
            // its crop mode, such as free or fixed ratios other than one to one.
            cropRect.set(left, top, left + side, top + side);
        }
        invalidate();
    }

    /** The frame in the picture's pixels. */
    public RectF getActualCropRect() {
        return new RectF(cropRect);
    }

    public Bitmap getCroppedBitmap() {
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

    /** Moves or resizes the frame by dx, dy bitmap pixels from where the drag began, inside the picture. */
    private void drag(int dx, int dy, int minSide) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        RectF start = dragStartRect;
        if (dragMode == MOVE) {
            float left = Math.max(0, Math.min(width - start.width(), start.left + dx));
            float top = Math.max(0, Math.min(height - start.height(), start.top + dy));
            cropRect.set(left, top, left + start.width(), top + start.height());
            return;
        }
        boolean right = dragMode == 1 || dragMode == 3;
        boolean bottom = dragMode >= 2;
        // The corner across from the dragged one stays put; the square grows towards the finger.
        float fixedX = right ? start.left : start.right;
        float fixedY = bottom ? start.top : start.bottom;
        float wantedWidth = right ? start.right + dx - fixedX : fixedX - (start.left + dx);
        float wantedHeight = bottom ? start.bottom + dy - fixedY : fixedY - (start.top + dy);
        float maxSide = Math.min(right ? width - fixedX : fixedX, bottom ? height - fixedY : fixedY);
        float side = Math.min(maxSide, Math.max(Math.min(minSide, maxSide), Math.max(wantedWidth, wantedHeight)));
        float left = right ? fixedX : fixedX - side;
        float top = bottom ? fixedY : fixedY - side;
        cropRect.set(left, top, left + side, top + side);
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
