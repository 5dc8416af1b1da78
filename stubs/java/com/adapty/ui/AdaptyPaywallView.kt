// Stand-in for AdaptyUI's AdaptyPaywallView (the Adapty SDK is not served here): a plain screen with a
// close control, the products' titles and prices, a purchase button and a restore link. A purchase
// always ends as a user cancellation; a restore reports the stand-in's profile.
package com.adapty.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.utils.AdaptyResult

class AdaptyPaywallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var eventListener: AdaptyUiDefaultEventListener? = null
    private val productRows = mutableListOf<TextView>()
    private var selectedProduct: AdaptyPaywallProduct? = null

    fun setEventListener(eventListener: AdaptyUiDefaultEventListener) {
        this.eventListener = eventListener
    }

    /**
     * Builds the screen, the first product selected. The stand-in's texts hold no custom tags, so
     * tagResolver is never asked.
     */
    fun showPaywall(
        viewConfiguration: AdaptyUI.ViewConfiguration,
        products: List<AdaptyPaywallProduct>?,
        insets: AdaptyPaywallInsets,
        tagResolver: (String) -> String? = { null },
    ) {
        removeAllViews()
        productRows.clear()
        setBackgroundColor(Color.WHITE)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), insets.top + dp(8), dp(16), insets.bottom + dp(16))
        }
        content.addView(TextView(context).apply {
            text = "\u2715"
            contentDescription = "Close"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setPadding(dp(8), dp(8), dp(8), dp(8))
            setOnClickListener { eventListener?.onActionPerformed(AdaptyUI.Action.Close, this@AdaptyPaywallView) }
        }, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
        })
        products.orEmpty().forEach { product ->
            val row = TextView(context).apply {
                text = "${product.productDetails.title}\n${priceOf(product)}"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setPadding(dp(16), dp(12), dp(16), dp(12))
                setOnClickListener { select(product, this) }
            }
            productRows.add(row)
            content.addView(row)
        }
        content.addView(Button(context).apply {
            text = "Continue"
            setOnClickListener { selectedProduct?.let { purchase(it) } }
        })
        content.addView(TextView(context).apply {
            text = "Restore purchases"
            gravity = Gravity.CENTER
            setPadding(dp(8), dp(12), dp(8), dp(12))
            setOnClickListener { restore() }
        })
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        products?.firstOrNull()?.let { markSelected(it, productRows.first()) }
    }

    private fun select(product: AdaptyPaywallProduct, row: TextView) {
        markSelected(product, row)
        eventListener?.onProductSelected(product, this)
    }

    private fun markSelected(product: AdaptyPaywallProduct, row: TextView) {
        selectedProduct = product
        productRows.forEach {
            it.isSelected = it === row
            it.setBackgroundColor(if (it === row) Color.LTGRAY else Color.TRANSPARENT)
        }
    }

    private fun purchase(product: AdaptyPaywallProduct) {
        eventListener?.onPurchaseStarted(product, this)
        // In this stub, a cancellation is posted to the main thread right after the start, with no
        // store involved; AdaptyUI runs the purchase through the store and reports its outcome.
        Adapty.postToMain { eventListener?.onPurchaseCanceled(product, this) }
    }

    private fun restore() {
        // This stub reads the current profile instead of restoring, and an Error result reaches no
        // listener; AdaptyUI restores purchases through the store and also reports a failure to
        // the listener.
        Adapty.getProfile { result ->
            if (result is AdaptyResult.Success) {
                eventListener?.onRestoreSuccess(result.value, this)
            }
        }
    }

    /**
     * The recurring price: the last pricing phase of the first offer.
     */
    private fun priceOf(product: AdaptyPaywallProduct): String =
        product.productDetails.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice.orEmpty()

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
