/*
 * Sends a password reset request for a typed email and shows the server's answer. onViewCreated
 * wires the close icon and the send button. The button disables itself through showHideProgress
 * and posts the email. The callback then closes the dialog on success or re-enables the form,
 * showing the server's message in both cases and a generic error when the network fails.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.EnterEmailRestorePwdBinding
import com.brivelor.figurinhasanimadas.utils.FORGOT_PASSWORD_URL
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
 * Asks for the account's email and posts it to FORGOT_PASSWORD_URL, whose server mails the link
 * that restores the password. The server's message is shown; the dialog closes once it succeeded.
 */
class ForgotPasswordAlert : DialogFragment() {

    private var _binding: EnterEmailRestorePwdBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EnterEmailRestorePwdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.deleteImgIcon.setOnClickListener {
            dismiss()
        }

        binding.loginBtn.setOnClickListener {
            // Only trimmed, so an empty field is posted as it is and the server's answer decides.
            val email = binding.restorePwdEmailEditText.text.toString().trim()

            // Disables the button while the request is out, so a second tap can't resend it.
            showHideProgress(true)

            val body = FormBody.Builder()
                .add("email", email)
                .build()

            val request = Request.Builder()
                .url(FORGOT_PASSWORD_URL)
                .post(body)
                .build()

            // OkHttp runs these callbacks on a background thread, so view updates go through
            // runOnUiThread.
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // activity is null once the dialog is detached, and the failure is then
                    // dropped. isAdded covers a dismissal between posting and running.
                    activity?.runOnUiThread {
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
                    // Read on the worker thread, before switching to the main one.
                    val answer = convertErrorToJson(response.body!!.string())

                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        // The server's message is shown on success and failure alike.
                        Toast.makeText(
                            requireActivity(),
                            answer.message,
                            Toast.LENGTH_LONG
                        ).show()

                        // Success closes the dialog, and any other status brings the button back
                        // for another try.
                        if (response.isSuccessful) dismiss() else showHideProgress(false)
                    }
                }
            })
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme

    private fun showHideProgress(shouldShow: Boolean) {
        // Callers are on the main thread, so runOnUiThread runs the block at once.
        requireActivity().runOnUiThread {
            binding.loginBtn.isEnabled = !shouldShow
            binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }
}
