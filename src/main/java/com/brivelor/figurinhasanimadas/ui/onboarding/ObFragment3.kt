/*
 * Third and last onboarding page: it inflates its binding and highlights two phrases of the title
 * with two different foreground colors.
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
import com.brivelor.figurinhasanimadas.databinding.FragmentOb3Binding

class ObFragment3 : Fragment() {

    lateinit var binding : FragmentOb3Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentOb3Binding.inflate(layoutInflater)
        // The binding must exist before onViewCreated runs changeTextColor, which writes to
        // binding.txtAppLogo.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeTextColor()
    }

    /**
     * Each phrase is colored from its first occurrence only; a later repeat of the same phrase
     * stays uncolored. Both phrases must be substrings of the title, because a missing one yields
     * -1 and setSpan then fails.
     */
    fun changeTextColor(){
        val monthStr = getString(R.string.tut_scr_3_title)
        val spannableString = SpannableString(monthStr)
        val start = spannableString.indexOf(getString(R.string.new_stickers_txt))
        val start1 = spannableString.indexOf(getString(R.string.every_day_txt))
        // The end is start plus the phrase length; for example, a phrase of 12 characters at index
        // 0 spans 0 to 12.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.ob_ind_select)),
            start,
            start + getString(R.string.new_stickers_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.light_green_ob)),
            start1,
            start1 + getString(R.string.every_day_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtAppLogo.text = spannableString

    }
}
