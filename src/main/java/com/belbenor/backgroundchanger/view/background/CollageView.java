package com.belbenor.backgroundchanger.view.background;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the stickers of a collage. The screens load it with Glide or setImageBitmap
 * and move it with a MultiTouchListener.
 */
public class CollageView extends AppCompatImageView {
    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
