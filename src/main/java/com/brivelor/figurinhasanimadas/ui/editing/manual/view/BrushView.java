package com.brivelor.figurinhasanimadas.ui.editing.manual.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush marker over the erase screen's image. EraseActivity sets the finger's position in
 * centerx/centery, the brush's distance above the finger in offset and its radius in width, and
 * picks what to show with setMode: 0 nothing, 1 the brush circle, 2 the target of an area tap, 3
 * the lasso line with the brush. The lasso line is kept in finger positions, so it is drawn offset
 * above them like the brush.
 */
public class BrushView extends View {
    private static final int NO_BRUSH = 0, ERASE_BRUSH = 1, AUTO_BRUSH = 2, LASSO_BRUSH = 3;

    public float centerx;
    public float centery;
    public float offset;
    public float width;
    public Path lessoLineDrawingPath = new Path();

    private int mode = ERASE_BRUSH;
    /** How far above the finger an area tap lands; EraseActivity's TARGET_OFFSET. */
    private final float targetOffset;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        targetOffset = 66 * (int) density;
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(2 * density);
        brushPaint.setColor(Color.RED);
        fingerPaint.setColor(Color.argb(160, 255, 0, 0));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.YELLOW);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void addLineToLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.lineTo(x, y);
        invalidate();
    }

    public void resetLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.reset();
        lessoLineDrawingPath.moveTo(x, y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fingerRadius = 6 * getResources().getDisplayMetrics().density;
        if (mode == ERASE_BRUSH || mode == LASSO_BRUSH) {
            if (mode == LASSO_BRUSH) {
                canvas.save();
                canvas.translate(0, -offset);
                canvas.drawPath(lessoLineDrawingPath, linePaint);
                canvas.restore();
            }
            float radius = mode == LASSO_BRUSH ? fingerRadius : width;
            canvas.drawCircle(centerx, centery - offset, radius, brushPaint);
            canvas.drawLine(centerx, centery - offset + radius, centerx, centery, brushPaint);
            canvas.drawCircle(centerx, centery, fingerRadius, fingerPaint);
        } else if (mode == AUTO_BRUSH) {
            float y = centery - targetOffset, arm = 3 * fingerRadius;
            canvas.drawLine(centerx - arm, y, centerx + arm, y, brushPaint);
            canvas.drawLine(centerx, y - arm, centerx, y + arm, brushPaint);
            canvas.drawCircle(centerx, centery, fingerRadius, fingerPaint);
        }
    }
}
