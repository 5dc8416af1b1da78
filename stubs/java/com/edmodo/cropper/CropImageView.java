// Stand-in for the edmodo cropper's CropImageView (the library is not served here): the crop screen's
// layout holds one, but the app calls none of its members and crops with simplecropview's view, so it
// is a plain ImageView.
package com.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
