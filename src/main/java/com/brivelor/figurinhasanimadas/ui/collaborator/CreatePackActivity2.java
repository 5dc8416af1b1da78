/*
 * Edits one collaborative sticker pack: it reads the pack JSON passed in the launching intent,
 * shows its stickers in a two-column grid, and lets the user add stickers from a single image, a
 * multi-picker, a trimmed video, online GIF search or a blank text canvas. Imported media become
 * webp files in the pack folder, mostly through FFmpeg, are registered with Manager and are
 * collected by name in imagesToBeUpdated. addSticker or deleteSticker then zips those files and
 * posts them to the collaborative endpoint, and after an add the server's sticker list is fetched
 * back into pack. foreRodando and allJobsStarted let a batch of parallel conversions end in a
 * single grid refresh. Most state is static (pack, stickers, identifier, adapter, dialogs, cnt),
 * so static helpers and async callbacks act on whichever instance set it last.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;
import static com.brivelor.figurinhasanimadas.utils.Utils.bitToFile2;
import static com.brivelor.figurinhasanimadas.utils.Utils.createFolderIfNotExist;
import static com.brivelor.figurinhasanimadas.utils.Utils.deleteDir;
import static com.brivelor.figurinhasanimadas.utils.Utils.getPath;
import static com.brivelor.figurinhasanimadas.utils.UtilsKt.createPath;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.nordaro.freakycoder.mediapicker.galleries.Gallery;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.GiphyActivity;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.ui.login.ApiResponse;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.StoragePermissions;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.OpenAdManager;
import com.brivelor.figurinhasanimadas.utils.getPath;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.figurinhasanimadas.utils.manager.WhitelistCheck;
import com.quadetra.library.utils.CompressOption;
import com.quadetra.library.utils.TrimVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives GIF picks directly as a GiphyDialogFragment listener; those picks are downloaded
 * through downloadFileAsync.
 */
public class CreatePackActivity2 extends IronSourceActivity implements GiphyDialogFragment.GifSelectionListener {
    /**
     * Editor intent built by the single-image branch of onActivityResult and started there once
     * the picked file is resolved.
     */
    Intent intent;
    FrameLayout mAdView;
    private int trimType;
    public static Context cnt;
    /**
     * Shared conversion, download and share dialog. Each new operation replaces it, and
     * refreshAfterBatch, hideProgress, addSticker and the callbacks dismiss it. It is static so
     * background callbacks reach the latest one.
     */
    public static ProgressDialog progress;
    /**
     * Dialog shown while addSticker or deleteSticker wait for the server; hideProgress dismisses
     * it.
     */
    public static ProgressDialog uploadProgress;
    /**
     * Pack JSON parsed from the intent extra "pack". It carries identifier, name, publisher,
     * isAnimated, stickers, referencia, zip and id. updateData, diferenca and updateFiles read its
     * stickers array, and updateData and updateFiles replace it.
     */
    public static JSONObject pack;
    /**
     * Sticker list shown by the adapter. Each entry is an object with an image_file key. It is
     * reassigned from pack whenever the grid is refreshed.
     */
    public static JSONArray stickers = new JSONArray();
    /**
     * Tray image view; a click on it acts as the back button.
     */
    public static ImageView tray;
    static View addButton;
    /**
     * Grid adapter created in initRecyclerView. It is static so that updateData, hideProgress and
     * the upload helpers can refresh or disable it.
     */
    static GridDetailsCollabAdapter adapter;
    static boolean isMultiple = false;
    TextView PacAutor, PacNome;
    /**
     * foreRodando counts conversions still running. allJobsStarted is set only after a batch has started all
     * of its jobs, so the job that brings the count to zero does the single refresh through
     * refreshAfterBatch. A job that finishes while the loop is still running sees allJobsStarted false and does not
     * refresh.
     */
    public static int foreRodando = 0;
    public static boolean allJobsStarted = false;
    /**
     * Paths the multi-picker returned under "result". queueForUpload compares the number of
     * converted names with its size, so it is assigned before any conversion of that batch starts.
     */
    ArrayList<String> selectionResult;
    /**
     * Current sticker count. It drives the 30-sticker cap and the multi-picker's maxSelection, and
     * onCreate, initRecyclerView and updateData refresh it.
     */
    static int figs_count = 0;
    public static String figmover = "";
    public static boolean mover = false;
    /**
     * URL of the last GIF received by onGifSelected. downloadFileAsync also reads it to choose
     * between the .webp and .gif extension.
     */
    public static String link_img;
    public static boolean exAd = false;
    /**
     * referencia value read when the screen opened and handed to the adapter; later refreshes pass
     * pack's current value instead.
     */
    public static String referencia = "";
    /**
     * "animated" or "static", set from pack.isAnimated in onCreate.
     */
    public static String packType = "static";
    public static ProgressBar progressBar;
    private static TextView addButtonTv;
    /**
     * Add-sticker button. It is hidden once the pack holds 30 stickers.
     */
    static FloatingActionButton create_sticker;
    public static Dialog dxa;
    /**
     * Request code 0 is the single image picker. Code 1 serves both the multi-picker and the video
     * chooser, and onActivityResult tells them apart by whether a "result" list came back.
     */
    private int GALERIA_IMAGENS = 0;
    private int GALERIA_MULTIPLOS = 1;
    /**
     * Folder name under getPath holding this pack's files. onCreate sets it to the identifier, so
     * paths built from either name point at the same folder.
     */
    public static String stickerslocation = "";
    /**
     * Request code of the latest onActivityResult call. queueForUpload reads it to tell a
     * multi-picker batch from a single import.
     */
    static int imageSelectionRequestCode;
    public static RecyclerView recyclerView;
    private int GALLERY_VIDEO_IMPORT = 123;
    Boolean Editar = false;
    boolean isOwner = false;
    boolean shouldShowMenu = true;
    public static String zip = "";
    /**
     * Sticker file names waiting to be sent to the server. Being a set, a name queued twice is
     * sent once. diferenca turns it into the request payload, and hideProgress clears it after
     * every attempt, whether it succeeded or failed.
     */
    static HashSet<String> imagesToBeUpdated = new HashSet<>();
    public static Handler UIHandler;

