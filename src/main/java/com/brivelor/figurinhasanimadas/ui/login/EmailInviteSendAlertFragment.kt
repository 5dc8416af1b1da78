/*
 * Runs the invite dialog as three screens swapped inside one FrameLayout: the form, the sent
 * notice and the not-registered notice. showForm inflates the form into content and wires its send
 * button. The button checks the email locally, posts it, and routes the server's answer to
 * showSent, showNotRegistered or a toast. showSent can call showForm again, which inflates a fresh
 * form and rebinds _binding.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.EmailInviteSendBinding
import com.brivelor.figurinhasanimadas.databinding.EmailInviteSentBinding
import com.brivelor.figurinhasanimadas.databinding.EmailNotRegisteredBinding
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.SEND_EMAIL_INVITE
import com.brivelor.figurinhasanimadas.utils.Utils
import com.brivelor.figurinhasanimadas.utils.convertErrorToJson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Asks for a friend's email and posts it, with the session and Links.inviteIdentifier (the pack),
 * to SEND_EMAIL_INVITE. The dialog then tells that the invitation was sent, offering another one,
 * or, when the server has no account with that email (404), that the email is not registered. Any
 * other refusal shows the server's message.
 */
class EmailInviteSendAlertFragment : DialogFragment() {

    private var _binding: EmailInviteSendBinding? = null
    private val binding get() = _binding!!

    /** Holds the form, then the answer that replaces it. */
    private lateinit var content: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog's root is this bare FrameLayout, and each screen is swapped in and out inside
        // it.
        content = FrameLayout(requireContext())
        showForm()
        return content
    }

    private fun showForm() {
        content.removeAllViews()
        // Inflating into content and rebinding _binding gives a fresh form each time, with an
        // empty field and no progress showing.
        _binding = EmailInviteSendBinding.inflate(layoutInflater, content, true)

        binding.cross.setOnClickListener {
            dismiss()
        }

        binding.sendInviteBtn.setOnClickListener {
            val email = binding.enterFriendEmail.text.toString().trim()

            // Empty and malformed emails are stopped here with a toast and never reach the server.
            if (email.isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.email_invite_send_please_enter_credentials),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.email_invite_send_invalid_email),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            // Disables the send button until an answer comes, so repeated taps don't send again
            // while waiting.
            showHideProgress(true)

            // The fields are posted form-encoded, not as JSON.
            val body = FormBody.Builder()
                .add("session", Links.session)
                .add("identifier", Links.inviteIdentifier)
                .add("email", email)
                .build()

            val request = Request.Builder()
                .url(SEND_EMAIL_INVITE)
                .post(body)
                .build()

            // OkHttp runs these callbacks on a background thread, so view updates go through
            // runOnUiThread.
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A detached dialog has no activity, and the failure is then dropped.
                    val host = activity ?: return
                    host.runOnUiThread {
                        // The block may run after the dialog was dismissed, and isAdded keeps it
                        // from touching views that are gone.
                        if (!isAdded) return@runOnUiThread
                        showHideProgress(false)

                        Utils.msgUp(
                            getString(R.string.falha_info),
                            "Oops...",
                            requireContext()
                        )
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Read on the worker thread, before switching, because reading the body is
                    // network I/O.
                    val answer = convertErrorToJson(response.body!!.string())

                    val host = activity ?: return
                    host.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        if (response.isSuccessful) {
                            // The success and 404 screens replace the form, so its progress bar
                            // isn't reset on these paths.
                            showSent()
                        } else if (response.code == 404) {
                            showNotRegistered()
                        } else {
                            // Any other refusal keeps the form, re-enables it for another try and
                            // shows the server's message.
                            showHideProgress(false)
                            Toast.makeText(requireActivity(), answer.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
        }
    }

    private fun showSent() {
        // Clearing content removes the form's views, but _binding still refers to them until
        // showForm runs again.
        content.removeAllViews()
        val sent = EmailInviteSentBinding.inflate(layoutInflater, content, true)
        // Returns to a fresh form inside the same dialog.
        sent.btnSendAnotherInvite.setOnClickListener { showForm() }
        sent.btnSendInviteDone.setOnClickListener { dismiss() }
        sent.cross.setOnClickListener { dismiss() }
    }

    private fun showNotRegistered() {
        content.removeAllViews()
        EmailNotRegisteredBinding.inflate(layoutInflater, content, true).btnGotIt.setOnClickListener { dismiss() }
    }

    private fun showHideProgress(shouldShow: Boolean) {
        // Callers are already on the main thread, where runOnUiThread runs the block at once.
        requireActivity().runOnUiThread {
            binding.sendInviteBtn.isEnabled = !shouldShow
            binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme
}
