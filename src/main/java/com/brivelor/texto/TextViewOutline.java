/*
 * Draws outlined text in two passes over the same TextPaint. The constructor reads the outline and
 * shadow attributes and applies the shadow. Each onDraw with a positive outline first strokes the
 * text layout in the outline colour at the offset TextView uses. It then restores the paint and
 * lets TextView fill the text with the shadow cleared, and re-applies the shadow. verticalOffset
 * copies TextView's vertical gravity so the two passes line up. The setters only store a value and
 * invalidate.
 */
package com.brivelor.texto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with an outline of its own colour and width drawn under it, and a shadow under the
 * outline. From the layout: outlineColor (black by default), outlineSize (3dp by default) and
 * android:shadowColor, shadowDx, shadowDy, shadowRadius. An outline size of 0 draws the text
 * alone.
 */
public class TextViewOutline extends AppCompatTextView {
    private int outlineColor;
    private int outlineSize;
    /**
     * Read once at construction; setShadowColor reuses them with each new colour.
     */
    private final float shadowRadius, shadowDx, shadowDy;

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp; at a density of 2 the default 3dp outline is 6px.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewOutline);
        try {
            outlineColor = a.getColor(R.styleable.TextViewOutline_outlineColor, Color.BLACK);
            outlineSize = a.getDimensionPixelSize(R.styleable.TextViewOutline_outlineSize, Math.round(3 * dp));
            // Read as plain floats, so the dp-based defaults are already in pixels.
            shadowRadius = a.getFloat(R.styleable.TextViewOutline_android_shadowRadius, 2 * dp);
            shadowDx = a.getFloat(R.styleable.TextViewOutline_android_shadowDx, dp);
            shadowDy = a.getFloat(R.styleable.TextViewOutline_android_shadowDy, dp);
            // The default shadow is half-transparent black.
            setShadowColor(a.getColor(R.styleable.TextViewOutline_android_shadowColor, Color.argb(128, 0, 0, 0)));
        } finally {
            a.recycle();
        }
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    public void setOutlineSize(int size) {
        outlineSize = size;
        invalidate();
    }

    /** A transparent colour takes the shadow away. */
    public void setShadowColor(int color) {
        setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (outlineSize > 0 && layout != null) {
            // The outline is the text's layout stroked, placed where TextView draws the text.
            TextPaint paint = getPaint();
            // Saved so that the fill pass gets the paint exactly as before.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float strokeWidth = paint.getStrokeWidth();
            Paint.Join join = paint.getStrokeJoin();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineSize);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(outlineColor);
            canvas.save();
            // The same origin TextView uses for the text: compound left padding, extended top
            // padding and the gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(join);
            paint.setColor(color);
            // The shadow goes under the outline only.
            paint.clearShadowLayer();
            super.onDraw(canvas);
            paint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
            return;
        }
        super.onDraw(canvas);
    }

    private int verticalOffset(Layout layout) {
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // With a box of 100 and text of 40: top gives 0, bottom 60, center 30. Text at least as
        // tall as the box gives 0.
        if (gravity == Gravity.TOP || text >= box) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }
}
