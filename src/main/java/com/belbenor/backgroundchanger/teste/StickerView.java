/*
 * Draws one bitmap through a Matrix that maps its pixels into this view, and changes that matrix
 * from touches. place() sets the starting scale and position once the view has a size. After that,
 * onTouchEvent only adds translate, scale and rotate steps. onDraw, the handle tests, contains and
 * centre all read the same matrix, so they follow the bitmap however it is turned. mode and the
 * last* fields carry a gesture from one event to the next.
 */
package com.belbenor.backgroundchanger.teste;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over a collage, filling its parent so it can go anywhere in it. One finger drags
 * it, two pinch and turn it. While in edit it has a frame and three handles: delete (top left),
 * top (top right) and the corner handle (bottom right), which scales and turns it about its
 * centre. Touches outside the bitmap pass through to the views below.
 */
public class StickerView extends View {
    /**
     * Gesture kinds for mode: DRAG follows one finger, CORNER scales and turns about the centre
     * from the corner handle, and PINCH follows the first two fingers.
     */
    private static final int NONE = 0, DRAG = 1, CORNER = 2, PINCH = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * setBitmap clears this so a new bitmap is placed afresh, while later size changes keep the
     * user's moves.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels: at density 3 it is 36 px, and near() accepts a touch up to 54 px away.
     */
    private final float handleRadius;

    private int mode = NONE;
    /**
     * In CORNER, lastSpan and lastAngle are the finger's distance and angle from the bitmap's
     * centre; in PINCH, lastX and lastY are the fingers' midpoint.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // With no size yet, place() returns at once and onSizeChanged places the bitmap later.
        place();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Once the view has a size: the bitmap centred, at most half the view's width. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Shrinks the bitmap to half the view's width but never enlarges it: in a 1080 px view an
        // 800 px bitmap gets 540 / 800 = 0.675, and a 400 px one gets min(1, 1.35) = 1.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // Centres it: a bitmap 540 px wide in a 1080 px view starts (1080 - 540) / 2 = 270 px from
        // the left.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The bitmap's corners in this view: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Clockwise from the top left; c[0..1] holds the delete handle, c[2..3] the top handle and
        // c[4..5] the corner handle.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = handleRadius, m = handleRadius / 2;
        // delete: a cross
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        // top: a plus
        canvas.drawCircle(c[2], c[3], r, handlePaint);
        canvas.drawLine(c[2] - m, c[3], c[2] + m, c[3], markPaint);
        canvas.drawLine(c[2], c[3] - m, c[2], c[3] + m, markPaint);
        // corner: a diagonal arrow
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawLine(c[4] - m, c[5] - m, c[4] + m, c[5] + m, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before contains() because they lie half outside the bitmap.
                // Delete is tested first, so it wins where handles overlap on a small bitmap.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // mode stays as it was, which is NONE after an ended gesture, so the moves
                    // that follow change nothing.
                    return true;
                }
                if (inEdit && near(x, y, c[2], c[3])) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = CORNER;
                    float[] centre = centre();
                    lastSpan = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = angle(centre[0], centre[1], x, y);
                    return true;
                }
                // A miss returns false, so this gesture reaches the views below.
                if (!contains(x, y)) {
                    return false;
                }
                // A first touch reports onEdit and still starts a drag in the same gesture.
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mode = PINCH;
                    lastSpan = span(event);
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == CORNER) {
                    float[] centre = centre();
                    float span = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = angle(centre[0], centre[1], x, y);
                    // A zero distance would divide by zero or collapse the matrix; moving from 100
                    // px to 150 px from the centre scales by 1.5.
                    if (lastSpan > 0 && span > 0) {
                        matrix.postScale(span / lastSpan, span / lastSpan, centre[0], centre[1]);
                    }
                    // Both steps pivot on the centre, so centre() gives the same point on the next
                    // move. A jump from 179 to -179 degrees gives -358, the same turn as +2.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastSpan = span;
                    lastAngle = angle;
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    if (lastSpan > 0 && span > 0) {
                        matrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
                    }
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    // Scaling and turning about the midpoint, then moving by the midpoint's shift,
                    // keeps the bitmap under both fingers.
                    matrix.postTranslate(midX - lastX, midY - lastY);
                    lastSpan = span;
                    lastAngle = angle;
                    lastX = midX;
                    lastY = midY;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down goes on dragging.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                mode = DRAG;
                // Restarting from the remaining finger stops the next move from jumping by its
                // distance from the old midpoint.
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, so the touch counts as outside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Mapping the touch back into bitmap pixels makes the bounds test hold on a turned bitmap:
        // the bitmap's middle maps to (w / 2, h / 2).
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Degrees in -180..180; with y growing downward, a growing angle is a clockwise turn, the same
     * sense postRotate uses.
     */
    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