    static {
        // Handler on the main looper, created once when the class loads, so runOnUI can post UI
        // work from FFmpeg, OkHttp or executor threads.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Absolute paths of the files to zip. diferenca and getCopyPack rebuild it from scratch and
     * Manager.zipFolderCollab reads it, so the payload must be built before zipping.
     */
    public static JSONArray caminhos = new JSONArray();
    public static int seguir = 0;
    public static JSONArray notDelete = new JSONArray();
    /**
     * Pack identifier taken from the pack JSON. It names the pack folder and is sent with every
     * request; onDestroy blanks it.
     */
    public static String identifier;
    /**
     * When true, onResume reloads the grid from pack. onCreate clears it and so does every
     * updateData run.
     */
    public static boolean hasChanged;

    /**
     * GIF_ONLINE is the request code for editor results from gallery picks and online GIFs.
     * GALERIA_TEXT_ONLY is the one for the text canvas.
     */
    public static int GIF_ONLINE = 3;
    public static int GALERIA_TEXT_ONLY = 2;
    /**
     * Step index of the removal guide popup, from 0 to 4; it is reset when the guide is closed
     * with its own controls.
     */
    int count = 0;
    /**
     * Takes the URL of the original-size rendition of the picked GIF, keeps it in link_img and
     * downloads it into the editor.
     */
    @Override
    public void onGifSelected(@NotNull Media media, @Nullable String s, @NotNull GPHContentType gphContentType) {
        link_img = media.getImages().getOriginal().getGifUrl();
        downloadFileAsync(link_img);
    }

    @Override
    public void onDismissed(@NotNull GPHContentType gphContentType) {

    }

    @Override
    public void didSearchTerm(@NotNull String s) {

    }

    /**
     * Runs one FFmpeg attempt. While the output webp is over 500000 bytes, it rewrites the quality
     * and fps in the command and calls itself with pos + 1, the attempt index given to
     * Utils.validSize. Only the last attempt of a job touches the batch counter: a file that fits
     * is registered and queued for upload, and a failure just ends the job. Either way foreRodando
     * drops by one once per job, and the refresh rule is the same as in the other callbacks.
     */
    void ffmrepete(String commando, String imageName, int qualidade, int fps, boolean veryfyFig, int pos) {
        FFmpeg.executeAsync(commando, new ExecuteCallback() {
            @Override
            public void apply(long l, int i) {
                if (i == RETURN_CODE_SUCCESS) {
                    File arquivoConvertido = new File(getPath(CreatePackActivity2.this) + stickerslocation + "/" + imageName + ".webp");
                    // 500000 bytes is the size limit. length() / 1000 hands the size over in
                    // kilobytes: a 620000-byte file becomes 620.
                    if (arquivoConvertido.length() > 500000) {
                        int[] validSize = Utils.validSize(arquivoConvertido.length() / 1000, pos, false);

                        int newFps = validSize[1];
                        int newQualidade = validSize[0];

                        // Retry with lower quality and fps until the file fits
                        String newCommando = commando.replace("-q " + qualidade + " -vcodec", "-q " + newQualidade + " -vcodec").replace("fps=" + fps + ",", "fps=" + newFps + ",");
                        // String.replace needs the exact text of the previous attempt. With
                        // qualidade 80, fps 15 and validSize returning {60, 10}, "-q 80 -vcodec"
                        // becomes "-q 60 -vcodec" and "fps=15," becomes "fps=10,", and the new
                        // values are passed on so the next attempt can match them again.
                        ffmrepete(newCommando, imageName, newQualidade, newFps, veryfyFig, pos + 1);
                    } else {
                        Manager.addSickerFromPack(identifier, imageName + ".webp", CreatePackActivity2.this, veryfyFig);
                        queueForUpload(imageName + ".webp");
                        // Decrement first, then refresh only if the starting loop has already set
                        // allJobsStarted. Clearing the flag before the refresh means the next
                        // batch starts from false.
                        foreRodando--;
                        if (foreRodando == 0 && allJobsStarted) {
                            allJobsStarted = false;
                            refreshAfterBatch(imageName, true);
                        }
                    }
                } else {
                    // A failed encode ends the job without adding a sticker. The refresh passes an
                    // empty name, so updateData only reloads from pack.
                    foreRodando--;
                    if (foreRodando == 0 && allJobsStarted) {
                        allJobsStarted = false;
                        refreshAfterBatch("", false);
                    }
                }
            }
        });
    }

    /**
     * Closes a batch: updateData posts the grid reload, appending imageName to pack when add is
     * true and the name is not empty, and the shared conversion dialog is dismissed. Exceptions
     * are printed rather than rethrown, so the FFmpeg or AsyncTask callback that calls it never
     * fails here.
     */
    public static void refreshAfterBatch(String imageName, boolean add) {
        try {
            isMultiple = true;
            updateData(cnt, imageName, add);
            if (progress != null) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.criar_pack);
        // hasChanged starts false, so the onResume that follows creation does not reload the grid
        // a second time.
        hasChanged = false;

        tray = findViewById(R.id.tray_image);
        tray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // cnt holds this activity for the static helpers, such as refreshAfterBatch, updateData and the
        // uploads. They use whichever instance ran onCreate last.
        cnt = this;
        PacNome = ((TextView) findViewById(R.id.pack_name));
        PacAutor = ((TextView) findViewById(R.id.pack_author));
        // Name and author from the extras are shown first, then overwritten from the pack JSON if
        // it parses.
        PacNome.setText(getIntent().getStringExtra("PacNome"));
        PacAutor.setText(getIntent().getStringExtra("PacAutor"));
        Editar = getIntent().getBooleanExtra("Editar", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        mAdView = findViewById(R.id.rltv);
        progressBar = findViewById(R.id.progress_bar);

        // Premium users get no ad container.
        if (SharedPreferences.INSTANCE.isPremium(this))
            mAdView.setVisibility(View.GONE);

        create_sticker = findViewById(R.id.create_sticker);

        // Reset before parsing, so a failed parse leaves an empty list instead of the previous
        // pack's stickers.
        stickers = new JSONArray();
        try {
            // A missing key throws JSONException and skips every later assignment. Fields set
            // before the failing key keep their new values, and the rest keep whatever they held
            // before.
            pack = new JSONObject(getIntent().getStringExtra("pack"));
            identifier = pack.getString("identifier");
            Log.i("pack", "one " + pack);
            PacNome.setText(pack.getString("name"));
            ChooseType packType;
            // isAnimated sets both the packType string and the chooser's selected type.
            // openSelection and onActivityResult read the chooser type to decide which media are
            // allowed.
            if (pack.getBoolean("isAnimated")) {
                CreatePackActivity2.packType = "animated";
                packType = ChooseType.Animated;
            } else {
                CreatePackActivity2.packType = "static";
                packType = ChooseType.Static;
            }

            stickerslocation = identifier;
            ChooserView.Companion.setSelectedType(packType);
            PacAutor.setText(pack.getString("publisher"));
            stickers = pack.getJSONArray("stickers");
            referencia = pack.getString("referencia");
            zip = pack.getString("zip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The pack folder must exist before any import writes into it.
        createFolderIfNotExist(getPath(CreatePackActivity2.this) + stickerslocation);
        // With gallery permission, the .temps and .tempfa folders under createPath are emptied by
        // deleting and recreating them. Without it, the permission flow starts and the folders are
        // left as they are.
        if (checkPermission()) {
            deleteDir(new File(createPath() + "/.temps/"));
            new File(createPath() + "/.temps/").mkdirs();
            deleteDir(new File(createPath() + "/.tempfa/"));
            new File(createPath() + "/.tempfa/").mkdirs();
        } else {
            StoragePermissions.INSTANCE.allPermissions(this, b -> null);
        }

        // initRecyclerView has to run here, after parsing and before the adapter listener is set
        // at the end of onCreate.
        initRecyclerView();

        addButton = findViewById(R.id.add_to_whatsapp_button);
        addButtonTv = findViewById(R.id.btn_continue_per);

        // WhatsApp must be installed. If the pack is already whitelisted, the user gets the
        // step-by-step removal guide. Otherwise, with storage permission, the pack is written
        // again: its sticker names are switched to .webp, the stored entry is deleted and the pack
        // is added again with its zip. Without permission, write access is requested.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!WhitelistCheck.checkWhatsappInstalled(CreatePackActivity2.this)) {
                    Toast.makeText(CreatePackActivity2.this, R.string.wwpantes, Toast.LENGTH_LONG).show();
                    return;
                }
                if (WhitelistCheck.isWhitelisted(CreatePackActivity2.this, identifier)) {

                    onButtonShowPopupWindowClick();

                } else {
                    if (Utils.verifyPermissions(cnt)) {
                        // packenviar is the same object as pack, so the rewritten list replaces
                        // pack's own stickers array, and later refreshes and uploads see the .webp
                        // names.
                        JSONObject packenviar = pack;
                        try {

                            Log.i("context", "try");
                            JSONArray packAnimadoPNG = new JSONArray();
                            // Only image_file survives; any other key of a sticker entry is
                            // dropped. "a.png" becomes "a.webp", and a name without ".png" stays
                            // as it is.
                            for (int i = 0; i < stickers.length(); i++) {
                                JSONObject animSticker = stickers.getJSONObject(i);
                                String image = animSticker.getString("image_file");
                                String before = ".png";
                                String newItem = ".webp";
                                String modifiedfigurinha = image.replace(before, newItem);
                                JSONObject newanimSticker = new JSONObject();
                                newanimSticker.put("image_file", modifiedfigurinha);
                                packAnimadoPNG.put(newanimSticker);
                            }
                            packenviar.put("stickers", packAnimadoPNG);

                            Log.i("imageName", "packenviar is " + packenviar);

                        } catch (JSONException e) {
                            Log.i("context", "catch " + e);
                            e.printStackTrace();
                        }

                        Manager.deletePack(identifier, CreatePackActivity2.this);
                        Manager.addPack(packenviar.toString(), zip, cnt, (Activity) cnt);
                    } else {
                        ActivityCompat.requestPermissions((Activity) cnt,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                }
            }
        });
        // A pack holds at most 30 stickers. With 28 stickers figurasrestantes is 2 and the add
        // button shows; at 30 or more it hides. updateData repeats this check after every refresh.
        figs_count = stickers.length();
        int figurasrestantes = 30 - figs_count;
        if (figurasrestantes <= 0) {
            create_sticker.hide();
        } else {
            create_sticker.show();
        }
        // Label reflects whether the pack is already whitelisted.
        if (WhitelistCheck.isWhitelisted(CreatePackActivity2.this, identifier)) {
            addButtonTv.setText("Update to Whatsapp");
        } else {
            addButtonTv.setText(getString(R.string.addwhatsapp));
        }

        ((LinearLayout) findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only when the pack has at least one sticker.
                if (figs_count > 0) {
                    sharePack();
                }
            }
        });

        create_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelection();
            }
        });
        // A pack just created in CreateFragment opens the import sheet straight away. The flag is
        // cleared, so coming back to this screen does not reopen it.
        if (CreateFragment.firstTimeCreated) {
            openSelection();
            CreateFragment.firstTimeCreated = false;
        }

        // Delete flow: the name is queued in imagesToBeUpdated, deleteSticker sends it (premium
        // users only), and an event carries the current local list and referencia to other
        // listeners before the server has answered. The lambda's identifier parameter shadows the
        // static field.
        adapter.setStickerActionListener((identifier, image) -> {
            try {
                Log.i("onDelete", "identifier" + identifier + "img" + image);

                imagesToBeUpdated.add(image);
                CreatePackActivity2.deleteSticker();

                // Post the event
                EventBus.getDefault().post(new CollaborativeStickerUpdateEvent(identifier, stickers, pack.getString("referencia")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        adapter.setActionsVisibility(true, true, isOwner);
    }

    /**
     * Binds a two-column grid to the stickers array parsed in onCreate, so it must run after
     * parsing. figs_count is set from the same array.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(new GridLayoutManager(CreatePackActivity2.this, 2));
        adapter = new GridDetailsCollabAdapter(this, stickers, referencia);
        Log.i("adaperData", "stickers one are " + stickers + "reference " + referencia);
        recyclerView.setAdapter(adapter);
        figs_count = stickers.length();

        if (!new File(getPath(this) + identifier + File.separator + "tray.png").exists()) {
            try {
                stickers.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private boolean checkPermission() {
        return StoragePermissions.INSTANCE.isGalleryPermissionGranted(this);
    }

    /**
     * Android 13 (TIRAMISU) and later ask for the per-media read permissions. Earlier versions ask
     * for external storage read and write. Both requests use code 101.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 101);
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Shows the import sheet if gallery permission is granted, and otherwise starts the permission
     * flow. The chosen source is kept in selected[0], a one-element array, because anonymous
     * listeners can only capture effectively final locals. Continue dispatches on that choice and
     * closes the sheet.
     */
    public void openSelection() {
        final String[] selected = {""};
        if (checkPermission()) {
            Intent importar = new Intent(Intent.ACTION_GET_CONTENT);
            importar.addCategory(Intent.CATEGORY_OPENABLE);

            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.selecionar_importacao);
            dialog.setCanceledOnTouchOutside(true);

            final TextView galleryImport = dialog.findViewById(R.id.gallery_import);
            final TextView gifsOnline = dialog.findViewById(R.id.gifs_online);
            final TextView vgalleryImport = dialog.findViewById(R.id.vgallery_import);
            final TextView multiplas = dialog.findViewById(R.id.multiplas);
            final TextView textImport = dialog.findViewById(R.id.sotexto);
            final TextView continueImportBtn = dialog.findViewById(R.id.continue_import_btn);
            // The text-only option is hidden for every pack type.
            textImport.setVisibility(View.GONE);

            // Static packs hide the video and online GIF options. Animated packs keep them and
            // relabel the gallery option for GIFs.
            if (ChooserView.Companion.getSelectedType() != ChooseType.Animated) {
                vgalleryImport.setVisibility(View.GONE);
                gifsOnline.setVisibility(View.GONE);
                galleryImport.setText(getString(R.string.igaleria));
            } else {
                TextView sotexto = dialog.findViewById(R.id.sotexto);
                sotexto.setVisibility(View.GONE);
                galleryImport.setText(getString(R.string.igaleria_gif));
            }
            // Each option outlines and highlights itself and resets the other four, so exactly one
            // option looks selected.
            galleryImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = "gallery";
                    galleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_outline_bg));
                    gifsOnline.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    vgalleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    multiplas.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    textImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    galleryImport.setTextColor(getColor(R.color.blue_new));
                    gifsOnline.setTextColor(getColor(R.color.black));
                    vgalleryImport.setTextColor(getColor(R.color.black));
                    multiplas.setTextColor(getColor(R.color.black));
                    textImport.setTextColor(getColor(R.color.black));
                }
            });

            vgalleryImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = "vid";
                    vgalleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_outline_bg));
                    gifsOnline.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    galleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    multiplas.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    textImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    vgalleryImport.setTextColor(getColor(R.color.blue_new));
                    gifsOnline.setTextColor(getColor(R.color.black));
                    galleryImport.setTextColor(getColor(R.color.black));
                    multiplas.setTextColor(getColor(R.color.black));
                    textImport.setTextColor(getColor(R.color.black));
                }
            });
            gifsOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = "gifs";
                    gifsOnline.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_outline_bg));
                    vgalleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    galleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    multiplas.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    textImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    gifsOnline.setTextColor(getColor(R.color.blue_new));
                    vgalleryImport.setTextColor(getColor(R.color.black));
                    galleryImport.setTextColor(getColor(R.color.black));
                    multiplas.setTextColor(getColor(R.color.black));
                    textImport.setTextColor(getColor(R.color.black));

                }
            });
            multiplas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = "multiple";
                    multiplas.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_outline_bg));
                    vgalleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    galleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    gifsOnline.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    textImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    multiplas.setTextColor(getColor(R.color.blue_new));
                    vgalleryImport.setTextColor(getColor(R.color.black));
                    galleryImport.setTextColor(getColor(R.color.black));
                    gifsOnline.setTextColor(getColor(R.color.black));
                    textImport.setTextColor(getColor(R.color.black));

                }
            });
            textImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = "txt";
                    textImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_outline_bg));
                    vgalleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    galleryImport.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    gifsOnline.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    multiplas.setBackground(ContextCompat.getDrawable(CreatePackActivity2.this, R.drawable.selected_non_outline_bg));
                    textImport.setTextColor(getColor(R.color.blue_new));
                    vgalleryImport.setTextColor(getColor(R.color.black));
                    galleryImport.setTextColor(getColor(R.color.black));
                    gifsOnline.setTextColor(getColor(R.color.black));
                    multiplas.setTextColor(getColor(R.color.black));

                }
            });
            View.OnClickListener continueClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected, a toast asks for a choice and the sheet stays open.
                    if (selected[0] != "") {
                        if (selected[0].equals("gallery")) {
                            // Single image pick through the media store; the result arrives as
                            // GALERIA_IMAGENS.
                            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            Intent i = new Intent(Intent.ACTION_PICK, uri);
                            startActivityForResult(i, GALERIA_IMAGENS);

                            dialog.dismiss();
                        } else if (selected[0].equals("vid")) {

                            // Videos come back under GALERIA_MULTIPLOS without a "result" list,
                            // which sends them to the trimmer.
                            importar.setType("video/*");
                            startActivityForResult(Intent.createChooser(importar, "Video Chooser"), GALERIA_MULTIPLOS);
                            dialog.dismiss();

                        } else if (selected[0].equals("gifs")) {

                            // Online GIF search runs through GiphyActivity with its own listener,
                            // separate from this activity's onGifSelected.
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            GiphyActivity GiphyActivity = new GiphyActivity();
                            Context currentContext = cnt;
                            GiphyActivity.aqui(currentContext, fragmentManager, new GiphyDialogFragment.GifSelectionListener() {
                                @Override
                                public void onGifSelected(@NotNull Media media, @Nullable String s, @NotNull GPHContentType gphContentType) {
                                    // Display the progress dialog
                                    progress = new ProgressDialog(CreatePackActivity2.this, R.style.MyAlertDialogStyle);
                                    progress.setMessage(getResources().getString(R.string.convertendo));
                                    progress.setCancelable(false);
                                    progress.show();

                                    // Get the GIF URL and filename
                                    String gifUrl = media.getImages().getFixedWidth().getGifUrl().trim();
                                    // The fixed-width rendition is used, with surrounding
                                    // whitespace trimmed from its URL. It is saved in the cache's
                                    // .tempgif folder under a millisecond timestamp name.
                                    String tempName = new Date().getTime() + ".gif";
                                    String gifPathString = getCacheDir() + "/.tempgif/" + tempName;

                                    // Save the GIF asynchronously
                                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                                    // The download runs on a one-off single-thread executor.
                                    // Calling shutdown right after execute still lets the queued
                                    // task finish, and both outcomes return to the main thread
                                    // through runOnUI.
                                    executorService.execute(() -> {
                                        boolean saved = Utils.saveGif(gifUrl, gifPathString);
                                        if (saved) {
                                            CreatePackActivity2.runOnUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Hide the progress dialog
                                                    progress.hide();

                                                    // Start the GalleryEditorActivity
                                                    Intent intent = new Intent(CreatePackActivity2.this, GalleryEditorActivity.class);
                                                    // The dialog is hidden rather than dismissed before
                                                    // the editor opens; the editor's result comes back
                                                    // under GIF_ONLINE.
                                                    intent.putExtra("selectedimage", gifPathString);
                                                    intent.putExtra("tipo", "galeria");
                                                    intent.putExtra("identifier", identifier);
                                                    startActivityForResult(intent, GIF_ONLINE);
                                                }
                                            });
                                        } else {
                                            CreatePackActivity2.runOnUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progress.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    executorService.shutdown();
                                }

                                @Override
                                public void didSearchTerm(@NotNull String s) {

                                }

                                @Override
                                public void onDismissed(@NotNull GPHContentType gphContentType) {

                                }
                            });

                            dialog.dismiss();
                        } else if (selected[0].equals("multiple")) {
                            // Multi-picker in mode 1, limited to the room left in the pack: with
                            // 27 stickers, maxSelection is 30 - 27 = 3.
                            Intent intent = new Intent(cnt, Gallery.class);
                            intent.putExtra("mode", 1);
                            intent.putExtra("maxSelection", 30 - figs_count);
                            startActivityForResult(intent, GALERIA_MULTIPLOS);
                            dialog.dismiss();
                        } else if (selected[0].equals("txt")) {
                            // A blank 512x512 bitmap, all transparent pixels, is saved as
                            // .tempfa/xx.png in the cache dir and opened in the editor in text
                            // mode. The editor's output returns under GALERIA_TEXT_ONLY.
                            Bitmap bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
                            bitToFile2(bmp, getCacheDir() + "/.tempfa/" + "xx.png", 100, true);
                            Intent intent = new Intent(CreatePackActivity2.this, GalleryEditorActivity.class);
                            Uri filex = Uri.fromFile(new File(getCacheDir() + "/.tempfa/" + "xx.png"));
                            intent.putExtra("selectedimage", filex.toString());
                            intent.putExtra("tipo", "texto");
                            intent.putExtra("identifier", identifier);
                            startActivityForResult(intent, GALERIA_TEXT_ONLY);
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(CreatePackActivity2.this, "Please Select a Method To Import", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            continueImportBtn.setOnClickListener(continueClickListener);
            // Showing a dialog on a destroyed activity fails, so the sheet is shown only while the
            // activity is alive.
            if(!isDestroyed()) {
                dialog.show();
            }
        } else {
            StoragePermissions.INSTANCE.allPermissions(this, b -> null);
        }
    }

    /**
     * The message depends only on the flag pair. (true, false) says only static images are
     * allowed, and every other pair says only animated ones are. onActivityResult passes (true,
     * false) for an animated image in a static pack and (false, true) for a still image in an
     * animated pack.
     */
    private void showErrorPopUp(boolean isStatic, boolean isAnimated) {

        String message = "";
        if (isStatic && !isAnimated) {
            message = "In this mode you can only choose static images";
        } else {
            message = "In this mode you can only choose animated images";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Routes every result by request code. The code is stored in imageSelectionRequestCode first,
     * because conversions started from here read it later in queueForUpload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageSelectionRequestCode = requestCode;
        // Single image: when it is an image, its animation has to match the pack type, or an error
        // popup ends the import.
        if (resultCode == RESULT_OK && requestCode == GALERIA_IMAGENS) {
            Uri uri = data.getData();
            boolean isImage = Utils.checkIsImage(this, uri);
            boolean isAnimated = Utils.checkIsAnimated(this, uri);
            boolean isPackTypeAnimated = ChooserView.Companion.getSelectedType() == ChooseType.Animated;

            // Only images are type-checked; anything else goes straight to the path check below.
            if (isImage) {
                if (isAnimated && !isPackTypeAnimated) {
                    showErrorPopUp(true, false);
                    return;
                } else if (!isAnimated && isPackTypeAnimated) {
                    showErrorPopUp(false, true);
                    return;
                }
            }


            boolean anm = false;
            String path = "";
            String cod = "";

            // An animated webp is recognised by its ANMF chunk
            if (isImage) {
                intent = new Intent(this, GalleryEditorActivity.class);
                intent.putExtra("identifier", identifier);
                cod = "";
                // getPath resolves the content uri to a file path; a null result ends in the error
                // dialog below.
                path = getPath.getPath(this, uri);
                if (path != null && path.contains(".webp")) {
                    cod = Utils.readTxt(path, this);
                    if (cod.contains("ANMF")) {
                        anm = true;
                    }
                }

            }

            int webpAnim = anm ? 1 : 0;
            // Any part that could not be resolved shows the load error and stops the import.
            if (path == null || uri == null || intent == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreatePackActivity2.this, R.style.MyAlertDialogStyle);
                builder.setMessage(R.string.error_loadimage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            // Still images and non-animated files go to the editor, whose output comes back under
            // GIF_ONLINE. Animated webps skip the editor.
            if (webpAnim == 0) {
                intent.putExtra("selectedimage", uri.toString());
                intent.putExtra("tipo", "galeria");
                startActivityForResult(intent, GIF_ONLINE);
            } else {
                progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.convertendo));
                progress.setCancelable(false);
                progress.show();
                // Animated webp: copied unchanged into the pack folder under a timestamp name,
                // given a share copy, registered with Manager, appended to the grid and uploaded
                // at once. An IO error closes the dialog and nothing is added.
                String imageName = Utils.getTime().toString();
                Utils.verifyContainAnm(this, identifier, true);
                try {
                    // Move the webp to the pack folder
                    File aimfile = new File(getPath(this) + stickerslocation + "/" + imageName + ".webp");
                    Utils.copy(new File(path), aimfile); //File of the original file
                    Utils.generateAnimForShare(this, stickerslocation, imageName + ".webp"); //Generate animated file
                    progress.dismiss();
                    Manager.addSickerFromPack(identifier, imageName + ".webp", this, true);
                    updateData(this, imageName + ".webp", true);
                    imagesToBeUpdated.add(imageName + ".webp");
                    addSticker();
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE) {
            // The trimmed video path goes through the same conversion as a single imported file.
            String uri = TrimVideo.getTrimmedVideoPath(data);
            convertMediaToWebp(uri);
        } else if (resultCode == RESULT_OK && requestCode == GALERIA_TEXT_ONLY) {
            exbAds();
            // The text editor's output path arrives in the GALERIA_TEXT_ONLY extra.
            convertMediaToWebp(data.getStringExtra("GALERIA_TEXT_ONLY"));
        } else if (resultCode == RESULT_OK && requestCode == GIF_ONLINE) {
            exbAds();
            // Editor output for gallery and online GIF picks: the name in gif_name is appended to
            // the grid, queued and uploaded at once.
            String imageName = data.getStringExtra("gif_name");
            updateData(cnt, imageName, true);
            imagesToBeUpdated.add(imageName);
            addSticker();
        } else if (requestCode == GALERIA_MULTIPLOS) {

            // Runs for any result code, a cancelled picker included. An app-open ad is loaded
            // first, and conversion starts only for an OK result with data; otherwise any open
            // dialog is closed.
            OpenAdManager myApplication = OpenAdManager.Companion.getAppOpenManager();
            OpenAdManager.Companion.setKey(getString(R.string.openAdBackground));
            if (myApplication != null) {
                myApplication.loadAppOpenAd(this, new OpenAdManager.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                    }

                    @Override
                    public void onShowAdFailed() {
                    }
                });
            }
            exbAds();
            if (resultCode == RESULT_OK && data != null) {
                progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.convertendo));
                progress.setCancelable(false);
                progress.show();
                try {
                    this.selectionResult = data.getStringArrayListExtra("result");
                } catch (Exception e) {
                }
                // No "result" list means the video chooser answered, so its single uri goes to the
                // trimmer.
                if(selectionResult == null) {
                    Log.d("Skype", "data.getData(): " + data.getData());
                    openTrimActivity(String.valueOf(data.getData()));
                }
                if (selectionResult != null) {
                    // When the first path is an mp4, only that file is trimmed and the rest of the
                    // selection is not converted.
                    if (selectionResult.size() > 0 && selectionResult.get(0).contains(".mp4")) {
                        Uri uri = getUriFromFilePath(selectionResult.get(0));
                        openTrimActivity(String.valueOf(uri));
                    } else {
                        // The batch loop is posted to the main thread. Each accepted file starts
                        // one job and raises foreRodando. GIFs render through Renderizar
                        // (non-static packs only), animated webps are copied and finish at once,
                        // other images go to backgroundWork, and anything that is not an image is
                        // encoded by FFmpeg as a video.
                        runOnUI(() -> {
                            String commando = "";
                            for (int i = 0; i < selectionResult.size(); i++) {
                                String caminho = selectionResult.get(i);
                                String imageName = Utils.generateRandomIdentifier(); //generate random name
                                boolean isImage = Utils.checkIsImage(this, Uri.fromFile(new File(caminho)));
                                Log.d("GALERIA_MULTIPLOS", "isImage: " + isImage);
                                Log.d("GALERIA_MULTIPLOS", "tempName: " + imageName);
                                // GIFs in a static pack are skipped with a toast and never
                                // counted.
                                if (isImage && caminho.contains(".gif")) {
                                    Log.d("GALERIA_MULTIPLOS", "isImage && caminho.contains(.gif)");
                                    if (ChooserView.Companion.getSelectedType() != ChooseType.Static) {
                                        Utils.verifyContainAnm(this, identifier, true);
                                        foreRodando++;
                                        new Renderizar().execute(caminho, imageName);
                                    } else {
                                        Toast.makeText(this, "Only Static images will be added !", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (isImage) {
                                    foreRodando++;
                                    Log.d("GALERIA_MULTIPLOS", "webpAnim: false");
                                    boolean webpAnim = false;
                                    // An animated webp finishes inside the loop. allJobsStarted is
                                    // still false at that point, so its decrement cannot refresh,
                                    // and the check after the loop does it instead.
                                    if (caminho.contains(".webp") && Utils.readTxt(caminho, this).contains("ANMF")) {
                                        webpAnim = true;
                                        try {
                                            Utils.verifyContainAnm(this, identifier, true);
                                            File f = new File(Utils.getPath(this) + identifier + "/" + imageName + ".webp");
                                            Utils.copy(new File(caminho), f);
                                            Manager.addSickerFromPack(identifier, imageName + ".webp", this, true);
                                            queueForUpload(imageName + ".webp");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        foreRodando--;
                                        if (foreRodando == 0 && allJobsStarted) {
                                            allJobsStarted = false;
                                            refreshAfterBatch("", false);
                                        }
                                    }
                                    if (!webpAnim) {
                                        new backgroundWork().execute(imageName, caminho);
                                    }
                                } else {//video

                                    Utils.verifyContainAnm(this, identifier, true);
                                    String trimArgs = "";
                                    long durationMs = Utils.getDurationVideo(this, new File(caminho));
                                    // Videos longer than 5000 ms are cut to their first 4 seconds
                                    // by -ss and -t placed before the input. The output is also
                                    // capped at 9 seconds by the -t that follows the codec.
                                    if (durationMs > 5000) {
                                        trimArgs = "-ss 00:00:00.000 -t 00:00:04.000 ";
                                    }
                                    foreRodando++;
                                    // First attempt: validSize gets the source size in kilobytes
                                    // and attempt index 0, and returns the quality at index 0 and
                                    // the fps at index 1.
                                    int[] validSize = Utils.validSize(new File(caminho).length() / 1000, 0, false);
                                    String finalTrimArgs = trimArgs;
                                    // The filter scales the video to fit inside 512x512 keeping
                                    // its aspect ratio, converts it to rgba and centres it on
                                    // transparent padding; -loop 0 makes the webp loop forever. A
                                    // 1280x720 video scales to 512x288 and gets 112 transparent
                                    // rows above and below.
                                    commando = "-y " + trimArgs + "-i " + "\"" + caminho + "\"" + " -vf " + "\"fps=" + validSize[1] + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\"" + " -loop " + 0 + " -q " + validSize[0] + " -vcodec " + "libwebp" + " -t " + "00:00:09" + " -c:a copy " + getPath(this) + stickerslocation + "/" + imageName + ".webp";

                                    FFmpeg.executeAsync(commando, new ExecuteCallback() {
                                                @Override
                                                public void apply(long executionId, int returnCode) {
                                                    if (returnCode == RETURN_CODE_SUCCESS) {
                                                        File arquivoConvertido = new File(getPath(CreatePackActivity2.this) + identifier + "/" + imageName + ".webp");
                                                        //if the file exceeds 500kb, it is redone
                                                        if (arquivoConvertido.length() > 500000) {
                                                            // The second attempt is rebuilt from scratch with
                                                            // attempt index 1, and ffmrepete carries on from
                                                            // index 2.
                                                            int[] validSize = Utils.validSize(arquivoConvertido.length() / 1000, 1, false);
                                                            int qualidade = validSize[0];
                                                            int fps = validSize[1];
                                                            ffmrepete("-y " + finalTrimArgs + "-i " + "\"" + caminho + "\"" + " -vf " + "\"fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\"" + " -loop " + 0 + " -q " + qualidade + " -vcodec " + "libwebp" + " -t " + "00:00:09"
                                                                    + " -c:a copy " + getPath(CreatePackActivity2.this) + stickerslocation + "/" + imageName + ".webp", imageName, qualidade, fps, true, 2);
                                                        } else {
                                                            Manager.addSickerFromPack(identifier, imageName + ".webp", CreatePackActivity2.this, true);
                                                            queueForUpload(imageName + ".webp");
                                                            foreRodando--;
                                                            if (foreRodando == 0 && allJobsStarted) {
                                                                allJobsStarted = false;
                                                                refreshAfterBatch(imageName, true);
                                                            }
                                                        }
                                                    } else {
                                                        // On an ffmpeg failure the job ends like the others;
                                                        // the last pending job after the loop has finished
                                                        // refreshes and closes the dialog.
                                                        foreRodando--;
                                                        if (foreRodando == 0 && allJobsStarted) {
                                                            //última rodando
                                                            allJobsStarted = false;
                                                            refreshAfterBatch("", false);
                                                        }
                                                    }
                                                }
                                            }

                                    );
                                }
                            }

                            // If no job is pending when the loop ends, because every file was
                            // skipped, failed or finished at once, refresh now. Otherwise set allJobsStarted
                            // so the last callback refreshes. allJobsStarted must not be set before every job
                            // has been started, or an early callback would refresh in the middle
                            // of the batch.
                            if (foreRodando == 0) {
                                //had an error , call data to refresh
                                refreshAfterBatch("", false);
                            } else {
                                allJobsStarted = true;
                            }
                        });

                    }

                } else {
                    if (progress != null) {
                        progress.dismiss();
                    }
                }
            }
        } else if(requestCode == Manager.ADD_PACK){
            // Result for Manager.ADD_PACK. Code 0 (RESULT_CANCELED) with a validation_error extra
            // shows that message in a dialog. Any other code refreshes the button label and shows
            // an interstitial to non-premium users.
            if(resultCode == 0){
                try {
                if(data != null) {
                    String msg = data.getStringExtra("validation_error");
                    // Messages about an animated sticker become a retry prompt, and the
                    // total-duration message becomes R.string.tensecunds. Other messages are shown
                    // as received.
                    if(msg != null && msg.contains("animated sticker")){
                        msg = "Please Try Again !";
                    } else if(msg != null && msg.contains("total animation duration should be under ")){
                        msg = getResources().getString(R.string.tensecunds);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                    builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            exbAds();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                else{
                    exbAds();
                }
                } catch(NullPointerException e){

                }
            } else {
                if (WhitelistCheck.isWhitelisted(CreatePackActivity2.this, identifier)) {
                    addButtonTv.setText(getString(R.string.update_to_whatsapp));
                } else {
                    addButtonTv.setText(getString(R.string.addwhatsapp));
                }
                if (!SharedPreferences.INSTANCE.isPremium(this)) {
                    AdUtils.INSTANCE.showInterstitial(() -> {
                        return Unit.INSTANCE;
                    });
                }
                exbAds();
            }
        }
    }

    /**
     * Downloads url with OkHttp into createPath()/.tempfa and opens the editor in "gif" mode. The
     * callbacks run on an OkHttp worker thread. The editor is started with startActivity, so it
     * sends no result back to onActivityResult. A non-2xx reply closes the dialog and throws
     * IOException out of onResponse.
     */
    public void downloadFileAsync(String url) {
        progress = new ProgressDialog(CreatePackActivity2.this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                progress.dismiss();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    progress.dismiss();
                    throw new IOException("Failed to download file: " + response);
                }

                File directory = new File(createPath() + "/.tempfa/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String selecionada = "";
                // The extension follows link_img, not the url argument: a link containing ".webp"
                // is saved as .webp, and anything else as .gif, under a timestamp name.
                if (link_img.contains(".webp")) {
                    selecionada = createPath() + "/.tempfa/" + Utils.getTime() + ".webp";
                } else {
                    selecionada = createPath() + "/.tempfa/" + Utils.getTime() + ".gif";
                }

                // The whole body is read into memory and written in one call. Try-with-resources
                // closes the file even when the write throws.
                try (FileOutputStream fos = new FileOutputStream(selecionada)) {
                    fos.write(response.body().bytes());
                }

                Intent intent = new Intent(cnt, GalleryEditorActivity.class);
                Uri filex = Uri.fromFile(new File(selecionada));
                intent.putExtra("selectedimage", filex.toString());
                intent.putExtra("tipo", "gif");
                intent.putExtra("identifier", identifier);
                startActivity(intent);
                progress.dismiss();

            }
        });
    }

    /**
     * Always queues the runnable on the main looper, even when called from the main thread, so it
     * runs after the current message and never inline.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets hasChanged; the reload uses an empty name, so it only rereads pack.
        if (hasChanged) {
            exbAds();
            updateData(this, "", false);
        }
    }


    //utils function
    public static void updateData(Context context, String imageName, boolean add) {
        // Rebuilds the grid from pack on the main thread. With a non-empty imageName, add = true
        // appends {image_file: imageName} to pack's stickers and add = false removes the first
        // entry with that name; an empty name only reloads. It then refreshes the count, the
        // 30-sticker cap on the add button and the WhatsApp button label, and sets
        // MainActivity.reload so the pack list reloads too.
        runOnUI(() -> {
            try {
                Manager.apgimg(identifier, "vazio.webp", cnt);
                stickers = pack.getJSONArray("stickers");
                boolean anims = false;
                if (pack.has("isAnimated")) {
                    anims = pack.getBoolean("isAnimated");
                }
                if (!imageName.equals("") && add) {
                    JSONObject img = new JSONObject();
                    img.put("image_file", imageName);
                    stickers.put(img);
                    pack.put("stickers", stickers);
                } else if (!imageName.equals("") && !add) {
                    int contador = 0;
                    while (true) {
                        if (contador >= stickers.length()) {
                            contador = -1;
                            break;
                        }
                        JSONObject img = stickers.getJSONObject(contador);
                        if (img.getString("image_file").equals(imageName)) {
                            break;
                        }
                        contador++;
                    }
                    stickers.remove(contador);
                    pack.put("stickers", stickers);
                }
                Log.e("---", String.valueOf(anims));
                if (stickers.length() == 1) {
                    stickers = pack.getJSONArray("stickers");
                } else if (stickers.length() == 2) {
                    stickers = pack.getJSONArray("stickers");
                }
                adapter.updatedStickers(stickers, pack.getString("referencia"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared here, so one change leads to only one reload in onResume.
            hasChanged = false;
            MainActivity.reload = true;
            figs_count = stickers.length();
            int figurasrestantes = 30 - figs_count;
            if (figurasrestantes <= 0) {
                create_sticker.hide();
            } else {
                create_sticker.show();
            }

            if (WhitelistCheck.isWhitelisted(context, identifier)) {
                addButtonTv.setText("Update to Whatsapp");
            } else {
                addButtonTv.setText(context.getString(R.string.addwhatsapp));
            }
        });
    }


    /**
     * Puts vazio.webp into the pack folder: copied from assets when file is true, or generated by
     * Utils.criarBitmap512 otherwise. It then registers the file with Manager using the same flag.
     * An IO error while generating is printed and the registration still happens.
     */
    static void criarIm(Context cnt, boolean file) {
        if (file) {
            Manager.copyAssets("vazio.webp", getPath(cnt) + stickerslocation + File.separator + "vazio.webp", cnt);
        } else {
            try {
                Utils.criarBitmap512(getPath(cnt) + stickerslocation + File.separator + "vazio.webp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Manager.addSickerFromPack(identifier, "vazio.webp", cnt, file);
    }

    /**
     * Writes the 96x96 PNG tray icon of the pack whose identifier is description from the image at
     * path, squared first. On an IO error the asset tray.png is copied in its place.
     */
    public static void criarTray(String path, String description, Context context) {
        // The stream is closed before the catch block runs, so the fallback copy can write the
        // same tray.png.
        try (FileOutputStream os = new FileOutputStream(getPath(context) + description + "/" + "tray.png")) {
            Bitmap bitmapOption = Utils.createSquaredBitmap(BitmapFactory.decodeFile(path));
            bitmapOption = Bitmap.createScaledBitmap(bitmapOption, 96, 96, true);
            bitmapOption.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            Manager.copyAssets("tray.png", getPath(context) + description + "/" + "tray.png", context);
            Log.e("Error", String.valueOf(e));
            progress.dismiss();
        }

    }


    /**
     * Rename dialog filled in with the name and author shown in the header. On save the values go
     * to the header views and Manager.renamePack, and MainActivity.reload is set so the pack list
     * reloads.
     */
    public void mudarNome() {
        final Dialog dx = new Dialog(this);
        dx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dx.setContentView(R.layout.popup_criar);
        dx.setCancelable(true);
        ((TextView) dx.findViewById(R.id.text)).setText(getResources().getString(R.string.editarpacktitle)) ;
        EditText userInputDialogEditText = dx.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setText(PacNome.getText());
        // Puts the cursor at the end of the prefilled name.
        userInputDialogEditText.setSelection(userInputDialogEditText.getText().length());
        EditText autorInputDialogEditText = dx.findViewById(R.id.autorInputDialog);
        autorInputDialogEditText.setText(PacAutor.getText());
        ((TextView) dx.findViewById(R.id.tcriar)).setText(getResources().getString(R.string.salvar));
        dx.findViewById(R.id.tcriar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nome = userInputDialogEditText.getText().toString();
                String autor = autorInputDialogEditText.getText().toString();
                // Empty fields fall back to "Stickers" for the name and "Animated Stickers" for
                // the author.
                if (nome.isEmpty()) {
                    nome = "Stickers";
                }
                if (autor.isEmpty()) {
                    autor = "Animated Stickers";
                }
                PacNome.setText(nome);
                PacAutor.setText(autor);
                Manager.renamePack(identifier, nome, autor, CreatePackActivity2.this);
                MainActivity.reload = true;
                dx.dismiss();
            }
        });
        dx.show();
    }

    /**
     * Confirm dialog. The positive button deletes the local pack through Manager, sets
     * MainActivity.reload and closes this screen; cancel only closes the dialog.
     */
    public void Apagar() {
        final Dialog dx = new Dialog(this);
        dx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dx.setContentView(R.layout.alert);

        dx.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Manager.deletePack(identifier, CreatePackActivity2.this);
                MainActivity.reload = true;
                dx.dismiss();
                finish();

            }
        });
        dx.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dx.dismiss();
            }
        });
        dx.show();
    }

    /**
     * Asks the backup endpoint for a shareable copy of this pack and hands the returned "pack"
     * object to Utils.share together with the dialog. The session is cleared first, so the form
     * carries an empty session and the reply's session is saved with Utils.salvar before sharing.
     * A network failure, a non-2xx reply or malformed JSON only closes the dialog.
     */
    void sharePack() {
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();

        Log.d("uploadFile", "sharePack");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (!Links.session.equals("")) {
            Links.session = "";
        }
        Utils.runOnUI(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("session", Links.session)
                        .add("action", String.valueOf(2))
                        .add("identifier", identifier)
                        .build();
                Request request = new Request.Builder()
                        .url("https://backend.example/api/backup.php")
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        progress.dismiss();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // The body is read only for 2xx replies; other replies are closed without
                        // reading it.
                        if (response.isSuccessful()) {
                            String resp = response.body().string();
                            try {
                                JSONObject respostaApi = new JSONObject(resp);
                                Log.d("uploadFile", " Backup Api Respone: " + resp);
                                JSONObject pick;
                                if (Links.session == "") {
                                    JSONObject fix = new JSONObject();
                                    Links.session = respostaApi.getString("session");
                                    fix.put("session", Links.session);
                                    Utils.salvar(fix, CreatePackActivity2.this);
                                }
                                pick = respostaApi.getJSONObject("pack");
                                Utils.share(identifier, CreatePackActivity2.this, pick, progress);
                            } catch (JSONException err) {
                                progress.dismiss();
                            }
                        } else {
                            response.close();
                            progress.dismiss();
                        }
                    }
                });
            }

        });
    }

    /**
     * Single-file version of the multi-picker loop, used for trimmed videos and text-editor
     * output. It follows the same job rules: starting a job raises foreRodando and its callback
     * lowers it. After starting, it either refreshes at once when nothing is pending or sets
     * allJobsStarted so the last callback refreshes. Unlike the loop, it does not check GIFs
     * against the pack type.
     */
    public void convertMediaToWebp(String caminho) {
        runOnUI(() -> {
            String commando = "";
            String imageName = Utils.generateRandomIdentifier(); //generate random name
            boolean isImage = Utils.checkIsImage(this, Uri.fromFile(new File(caminho)));
            Log.d("GALERIA_MULTIPLOS", "isImage: " + isImage);
            Log.d("GALERIA_MULTIPLOS", "tempName: " + imageName);
            if (isImage && caminho.contains(".gif")) {
                Utils.verifyContainAnm(this, identifier, true);
                foreRodando++;
                new Renderizar().execute(caminho, imageName);
            } else if (isImage) {
                foreRodando++;
                Log.d("GALERIA_MULTIPLOS", "webpAnim: false");
                //true = the image is animated, false = not
                boolean webpAnim = false;
                // An animated webp (ANMF chunk) is copied as it is
                if (caminho.contains(".webp") && Utils.readTxt(caminho, this).contains("ANMF")) {
                    webpAnim = true;
                    try {
                        Utils.verifyContainAnm(this, identifier, true);
                        File f = new File(Utils.getPath(this) + stickerslocation + "/" + imageName + ".webp");
                        Utils.copy(new File(caminho), f);
                        Manager.addSickerFromPack(identifier, imageName + ".webp", this, true);
                        queueForUpload(imageName + ".webp");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    foreRodando--;
                    if (foreRodando == 0 && allJobsStarted) {
                        allJobsStarted = false;
                        refreshAfterBatch(imageName, true);
                    }
                }
                if (!webpAnim) {
                    new backgroundWork().execute(imageName, caminho);
                }
            } else {//video
                Utils.verifyContainAnm(this, identifier, true);
                String trimArgs = "";
                // contado records whether this job was counted, so the catch subtracts only then.
                // If getDurationVideo throws, nothing was counted and nothing is subtracted.
                boolean contado = false;
                try {
                    long durationMs = Utils.getDurationVideo(this, new File(caminho));
                    if (durationMs > 5000) {
                        trimArgs = "-ss 00:00:00.000 -t 00:00:04.000 ";
                    }
                    foreRodando++;
                    contado = true;
                    int[] validSize = Utils.validSize(new File(caminho).length() / 1000, 0, false);
                    String finalTrimArgs = trimArgs;
                    commando = "-y " + trimArgs + "-i " + "\"" + caminho + "\"" + " -vf " + "\"fps=" + validSize[1] + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\"" + " -loop " + 0 + " -q " + validSize[0] + " -vcodec " + "libwebp" + " -t " + "00:00:09" + " -c:a copy " + getPath(this) + stickerslocation + "/" + imageName + ".webp";

                    FFmpeg.executeAsync(commando, new ExecuteCallback() {
                                @Override
                                public void apply(long executionId, int returnCode) {
                                    if (returnCode == RETURN_CODE_SUCCESS) {
                                        File arquivoConvertido = new File(getPath(CreatePackActivity2.this) + identifier + "/" + imageName + ".webp");
                                        //if the file exceeds 500kb, it is redone
                                        if (arquivoConvertido.length() > 500000) {
                                            Log.i("video", "length: high");
                                            int[] validSize = Utils.validSize(arquivoConvertido.length() / 1000, 1, false);
                                            int qualidade = validSize[0];
                                            int fps = validSize[1];
                                            ffmrepete("-y " + finalTrimArgs + "-i " + "\"" + caminho + "\"" + " -vf " + "\"fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\"" + " -loop " + 0 + " -q " + qualidade + " -vcodec " + "libwebp" + " -t " + "00:00:09"
                                                    + " -c:a copy " + getPath(CreatePackActivity2.this) + stickerslocation + "/" + imageName + ".webp", imageName, qualidade, fps, true, 2);
                                        } else {
                                            Manager.addSickerFromPack(identifier, imageName + ".webp", CreatePackActivity2.this, true);
                                            Log.i("video", "upload: video");
                                            queueForUpload(imageName + ".webp");
                                            foreRodando--;
                                            if (foreRodando == 0 && allJobsStarted) {
                                                allJobsStarted = false;
                                                refreshAfterBatch(imageName, true);
                                            }
                                        }
                                    } else {
                                        // On failure the job ends like the others; the last
                                        // pending job after the loop has finished refreshes.
                                        foreRodando--;
                                        if (foreRodando == 0 && allJobsStarted) {
                                            //última rodando
                                            allJobsStarted = false;
                                            refreshAfterBatch("", false);
                                        }
                                    }
                                }
                            }

                    );
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (contado) {
                        foreRodando--;
                    }
                    Toast.makeText(this, R.string.error_loadimage, Toast.LENGTH_SHORT).show();
                }
            }
            // Reaches 0 here when the job already ended (an animated webp) or failed before FFmpeg
            // ran, and the grid refreshes now. Otherwise the last callback refreshes.
            if (foreRodando == 0) {
                //had an error , call data to refresh
                refreshAfterBatch("", false);
            } else {
                allJobsStarted = true;
            }
        });
    }


    public static Uri getUriFromFilePath(String filePath) {
        File file = new File(filePath);
        return Uri.fromFile(file);
    }

    /**
     * Opens the video trimmer with its seek bar hidden and CompressOption(3). The trimmed path
     * returns under TrimVideo.VIDEO_TRIMMER_REQ_CODE.
     */
    private void openTrimActivity(String uri){
        TrimVideo.activity(uri)
                .setHideSeekBar(true)
                .setCompressOption(new CompressOption(3))
                .setDestination("/storage/emulated/0/DCIM/TESTFOLDER")
                .start(this);
    }

    /**
     * Converts one still image. Its parameters are (name, path). It decodes and squares the image,
     * saves it as a PNG in the cache's .tempfa folder, then encodes it to webp in the pack folder
     * at quality 95. FFmpeg runs asynchronously, so doInBackground returns at once and the end of
     * the job is signalled only through foreRodando in the callbacks.
     */
    private class backgroundWork extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... voids) {
            String tempName = voids[0];
            String caminho = voids[1];

            String tempFolder = getCacheDir() + "/.tempfa/";
            File f = new File(tempFolder);
            if (!f.exists()) {
                f.mkdir();
            }
            String tempPath = getCacheDir() + "/.tempfa/" + tempName + ".png";
            try {
                // An IO error while writing the PNG is only printed. FFmpeg then runs on whatever
                // is at tempPath, and its return code decides the job.
                Bitmap b = Utils.createSquaredBitmap(BitmapFactory.decodeFile(caminho));
                FileOutputStream os = new FileOutputStream(tempPath);
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String output = getPath(CreatePackActivity2.this) + stickerslocation + "/" + tempName + ".webp";
            FFmpeg.executeAsync("-y " + "-i " + "\"" + tempPath + "\"" + " -q 95 -vcodec " + "libwebp" + " " + output, new ExecuteCallback() {
                        @Override
                        public void apply(long executionId, int returnCode) {
                            if (returnCode == RETURN_CODE_SUCCESS) {
                                // Outputs over 100000 bytes are encoded once more at quality 50,
                                // and that result is accepted whatever its size: a 140000-byte
                                // file at quality 95 is redone at quality 50.
                                if (new File(output).length() > 100000) {
                                    //more than 100kb ---> redo everything with less quality
                                    FFmpeg.executeAsync("-y -i " + "\"" + tempPath + "\"" + " -q 50 -vcodec " + "libwebp" + " " + output, new ExecuteCallback() {
                                                @Override
                                                public void apply(long executionId, int returnCode) {
                                                    if (returnCode == RETURN_CODE_SUCCESS) {

                                                        Utils.generateAnim(CreatePackActivity2.this, identifier, tempName + ".webp");
                                                        Manager.addSickerFromPack(identifier, tempName + ".webp", CreatePackActivity2.this, false);
                                                        queueForUpload(tempName + ".webp");
                                                    }
                                                    // This decrement runs whether the second encode
                                                    // worked or not, so a failed retry still ends the
                                                    // job.
                                                    foreRodando--;
                                                    if (foreRodando == 0 && allJobsStarted) {
                                                        allJobsStarted = false;
                                                        refreshAfterBatch(tempName, true);
                                                    }
                                                }
                                            }

                                    );
                                } else {
                                    Utils.generateAnim(CreatePackActivity2.this, identifier, tempName + ".webp");
                                    Manager.addSickerFromPack(identifier, tempName + ".webp", CreatePackActivity2.this, false);
                                    queueForUpload(tempName + ".webp");
                                    foreRodando--;
                                    if (foreRodando == 0 && allJobsStarted) {
                                        allJobsStarted = false;
                                        refreshAfterBatch(tempName, true);
                                    }
                                }
                            } else {
                                foreRodando--;
                                if (foreRodando == 0 && allJobsStarted) {
                                    //has some erros--> refresh
                                    allJobsStarted = false;
                                    refreshAfterBatch("", false);
                                }
                            }
                        }
                    }

            );
            return null;

        }
    }

    /**
     * Collects a converted sticker's name for upload. This is the batch rule: in multi-select mode
     * the upload waits until there is one name per selected file, so the whole selection goes up
     * in one request; with 3 files picked, it fires when the third name arrives. Any other source
     * uploads each sticker as soon as it is ready.
     */
    private void queueForUpload(String name) {
        imagesToBeUpdated.add(name);
        // Short-circuit: outside a multi-picker batch the size comparison is never evaluated, so
        // selectionResult is not read then. In a batch of 3 picks, the third queued name triggers
        // the upload.
        if (imageSelectionRequestCode != GALERIA_MULTIPLOS || imagesToBeUpdated.size() == selectionResult.size()) {
            addSticker();
        }
    }

    /**
     * Uploads every queued name as an add (action 1) behind a non-cancelable dialog, and disables
     * the grid until hideProgress runs. For non-premium users it returns at once and nothing is
     * sent.
     */
    private static void addSticker() {
        if (!SharedPreferences.INSTANCE.isPremium(cnt))
            return;

        adapter.setEnabled(false);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        uploadProgress = new ProgressDialog(cnt, R.style.MyAlertDialogStyle);
        uploadProgress.setMessage("Uploading sticker...");
        uploadProgress.setCancelable(false);
        uploadProgress.show();

        uploadFile(imagesToBeUpdated, 1);
    }

    /**
     * Same as addSticker with action 2 and a delete message. Unlike addSticker, it does not
     * dismiss the conversion dialog first.
     */
    private static void deleteSticker() {
        if (!SharedPreferences.INSTANCE.isPremium(cnt))
            return;
        adapter.setEnabled(false);

        uploadProgress = new ProgressDialog(cnt, R.style.MyAlertDialogStyle);
        uploadProgress.setMessage("Deleting sticker...");
        uploadProgress.setCancelable(false);
        uploadProgress.show();

        uploadFile(imagesToBeUpdated, 2);
    }

    /**
     * Builds the request payload for uploadFile and, as a side effect, refills caminhos with the
     * paths to zip. Local action 1 (add) puts the names under stickerUp and sends action 2; any
     * other action puts them under stickerDel and sends action 1. For example, action 1 with
     * {"a.webp"} gives stickerUp [{image_file: "a.webp", isAnimated: ...}], an empty stickerDel
     * and action 2.
     */
    public static JSONObject diferenca(HashSet<String> imagesToBeUpdated, int action) throws JSONException {
        String id;
        boolean troca;
        seguir = 0;
        caminhos = new JSONArray();
        notDelete = new JSONArray();

        JSONObject obj = new JSONObject();
        id = identifier;
        obj.put("identifier", id);
        obj.put("name", pack.getString("name"));
        obj.put("publisher", pack.getString("publisher"));

        JSONArray stickerUp = new JSONArray();
        JSONArray stickerDel = new JSONArray();
        boolean animFiles = pack.getBoolean("isAnimated");
        troca = false;
        // The server expects action 2 for an add and 1 for a delete
        int apiAction = 2;

        if (pack != null) {
            troca = pack.getBoolean("isAnimated") != pack.getBoolean("isAnimated");

            if (action == 1) { //ADD
                for (String s : imagesToBeUpdated) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("image_file", s);
                    obj2.put("isAnimated", animFiles);
                    stickerUp.put(obj2);
                    if (!animFiles) {
                        // For static packs, an added file is looked up in a "static" subfolder
                        // first, with the pack folder as the fallback when it is not there.
                        String basePath = getPath(cnt) + "static/" + id + "/" + s;
                        File checkPath = new File(basePath);
                        if (!checkPath.exists())
                            basePath = getPath(cnt) + id + "/" + s;
                        caminhos.put(basePath);
                    } else {
                        String basePath = getPath(cnt) + id + "/" + s;
                        caminhos.put(basePath);
                    }
                }
            } else {
                for (String s : imagesToBeUpdated) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("image_file", s);
                    obj2.put("isAnimated", animFiles);
                    stickerDel.put(obj2);
                    if (!animFiles) {
                        String basePath = getPath(cnt) + id + "/" + s;
                        caminhos.put(basePath);
                    } else {
                        String basePath = getPath(cnt) + id + "/" + s;
                        caminhos.put(basePath);
                    }
                }
                apiAction = 1;
            }
        }

        obj.put("stickerUp", stickerUp);
        obj.put("stickerDel", stickerDel);
        obj.put("trocaToAnimated", troca);
        obj.put("isAnimated", animFiles);
        obj.put("action", apiAction);
        return obj;
    }


    /**
     * Sends one add or delete to the collaborative endpoint. The payload comes from diferenca, the
     * files are zipped to createPath()/backup.zip, and the multipart form carries session, data,
     * the zip, ac and isCollaborative, with 120-second timeouts. A 2xx add chains into updateFiles
     * to pull the server's list; a 2xx delete closes the dialogs and shows a toast. Any failure
     * closes the dialogs, clears the queue through hideProgress and shows the failure alert.
     */
    public static void uploadFile(HashSet<String> imagesToBeUpdated, int action) {
        try {
            if (!uploadProgress.isShowing())
                uploadProgress.show();
            // diferenca must run before zipping because it rebuilds caminhos, which the zip reads.
            JSONObject data = diferenca(imagesToBeUpdated, action);
            String name = "backup.zip";
            String zipPathx = createPath() + "/" + name;
            Manager.zipFolderCollab(caminhos, zipPathx, pack.getBoolean("isAnimated"));
            File file = new File(zipPathx);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS) // Set read timeout
                    .writeTimeout(120, TimeUnit.SECONDS) // Set write timeout
                    .connectTimeout(120, TimeUnit.SECONDS) // Set connection timeout
                    .build();

            // The zip is sent under the fixed name backup.zip. Each upload writes the same path
            // under createPath, replacing the previous archive.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("session", Links.session)
                    .addFormDataPart("data", data.toString())
                    .addFormDataPart("uploaded_file", name, RequestBody.create(MediaType.parse("application/zip"), file))
                    .addFormDataPart("ac", "2")
                    .addFormDataPart("isCollaborative", "true")
                    .build();
            Request request = new Request.Builder()
                    .url("https://backend.example/api/collaborative-pack.php")
                    .post(requestBody)
                    .build();

            Log.d("addDelete", "API -> URL: %shttps://backend.example/api/collaborative-pack.php");
            Log.d("addDelete", "data " + data.toString());
            Log.d("addDelete", "session sent");
            Log.d("addDelete", "uploaded_file " + file.getName());

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Log.d("addDelete", "onFailure: %s" + call.toString());
                    hideProgress(action, false);
                    showFailureAlert();
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // The body is read before the status check, so an error reply can still be
                    // parsed by convertErrorToJson.
                    String responseData = response.body().string();
                    if (response.isSuccessful()) {
                        if (action == 1) {
                            updateFiles(); // Call the updateFiles method
                        } else if (action == 2) {
                            // This code will run on the UI thread
                            runOnUI(() -> {
                                hideProgress(action, true);
                                Toast.makeText(cnt, "Sticker deleted.", Toast.LENGTH_SHORT).show();
                            });


                        } else {
                            // Any other action value only closes the dialogs.
                            hideProgress(action, true);
                        }

                        Log.d("addDelete", "Success: %s" + responseData.toString());
                    } else {
                        hideProgress(action, false);
                        ApiResponse apiResponse = UtilsKt.convertErrorToJson(responseData);
                        showFailureAlert();
                        Log.d("addDelete", "Failed: %s" + apiResponse.getMessage());
                    }
                }

            });

        } catch (Exception e) {
            hideProgress(action, false);
            showFailureAlert();
            e.printStackTrace();
        }
    }

    /**
     * Ends an upload on the main thread. It closes both dialogs, re-enables the grid and clears
     * the queue, on success and failure alike. On success it also shows pack's stickers, which
     * updateFiles may just have replaced, and posts the update event with the new referencia.
     */
    public static void hideProgress(int action, boolean status) {
        runOnUI(() -> {
            if (progress != null)
                progress.dismiss();
            if (uploadProgress != null)
                uploadProgress.dismiss();
            adapter.setEnabled(true);
            imagesToBeUpdated.clear();
            if(status) {
                try {

                    stickers = pack.getJSONArray("stickers");

                    adapter.updatedStickers(stickers, pack.getString("referencia"));
                    EventBus.getDefault().post(new CollaborativeStickerUpdateEvent(identifier, stickers, pack.getString("referencia")));
                    Log.i("adaperData", "stickers two are " + stickers + "reference " + referencia);

                    dxa.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pack and identifier are blanked once the screen is gone, so static helpers that run
        // later see an empty pack and an empty identifier.
        pack = new JSONObject();
        identifier = "";
    }

    /**
     * Full-screen, focusable popup showing step-by-step text about removing the pack from
     * WhatsApp. The dim behind it comes from dimBehind, which needs the popup to be shown first so
     * its window exists.
     */
    public void onButtonShowPopupWindowClick() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.delete_sticker_popup, null);

        ImageView crossIcon = popupView.findViewById(R.id.img_cross);
        ImageView img_steps = popupView.findViewById(R.id.img_steps);
        TextView description = popupView.findViewById(R.id.txt_description);
        Button button = popupView.findViewById(R.id.btnContinue);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        dimBehind(popupWindow);
        // A touch anywhere on the popup's root closes it.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                popupWindow.dismiss();
            }
        });

        button.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count walks through the steps: presses with count 0 to 3 show steps 2 to 5 and
                // advance it, and the next press, with count 4, resets it to 0 and closes the
                // popup.
                if (count == 0) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("2.   Go to any chat\nand tap on the sticker\nsection");
                    count++;
                } else if (count == 1) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("3.   Tap on the “+”\nicon on that sticker\nsection");
                    count++;
                } else if (count == 2) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("4.   Go to “My stickers”\nsection from the\nfollowing menu");
                    count++;
                } else if (count == 3) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("5.   Tap on the bin icon\nto remove the sticker\npack from WhatsApp");
                    count++;
                } else {
                    count = 0;
                    popupWindow.dismiss();
                }
            }
        }));
    }

    /**
     * Dims the activity behind the popup. With no background, the content view's parent is the
     * popup window's root; with a background, the content sits in an extra wrapper, so the root is
     * one level further up. The root's window params get FLAG_DIM_BEHIND with dimAmount 0.7 and
     * are applied through updateViewLayout.
     */
    private void dimBehind(PopupWindow popupWindow) {

        View container;
        if (popupWindow.getBackground() == null) {
            container = (View) popupWindow.getContentView().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent().getParent();
        }
        WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        windowManager.updateViewLayout(container, p);
    }


    private static void updateFiles() {
        // After a successful add, fetches the pack by session and id and copies the server state
        // into pack. The plain name list under "stickers" becomes [{image_file: name}, ...] and
        // "referencia" is replaced, then hideProgress(1, true) shows the result. A network, status
        // or JSON failure calls hideProgress(1, false), and pack is left as it was.
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS) // Set read timeout
                    .writeTimeout(120, TimeUnit.SECONDS) // Set write timeout
                    .connectTimeout(120, TimeUnit.SECONDS) // Set connection timeout
                    .build();
            // get the pack id
            String packId = pack.getString("id");

            // Format the URL with the session and pack ID
            String url = String.format("https://backend.example/api/collaborative-pack.php?session=%s&id=%s", Links.session, packId);
            Log.i("updatedData", "pack id is " + packId);


            Request request = new Request.Builder()
                    .url(url)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    Log.i("updatedData", "Success: %s" + response.toString());
                    if (response.isSuccessful()) {

                        try {
                            String responseData = response.body().string();
                            // The body is read on the OkHttp worker thread; parsing and the
                            // changes to pack happen on the main thread.
                            runOnUI(() -> {
                                try {
                                    JSONObject resultData = new JSONObject(responseData);
                                    JSONArray stickersArray = new JSONArray();
                                    JSONArray stickerArrayGet = resultData.getJSONArray("stickers");
                                    for (int i = 0; i < stickerArrayGet.length(); i++) {
                                        JSONObject changeFormat = new JSONObject();
                                        changeFormat.put("image_file", stickerArrayGet.get(i));
                                        stickersArray.put(changeFormat);
                                    }
                                    // Both values are read before either is written, so a reply
                                    // without referencia or stickers leaves pack untouched.
                                    pack.put("referencia", resultData.getString("referencia"));
                                    pack.put("stickers", stickersArray);

                                    hideProgress(1, true);
                                    Toast.makeText(cnt, "Sticker added.", Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hideProgress(1, false);
                                }
                            });


                        } catch (IOException e) {
                            hideProgress(1, false);
                        }
                    } else {
                        // Handle the case when the response is not successful
                        hideProgress(1, false);
                    }
                }

                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    hideProgress(1, false);
                }
            });
        } catch (Exception e) {
            hideProgress(1, false);
            e.printStackTrace();
        }
    }


    //COPY_STICKER
    public static JSONObject getCopyPack(JSONObject pack, String image) throws JSONException {
        // Payload for copying one sticker into the given pack: always an add (action 2) with a
        // single stickerUp entry. It refills the static caminhos with that file's path, which for
        // static packs is taken from the "static" subfolder. The parameter pack shadows the static
        // field.
        String id;
        boolean troca;
        seguir = 0;
        caminhos = new JSONArray();
        notDelete = new JSONArray();

        JSONObject obj = new JSONObject();
        id = pack.getString("identifier");
        obj.put("identifier", id);
        obj.put("name", pack.getString("name"));
        obj.put("publisher", pack.getString("publisher"));

        JSONArray stickerUp = new JSONArray();
        JSONArray stickerDel = new JSONArray();
        boolean animFiles = pack.getBoolean("isAnimated");
        troca = false;

        if (pack != null) {
            troca = pack.getBoolean("isAnimated") != pack.getBoolean("isAnimated");
            JSONObject obj2 = new JSONObject();
            obj2.put("image_file", image);
            obj2.put("isAnimated", animFiles);
            stickerUp.put(obj2);
            if (!animFiles) {
                String basePath = getPath(cnt) + "static/" + id + "/" + image;
                caminhos.put(basePath);
            } else {
                String basePath = getPath(cnt) + id + "/" + image;
                caminhos.put(basePath);
            }
        }

        obj.put("stickerUp", stickerUp);
        obj.put("stickerDel", stickerDel);
        obj.put("trocaToAnimated", troca);
        obj.put("isAnimated", animFiles);
        obj.put("action", 2);
        return obj;
    }

    /**
     * Uploads one sticker into the given pack through the same endpoint and form fields as
     * uploadFile, with 180-second timeouts and its own dialog. Success shows a toast and failure
     * shows the alert. This screen's pack and grid are not changed.
     */
    public static void copySticker(JSONObject pack, String image) {
        try {
            if (progress != null)
                progress.dismiss();
            progress = new ProgressDialog(cnt, R.style.MyAlertDialogStyle);
            progress.setMessage("Copying sticker...");
            progress.setCancelable(false);
            progress.show();
            JSONObject data = getCopyPack(pack, image);
            String name = "backup.zip";
            String zipPathx = createPath() + "/" + name;
            Manager.zipFolderCollab(caminhos, zipPathx, pack.getBoolean("isAnimated"));
            File file = new File(zipPathx);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(180, TimeUnit.SECONDS) // Set read timeout
                    .writeTimeout(180, TimeUnit.SECONDS) // Set write timeout
                    .connectTimeout(180, TimeUnit.SECONDS) // Set connection timeout
                    .build();

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("session", Links.session)
                    .addFormDataPart("data", data.toString())
                    .addFormDataPart("uploaded_file", name, RequestBody.create(MediaType.parse("application/zip"), file))
                    .addFormDataPart("ac", "2")
                    .addFormDataPart("isCollaborative", "true")
                    .build();
            Request request = new Request.Builder()
                    .url("https://backend.example/api/collaborative-pack.php")
                    .post(requestBody)
                    .build();

            Log.d("addDelete", "API -> URL: %shttps://backend.example/api/collaborative-pack.php");
            Log.d("addDelete", "data " + data.toString());
            Log.d("addDelete", "session sent");
            Log.d("addDelete", "uploaded_file " + file.getName());

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Log.d("addDelete", "onFailure: %s" + call.toString());
                    progress.dismiss();
                    dxa.dismiss();
                    showFailureAlert();
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // The body is read before the status check, so an error reply can be parsed
                    // for its message.
                    String responseData = response.body().string();
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        dxa.dismiss();
                        Log.d("addDelete", "Success: %s" + responseData.toString());
                        runOnUI(() -> {
                            Toast.makeText(cnt, "Sticker copied.", Toast.LENGTH_SHORT).show();
                        });
                    } else {
                        progress.dismiss();
                        dxa.dismiss();
                        ApiResponse apiResponse = UtilsKt.convertErrorToJson(responseData);
                        showFailureAlert();
                        Log.d("addDelete", "Failed: %s" + apiResponse.getMessage());
                    }
                }

            });

        } catch (Exception e) {
            progress.dismiss();
            dxa.dismiss();
            showFailureAlert();
            e.printStackTrace();
        }
    }

    /**
     * Posts the generic failure message to the main thread, so it can be called from OkHttp
     * callbacks.
     */
    static void showFailureAlert() {
        runOnUI(() -> {
            Utils.msgUp(cnt.getString(R.string.falha_info), "Oops..." , cnt);
        });
    }

    void clicou() {
    }

    void exbAds() {
    }

    /**
     * Converts a GIF into an animated webp in the pack folder, using the same filter, size limit
     * and retry chain as videos. Its parameters are (path, name). As in backgroundWork, the FFmpeg
     * call is asynchronous and the job ends only through foreRodando in the callback.
     */
    private class Renderizar extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... voids) {
            String caminho = voids[0];
            String tempName = voids[1];

            String codec = "libwebp";
            // The encoder is libwebp_anim when Utils.isTransparent reports the decoded bitmap as
            // transparent, and libwebp otherwise; vcodec carries that choice into the retry.
            if (Utils.isTransparent(BitmapFactory.decodeFile(caminho))) {
                codec = "libwebp_anim";
            }
            int figsize = (int) (new File(getPath(CreatePackActivity2.this) + stickerslocation + "/" + tempName + ".webp").length() / 1000);
            int[] validSizes = Utils.validSize(figsize, 1, false);
            int quality = validSizes[0];
            int fps = validSizes[1];

            String command = "-y" + " -i \"" + caminho + "\"" + " -vf \"fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\"" + " -loop " + 0 + " -q " + quality + " -vcodec " + codec + " -t 00:00:09" + " -c:a copy " + getPath(CreatePackActivity2.this) + identifier + "/" + tempName + ".webp";
            String vcodec = codec;
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                        @Override
                        public void apply(long executionId, int returnCode) {
                            if (returnCode == RETURN_CODE_SUCCESS) {
                                File arquivoConvertido = new File(getPath(CreatePackActivity2.this) + stickerslocation + "/" + tempName + ".webp");

                                if (arquivoConvertido.length() > 500000) {
                                    int[] validSizes = Utils.validSize(arquivoConvertido.length() / 1000, 1, false);
                                    int fps = validSizes[1];
                                    int quality = validSizes[0];

                                    // The retry starts at attempt index 2 through ffmrepete, which
                                    // from then on also owns this job's decrement of foreRodando.
                                    ffmrepete("-y -i \"" + caminho + "\" -vf \"fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000\" -loop 0 -q " + quality + " -vcodec " + vcodec + " -t 00:00:09 -c:a copy " + getPath(CreatePackActivity2.this) + identifier + "/" + tempName + ".webp", tempName, quality, fps, true, 2);
                                } else {
                                    Manager.addSickerFromPack(identifier, tempName + ".webp", CreatePackActivity2.this, true);
                                    queueForUpload(tempName + ".webp");
                                    foreRodando--;
                                    if (foreRodando == 0 && allJobsStarted) {
                                        allJobsStarted = false;
                                        refreshAfterBatch(tempName, true);
                                    }
                                }
                            } else {
                                foreRodando--;
                                if (foreRodando == 0 && allJobsStarted) {
                                    allJobsStarted = false;
                                    refreshAfterBatch("", false);
                                }
                            }
                        }
                    }
            );
            return null;

        }

        @Override
        protected void onProgressUpdate(String... voids) {
        }


        @Override
        protected void onPostExecute(String nada) {
        }


        @Override
        protected void onPreExecute() {
        }
    }

    public void removerAds(View view) {
    }
}
