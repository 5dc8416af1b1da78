/*
 * Changes a view's translation, scale and rotation from the fingers on it, keeping every finger
 * position in the parent's space. lastX, lastY, lastSpan and lastAngle hold the previous event.
 * DOWN and each finger going down or up reset them, so the next move measures from the fingers
 * still down.
 */
package com.belbenor.backgroundchanger.view.background;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two, through the view's
 * translation, scale and rotation. Finger positions are taken in the parent's coordinates, since
 * the view's own coordinates change as it moves.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.2f, MAX_SCALE = 10f;

    private float lastX, lastY;
    private float lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] down = inParent(view, event, 0);
                lastX = down[0];
                lastY = down[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger goes down, no finger is skipped (-1); when one goes up, that
                // finger is skipped, because this event still counts it.
                startGesture(view, event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    float span = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
                    float midX = (a[0] + b[0]) / 2, midY = (a[1] + b[1]) / 2;
                    // lastSpan is 0 after startGesture found only one finger; dividing by it would
                    // fail.
                    if (lastSpan > 0) {
                        // The new scale is the current one times the span ratio, clamped: at 2, a
                        // span going from 150 to 300 gives 4; at 6 it gives 12, which is kept at
                        // 10. x and y share it.
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * span / lastSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    view.setTranslationX(view.getTranslationX() + midX - lastX);
                    view.setTranslationY(view.getTranslationY() + midY - lastY);
                    lastSpan = span;
                    lastAngle = angle;
                    lastX = midX;
                    lastY = midY;
                } else {
                    float[] p = inParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
        }
        return true;
    }

    /** Sets the starting points from the fingers that stay down, leaving out the one at skip. */
    private void startGesture(View view, MotionEvent event, int skip) {
        float[][] points = new float[2][];
        int found = 0;
        // Takes the first two fingers other than skip, the same pair that MOVE later reads as
        // pointers 0 and 1.
        for (int i = 0; i < event.getPointerCount() && found < 2; i++) {
            if (i != skip) {
                points[found++] = inParent(view, event, i);
            }
        }
        if (found == 2) {
            lastSpan = (float) Math.hypot(points[1][0] - points[0][0], points[1][1] - points[0][1]);
            lastAngle = (float) Math.toDegrees(Math.atan2(points[1][1] - points[0][1], points[1][0] - points[0][0]));
            lastX = (points[0][0] + points[1][0]) / 2;
            lastY = (points[0][1] + points[1][1]) / 2;
        } else if (found == 1) {
            lastSpan = 0;
            lastX = points[0][0];
            lastY = points[0][1];
        }
    }

    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // getMatrix holds the view's scale, rotation and translation about its layout position, so
        // adding left and top gives parent coordinates. With no scale or turn, x 10 in a view at
        // left 100 moved by 5 gives 115.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }
}
