package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.PremiumCollaborativePackBinding

/**
 * Tells an unpaid user that collaborative packs are for premium users. "Go premium" runs
 * clickFunction (the host opens the paywall) and closes the dialog; the other button only closes it.
 */
class CollaborativePacksPremiumUsersAlert(private val clickFunction: () -> Unit = {}) : DialogFragment() {

    private var _binding: PremiumCollaborativePackBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored after its screen was recreated no longer has the action its screen
        // gave it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PremiumCollaborativePackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnGoPremiumCollaborativePack.setOnClickListener {
            clickFunction()
            dismiss()
        }

        binding.btnDoNotJoinCollaborativePack.setOnClickListener {
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme
}
