/*
 * A dialog that shows a spinning indicator while it either uploads a backup of local sticker packs
 * or downloads and restores one, chosen by the "isUpload" argument. For upload, diferenca builds a
 * JSON list of pack actions and fills caminhos and the identifier lists. The sticker files are
 * then zipped if there are any, and both are posted in one multipart request. For download, the
 * session is posted and the "packs" array is read, the server is asked which of those packs are
 * collaborative, matches are marked, and a background task replaces the stored packs. Every path
 * ends by dismissing the dialog, most with a message to the user.
 */
package com.brivelor.figurinhasanimadas.ui.backup

import android.animation.ObjectAnimator
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.fragment.app.DialogFragment

import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.BackupProgressFragmentBinding
import com.brivelor.figurinhasanimadas.ui.community.CommunityFragment
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.Utils
import com.brivelor.figurinhasanimadas.utils.convertErrorToJson
import com.brivelor.figurinhasanimadas.utils.createPath
import com.brivelor.figurinhasanimadas.utils.manager.Manager

import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class BackupProgressFragment: DialogFragment(){
    private var _binding: BackupProgressFragmentBinding? = null
    /**
     * Throws if read while _binding is null, such as before onCreateView; every binding use here
     * runs from onViewCreated onward.
     */
    private val binding get() = _binding!!
    var seguir: Int = 0
    /**
     * Absolute paths of sticker files to put in the zip, rebuilt by each diferenca call;
     * uploadBackup builds a zip only when this is non-empty.
     */
    var caminhos: JSONArray = JSONArray()
    var notDelete: JSONArray = JSONArray()
    /**
     * Filled by diferenca and handed to Manager.updateBackupFlag only after the server accepts the
     * upload.
     */
    var backedUpIdentifiers: ArrayList<String> = ArrayList()
    /**
     * Filled from the deleted-pack list in diferenca; uploadBackup reads its size to decide
     * whether a metadata-only upload is still worth sending.
     */
    var deletedIdentifiers: ArrayList<String> = ArrayList()
    /**
     * Kept so onDestroyView can stop the rotation, which repeats with no end and would otherwise
     * keep running after the view is gone.
     */
    private var progressAnimator: ObjectAnimator? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = BackupProgressFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelled before super so the animator stops while its target view still exists.
        progressAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or false both lead to the download branch.
        if (arguments?.getBoolean("isUpload", false) == true) {
            binding.txtMessage.text = getString(R.string.uploading_data)
            animateProgress()
            uploadBackup()
        } else {
            binding.txtMessage.text = getString(R.string.downloading_data)
            animateProgress()
            downloadBackup()
        }
    }

    private fun downloadBackup() {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // The call is enqueued, so this block returns at once and the callbacks below run later on
        // OkHttp's own threads.
        Utils.runOnUI {
            val client = OkHttpClient()
            val requestBody = FormBody.Builder()
                .add("session", Links.session)
                .add("action", "1")
                .build()

            val request = Request.Builder()
                .url("https://backend.example/api/backup.php")
                .post(requestBody)
                .build()
            Log.e("Backup ", "Url: https://backend.example/api/backup.php")
            var mMessage = ""
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // context is null if the fragment was detached before the failure arrived;
                    // then no message is shown, but dismiss still runs.
                    context?.let { Utils.msgUp(it.getString(R.string.falha_info), "Oops...", it) }
                    dismiss()
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        mMessage = response.body!!.string()
                        Log.d("downloadFile", "Backup: $mMessage")
                        //restaurar o backup
                        try {
                            // Expects an object with a "packs" array; bad JSON or a missing key
                            // lands in the catch and closes the dialog with no message.
                            val jsonResponse = JSONObject(mMessage)
                            val packs = jsonResponse.getJSONArray("packs")
                            if (packs.length() > 0) {
                                //reinicia o banco e adiciona o novo backup
                                getCollaborativePacks(packs)
                            }
                            else {
                                // The activity is taken before dismiss so its fragment manager can
                                // still show the alert after this dialog is gone; requireActivity
                                // throws if the fragment is already detached.
                                val activity = requireActivity()
                                dismiss()
                                NoBackupCopyAlertFragment().show(activity.supportFragmentManager, "NoBackupCopyAlertFragment")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismiss()
                        }
                    } else {
                        // A non-2xx body is passed through convertErrorToJson only to log its
                        // message; the user sees no text, the dialog just closes.
                        val err = convertErrorToJson(response.body!!.string())
                        Timber.tag("download error").e(err.message)
                        dismiss()
                    }
                }
            })
        }
    }
    /**
     * Has three outcomes: files found, so zip and send with the path; only deletions, so send the
     * metadata alone; neither, so show a message and close. Any exception here, including one from
     * zipping, shows the generic failure.
     */
    private fun uploadBackup() {
        try {
            val dados = diferenca()
            Log.d("uploadFile", "Dados: $dados")
            Log.d("uploadFile", "caminhos: $caminhos")
            if (caminhos.length() > 0) {
                // The zip goes to createPath()/backup.zip, the same path then handed to
                // uploadFile.
                Manager.zipFolder(caminhos, createPath() + "/backup.zip")
                uploadFile(
                    dados.toString(),
                    createPath() + "/backup.zip"
                )
            } else {
                // Packs whose sticker files were all missing add nothing to caminhos, so with no
                // deletions either nothing is sent even though dados may still hold pack entries.
                if (deletedIdentifiers.size > 0) {
                    // No zip is built here. `uploadFile` receives no path, so only the metadata
                    // is sent.
                    uploadFile(dados.toString(), null)
                } else {
                    Utils.msgUp("No data to back up.", "Backup", requireActivity())
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.msgUp(getString(R.string.falha_info), "Oops...", requireContext())
            dismiss()
        }
    }

    /**
     * Returns one item per pack. Example: one pack with static stickers a.webp and b.webp both on
     * disk, plus one deleted pack, gives two items. The first has action 1 and two stickerUp
     * entries, and adds two paths to caminhos. The second has action 3 and empty sticker arrays. A
     * missing key such as "name" or "isAnimated" throws JSONException out to uploadBackup.
     */
    @Throws(JSONException::class)
    fun diferenca(): JSONArray {
        val jsonArray = Manager.listNonBackedUpNonCollaborativePacks(requireContext())

        val data = JSONArray()
        seguir = 0
        caminhos = JSONArray()
        notDelete = JSONArray()
        // The !! throws if Manager returns null; uploadBackup's catch then reports the generic
        // failure.
        val arraySize = jsonArray!!.length()
        for (i in 0 until arraySize) {
            val jsonObject = jsonArray.getJSONObject(i)
            // A pack without the flag counts as non-collaborative; packs with true are skipped
            // entirely and leave no trace in data or the lists.
            val isCollab = if(jsonObject.has("isCollaborative")) jsonObject.getBoolean("isCollaborative") else false
            if(!isCollab) {
                val identifier = jsonObject.getString("identifier")
                backedUpIdentifiers.add(identifier)


                val item = JSONObject()
                item.put("identifier", identifier)
                item.put("name", jsonObject.getString("name"))
                item.put("publisher", jsonObject.getString("publisher"))
                item.put(
                    "isCollaborative",
                    isCollab
                )
                // Sent as the string "1", while the other flags are booleans.
                item.put("isOwner", "1")

                val stickerUp = JSONArray()
                val stickerDel = JSONArray()
                // The pack-level flag only goes into the item; each sticker's own isAnimated picks
                // the folder its file is read from.
                val isAnimated = jsonObject.getBoolean("isAnimated")

                val stickersArray =
                    jsonObject.getJSONArray("stickers")

                val array_size = stickersArray.length()
                for (k in 0 until array_size) {
                    val obj = stickersArray.getJSONObject(k)
                    val image = obj.getString("image_file")
                    // Entries named "vazio.webp" are left out of both stickerUp and caminhos.
                    if (image != "vazio.webp") {
                        if (!obj.getBoolean("isAnimated")) {

                            //não animadas
                            val filePath =
                                "${Utils.getPath(requireContext())}static/$identifier/$image"
                            Log.i(
                                "upload",
                                "diferenca: $filePath isExists ${File(filePath).exists()}"
                            )
                            // A sticker whose file is missing is dropped from both stickerUp and
                            // caminhos, with only the log line above as a trace.
                            if (File(filePath).exists()) {

                                // Duplicate check by file name within this pack. The sticker
                                // object is always added, but its path only once: two entries both
                                // named x.webp give two stickerUp entries and one path.
                                var achou = false
                                val stickerUpSize = stickerUp.length()
                                for (j in 0 until stickerUpSize) {
                                    if ((stickerUp.getJSONObject(j).getString("image_file") == image)) {
                                        achou = true
                                        break
                                    }
                                }
                                stickerUp.put(obj)
                                if (!achou) {
                                    caminhos.put(filePath)
                                }
                            }

                        } else {
                            //animadas
                            val filePath = "${Utils.getPath(requireContext())}$identifier/$image"
                            Log.i(
                                "upload",
                                "diferenca: $filePath isExists ${File(filePath).exists()}"
                            )
                            if (File(filePath).exists()) {
                                stickerUp.put(obj)
                                caminhos.put(filePath)
                            }
                        }

                    }
                }
                notDelete.put(identifier)
                item.put("stickerUp", stickerUp)
                // stickerDel is always empty and trocaToAnimated always false for these items.
                item.put("stickerDel", stickerDel)
                item.put("trocaToAnimated", false)
                item.put("isAnimated", isAnimated)
                item.put(
                    "action",
                    1
                ) //1-> novo, 3-> remove
                data.put(item)
            }
        }

        // Every record returned here becomes an action 3 item with empty sticker arrays and
        // isAnimated false, whatever the original pack was.
        val deletedArray = Manager.listDeletedPacks(requireContext())
        for (i in 0 until deletedArray.length()) {
            val jsonObject = deletedArray.getJSONObject(i)
            val item = JSONObject()
            item.put("identifier", jsonObject.getString("identifier"))
            item.put("name", jsonObject.getString("name"))
            item.put("publisher", jsonObject.getString("publisher"))
            item.put("isCollaborative", false)
            item.put("isOwner", "1")
            item.put("stickerUp", JSONArray())
            item.put("stickerDel", JSONArray())
            item.put("trocaToAnimated", false)
            item.put("isAnimated", false)
            item.put("action", 3)
            data.put(item)
            deletedIdentifiers.add(jsonObject.getString("identifier"))
        }

        return data
    }
    /**
     * file_string null means no zip part is sent. The file is only opened lazily by asRequestBody
     * when OkHttp writes the body.
     */
    private fun uploadFile(dados: String, file_string: String?) {
        Log.d("uploadFile", "file_string: $file_string")
        Log.d("uploadFile", "dados: $dados")
        val file_r = file_string?.let { File(it) }

        try {
            // 300-second limits on connect, write and read, to allow for a large zip.
            var client = OkHttpClient.Builder()
                .connectTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .build()

            val builder: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dados", dados)
                .addFormDataPart("session", Links.session)
                .addFormDataPart("ac", "2").build()

            var postBodyImage: RequestBody = builder

            // When a path is given, the request actually sent is the one with the
            // "uploaded_file" zip part. The form built above is the one used only when the
            // path is null.
            if (file_r != null) {
                Log.d("uploadFile", "filename: ${file_r.name}")
                postBodyImage = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "uploaded_file",
                        file_r.name,
                        file_r.asRequestBody("application/zip".toMediaType())
                    )
                    .addFormDataPart("session", Links.session)
                    .addFormDataPart("ac", "2")
                    .addFormDataPart("dados", dados)
                    .build()
            }

            val request: Request = Request.Builder()
                .url("https://backend.example/api/upload.php")
                .post(postBodyImage)
                .build()

            client.newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    Utils.msgUp(getString(R.string.falha_info), "Oops...", requireContext())
                    dismiss()
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.d("uploadFile", "Response: ${response.body?.string()}")

                    // A 504 gets its own retry hint; any other non-2xx response gets the generic
                    // failure text.
                    if (!response.isSuccessful) {
                        if(response.code == 504){
                            Utils.msgUp(
                                "Request timedout, please retry.",
                                "Oops...",
                                requireContext()
                            )
                        }
                        else{
                            Utils.msgUp(getString(R.string.falha_info), "Oops...", requireContext())
                        }
                        dismiss()
                    } else {
                        // The success message is shown before the local records change, so a
                        // JSONException below shows a failure message after the success one.
                        Utils.msgUp(
                            getString(R.string.success_backup),
                            getString(R.string.parabens),
                            requireContext()
                        )
                        val data = JSONObject()
                        try {
                            // Order: mark the uploaded packs as backed up, clear the deleted-pack
                            // records so they are not sent as action 3 again, then store the time.
                            Manager.updateBackupFlag(
                                backedUpIdentifiers,
                                true,
                                requireContext()
                            )
                            Manager.deleteAllDeletedPacksRecords(requireContext())
                            val now = Calendar.getInstance().time

                            // Formatted with the default locale's short date and time styles.
                            data.put(
                                "backup_date",
                                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                                    .format(now)
                            )
                            // The object holding only backup_date is what Utils.salvar2 receives.
                            Utils.salvar2(data, requireContext())
                            dismiss()
                        } catch (e: JSONException) {
                            Utils.msgUp(
                                getString(R.string.falha_info),
                                "Oops...",
                                requireContext()
                            )
                            dismiss()
                        }
                    }

                }
            })

        } catch (e: Exception) {
            Utils.msgUp(getString(R.string.falha_info), "Oops...", requireContext())
            dismiss()
        }
    }

    /**
     * The dialog is styled with R.style.DialogTheme.
     */
    override fun getTheme(): Int = R.style.DialogTheme
    private fun animateProgress() {
        // One full counter-clockwise turn (0 to -360 degrees) per 1000 ms, repeated forever; the
        // linear interpolator keeps the speed even across each turn boundary.
        val rotationAnimator = ObjectAnimator.ofFloat(binding.progressbar, "rotation", 0f, -360f)
        rotationAnimator.duration = 1000 // 1 segundo
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.interpolator = LinearInterpolator() // Rotação contínua sem interrupção
        rotationAnimator.start()
        progressAnimator = rotationAnimator
    }

    /**
     * Every outcome ends in savePacks with the downloaded packs. hasColab is true only when the
     * server answers with a non-empty array; failures and other cases restore the packs unmarked.
     */
    internal fun getCollaborativePacks(packs: JSONArray) {

        val client = OkHttpClient.Builder()
            .connectTimeout(120L, TimeUnit.SECONDS)
            .writeTimeout(120L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .build()
        // The session travels as a query parameter on a GET request.
        val url = "https://backend.example/api/collaborative-pack.php?session=${Links.session}"

        val request: Request = Request.Builder().url(url).build()

        // Only the part before "?" is logged, which keeps the session value out of the log.
        Log.d("collaborative", "packs-> Url: ${url.substringBefore("?")}")

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure still restores the downloaded packs, just without the
                // collaborative marks or note.
                CommunityFragment.runOnUI {
                    savePacks(packs, false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e("collaborative", "onResponse: ${response.code}")
                if (response.isSuccessful) {

                    // packs2 is the same array object as packs, so the edits below change the
                    // array passed in.
                    val packs2 = packs
                    // The body is read on the callback thread. A read failure becomes null, and
                    // body!! then throws inside the try, which falls back to savePacks(packs2,
                    // false).
                    val body = runCatching { response.body!!.string() }.getOrNull()
                    CommunityFragment.runOnUI {
                        try {
                            val jsonResponse = JSONArray(body!!)
                            Log.d("json", " value : $jsonResponse")

                            if (jsonResponse.length() > 0) {
                                // For each downloaded pack, the first server entry with the same
                                // identifier adds "referencia" and isCollaborative true in place.
                                // Example: packs [A, B] and server [{identifier B, referencia r}]
                                // mark only B.
                                for (i2 in 0 until packs2.length()) {
                                    for (i in 0 until jsonResponse.length()) {
                                        val stick = packs2.getJSONObject(i2)
                                        val referencia = jsonResponse.getJSONObject(i)

                                        // pack que virou colaborativo: guarda a referencia
                                        if(referencia.getString("identifier") == stick.getString("identifier")) {
                                            stick.put("referencia", referencia.getString("referencia"))
                                            stick.put("isCollaborative", true)
                                            packs2.put(i2, stick)
                                            break
                                        }
                                    }
                                }
                                // hasColab is true whenever the array is non-empty, even if no
                                // identifier matched.
                                savePacks(packs2, true)
                            } else {
                                savePacks(packs2, false)
                            }
                        } catch (e2: Exception) {
                            savePacks(packs2, false)
                            e2.printStackTrace()
                        }
                    }
                } else {
                    // The unread body is closed before the packs are saved unchanged.
                    response.close()
                    savePacks(packs, false)
                }
            }
        })
    }

    private fun savePacks(packs: JSONArray, hasColab: Boolean) {
        // requireActivity throws if the fragment was detached while the request was in flight.
        ProgressBarAsyncTask(requireActivity(), this, hasColab).execute(packs)
    }

    /**
     * Writes the restored packs off the main thread, then closes the dialog and reports the
     * result; it holds the context and dialog for its whole run.
     */
    class ProgressBarAsyncTask(
        val context: Context,
        val dialogFragment: BackupProgressFragment,
        val hasColab: Boolean
    ) :
        AsyncTask<JSONArray, Void, Void>() {
        /**
         * Deletes every stored pack before adding, so a restore replaces the local collection
         * rather than merging with it; only the first array passed to execute is used.
         */
        override fun doInBackground(vararg arrays: JSONArray): Void? {
            Manager.deleteAllPacks(context)
            Manager.addPack(context, arrays[0])
            return null
        }

        override fun onPostExecute(voids: Void?) {
            super.onPostExecute(voids)
            // Dismissed only after the write finishes, so the spinner stays up for the whole
            // restore.
            dialogFragment.dismiss()
            // The message depends on hasColab: the collaborative note appears only when the server
            // listed any collaborative packs.
            if (!hasColab) Utils.msgUp(
                context.getString(R.string.success_backup_download),
                context.getString(R.string.parabens),
                context
            )
            else Utils.msgUp("Backup download successful! Some of the packs have not been restored as they have been converted to collaborative packs.",
                context.getString(R.string.parabens), context
            )
        }
    }
}
