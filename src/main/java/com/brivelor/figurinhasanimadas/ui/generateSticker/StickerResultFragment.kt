/*
 * Shows a generated sticker image loaded from Constants.stickerUrl, lets the user choose or create
 * a static pack in a bottom sheet, and then converts a snapshot of the screen into a WebP sticker
 * inside that pack's folder. init fills the pack lists. The create button opens the save sheet,
 * whose adapter callback records the chosen pack into the fields pack, identifier, PacNome and
 * PacAutor. The save button then runs saveImage, which turns the snapshot into a local file and
 * calls startGifConversion. startGifConversion hands copies of those fields to the SeguirConversao
 * task, which composes the output with FFmpeg and re-encodes it through ffmrepete until it is at
 * most 500,000 bytes. A pack must be selected and the sheet opened before saving, because the task
 * is built with pack!!, identifier!! and collageView!!.
 */
package com.brivelor.figurinhasanimadas.ui.generateSticker

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.belbenor.backgroundchanger.teste.StickerView
import com.belbenor.backgroundchanger.view.background.CollageView
import com.bumptech.glide.Glide
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.MainActivity
import com.brivelor.figurinhasanimadas.ui.common.SavePackAdapter
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi
import com.brivelor.figurinhasanimadas.utils.ChooseType
import com.brivelor.figurinhasanimadas.utils.ChooserView
import com.brivelor.figurinhasanimadas.utils.Constants
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.Utils
import com.brivelor.figurinhasanimadas.utils.createPath
import com.brivelor.figurinhasanimadas.utils.manager.Manager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Holds the selection and path state shared by the bottom sheet callbacks, saveImage and the
 * conversion task. It also writes directly to MainActivity's static binding to change the title
 * bar.
 */
class StickerResultFragment: Fragment() {

    /**
     * Displays the remote sticker image. openBottomSheet draws it into a bitmap for the sheet's
     * preview.
     */
    lateinit var imgStickerView : AppCompatImageView
    lateinit var btnCreateSticker : AppCompatButton

    /**
     * The layout that saveImage and the conversion task draw into bitmaps. The task can set its
     * layout params to 512x512 when it is narrower than 512.
     */
    lateinit var captureLayout: ConstraintLayout

    /**
     * The StickerView currently in edit mode, if any. Editing is switched off before each capture
     * so the snapshot is taken outside edit mode.
     */
    private var mCurrentView: StickerView? = null
    private var mViews: java.util.ArrayList<View>? = null

    var isImage =false
    /**
     * Re-entry guard for saveImage, so a second tap during a save returns at once.
     */
    var isSaving = false
    var fns: Activity? = null

    /**
     * Set to true by saveImage's PNG branch and passed to the task, where a true value selects the
     * non-animated libwebp codec.
     */
    private var isPngImage = false
    /**
     * JSON of the selected pack, found by identifier in the adapter callback. startGifConversion
     * dereferences it with !!, so a pack must be chosen first.
     */
    var pack: JSONObject? = null
    /**
     * Starts as a random identifier from init and is replaced by the selected pack's identifier.
     * The task uses it as the name of the folder the .webp is written into.
     */
    var identifier: String? = null
    /**
     * Becomes true on the first adapter selection and gates the sheet's save button. Nothing in
     * this class resets it.
     */
    var isPackSelected = false
    /**
     * Set from the adapter callback's last flag.
     */
    var isAnimated: Boolean? = false
    /**
     * The dialog shown during saving. After startGifConversion it refers to the task's own dialog,
     * so progress updates reach the dialog that is actually visible.
     */
    var progress: ProgressDialog? = null
    /**
     * Base message to which the FFmpeg statistics callback appends a percentage.
     */
    var progress_text : String = ""

    private val capturedFrames = java.util.ArrayList<Bitmap>()

    private var seguirviagem= false
    /**
     * separatePackList rebuilds both arrays from CreateFragment.packs on every call. Only the
     * non-animated array feeds the save sheet's list.
     */
    var animatedStickerArray: JSONArray? = null
    var nonAnimatedStickerArray: JSONArray? = null
    var adapter: SavePackAdapter? = null
    /**
     * Set by openBottomSheet. setStickerAdapter does nothing until it is non-null.
     */
    var rvStickerPack: RecyclerView? = null
    /**
     * The sheet's preview view, passed to the task, which measures its on-screen rect to place the
     * overlay.
     */
    var collageView: CollageView? = null
    /**
     * Handler on the main looper, used by runOnUI to push progress text from the FFmpeg statistics
     * callback.
     */
    var UIHandler: Handler? = null

