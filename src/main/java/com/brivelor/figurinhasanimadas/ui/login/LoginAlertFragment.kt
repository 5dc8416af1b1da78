/*
 * A dialog that logs a user in by email and password. It checks the input locally, then posts a
 * form to the backend login endpoint with OkHttp and handles the reply on a background thread. A
 * 2xx reply with a "session" field saves the session id in preferences and in Links.session, shows
 * a toast, passes the email to the caller's action and closes. A non-2xx reply is parsed for its
 * message: two exact verification messages open VerifyEmailAlert, and any other message is shown
 * as a toast. While the request is pending, showHideProgress disables both the login button and
 * the forgot-password link.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.FragmentLoginAlertBinding
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.Utils
import com.brivelor.figurinhasanimadas.utils.convertErrorToJson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class LoginAlertFragment(val clickFunction: (String) -> Unit = {}) : DialogFragment() {

    // Assigned in onCreateView; the binding getter throws if it is read before then.
    private var _binding: FragmentLoginAlertBinding? = null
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
    ): View? {
        _binding = FragmentLoginAlertBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.cross.setOnClickListener {
            dismiss()
        }


        binding.loginBtn.setOnClickListener {
            val email = binding.emailEditText.text.toString().trim()

            val password = binding.passwordEdiText.text.toString().trim()


            // Only the case where both fields are empty gets this message. An empty email alone
            // fails the pattern check below, and an empty password alone fails the length check,
            // since 0 < 6.
            if (email.isEmpty() && password.isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.login_alert_please_enter_your_credentials),
                    Toast.LENGTH_LONG
                ).show()

                return@setOnClickListener
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.login_alert_invalid_email),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }


            // Counts the trimmed password, so "12345 " becomes 5 characters and is rejected.
            if (password.length < 6) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.login_alert_min_pwd_length),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }


            // Disables the login button before the request is sent, so another tap can't start a
            // second request while one is pending.
            showHideProgress(true)

            val client = OkHttpClient()

            val body = FormBody.Builder()
                .add("email", email)
                .add("password", password)
                .build()

            val request = Request.Builder()
                .url("https://app-backend.example/dontuse/animatestickers-backend/api/login-manual.php")
                .post(body)
                .build()


            Log.d("email", "user email: $email")


            // enqueue returns at once and calls back on an OkHttp worker thread, which is why UI
            // changes below go through runOnUiThread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Once the dialog is detached, requireContext would throw, so the callback
                    // stops here.
                    if (!isAdded) return
                    showHideProgress(false)

                    Utils.msgUp(
                        getString(R.string.falha_info),
                        "Oops...",
                        requireContext()
                    )

                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read before the isAdded check, so the reply is consumed even
                    // when the dialog has already gone.
                    val result = response.body!!.string()

                    if (!isAdded) return

                    if (response.isSuccessful) {
                        try {
                            val response = JSONObject(result)

                            Log.d("cf", "json resp: $response")

                            // Throws JSONException when "session" is absent, which skips storing
                            // the session and jumps to the catch block.
                            val sessionId = response.getString("session")

                            SharedPreferences.storeSessionId(sessionId, requireActivity())

                            // Keeps an in-memory copy of the session next to the one saved in
                            // preferences.
                            Links.session = sessionId

                            requireActivity().runOnUiThread {
                                showHideProgress(false)

                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.login_alert_successful_login),
                                    Toast.LENGTH_SHORT
                                ).show()

                                // The caller receives the trimmed email, only after the session
                                // has been stored.
                                clickFunction(email)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            Utils.msgUp(
                                requireActivity().getString(R.string.falha_info),
                                "Oops...",
                                requireActivity()
                            )
                        }

                        // Runs after both the success path and the JSON-error path, so the dialog
                        // closes either way.
                        dismiss()
                        Log.d(
                            "create fragment",
                            "successful: $result"
                        )

                    } else {
                        // A non-2xx body is turned into an ApiResponse so that its message can be
                        // compared.
                        val response: ApiResponse = convertErrorToJson(result)

                        // The account exists but its email still has to be verified
                        if (response.message.equals(
                                "We've sent you an email, Please verify to login",
                                false
                            ) || response.message.equals(
                                "We've added your email, Please verify to login",
                                false
                            )
                        ) {
                            Log.d("laf", "${response.message}")

                            VerifyEmailAlert().show(
                                requireActivity().supportFragmentManager,
                                "VerifyEmailAlert"
                            )

                            // Closes this dialog's window after the verification dialog has been
                            // shown.
                            dialog?.dismiss()

                        } else requireActivity().runOnUiThread {
                            // Parses the body again on the UI thread and shows the server's
                            // message as a toast.
                            val errorResp = convertErrorToJson(result)

                            Toast.makeText(
                                requireActivity(),
                                errorResp.message,
                                Toast.LENGTH_LONG
                            ).show()

                        }

                        // The controls are re-enabled on both error branches so the user can try
                        // again.
                        showHideProgress(false)
                        Log.d(
                            "create fragment",
                            "un-successful: $result"
                        )
                    }
                }
            })


        }


        // Opens the password-reset dialog first and then closes this one, so one dialog replaces
        // the other.
        binding.txtForgotPwd.setOnClickListener {
            ForgotPasswordAlert().show(
                requireActivity().supportFragmentManager,
                "forgotPasswordAlert"
            )

            dismiss()
        }

    }


    override fun getTheme(): Int = R.style.DialogTheme


    // Posts to the UI thread because it is called from OkHttp callbacks. The button and the link
    // are enabled exactly when the progress bar is hidden.
    private fun showHideProgress(shouldShow: Boolean) {
        requireActivity().runOnUiThread {

            if (shouldShow) {
                binding.loginBtn.isEnabled = false
                binding.txtForgotPwd.isEnabled = false

                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.loginBtn.isEnabled = true
                binding.txtForgotPwd.isEnabled = true

                binding.progressBar.visibility = View.GONE
            }

        }

    }


}
