// SKELETON: to be written
package com.belbenor.backgroundchanger.teste;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class StickerView extends View {
    private Bitmap bitmap;

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
