/*
 * A RecyclerView that draws no fading edge at the top, while the bottom edge keeps the strength
 * RecyclerView normally computes.
 */
package com.brivelor.figurinhasanimadas.ui.create;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All three constructors pass straight to RecyclerView, so it can be inflated from XML with or
 * without a style.
 */
public class BottomFadingRecyclerView extends RecyclerView {

    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * De-accentuates the top fading edge
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        // Returning zero means no top fade is drawn at any scroll position.
        return 0.0f;
    }
}
