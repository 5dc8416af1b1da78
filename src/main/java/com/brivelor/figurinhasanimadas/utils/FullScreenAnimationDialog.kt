/*
 * Shows a modal dialog that covers the whole screen with a semi-transparent background and plays
 * the sticker loader Lottie animation. The animation is set up in onCreate, which Android runs the
 * first time the dialog is shown. showAnimation and hideAnimation check isShowing first, so
 * repeated calls neither show the dialog again nor dismiss it twice.
 */
package com.brivelor.figurinhasanimadas.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.brivelor.figurinhasanimadas.R

class FullScreenAnimationDialog(context: Context) : Dialog(context) {
    private lateinit var lottieAnimationView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_full_screen_animation)

        window?.setBackgroundDrawableResource(R.color.black_trans)

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )

        // The lookup only finds the view after setContentView has inflated the layout.
        lottieAnimationView = findViewById(R.id.lottieAnimationView)
        lottieAnimationView.setAnimation(R.raw.sticker_loader)
        lottieAnimationView.playAnimation()

    }

    fun showAnimation() {
        if (!isShowing) {
            show()
        }
    }

    fun hideAnimation() {
        if (isShowing) {
            dismiss()
        }
    }
}
