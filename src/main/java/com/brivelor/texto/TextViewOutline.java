// SKELETON: to be written
package com.brivelor.texto;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewOutline extends AppCompatTextView {
    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutlineColor(int color) {
    }

    public void setOutlineSize(int size) {
    }

    public void setShadowColor(int color) {
    }
}
