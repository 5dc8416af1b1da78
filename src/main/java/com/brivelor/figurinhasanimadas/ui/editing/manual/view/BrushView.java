// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.editing.manual.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BrushView extends View {
    public float centerx;
    public float centery;
    public float offset;
    public float width;
    public Path lessoLineDrawingPath = new Path();

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
    }

    public void addLineToLessoLineDrawingPath(float x, float y) {
    }

    public void resetLessoLineDrawingPath(float x, float y) {
    }
}
