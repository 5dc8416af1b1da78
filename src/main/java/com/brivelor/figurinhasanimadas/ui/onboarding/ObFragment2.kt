/*
 * Second onboarding page: it fills three sample handles and colors two phrases inside the title,
 * in the same way as the first page.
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
import com.brivelor.figurinhasanimadas.databinding.FragmentOb2Binding

class ObFragment2 : Fragment() {

    lateinit var binding : FragmentOb2Binding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentOb2Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These handles are literals set in code, so they stay the same in every locale, unlike
        // the resource-based title.
        binding.type1.text = "@BestCars"
        binding.type2.text = "@EmojiTime"
        binding.type3.text = "@Love"
        changeTextColor()

    }

    /**
     * Finds each phrase with indexOf and colors the range from its start to start plus length. For
     * a phrase found at 4 with length 10, the span covers 4 to 14. A phrase that is missing from
     * the translated title gives -1, which setSpan refuses.
     */
    fun changeTextColor(){
        val monthStr = getString(R.string.tut_scr_2_title)
        val spannableString = SpannableString(monthStr)
        val start = spannableString.indexOf(getString(R.string.hundreds_of_txt))
        val start1 = spannableString.indexOf(getString(R.string.category_txt))
        // The first phrase gets ob_ind_select and the second gets light_green_ob. If the phrases
        // overlapped, both spans would apply to the shared characters.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.ob_ind_select)),
            start,
            start + getString(R.string.hundreds_of_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.light_green_ob)),
            start1,
            start1 + getString(R.string.category_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtAppLogo.text = spannableString

    }

}
