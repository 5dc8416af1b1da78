// SKELETON: to be written
package com.brivelor.figurinhasanimadas.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressWithAnimation(float progress) {
    }
}
