/*
 * Shows an invitation to join a collaborative pack, with the inviter's name from the "inviter"
 * argument placed in a localized message. Accepting runs the action the caller passed in, and
 * declining only closes the dialog. After accepting, the dialog stays open. It disables the join
 * button and shows the progress bar only when preferences report a premium user with a non-empty
 * session id. The binding exists only from onCreateView on, so every view access must come after
 * that point.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.JoinCollaborativePackBinding
import com.brivelor.figurinhasanimadas.utils.SharedPreferences

class JoinCollaborativePackAlert(private val clickFunction: () -> Unit = {}) : DialogFragment() {

    // Assigned in onCreateView; reading binding before then throws a NullPointerException because
    // of the !! in the getter.
    private var _binding: JoinCollaborativePackBinding? = null
    private val binding get() = _binding!!
    private var fragmentContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored after its screen was recreated no longer has the action its screen
        // gave it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = JoinCollaborativePackBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // If the "inviter" argument is missing, this is null and is passed to the format string as
        // null.
        val inviter = arguments?.getString("inviter")

        val inviteText = getString(R.string.invitation_join_collaborative_pack, inviter)

        binding.txtJoinCollaborativePacks.text = inviteText


        // The caller's action runs first, before the progress check, and the dialog is not
        // dismissed here, so the caller decides when it closes.
        binding.btnJoinPack.setOnClickListener {
            clickFunction()


            // Progress is only shown for premium users who are logged in
            if (SharedPreferences.isPremium(requireContext()) && !SharedPreferences.getSessionId(requireContext()).equals("")) {
                showHideProgress(true)
            }

        }

        binding.btnDeclineInvite.setOnClickListener {
            dismiss()
        }
    }


    // Wraps the change in runOnUiThread so it can be called from any thread; the join button is
    // enabled exactly when the progress bar is hidden.
    private fun showHideProgress(shouldShow: Boolean) {
        requireActivity().runOnUiThread {

            if (shouldShow) {
                binding.btnJoinPack.isEnabled = false
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.btnJoinPack.isEnabled = true

                binding.progressBar.visibility = View.GONE
            }

        }

    }


    override fun getTheme(): Int = R.style.DialogTheme
}
