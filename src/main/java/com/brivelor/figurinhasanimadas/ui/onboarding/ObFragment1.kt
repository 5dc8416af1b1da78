/*
 * First onboarding page: it inflates its view binding and colors two phrases inside the title
 * text, using one color for each phrase.
 */
package com.brivelor.figurinhasanimadas.ui.onboarding

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.FragmentOb1Binding

class ObFragment1 : Fragment() {

    lateinit var binding : FragmentOb1Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentOb1Binding.inflate(layoutInflater)
        // binding is assigned before root is returned, so onViewCreated and changeTextColor can
        // use it.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeTextColor()

    }

    /**
     * Each span covers [index, index + phrase length). For example, for a title "Animated
     * Stickers" with the phrase "Animated", the span covers 0 to 8. Both phrases must appear
     * verbatim in the title in every locale, because indexOf returns -1 when a phrase is missing
     * and setSpan rejects a negative start.
     */
    fun changeTextColor(){
        val monthStr = getString(R.string.tut_scr_1_title)
        val spannableString = SpannableString(monthStr)
        val start = spannableString.indexOf(getString(R.string.animated_txt))
        val start1 = spannableString.indexOf(getString(R.string.stickers_txt))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span outside the
        // color.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.ob_ind_select)),
            start,
            start + getString(R.string.animated_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.light_green_ob)),
            start1,
            start1 + getString(R.string.stickers_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtAppLogo.text = spannableString

    }
}
