// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.create;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.giphy.sdk.ui.views.GiphyDialogFragment;

public class GiphyActivity {
    public void aqui(Context context, FragmentManager fragmentManager, GiphyDialogFragment.GifSelectionListener listener) {
    }
}
