/*
 * Draws a progress ring and animates it. The constructor reads every style attribute once into
 * fields and the two paints. onSizeChanged then fits a square drawing box into the view and builds
 * the gradient shaders. onDraw paints the background ring and then the arc from the current
 * progress. setProgressWithAnimation changes the progress over time, and the attach and detach
 * callbacks start and stop the endless spin of indeterminate mode. The box is set only in
 * onSizeChanged, so nothing useful is drawn before the first layout.
 */
package com.brivelor.figurinhasanimadas.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brivelor.figurinhasanimadas.R;

/**
 * A ring that fills with the progress: a background ring and over it an arc of
 * progress / progress_max of the circle, from cpb_start_angle (0 is the top), clockwise or, with
 * cpb_progress_direction 2, counter-clockwise. Each ring is one colour, or a gradient when its
 * start and end colours are given. In indeterminate mode a quarter arc keeps turning.
 */
public class CircularProgressBar extends View {
    /**
     * The progress can be larger than progressMax; onDraw caps it at a full circle.
     */
    private float progress;
    private final float progressMax;
    /**
     * Fixed at construction; onAttachedToWindow starts the spin only when this is true.
     */
    private final boolean indeterminateMode;
    /**
     * In degrees; onDraw subtracts 90 so that 0 means the top and not the canvas's three o'clock.
     */
    private final float startAngle;
    /**
     * Only 2 reverses the sweep; 1 and any other value draw clockwise.
     */
    private final int progressDirection;
    /**
     * Holds {start colour, end colour, direction}, filled by readColors and turned into a shader
     * by gradient.
     */
    private final int[] progressbarColors = new int[3];
    private final int[] backgroundColors = new int[3];
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The square box inside the view; it stays empty until onSizeChanged runs.
     */
    private final RectF rect = new RectF();
    /**
     * A value from 0 to 360 added to the start angle while the indeterminate animator runs; it
     * stays 0 otherwise.
     */
    private float indeterminateOffset;
    /**
     * Kept so that a running animation can be cancelled before a new one starts, and on detach.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator indeterminateAnimator;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        progress = a.getFloat(R.styleable.CircularProgressBar_cpb_progress, 0f);
        progressMax = a.getFloat(R.styleable.CircularProgressBar_cpb_progress_max, 100f);
        indeterminateMode = a.getBoolean(R.styleable.CircularProgressBar_cpb_indeterminate_mode, false);
        startAngle = a.getFloat(R.styleable.CircularProgressBar_cpb_start_angle, 0f);
        progressDirection = a.getInt(R.styleable.CircularProgressBar_cpb_progress_direction, 1);
        readColors(a, progressbarColors, R.styleable.CircularProgressBar_cpb_progressbar_color, Color.BLACK,
                R.styleable.CircularProgressBar_cpb_progressbar_color_start,
                R.styleable.CircularProgressBar_cpb_progressbar_color_end,
                R.styleable.CircularProgressBar_cpb_progressbar_color_direction);
        readColors(a, backgroundColors, R.styleable.CircularProgressBar_cpb_background_progressbar_color, Color.GRAY,
                R.styleable.CircularProgressBar_cpb_background_progressbar_color_start,
                R.styleable.CircularProgressBar_cpb_background_progressbar_color_end,
                R.styleable.CircularProgressBar_cpb_background_progressbar_color_direction);
        // The default widths are 4dp for the arc and 2dp for the ring; at a density of 2 that is
        // 8px and 4px.
        foregroundPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressBar_cpb_progressbar_width, 4 * density));
        backgroundPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressBar_cpb_background_progressbar_width, 2 * density));
        foregroundPaint.setStrokeCap(a.getBoolean(R.styleable.CircularProgressBar_cpb_round_border, false) ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // Recycled only after the last attribute is read.
        a.recycle();
        foregroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // The plain start colour shows whenever gradient returns no shader, that is, when both
        // ends are the same colour.
        foregroundPaint.setColor(progressbarColors[0]);
        backgroundPaint.setColor(backgroundColors[0]);
    }

    /**
     * colors gets {start, end, direction}; without start and end colours both are the plain one.
     */
    private static void readColors(TypedArray a, int[] colors, int plain, int plainDefault, int start, int end, int direction) {
        // The plain colour is the fallback for each end, so giving only a start colour yields a
        // gradient from it to the plain colour.
        int color = a.getColor(plain, plainDefault);
        colors[0] = a.getColor(start, color);
        colors[1] = a.getColor(end, color);
        colors[2] = a.getInt(direction, 1);
    }

    /**
     * Returns null for equal ends. Direction 2 runs right to left, 3 top to bottom, 4 bottom to
     * top, and 1 or any other value left to right, across the whole view rather than the ring box.
     */
    private static Shader gradient(int[] colors, int width, int height) {
        if (colors[0] == colors[1]) {
            return null;
        }
        switch (colors[2]) {
            case 2:
                return new LinearGradient(width, 0, 0, 0, colors[0], colors[1], Shader.TileMode.CLAMP);
            case 3:
                return new LinearGradient(0, 0, 0, height, colors[0], colors[1], Shader.TileMode.CLAMP);
            case 4:
                return new LinearGradient(0, height, 0, 0, colors[0], colors[1], Shader.TileMode.CLAMP);
            default:
                return new LinearGradient(0, 0, width, 0, colors[0], colors[1], Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by half the wider stroke so neither stroke is clipped. With w=200, h=100 and
        // strokes 8 and 4: inset 4, size 100, box (54, 4, 146, 96).
        float inset = Math.max(foregroundPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()) / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2 + inset;
        float top = (h - size) / 2 + inset;
        rect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // The shaders are rebuilt on each size change because the gradient end points are view
        // pixels.
        foregroundPaint.setShader(gradient(progressbarColors, w, h));
        backgroundPaint.setShader(gradient(backgroundColors, w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rect, backgroundPaint);
        // Progress 30 of max 120 gives 90 degrees; progress 150 of 100 is capped at 360.
        // Indeterminate mode always sweeps a quarter.
        float sweep = indeterminateMode ? 90f : 360f * Math.min(progress, progressMax) / progressMax;
        if (progressDirection == 2) {
            sweep = -sweep;
        }
        // useCenter is false, so only the stroked arc is drawn and not a pie slice.
        canvas.drawArc(rect, startAngle - 90f + indeterminateOffset, sweep, false, foregroundPaint);
    }

    /**
     * Moves the arc from the current progress to the given one over a second and a half.
     */
    public void setProgressWithAnimation(float progress) {
        // Cancelling first stops two animators from writing progress at the same time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Starts from the current value, which may be part-way through an earlier animation.
        progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indeterminateMode) {
            // One linear turn every 1.5 seconds, repeated until detach; each attach creates a
            // fresh animator.
            indeterminateAnimator = ValueAnimator.ofFloat(0f, 360f);
            indeterminateAnimator.setDuration(1500);
            indeterminateAnimator.setInterpolator(new LinearInterpolator());
            indeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            indeterminateAnimator.addUpdateListener(animation -> {
                indeterminateOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            indeterminateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listeners from invalidating a view that has left the window.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
        }
    }
}