    /**
     * Root view assigned in onCreateView. init reads it with !!, so it must be set before init
     * runs.
     */
    private var view: View? = null
    private var imagem: Uri? = null
    var PacAutor: String? = ""
    var selectedimage: Uri? = null
    var mudou = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is assigned before init() because init looks up its children through view!!.
        view = inflater.inflate(R.layout.fragment_sticker_result, container, false)
        UIHandler = Handler(Looper.getMainLooper())

        init()
        return view
    }


    /**
     * Sets up the title bar, loads the sticker image with Glide and wires the create button. It
     * then creates the output name, identifier and source path, and fills the pack lists so the
     * adapter has data when the sheet opens.
     */
    private fun init() {
        animatedStickerArray = JSONArray()
        MainActivity.binding.title.visibility = View.VISIBLE
        MainActivity.binding.title.text = getString(R.string.sticker_ai_generator)
        MainActivity.binding.title.setTextColor(resources.getColor(com.brivelor.texto.R.color.dark_green, null))
        MainActivity.binding.settings.visibility = View.GONE
        MainActivity.binding.back.visibility = View.VISIBLE

        imgStickerView = view!!.findViewById(R.id.imgStickerView)
        btnCreateSticker = view!!.findViewById(R.id.btnCreateSticker)
        captureLayout = view!!.findViewById(R.id.captureLayout)

        // Glide loads only while the fragment is attached. ALL caches both the source and the
        // transformed image on disk.
        context?.let {
            Glide.with(it)
                .load(Constants.stickerUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgStickerView)
        }

        btnCreateSticker.setOnClickListener {
            // Disabling the button for 700 ms keeps a quick double tap from opening two sheets.
            it.isEnabled = false
            Handler().postDelayed({ it.isEnabled = true }, 700)

            openBottomSheet()
        }

        // Current time as text, used as the output file's base name: tempName + ".webp".
        tempName = Utils.getTime().toString()
        identifier = Utils.generateRandomIdentifier()

        // A remote URL does not exist as a local file, so when the URL contains ".png" the check
        // in saveImage takes its PNG branch.
        pathString = Constants.stickerUrl
        separatePackList()
    }



    /**
     * Builds the save sheet and keeps its RecyclerView and CollageView in fields so
     * setStickerAdapter and the conversion task can reach them. The preview is a fresh capture of
     * imgStickerView, loaded with memory and disk caches skipped.
     */
    fun openBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog)
        bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setContentView(R.layout.save_sticker_ai_new_popup)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        // The layout must contain these ids: the !! throws a NullPointerException if one is
        // missing.
        val rvStickerPack1: RecyclerView = bottomSheetDialog.findViewById(R.id.rvStickerPack)!!
        rvStickerPack = rvStickerPack1
        val constraintLayoutbs = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.bottomSheetContainer)

        val save_to_pack_btn = bottomSheetDialog.findViewById<TextView>(R.id.save_to_pack_btn)!!
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progress_bar)
        val new_pack = bottomSheetDialog.findViewById<TextView>(R.id.new_pack)
        val collageViewbs = bottomSheetDialog.findViewById<CollageView>(R.id.collageView)
        collageView = collageViewbs

        rvStickerPack1.layoutManager = LinearLayoutManager(requireContext())

        mCurrentView?.setInEdit(false)
        // imgStickerView must already be laid out. Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is 0.
        val capturedBitmap = captureView(imgStickerView)

        Glide.with(this)
            .load(capturedBitmap)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(collageViewbs!!)

        // Together with expandBottomSheetFully, this makes the sheet take the full screen height
        // instead of its peek height.
        constraintLayoutbs!!.minHeight = Resources.getSystem().displayMetrics.heightPixels

        // Without a selected pack the sheet stays open and a toast is shown. Otherwise the sheet
        // is dismissed first, while the activity is alive and the sheet is still showing, and then
        // the save starts.
        save_to_pack_btn.setOnClickListener {
            if(isPackSelected) {
                if (!requireActivity().isDestroyed && bottomSheetDialog.isShowing) {
                    bottomSheetDialog.dismiss()
                }
                saveImage()
            } else {
                Toast.makeText(context, "Select Pack", Toast.LENGTH_SHORT).show()
            }
        }

        new_pack!!.setOnClickListener {
            newPackBottomSheet()
        }

        // Binds the list only after rvStickerPack has been assigned above.
        setStickerAdapter()

        // Show bottom sheet only if the activity is not destroyed
        if (!requireActivity().isDestroyed) {
            // The show listener has to be registered before show(), because it runs when the
            // dialog appears.
            expandBottomSheetFully(bottomSheetDialog)
            bottomSheetDialog.show()
        }
    }


    /**
     * Binds SavePackAdapter to the non-animated packs, with identifier as the current selection.
     * The callback records the chosen pack's author, name, identifier and flag, then scans the
     * list for the entry whose "identifier" matches. With duplicate identifiers the last match
     * wins, and with no match pack keeps its earlier value.
     */
    fun setStickerAdapter() {
        rvStickerPack?.let { rv ->
            nonAnimatedStickerArray?.let { stickerArray ->
                adapter = SavePackAdapter(stickerArray, "Create", identifier) { outasaw, name, identifier1, isSelected ->
                    identifier = identifier1
                    isPackSelected = true

                    // A null name from the adapter throws here through the !!.
                    PacNome = name!!;
                    PacAutor = outasaw;
                    isAnimated = isSelected;
                    for (i in 0 until nonAnimatedStickerArray!!.length()) {
                        val json: JSONObject = nonAnimatedStickerArray!!.getJSONObject(i)
                        // The comparison uses the field just updated from identifier1, not the
                        // random value set in init.
                        if (json.optString("identifier") == identifier) {
                            pack = json
                        }
                    }
                }

                rv.adapter = adapter
            }
        }
    }

    /**
     * Draws the view in a software Canvas at its current size. The result holds whatever the view
     * shows at that moment.
     */
    private fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun captureFramesAndStoreInCache(
        targetLayout: RelativeLayout,
        collageViewbs: CollageView,
        progressBar: ProgressBar,
        bottomSheet: BottomSheetDialog ) {
        // Clear any previously captured frames
        capturedFrames.clear()

        val captureRunnable = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                progressBar.visibility = View.VISIBLE
                val frame = captureFrame(targetLayout)
                capturedFrames.add(frame)
            }

            override fun onFinish() {
                progressBar.visibility = View.GONE
                val gifByteArray = createGifFromFrames(capturedFrames)
                if (gifByteArray != null) {
                    Glide.with(requireContext())
                        .asGif()
                        .load(gifByteArray)
                        .into(collageViewbs)
                } else {
                    Log.e("GIFSave", "Failed to save GIF")
                }
            }
        }
        captureRunnable.start()

        // Stop capturing when dialog is dismissed
        bottomSheet.setOnDismissListener {
            captureRunnable.cancel()
        }
    }

    private fun captureFrame(view: RelativeLayout): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun createGifFromFrames(frames: List<Bitmap>): ByteArray? {
        val bos = ByteArrayOutputStream()
        val encoder = AnimatedGifEncoder()
        encoder.start(bos)
        encoder.setDelay(500) // 500 ms between frames

        for (frame in frames) {
            encoder.addFrame(frame)
        }

        encoder.finish()
        return bos.toByteArray()
    }


    /**
     * Shows a non-cancelable dialog, and when the source is a PNG that is not a local file it
     * snapshots captureLayout. The snapshot is trimmed to its content, made square and turned into
     * a file by Utils.generateGif. That file's path replaces pathString before the conversion
     * starts. Any other source leaves this method after the dialog is shown.
     */
    fun saveImage() {
        if (isSaving) return
        isSaving = true
        progress = ProgressDialog(requireContext(), R.style.MyAlertDialogStyle)
        progress_text = resources.getString(R.string.convertendo)
        progress!!.setMessage(progress_text)
        progress!!.setCancelable(false)
        progress!!.show()

        if (pathString.contains(".png") && !File(pathString).exists()) {
            isPngImage = true
            mCurrentView?.setInEdit(false)

            // The drawing cache copy reflects captureLayout as currently drawn, after edit mode
            // was turned off.
            captureLayout.isDrawingCacheEnabled = true
            captureLayout.buildDrawingCache()
            val bitmap = Bitmap.createBitmap(captureLayout.drawingCache)

            // Static flag read by CreatePackActivity.
            CreatePackActivity.hasChanged = true
            val trim =
                GalleryEditorActivity.createTrimmedBitmap(bitmap)
            val myTrimmedBitmap = Utils.createSquaredBitmap(trim)

            val path: String = Utils.generateGif(requireContext(), myTrimmedBitmap)
            progress!!.dismiss()
            // An empty path from generateGif ends the save here, after the dialog is dismissed.
            if (path.isEmpty()) return

            // From here on the task's decode and the FFmpeg input read this local file instead of
            // the URL.
            pathString = path
            startGifConversion()
            isSaving = false
        }
    }

    /**
     * Scans every pixel for content and crops to the smallest and largest content rows and
     * columns. Any pixel that is not exactly Color.TRANSPARENT, whose int value is 0, counts as
     * content.
     */
    fun createTrimmedBitmap(bmp: Bitmap): Bitmap {
        val imgHeight = bmp.height
        val imgWidth = bmp.width
        // Smallest distances of non-transparent pixels from each edge
        var startY = imgHeight
        var bottomMargin = imgHeight
        var startX = imgWidth
        var rightMargin = imgWidth
        for (x in 0 until imgWidth) {
            for (y in 0 until imgHeight) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < startX) startX = x
                    if (imgWidth - x < rightMargin) rightMargin = imgWidth - x
                    if (y < startY) startY = y
                    if (imgHeight - y < bottomMargin) bottomMargin = imgHeight - y
                }
            }
        }
        // When no pixel is content, startX and rightMargin both stay imgWidth, so newWidth is
        // -imgWidth and a blank 512x512 ARGB_4444 bitmap is returned.
        val newWidth = imgWidth - startX - rightMargin
        return if (newWidth > 0) {
            Bitmap.createBitmap(bmp, startX, startY, newWidth, imgHeight - startY - bottomMargin)
        } else {
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444)
        }
    }

    /**
     * Premium users just leave the screen. Everyone else gets the paywall activity with the
     * default placement before the back stack is popped.
     */
    fun openAds() {
        val context: Context = requireContext()
        if (SharedPreferences.isPremium(context)) {
            this.requireFragmentManager().popBackStack()
        } else {
            val intent = Intent(
                requireContext(),
                PaywallUi::class.java
            )
            intent.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_DEFAULT)
            intent.putExtra(PaywallUi.WHERE,PaywallUi.SPLASH)
            startActivity(intent)
            this.requireFragmentManager().popBackStack()
        }
    }


    var tempName = ""
    var pathString = ""
    var PacNome = ""
    var tipo = ""

    /**
     * Length of the source animation from Utils.getGifAnimatedTimeLength. It is the divisor for
     * the progress percentage.
     */
    var tempogif = 0
    /**
     * Posts to the main looper so that dialog text set from other threads runs on the UI thread.
     * Nothing is posted while UIHandler is null.
     */
    fun runOnUI(r: Runnable?) {
        UIHandler?.post(r!!)
    }

    /**
     * Only registers a show listener. On show it finds the Material design_bottom_sheet frame and
     * sets STATE_EXPANDED; if that frame is not found the sheet opens in its default state.
     */
    fun expandBottomSheetFully(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val dialog = dialogInterface as BottomSheetDialog
            val bs = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bs != null) {
                val behavior = BottomSheetBehavior.from(bs)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Asks for a new pack name. An empty name becomes "Stickers", and the selected chooser type is
     * set to Static before the pack is created.
     */
    fun newPackBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setContentView(R.layout.new_pack_popup)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val et_packName: EditText? = bottomSheetDialog.findViewById(R.id.et_packName)
        val backBtn: ImageView? = bottomSheetDialog.findViewById(R.id.backBtn)
        val save_new_pack: TextView? = bottomSheetDialog.findViewById(R.id.save_new_pack)


        backBtn!!.setOnClickListener {
            if(bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
        }

        save_new_pack!!.setOnClickListener {
            ChooserView.setSelectedType(ChooseType.Static);
            PacNome = et_packName!!.text.toString()
            if (PacNome.isEmpty()) PacNome = "Stickers"

            // The author is cleared and then replaced at once, so new packs always get "Stickers"
            // as author.
            PacAutor = ""
            if (PacAutor!!.isEmpty()) PacAutor = "Stickers"

            openCriarPack(PacNome, PacAutor!!)

            bottomSheetDialog.dismiss()
        }


        bottomSheetDialog.show()
    }
    /**
     * Creates a folder named by a fresh random id under Utils.getPath and registers the pack
     * through Manager. It then rebuilds the lists and the adapter so the new pack appears in the
     * open sheet. It does not select the new pack, so isPackSelected and pack are unchanged.
     */
    private fun openCriarPack(pacNome: String, pacAutor: String) {
        val id = Utils.generateRandomIdentifier()
        val idpack = Utils.getPath(requireContext()) + id
        Utils.createFolder(idpack)
        // Passes the PacAutor field, not the pacAutor parameter. newPackBottomSheet sets both to
        // the same value.
        Manager.createPack(id, pacNome, PacAutor.toString(), requireContext())

        MainActivity.reload = true;
        Log.e("AQUII", PacNome)

        separatePackList()
        setStickerAdapter()
    }
    /**
     * Reloads all packs through Manager and splits them by their "isAnimated" flag. For example,
     * packs [static A, animated B, static C] give nonAnimated [A, C] and animated [B].
     */
    fun separatePackList() {
        animatedStickerArray = JSONArray()
        nonAnimatedStickerArray = JSONArray()

        // The reload happens only when CreateFragment.packs is already non-null. Otherwise both
        // arrays stay empty and the sheet lists no packs.
        if (CreateFragment.packs != null) {
            CreateFragment.packs = Manager.listPacks(requireContext())

            // getBoolean throws JSONException on a pack without "isAnimated". The catch leaves the
            // arrays holding only the packs before that entry.
            try {
                for (i in 0 until CreateFragment.packs!!.length()) {
                    val animated: Boolean = CreateFragment.packs!!.getJSONObject(i).getBoolean("isAnimated")

                    if (animated) {
                        animatedStickerArray!!.put(CreateFragment.packs!![i])
                    } else {
                        nonAnimatedStickerArray!!.put(CreateFragment.packs!![i])
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts the conversion task and forwards FFmpeg progress to the dialog. Each statistics
     * callback turns the elapsed time into a whole percentage of tempogif.
     */
    fun startGifConversion() {
        tempogif = Utils.getGifAnimatedTimeLength(pathString)
        Config.enableStatisticsCallback { statistics ->
            val timeInMilliseconds = statistics.time
            if (timeInMilliseconds > 0) {
                // Percent is time × 100 / tempogif, rounded half up. For example, time 4500 and
                // tempogif 9000 give "50", and the message becomes the base text followed by " 50
                // %.". Values of 100 or more are not shown.
                var progress = BigDecimal(timeInMilliseconds)
                    .multiply(BigDecimal(100))
                    .divide(BigDecimal(tempogif), 0, BigDecimal.ROUND_HALF_UP)
                    .toString()
                if (Utils.isNumeric(progress) && Integer.parseInt(progress) < 100) {
                    progress = String.format(
                        "$progress_text %s %%.", progress
                    )
                    val text = progress
                    runOnUI(Runnable { this.progress?.setMessage(text) })
                }
            }
        }


        // The task gets copies of the current field values. Changing the fields later does not
        // affect a conversion already running.
        val data = SeguirConversao(
            requireContext(),
            requireActivity(),
            pack!!,
            PacNome,
            PacAutor!!,
            identifier!!,
            isPngImage,
            captureLayout,
            collageView!!,
            pathString,
            tempName
        )

        // AsyncTask.execute runs onPreExecute on this thread before it returns, so
        // data.progressDialog already exists on the next line.
        data.execute("")
        progress = data.progressDialog
    }

    private fun setCurrentEdit(currentView: StickerView) {
        if (mCurrentView != null) {
            mCurrentView!!.setInEdit(false)
        }
        mCurrentView = currentView
        mCurrentView!!.setInEdit(true)
    }



    // Async Class //

    private class SeguirConversao(
        val context: Context,
        val activity: Activity,
        val pack: JSONObject,
        val pacNome: String,
        val pacAutor: String,
        val identifier: String,
        val isPngImage: Boolean,
        val captureLayout: ConstraintLayout,
        val collageView: CollageView,
        val pathString: String,
        val tempName: String
    ) : AsyncTask<String?, String?, String?>() {
        /**
         * Message shown in the task's own dialog while it converts.
         */
        var progress_text: String? = null
        private var resp: String? = null
        var progressDialog: ProgressDialog? = null
        /**
         * Current encoder quality and frame rate. They must equal the numbers written into the
         * command text, because ffmrepete swaps them by exact text replacement.
         */
        var quality = 0
        var fps = 0

        /**
         * Runs on the calling main thread before doInBackground, showing a non-cancelable dialog.
         */
        override fun onPreExecute() {
            progressDialog = ProgressDialog(context, R.style.MyAlertDialogStyle)
            progress_text = context.resources.getString(R.string.convertendo)
            progressDialog!!.setMessage(progress_text)
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Picks the codec and the first quality and frame rate on the worker thread, then posts
         * all view work and the FFmpeg launch to the UI thread. It returns null straight away, so
         * completion is handled in the FFmpeg callbacks, not in onPostExecute.
         */
        override fun doInBackground(vararg sUrl: String?): String? {
            Utils.verifyContainAnm(activity, identifier, true)
            // Both conditions must hold for libwebp_anim. When called from saveImage's PNG branch,
            // isPngImage is true, so libwebp is used.
            val anim = Utils.isTransparent(BitmapFactory.decodeFile(pathString)) && !isPngImage
            val codec = if (anim) "libwebp_anim" else "libwebp"
            // File size is passed in thousands of bytes using integer division, then converted to
            // float. For example, 2,345,678 bytes becomes 2345.0. Step 0 marks the first attempt,
            // and the result is read as [quality, fps].
            val qualityAndFps = Utils.validSize(
                (File(pathString).length() / 1000).toFloat(),
                0,
                true
            )
            fps = qualityAndFps[1]
            quality = qualityAndFps[0]

            // Reading and changing view sizes and drawing the views must happen on the UI thread.
            activity.runOnUiThread {
                if (captureLayout.width < 512) {
                    val params = captureLayout.layoutParams
                    val metrics =
                        DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(metrics)
                    params.height = 512
                    params.width = 512

                    captureLayout.layoutParams = params
                }
                // This first snapshot is taken before collageView's background and visibility
                // change below, so a.png shows the layout in its earlier state.
                val layerSnapshot = Bitmap.createBitmap(
                    captureLayout.width,
                    captureLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val layerCanvas = Canvas(layerSnapshot)
                captureLayout.draw(layerCanvas)
                // Scaled to exactly 512x512 whatever the aspect ratio.
                val layerSnapshot512 = Bitmap.createScaledBitmap(layerSnapshot, 512, 512, true)
                collageView.setBackgroundColor(Color.argb(5, 255, 255, 255))
                collageView.visibility = View.VISIBLE
                val contentSnapshot = Bitmap.createBitmap(
                    captureLayout.width,
                    captureLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val contentCanvas = Canvas(contentSnapshot)
                captureLayout.draw(contentCanvas)
                val contentSnapshot512 = Bitmap.createScaledBitmap(contentSnapshot, 512, 512, true)
                // Content bounds of the second snapshot in 512 space, as [left, top, right,
                // bottom]. x and y start at the left and top.
                val size = trim(contentSnapshot512)
                var x = size[0]
                var y = size[1]
                val src = Rect() // create a Rect with the view's bounding rectangle
                // Fills src with the visible part of collageView in window coordinates.
                collageView.getGlobalVisibleRect(src)

                // Maps the on-screen size of collageView to the 512 canvas. Example: a 540 px wide
                // visible rect in a 1080 px wide layout gives overlayWidth = 256.
                var overlayWidth = 512 * src.width() / captureLayout.width
                // Integer division, so fractions are dropped.
                var overlayHeight = 512 * src.height() / captureLayout.height
                // Content touching the left edge gets its width from overlayHeight and
                // collageView's aspect ratio, and is placed to end at the right bound. For
                // example, height 300 with a 600x400 view gives width 450, and a right bound of
                // 500 gives x = 50.
                if (x == 0) {
                    overlayWidth = overlayHeight * collageView.width / collageView.height
                    x = size[2] - overlayWidth
                } else if (y == 0) {
                    overlayHeight = overlayWidth * collageView.height / collageView.width
                    y = size[3] - overlayHeight
                }
                // collageView.width is in screen pixels, and x is compared against 512 minus that
                // width.
                if (x >= 512 - collageView.width) {
                    overlayWidth = overlayHeight * collageView.width / collageView.height
                } else if (y >= 512 - collageView.height) {
                    overlayHeight = overlayWidth * collageView.height / collageView.width
                }
                // Builds "x:y" for the overlay filter. A negative y is written as 0, while x is
                // written as it is: x 50 and y -3 give "50:0".
                var s = "$x"
                s += ":"
                s += if (y >= 0) y else 0
                s += ""
                val s1 = "$overlayWidth"
                val s2 = "$overlayHeight"
                val overlaySize = "$s1:$s2"
                // The first snapshot becomes input 2 of the filter. bit creates cacheDir/.tempfa
                // if it is missing.
                bit(layerSnapshot512, activity.cacheDir.toString() + "/.tempfa/a.png")
                // A new ARGB_4444 bitmap starts fully transparent, so abc.png gives a clear
                // 512x512 base for input 0.
                val blankCanvas =
                    Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444)
                val cacheDir = activity.cacheDir
                bit(blankCanvas, "$cacheDir/.tempfa/abc.png")
                val cache = activity.cacheDir
                val cm = activity.cacheDir
                val pa = Utils.getPath(activity)
                // Written inside the selected pack's folder, which openCriarPack creates as
                // Utils.getPath plus the pack id.
                val outPath = pa + identifier + "/" + tempName + ".webp"

                // Input 0 is the blank canvas, 1 is the source animation and 2 is the snapshot.
                // The source is scaled to overlayWidth:overlayHeight and overlaid at x:y, and the snapshot is laid over
                // everything at 0:0. -loop 0 loops forever and -t caps the output at 9 s.
                val cmd =
                    "-y -i $cache/.tempfa/abc.png -i \"$pathString\" -i $cm/.tempfa/a.png -filter_complex \"[1:v]scale=$overlaySize [ovrl], [0:v][ovrl]overlay=$s[2:v]; [2:v]overlay=0:0\" -loop 0 -r " + this.fps + " -q " + this.quality + " -vcodec " + codec + " -t 00:00:09 " + outPath

                // FFmpeg runs asynchronously and calls back with a return code.
                FFmpeg.executeAsync(cmd
                ) { executionId: Long, returnCode: Int ->
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        val filenew = File(
                            Utils.getPath(activity)
                                    + identifier + "/" + tempName + ".webp"
                        )
                        // A result over 500,000 bytes is rebuilt with settings from validSize step
                        // 1, and the retries continue at step 2. The rebuilt command repeats the
                        // first command with only -r and -q changed.
                        if (filenew.length() > 500 * 1000) {
                            val qualityAndFps = Utils.validSize(
                                (filenew.length() / 1000).toFloat(),
                                1,
                                true
                            )
                            fps = qualityAndFps[1]
                            quality = qualityAndFps[0]
                            this.ffmrepete(
                                "-y -i " + cache + "/.tempfa/abc.png -i \"" + pathString + "\" -i " + cm + "/.tempfa/a.png -filter_complex \"[1:v]scale=" + overlaySize + " [ovrl], [0:v][ovrl]overlay=" + s + "[2:v]; [2:v]overlay=0:0\" -loop 0 -r " + fps + " -q " + quality + " -vcodec " + codec + " -t 00:00:09 " + Utils.getPath(
                                    context
                                ) + identifier + "/" + tempName + ".webp",
                                false,
                                true,
                                2
                            )
                        } else {

                            // The result already fits, so the sticker is prepared for sharing and
                            // added to the pack as not animated. The pack editor is then opened in
                            // edit mode with the pack's JSON.
                            Utils.generateAnimForShare(
                                context,
                                identifier,
                                "$tempName.webp"
                            )
                            Manager.addSickerFromPack(
                                identifier,
                                "$tempName.webp",
                                context,
                                false
                            )

                            progressDialog!!.dismiss()

                            val pack = Manager.getPack(context, identifier)
                            val intent1 = Intent(context, CreatePackActivity::class.java)
                            intent1.putExtra("pack", pack.toString())
                            intent1.putExtra("Editar", true)
                            activity.setResult(Activity.RESULT_OK, intent1)
                            activity.startActivity(intent1)

                            // Both branches pop every back stack entry counted before the loop,
                            // show container, hide fragment_container and restore the main title
                            // bar. The non-premium branch opens the paywall first. context must be
                            // an AppCompatActivity, or the cast throws ClassCastException.
                            val context: Context = context
                            if (SharedPreferences.isPremium(context)) {
                                val fragmentManager = (context as AppCompatActivity).supportFragmentManager // For Fragments
                                val backStackEntries = context.supportFragmentManager.backStackEntryCount
                                for (i in 0 until backStackEntries) {
                                    fragmentManager.popBackStack()
                                }

                                (context as AppCompatActivity).findViewById<View>(R.id.container).visibility = View.VISIBLE
                                (context as AppCompatActivity).findViewById<View>(R.id.fragment_container).visibility = View.GONE

                                MainActivity.binding.title.text = context.getString(R.string.my_stickers)
                                MainActivity.binding.title.visibility = View.VISIBLE
                                MainActivity.binding.back.visibility = View.GONE
                                MainActivity.binding.title.setTextColor(context.resources.getColor(com.brivelor.texto.R.color.black, null))
                                MainActivity.binding.floatingActionButton.visibility = View.VISIBLE
                                MainActivity.binding.settings.visibility = View.VISIBLE

                            } else {
                                val intent = Intent(
                                    context,
                                    PaywallUi::class.java
                                )
                                intent.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_DEFAULT)
                                intent.putExtra(PaywallUi.WHERE,PaywallUi.SPLASH)
                                activity.startActivity(intent)


                                val fragmentManager = (context as AppCompatActivity).supportFragmentManager // For Fragments
                                val backStackEntries = context.supportFragmentManager.backStackEntryCount
                                for (i in 0 until backStackEntries) {
                                    fragmentManager.popBackStack()
                                }

                                (context as AppCompatActivity).findViewById<View>(R.id.container).visibility = View.VISIBLE
                                (context as AppCompatActivity).findViewById<View>(R.id.fragment_container).visibility = View.GONE

                                MainActivity.binding.title.text = context.getString(R.string.my_stickers)
                                MainActivity.binding.title.visibility = View.VISIBLE
                                MainActivity.binding.back.visibility = View.GONE
                                MainActivity.binding.title.setTextColor(context.resources.getColor(com.brivelor.texto.R.color.black, null))
                                MainActivity.binding.floatingActionButton.visibility = View.VISIBLE
                                MainActivity.binding.settings.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // A failed first run only closes the dialog and shows a toast. The
                        // temporary PNGs stay in the cache.
                        progressDialog!!.dismiss()
                        Toast.makeText(context, "Conversion failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            return null
        }


        /**
         * doInBackground returns before FFmpeg finishes, so there is nothing to do here.
         */
        override fun onPostExecute(sResponse: String?) {

        }

        // Returns the bounds [left, top, right, bottom] of the non-transparent area
        fun trim(source: Bitmap): IntArray {
            // When the bitmap has no content pixel, the result stays [0, 0, width, height].
            // Otherwise lastX and lastY are inclusive indices.
            var firstX = 0
            var firstY = 0
            var lastX = source.width
            var lastY = source.height
            val pixels = IntArray(source.width * source.height)
            source.getPixels(
                pixels,
                0,
                source.width,
                0,
                0,
                source.width,
                source.height
            )
            // Each scan stops at the first content pixel. The later scans only search the ranges
            // that start at the bounds already found.
            loop@ for (x in 0 until source.width) {
                for (y in 0 until source.height) {
                    if (pixels[x + y * source.width] != Color.TRANSPARENT) {
                        firstX = x
                        break@loop
                    }
                }
            }
            // For example, a 512x512 bitmap whose content covers columns 100 to 399 and rows 50 to
            // 449 yields [100, 50, 399, 449].
            loop@ for (y in 0 until source.height) {
                for (x in firstX until source.width) {
                    if (pixels[x + y * source.width] != Color.TRANSPARENT) {
                        firstY = y
                        break@loop
                    }
                }
            }
            loop@ for (x in source.width - 1 downTo firstX) {
                for (y in source.height - 1 downTo firstY) {
                    if (pixels[x + y * source.width] != Color.TRANSPARENT) {
                        lastX = x
                        break@loop
                    }
                }
            }
            loop@ for (y in source.height - 1 downTo firstY) {
                for (x in source.width - 1 downTo firstX) {
                    if (pixels[x + y * source.width] != Color.TRANSPARENT) {
                        lastY = y
                        break@loop
                    }
                }
            }
            return intArrayOf(firstX, firstY, lastX, lastY)
        }


        /**
         * Writes the bitmap as PNG, creating only the direct parent folder with mkdir. PNG is
         * lossless, so the quality argument 100 has no effect.
         */
        fun bit(b: Bitmap, path: String) {
            val direto = File(path)
            val f = direto.parentFile
            try {
                if (!f.exists()) {
                    f.mkdir()
                }
                val out = FileOutputStream(direto)
                b.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                // Errors are only logged. The caller is not told, and FFmpeg then reads whatever
                // exists at that path.
                Timber.e(e)
            }
        }

        /**
         * Re-encodes until the file is at most 500,000 bytes, raising retryStep on each pass.
         */
        fun ffmrepete(comando: String, animated: Boolean, animatedSizing: Boolean, retryStep: Int) {
            // The dialog text changes to the optimizing message for each re-encode pass.
            val progress_text = context.resources.getString(R.string.otimizando)
            progressDialog!!.setMessage(progress_text)

            FFmpeg.executeAsync(
                comando
            ) { executionId: Long, returnCode: Int ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    val tamanho = File(
                        Utils.getPath(
                            context
                        ) + identifier + "/" + tempName + ".webp"
                    ).length()
                    // The same 500,000-byte limit as the first pass. The size goes to validSize in
                    // thousands of bytes together with the current retryStep.
                    if (tamanho > 500 * 1000) {
                        val qualityAndFps = Utils.validSize(
                            (tamanho / 1000).toFloat(),
                            retryStep,
                            animatedSizing
                        )
                        val fps2 = qualityAndFps[1]
                        val quality2 = qualityAndFps[0]
                        // The quality and rate are swapped by exact text match. This only works
                        // while quality and fps still hold the values written into comando, so they
                        // are updated only after cmd2 is built.
                        var cmd2 = comando.replace(
                            "-q " + quality + " -vcodec",
                            "-q $quality2 -vcodec"
                        )
                        // The commands built in this class use -r and no fps= filter, so only the
                        // -r and -q replacements change them.
                        cmd2 = cmd2.replace("fps=" + fps + ",", "fps=" + fps2 + ",")
                        cmd2 = cmd2.replace("-r " + fps + " -q", "-r $fps2 -q")
                        fps = qualityAndFps[1]
                        quality = qualityAndFps[0]
                        Log.e("EXXXX", retryStep.toString() + "")
                        Log.e("EXXXX", cmd2)
                        // The method has no retry limit of its own. It stops when the file fits or
                        // when an FFmpeg run fails.
                        ffmrepete(cmd2, animated, animatedSizing, retryStep + 1)
                    } else {


                        // The final file is registered with the given animated flag. The call from
                        // doInBackground passes false.
                        Utils.generateAnimForShare(
                            context,
                            identifier,
                            "$tempName.webp"
                        )
                        Manager.addSickerFromPack(
                            identifier,
                            "$tempName.webp",
                            context,
                            animated
                        )


                        progressDialog!!.dismiss()

                        // Unlike the first-pass success path, this one returns RESULT_OK with an
                        // empty "Gif" extra and finishes the host activity.
                        val returnIntent = Intent()
                        returnIntent.putExtra("Gif", "")
                        activity.setResult(Activity.RESULT_OK, returnIntent)
                        activity.finish()


                    }
                } else {
                    // A failed re-encode only closes the dialog and shows a toast.
                    progressDialog!!.dismiss()
                    Toast.makeText(context, "Conversion failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    // Async Class //


}
