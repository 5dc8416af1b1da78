package com.brivelor.figurinhasanimadas.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brivelor.figurinhasanimadas.databinding.ChooserViewBinding

/**
 * The static-or-animated chooser. Its companion holds the type chosen for the pack being made,
 * which the screens of the create flow read.
 */
class ChooserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        ChooserViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    companion object {
        private var selectedType = ChooseType.Static

        fun getSelectedType(): ChooseType = selectedType

        fun setSelectedType(type: ChooseType) {
            selectedType = type
        }
    }
}
