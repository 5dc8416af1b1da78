/*
 * Reads the seek bar's colour attributes once, in the constructor, and turns each colour that is
 * set into a single-colour tint list, so the tint is the same in every state. The hasValue checks
 * mean an attribute left out of the layout keeps the theme's tint, and the 0 passed to getColor is
 * never used.
 */
package com.brivelor.figurinhasanimadas.ui.editing.manual.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.brivelor.figurinhasanimadas.R;

/**
 * A seek bar coloured from its layout: progressColor, progressBackgroundColor, seekprogressColor
 * (the secondary progress), thumbColor and thumbAlpha (0 to 1). Unset ones keep the theme's.
 */
public class SeekBarCompat extends AppCompatSeekBar {
    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarCompat);
        try {
            if (a.hasValue(R.styleable.SeekBarCompat_progressColor)) {
                setProgressTintList(ColorStateList.valueOf(a.getColor(R.styleable.SeekBarCompat_progressColor, 0)));
            }
            if (a.hasValue(R.styleable.SeekBarCompat_progressBackgroundColor)) {
                setProgressBackgroundTintList(ColorStateList.valueOf(a.getColor(R.styleable.SeekBarCompat_progressBackgroundColor, 0)));
            }
            if (a.hasValue(R.styleable.SeekBarCompat_seekprogressColor)) {
                setSecondaryProgressTintList(ColorStateList.valueOf(a.getColor(R.styleable.SeekBarCompat_seekprogressColor, 0)));
            }
            if (a.hasValue(R.styleable.SeekBarCompat_thumbColor)) {
                setThumbTintList(ColorStateList.valueOf(a.getColor(R.styleable.SeekBarCompat_thumbColor, 0)));
            }
            // thumbAlpha is a fraction scaled to the drawable's 0 to 255 alpha, e.g. 0.5 gives
            // round(127.5) = 128. It is skipped when there is no thumb drawable.
            if (a.hasValue(R.styleable.SeekBarCompat_thumbAlpha) && getThumb() != null) {
                getThumb().setAlpha(Math.round(255 * a.getFloat(R.styleable.SeekBarCompat_thumbAlpha, 1f)));
            }
        } finally {
            // Recycling in finally returns the typed array even if a setter throws, so it must not
            // be read after this.
            a.recycle();
        }
    }
}
