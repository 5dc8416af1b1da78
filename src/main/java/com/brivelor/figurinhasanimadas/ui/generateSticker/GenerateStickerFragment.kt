/*
 * Turns a typed description into a generated sticker by creating a prediction over HTTP and
 * polling it until it ends. The create button checks the text and calls createPrediction, which
 * posts the JSON and passes the answer to predictionCallback. The same callback handles each
 * status poll that pollPrediction sends and schedules the next one through UIHandler. Both end
 * paths, failed and showResult, dismiss the progress dialog that createPrediction opened.
 */
package com.brivelor.figurinhasanimadas.ui.generateSticker

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.FragmentGenerateStickerBinding
import com.brivelor.figurinhasanimadas.ui.MainActivity
import com.brivelor.figurinhasanimadas.utils.Constants

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

/**
 * The AI sticker generator, pushed into MainActivity's fragment_container. The description becomes
 * a prediction of the image service at Constants.BASE_URL, whose status is polled until its output
 * is ready; the output address goes to Constants.stickerUrl and StickerResultFragment shows it.
 */
class GenerateStickerFragment : Fragment() {

    lateinit var binding: FragmentGenerateStickerBinding
    private var progress: ProgressDialog? = null
    /**
     * Bound to the main looper, so the callback's handling and each delayed poll run on the main
     * thread.
     */
    private var UIHandler: Handler? = null
    /**
     * One client serves the creation and all of its polls.
     */
    private val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGenerateStickerBinding.inflate(inflater, container, false)
        UIHandler = Handler(Looper.getMainLooper())

        // Sets MainActivity's shared header for this screen: the title is shown in dark green,
        // settings and the floating button are hidden, and back is shown.
        MainActivity.binding.title.visibility = View.VISIBLE
        MainActivity.binding.title.text = getString(R.string.sticker_ai_generator)
        MainActivity.binding.title.setTextColor(resources.getColor(com.brivelor.texto.R.color.dark_green, null))
        MainActivity.binding.settings.visibility = View.GONE
        MainActivity.binding.back.visibility = View.VISIBLE
        MainActivity.binding.floatingActionButton.visibility = View.GONE

        binding.btnCreateSticker.setOnClickListener {
            // Trimmed first, so a description of only spaces counts as empty and nothing is sent.
            val description = binding.edtStickerDesc.text.toString().trim()
            if (description.isEmpty()) {
                Toast.makeText(requireContext(), R.string.enter_the_description_of_the_sticker_you_want_to_create, Toast.LENGTH_SHORT).show()
            } else {
                createPrediction(description)
            }
        }
        return binding.root
    }

    private fun createPrediction(description: String) {
        progress = ProgressDialog(requireContext(), R.style.MyAlertDialogStyle)
        progress!!.setMessage(getString(R.string.carregando))
        // Not cancelable, so back doesn't close it; only failed or showResult dismisses it.
        progress!!.setCancelable(false)
        progress!!.show()

        val input = JSONObject()
            .put("prompt", description)
            .put("output_format", Constants.imageFormat)
        // The body becomes {"version": versionKey, "input": {"prompt": description,
        // "output_format": imageFormat}}.
        val prediction = JSONObject()
            .put("version", Constants.versionKey)
            .put("input", input)
        val request = Request.Builder()
            .url(Constants.BASE_URL)
            .post(prediction.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // enqueue runs the callback on an OkHttp worker thread, not on the main thread.
        client.newCall(request).enqueue(predictionCallback)
    }

    /**
     * BASE_URL ends in the predictions segment, so a prediction's status is BASE_URL/<id>.
     */
    private fun pollPrediction(id: String) {
        // A plain GET of the prediction's status.
        val request = Request.Builder()
            .url(Constants.BASE_URL + "/" + id)
            .build()
        client.newCall(request).enqueue(predictionCallback)
    }

    /**
     * Answers both the creation and every poll: a prediction still starting or processing is polled
     * again a second later; a succeeded one gives the first address of its output.
     */
    private val predictionCallback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            UIHandler?.post { failed(R.string.conexao) }
        }

        override fun onResponse(call: Call, response: Response) {
            val successful = response.isSuccessful
            // The body is read here, before posting, because reading it is network I/O, which
            // Android refuses on the main thread.
            val body = response.body!!.string()
            UIHandler?.post {
                try {
                    // A body that isn't a JSON object, a missing status or id, or an output that
                    // isn't an array all throw JSONException and end in failed.
                    val prediction = JSONObject(body)
                    when {
                        // Checked first, so an error status code fails even when its body parses.
                        !successful -> failed(R.string.falha_info)
                        prediction.getString("status") == "succeeded" ->
                            showResult(prediction.getJSONArray("output").getString(0))
                        prediction.getString("status") == "failed" || prediction.getString("status") == "canceled" ->
                            failed(R.string.falha_info)
                        else -> {
                            val id = prediction.getString("id")
                            // Polling continues while the status is none of succeeded, failed or
                            // canceled, and stops only on one of those or on an error.
                            UIHandler?.postDelayed({ pollPrediction(id) }, 1000)
                        }
                    }
                } catch (e: JSONException) {
                    failed(R.string.falha_info)
                }
            }
        }
    }

    private fun failed(message: Int) {
        progress?.dismiss()
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun showResult(url: String) {
        progress?.dismiss()
        // The address reaches StickerResultFragment through Constants rather than as an argument.
        Constants.stickerUrl = url
        // Added to the back stack, so back returns to this form.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, StickerResultFragment())
            .addToBackStack(null)
            .commit()
    }
}
