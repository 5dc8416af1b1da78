/*
 * Keeps one matrix that maps the picture to the screen and hands it to the image view after every
 * change. resetZoom rebuilds it as a centred fit whenever a new bitmap arrives or the view changes
 * size, and records that fit scale, which bounds later zooming. Touch handling remembers the last
 * finger point, or the midpoint of the first two fingers, and their distance, and each move
 * applies only the change since the previous event.
 */
package com.brivelor.figurinhasanimadas.ui.editing.manual.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms and pans its picture. The picture is drawn at
 * screen = picture * getCurrentZoom() + getTransForm(), and starts fitted, centred. Two fingers
 * always zoom and move it; one finger moves it only while pan is on.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * The upper zoom limit as a multiple of the fit scale; the lower limit is half the fit scale.
     */
    private static final float MAX_ZOOM_OVER_FIT = 8f;

    private final Matrix matrix = new Matrix();
    private boolean pan;
    /**
     * Set by resetZoom, and kept at its last value when resetZoom cannot fit the picture.
     */
    private float fitZoom = 1f;
    private float lastX, lastY, lastSpan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the X scale is read: the matrix is only ever scaled evenly and never rotated, so
        // this is the zoom on both axes.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** Fits the picture in the view, centred. */
    public void resetZoom() {
        Drawable drawable = getDrawable();
        int width = getWidth(), height = getHeight();
        matrix.reset();
        // With no drawable, a view of zero size or a picture with no intrinsic size, the matrix
        // stays the identity.
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
            // E.g. a 400x200 picture in a 1000x1000 view gives min(2.5, 5) = 2.5, so it is drawn
            // 1000x500 and shifted down (1000 - 500) / 2 = 250.
            fitZoom = Math.min(width / dw, height / dh);
            matrix.setScale(fitZoom, fitZoom);
            matrix.postTranslate((width - dw * fitZoom) / 2, (height - dh * fitZoom) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch; its span and midpoint become the baseline, so
                // the first move does not jump.
                if (event.getPointerCount() >= 2) {
                    lastSpan = span(event);
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the baseline moves to a finger that stays down, so the
                // gesture goes on without a jump.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    if (lastSpan > 0 && span > 0) {
                        float zoom = getCurrentZoom();
                        // E.g. with fitZoom 2, zoom 4 and the span growing from 100 to 150, the
                        // asked zoom is 6, inside the range 1 to 16, so the picture scales by 1.5
                        // about the midpoint.
                        float wanted = Math.max(fitZoom / 2, Math.min(fitZoom * MAX_ZOOM_OVER_FIT, zoom * span / lastSpan));
                        matrix.postScale(wanted / zoom, wanted / zoom, midX, midY);
                    }
                    // Moving the midpoint also drags the picture, applied after the scale.
                    matrix.postTranslate(midX - lastX, midY - lastY);
                    lastSpan = span;
                    lastX = midX;
                    lastY = midY;
                    setImageMatrix(matrix);
                } else if (pan) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    setImageMatrix(matrix);
                }
                break;
        }
        // Taking every event keeps the whole gesture coming to this view.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
