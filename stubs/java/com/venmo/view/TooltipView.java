// Stand-in for Venmo's TooltipView (the tooltip-view library is not served here): a plain TextView
// with the constructors layout inflation uses; the app only shows and hides it.
package com.venmo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TooltipView extends TextView {

    public TooltipView(Context context) {
        super(context);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
