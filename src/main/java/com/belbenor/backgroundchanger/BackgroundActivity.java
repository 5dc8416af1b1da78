/*
 * Shows a chosen bitmap in a touch-driven collage view and keeps full-size sticker views stacked
 * over the capture layout. Each added sticker goes into both the layout and the mViews list, then
 * becomes the one sticker in edit mode. Sticker callbacks keep the list, the layout and the
 * current-edit reference in step: delete removes it from both, edit hands over edit mode, and top
 * moves the sticker to the list's end.
 */
package com.belbenor.backgroundchanger;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belbenor.backgroundchanger.teste.StickerView;
import com.belbenor.backgroundchanger.view.background.CollageView;
import com.belbenor.backgroundchanger.view.background.MultiTouchListener;

import java.util.ArrayList;

public class BackgroundActivity extends AppCompatActivity {
    RelativeLayout captureLayout;
    CollageView collageView;
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added or raised; the last entry is the one most recently
     * brought to top.
     */
    private ArrayList<View> mViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.captureLayout = findViewById(R.id.captureLayout);
        this.collageView = findViewById(R.id.collageView);
        // The list must exist before any sticker is added, since addStickerView and the callbacks
        // use it directly.
        this.mViews = new ArrayList<>();
    }

    /**
     * Each call replaces the shown bitmap and sets a fresh touch listener, which takes the place
     * of any earlier one on that view.
     */
    public void addImage(Bitmap bitmap) {
        this.collageView.setImageBitmap(bitmap);
        this.collageView.setOnTouchListener(new MultiTouchListener());
    }

    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                BackgroundActivity.this.mViews.remove(stickerView);
                BackgroundActivity.this.captureLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Turning the old sticker off first keeps just one sticker in edit mode.
                BackgroundActivity.this.mCurrentView.setInEdit(false);
                BackgroundActivity.this.mCurrentView = stickerView;
                BackgroundActivity.this.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int indexOf = BackgroundActivity.this.mViews.indexOf(stickerView);
                // A sticker already at the end needs no move.
                if (indexOf != BackgroundActivity.this.mViews.size() - 1) {
                    // The sticker is removed first, so the list is one shorter when it is added.
                    // add(...) then appends it: with 3 views, the sticker at index 0
                    // ends at index 2.
                    BackgroundActivity.this.mViews.add(BackgroundActivity.this.mViews.remove(indexOf));
                }
            }
        });
        // -1 is MATCH_PARENT, so each sticker spans the whole capture layout.
        this.captureLayout.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        this.mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * The null check covers the first sticker, when none is in edit yet.
     */
    private void setCurrentEdit(StickerView stickerView) {
        StickerView stickerView2 = this.mCurrentView;
        if (stickerView2 != null) {
            stickerView2.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
}
