/*
 * Builds the pages of a three-page tutorial pager as a RecyclerView adapter. The page count comes
 * from the size of dataValue, but the models themselves are never read. getItemViewType maps each
 * position to one of three layouts, and onCreateViewHolder inflates the matching binding. On every
 * bind, the page asks the host through TutPagerCallbacks for a native ad, sets up its continue
 * button to call next() (or finish() on the last layout), and paints its logo and counter text
 * with a green gradient.
 */
package com.brivelor.figurinhasanimadas.ui.tutorial

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd
import com.brivelor.figurinhasanimadas.databinding.TutorialFirstItemBinding
import com.brivelor.figurinhasanimadas.databinding.TutorialSecondItemBinding
import com.brivelor.figurinhasanimadas.databinding.TutorialThirdItemBinding
import com.brivelor.figurinhasanimadas.utils.GradientTextViewUtil

public class TutorialViewPagerAdapter(
    private val dataValue: List<TutorialModel>,
    var callbacks: TutPagerCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes compared in onCreateViewHolder. getItemViewType returns the literals 0, 1
     * and 2, so changing these vars without changing it would send positions to the wrong layout.
     */
    var FIRSTPAGE = 0 //View types for the pages
    var SECONDPAGE = 1
    var THIRDPAGE = 2
    var shouldChangeBackground = false
    /**
     * Starts at -1 so the first reported position always differs and gets stored.
     */
    private var currentPos = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        //Inflating the binding for the views
        if (viewType == FIRSTPAGE) {
            val binding = TutorialFirstItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return FirstTutViewHolder(binding)
        } else if (viewType == SECONDPAGE) {
            val binding = TutorialSecondItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return SecondTutViewHolder(binding)
        } else {
            val binding = TutorialThirdItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return ThirdTutViewHolder(binding)
        }
    }


    inner class FirstTutViewHolder(var binding: TutorialFirstItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SecondTutViewHolder(var binding: TutorialSecondItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ThirdTutViewHolder(var binding: TutorialThirdItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        //setting up different values to different views.

        //setting values and listeners for binding
        if (holder is FirstTutViewHolder) {
            // The host supplies the ad through this setter lambda, possibly later. The lambda
            // holds this holder, and the ad frame is shown only when a non-null ad arrives. A null
            // ad leaves the frame as it was.
            callbacks.getNativeAd { it ->
                it?.let {
                    holder.binding.frameLayout.visibility = View.VISIBLE
                    val styles = NativeTemplateStyle.Builder().build()
                    holder.binding.frameLayout.setStyles(styles)
                    holder.binding.frameLayout.setNativeAd(it)
                }
            }

            holder.binding.btnContinuePer.setOnClickListener {
                callbacks.next()
            }

            // Only the first page sets this fixed handle text.
            holder.binding.type1.setText("@BestCars")

            // Two green stops, passed to GradientTextViewUtil with an angle of 90f. The second and
            // third pages repeat the same colors.
            val gradientColors = intArrayOf(
                Color.parseColor("#60D669"),
                Color.parseColor("#1FAF38")
            )
            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtAppLogo,
                90f,
                gradientColors
            )
            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtCounter,
                90f,
                gradientColors
            )
        }

        //setting values and listeners for binding
        if (holder is SecondTutViewHolder) {
            callbacks.getNativeAd { it ->
                it?.let {
                    holder.binding.frameLayout.visibility = View.VISIBLE
                    val styles = NativeTemplateStyle.Builder().build()
                    holder.binding.frameLayout.setStyles(styles)
                    holder.binding.frameLayout.setNativeAd(it)
                }
            }

            // Same flow as the first page: the button advances the pager through the host.
            holder.binding.btnContinuePer2.setOnClickListener {
                callbacks.next()
            }

            val gradientColors = intArrayOf(
                Color.parseColor("#60D669"),
                Color.parseColor("#1FAF38")
            )

            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtAppLogo2,
                90f,
                gradientColors
            )
            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtCounter2,
                90f,
                gradientColors
            )
        }

        //setting values and listeners for binding
        if (holder is ThirdTutViewHolder) {
            // Same ad request as the other pages, so each bind of a page makes its own getNativeAd
            // call.
            callbacks.getNativeAd { it ->
                it?.let {
                    holder.binding.frameLayout.visibility = View.VISIBLE
                    val styles = NativeTemplateStyle.Builder().build()
                    holder.binding.frameLayout.setStyles(styles)
                    holder.binding.frameLayout.setNativeAd(it)
                }
            }
            holder.binding.btnContinuePer3.setOnClickListener {
                // Disabling the button before finish() keeps a quick second tap from calling
                // finish() again.
                holder.binding.btnContinuePer3.isEnabled = false
                callbacks.finish()
            }

            val gradientColors = intArrayOf(
                Color.parseColor("#60D669"),
                Color.parseColor("#1FAF38")
            )

            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtAppLogo3,
                90f,
                gradientColors
            )
            GradientTextViewUtil.setGradientTextColor(
                holder.binding.txtCounter3,
                90f,
                gradientColors
            )
        }
    }

    override fun getItemCount(): Int {
        return dataValue.size //Returning the size of the list
    }

    /**
     * Only records the latest position. The early return skips the store when the position has not
     * changed.
     */
    fun currentItemPosition(position: Int) {
        //remembering the current pager position
        if (currentPos == position) {
            return
        }
        currentPos = position
    }

    //Returning three values as view types
    override fun getItemViewType(position: Int): Int {
        // Anything past index 1 maps to type 2. For example, with five models, positions 2, 3 and
        // 4 all use the third layout, and each of them calls finish().
        return when (position) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    /**
     * Host contract. getNativeAd receives a setter, which the host calls with an ad or null.
     * next() should advance the pager, and finish() is triggered from the last layout.
     */
    interface TutPagerCallbacks {
        fun getNativeAd(adSetter: (NativeAd?) -> Unit)
        fun finish()
        fun next()
    }
}
