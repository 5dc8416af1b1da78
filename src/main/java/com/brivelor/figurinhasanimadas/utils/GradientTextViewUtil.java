/*
 * Paints a TextView's text with a linear gradient at a chosen angle. Both overloads defer the work
 * with post so it runs after layout, when line metrics are available. The runnable takes the union
 * of all line extents, trims font padding, draws a gradient line through the box center along the
 * angle, clamps its ends to the box and installs it as the paint shader.
 */
package com.brivelor.figurinhasanimadas.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.widget.TextView;

public class GradientTextViewUtil {

    /**
     * Null positions make LinearGradient spread the colors evenly.
     */
    public static void setGradientTextColor(final TextView textView, final float angleDegrees, final int[] gradientColors) {
        setGradientTextColor(textView, angleDegrees, gradientColors, null);
    }
    public static void setGradientTextColor(final TextView textView, final float angleDegrees, final int[] gradientColors,
                                            final float[] gradientPositions) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Starts inverted, left at the largest int and right at the smallest, so the first
                // line always replaces both and later lines only widen the box.
                Rect textBounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                Layout textViewLayout = textView.getLayout();
                for(int i = 0; i < textView.getLineCount(); ++i) {
                    float lineLeft = textViewLayout.getLineLeft(i); // Using left/right instead of start/end because gradients are not
                    float lineRight = textViewLayout.getLineRight(i); // affected by alignment/gravity and are always relative to measured size
                    if(lineLeft < textBounds.left) {
                        textBounds.left = (int) lineLeft;
                    }
                    if(lineRight > textBounds.right) {
                        textBounds.right = (int) lineRight;
                    }
                }
                // Any exception here is printed and the text keeps its previous paint.
                try {
                    textBounds.top = textViewLayout.getLineTop(0);
                    textBounds.bottom = textViewLayout.getLineBottom(textView.getLineCount() - 1);

                    // If the view can include font padding, check to see if there is any padding at the top or bottom
                    if(textView.getIncludeFontPadding()) {
                        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
                        // ascent - top is the extra space above the ascent, so adding it moves the
                        // top down to the glyphs; bottom - descent likewise trims space below.
                        textBounds.top += metrics.ascent - metrics.top;
                        textBounds.bottom -= metrics.bottom - metrics.descent;
                    }

                    double radians = Math.toRadians(angleDegrees);
                    // Half the box diagonal, so the line reaches the edges at any angle. Example:
                    // a 200 by 50 box gives sqrt(40000 + 2500) / 2, about 103.1.
                    double distance = Math.sqrt(
                            Math.pow(textBounds.bottom - textBounds.top, 2) + Math.pow(textBounds.right - textBounds.left, 2)
                    ) / 2;
                    // Integer division: a width of 201 gives an offset of 100.
                    float centerX = textBounds.left + ((textBounds.right - textBounds.left) / 2);
                    float centerY = textBounds.top + ((textBounds.bottom - textBounds.top) / 2);
                    // Clamping keeps endpoints inside the box. Example at 0 degrees with left 0,
                    // right 200, centerX 100: x0 is 100 - 103.1, clamped to 0, and x1 is 203.1,
                    // clamped to 200, so the colors span exactly the text width.
                    float x0 = (float) Math.max(textBounds.left, Math.min(textBounds.right, centerX - distance * Math.cos(radians)));
                    float y0 = (float) Math.min(textBounds.bottom, Math.max(textBounds.top, centerY - distance * Math.sin(radians)));
                    float x1 = (float) Math.max(textBounds.left, Math.min(textBounds.right, centerX + distance * Math.cos(radians)));
                    float y1 = (float) Math.min(textBounds.bottom, Math.max(textBounds.top, centerY + distance * Math.sin(radians)));
                    // CLAMP repeats the edge colors beyond the endpoints.
                    LinearGradient gradient = new LinearGradient(x0, y0, x1, y1,
                            gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                    // White is opaque, so the paint's alpha does not fade the shader colors.
                    textView.setTextColor(Color.WHITE);
                    textView.getPaint().setShader(gradient);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
