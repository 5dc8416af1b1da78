// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.editing.manual.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCurrentZoom() {
        return 1f;
    }

    public PointF getTransForm() {
        return new PointF();
    }

    public void setPan(boolean pan) {
    }

    public void resetZoom() {
    }
}
