package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.VerifyEmailAccountBinding

/**
 * Tells the user that the server mailed a link to verify the account's email, which the login
 * needs. "Got it" closes it.
 */
class VerifyEmailAlert : DialogFragment() {

    private var _binding: VerifyEmailAccountBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = VerifyEmailAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnGotIt.setOnClickListener {
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme
}
