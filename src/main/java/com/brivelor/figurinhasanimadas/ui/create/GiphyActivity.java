package com.brivelor.figurinhasanimadas.ui.create;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.giphy.sdk.ui.views.GiphyDialogFragment;

/**
 * Opens the GIF search dialog; the GIF picked there goes to the listener.
 */
public class GiphyActivity {
    public void aqui(Context context, FragmentManager fragmentManager, GiphyDialogFragment.GifSelectionListener listener) {
        GiphyDialogFragment dialog = GiphyDialogFragment.newInstance();
        dialog.setGifSelectionListener(listener);
        dialog.show(fragmentManager, "giphy_dialog");
    }
}
