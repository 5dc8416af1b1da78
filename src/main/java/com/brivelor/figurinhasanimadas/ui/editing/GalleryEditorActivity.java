/*
 * Lets the user edit a picked image, GIF or video, lay text stickers over it and save the result
 * as a WebP sticker in a chosen pack. onCreate reads the "selectedimage", "identifier" and "tipo"
 * extras into the static fields pathString and identifier, shows the media in collageView inside
 * captureLayout, and wires the background-removal, crop and text buttons. The save button opens a
 * bottom sheet with a preview and a pack list. Its save action calls saveImage, which returns a
 * JPEG for text-only stickers or starts the SeguirConversao task. That task fills ffmpeg commands
 * through ffmpegArguments, and ffmrepete re-encodes while the output is over 500000 bytes.
 */
package com.brivelor.figurinhasanimadas.ui.editing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.belbenor.backgroundchanger.teste.StickerView;
import com.belbenor.backgroundchanger.view.background.CollageView;
import com.belbenor.backgroundchanger.view.background.MultiTouchListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ironsource.mediationsdk.IronSource;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.interfaces.SavePackCallback;
import com.brivelor.figurinhasanimadas.ui.CropImageActivity;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.ui.common.SavePackAdapter;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.editing.manual.EraseActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.ExtensionfunKt;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;
import com.brivelor.figurinhasanimadas.utils.ad.VideoAdsLoadedCallback;
import com.brivelor.figurinhasanimadas.utils.getPath;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.texto.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Editing state lives in instance fields: stickers in mViews, the active one in mCurrentView, and
 * the last encode's quality and fps. The media path, target pack and output name are static
 * fields, and the asynchronous ffmpeg callbacks read them.
 */
public class GalleryEditorActivity extends IronSourceActivity {
    private ImageView image_view;
    /**
     * Every StickerView added by addStickerView. SeguirConversao uses the single-input command
     * when this list is empty. Otherwise it removes these views from captureLayout to capture the
     * media layer on its own.
     */
    private ArrayList<View> mViews;
    private LinearLayout removeFundo;
    private LinearLayout cropVideo, addTexto;
    /**
     * saveImage sets this for still images. SeguirConversao then takes the single-input branch and
     * always picks the "libwebp" codec.
     */
    private Boolean isPngImage = false;

    /**
     * Pack name and author typed in newPackBottomSheet. Both fall back to "Stickers" when empty.
     */
    String PacNome = "";
    String PacAutor = "";
    Uri selectedimage;
    private Uri imagem;
    /**
     * Static and set from Utils.checkIsImage in onCreate. Together with a ".gif" check on
     * pathString, it chooses between the still-image and animated paths in almost every method
     * below.
     */
    public static Boolean isImage = false;
    /**
     * Path of the media being edited. ffmpegArguments substitutes it for {input}. saveImage may
     * replace it with the path of a GIF generated from the capture.
     */
    public static String pathString = "";
    RelativeLayout captureLayout;
    /**
     * The sticker currently in edit mode. It is taken out of edit mode before each capture of
     * captureLayout.
     */
    private StickerView mCurrentView;

    private boolean seguirviagem = false;
    /**
     * "galeria" resolves the URI to a file path in onCreate. "texto" opens the text editor at
     * start and makes saveImage return a JPEG instead of encoding.
     */
    public String tipo = "";
    ImageView back;
    public static Activity fns;
    ConstraintLayout mainLayout;
    /**
     * Static pack identifier that names the output folder: Utils.getPath(this) + identifier + "/"
     * + tempName + ".webp". Tapping a pack in the save sheet replaces it.
     */
    public static String identifier;
    TextView pro_txt;
    /**
     * Base progress message. startGifConversion appends a percentage to it, and ffmrepete swaps in
     * the optimising text.
     */
    String progress_text = "";
    /**
     * File name stem of the output WebP, taken from Utils.getTime() in onCreate. For example,
     * identifier "p1" with tempName "t" writes ".../p1/t.webp".
     */
    public static String tempName = "";

    TextView saveBtn;
    RecyclerView rvStickerPack;
    SavePackAdapter adapter;
    /**
     * Handler bound to the main looper. runOnUI lets SeguirConversao.doInBackground do its view
     * work on the UI thread.
     */
    static public Handler UIHandler;
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    View rmvBgLayout;
    CollageView collageView;

    /**
     * Stops saveImage from running twice. It is cleared on ffmpeg failures and right after an
     * asynchronous conversion starts, not when that conversion ends.
     */
    boolean isSaving = false;
    /**
     * Static so that the ffmpeg callbacks and startGifConversion's statistics callback can update
     * and dismiss the dialog created in saveImage.
     */
    public static ProgressDialog progress;
    /**
     * Quality and fps from the last Utils.validSize call. ffmrepete finds them as text inside the
     * command string, so they must always equal the values written into the command being retried.
     */
    int quality = 0;
    int fps = 0;

    static {
        UIHandler = new Handler(Looper.getMainLooper());
        progress = null;
        tempName = "";
        pathString = "";
        mudou = false;
        tempogif = 0;
    }

    boolean isPackSelected = false;

    /**
     * Frames for the bottom-sheet GIF preview. captureFramesAndStoreInCache clears the list before
     * each capture run.
     */
    private ArrayList<Bitmap> capturedFrames = new ArrayList<>();
    /**
     * Filled by separatePackList. setStickerAdapter shows one or the other, depending on whether
     * the media is still or animated.
     */
    JSONArray animatedStickerArray, nonAnimatedStickerArray;
    /**
     * Sets up the screen from the intent extras. The "selectedimage" and "tipo" extras are
     * required, because contains and equals are called on them without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria_editar);

        back = findViewById(R.id.backBtn);
        saveBtn = findViewById(R.id.buttonSave);
        rmvBgLayout = findViewById(R.id.remove_option_layout);
        mainLayout = findViewById(R.id.main_layout_editor);

        pro_txt = findViewById(R.id.pro_txt);
        // The PRO label is shown only to non-premium users. The same premium check later hides the
        // ad badge and decides whether features go through an ad or a paywall.
        if (SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {
            pro_txt.setVisibility(View.GONE);
        } else {
            pro_txt.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Preloads a rewarded video so that the remove-background button can show one later. Both
        // callbacks are deliberately empty here.
        if(!IronSource.isRewardedVideoAvailable()){
            AdUtils.INSTANCE.loadVideoAds(new VideoAdsLoadedCallback() {
                @Override
                public void onLoaded(boolean isLoaded) {

                }

                @Override
                public void onRewarded(boolean isRewarded) {

                }
            });
        }


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for 700 ms so that a quick double tap cannot open two bottom
                // sheets.
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 700L);
                openBottomSheet();
            }
        });

        fns = this;

        String selectedimage1 = getIntent().getStringExtra("selectedimage");
        identifier = getIntent().getStringExtra("identifier");

        if (selectedimage1.contains("com.animatedstickers.maker") && !selectedimage1.contains(".tempfa")) {
            selectedimage = Uri.fromFile(new File(selectedimage1));
        } else {
            selectedimage = Uri.parse(selectedimage1);
        }

        // Default path. For gallery picks, getPath resolves a real file path, and the URI path is
        // kept only when that returns null.
        pathString = selectedimage.getPath();

        isImage = Utils.checkIsImage(this, selectedimage);

        tipo = getIntent().getStringExtra("tipo");

        if (tipo.equals("galeria")) {
            pathString = getPath.getPath(this, selectedimage);
            if (pathString == null) {
                pathString = selectedimage.getPath();
            }
        }
        if (isImage) {
            Log.e("Tipo", "Sim");
        }
        separatePackList();

        image_view = findViewById(R.id.image_view);
        removeFundo = findViewById(R.id.removeFundo);

        ImageView adimage = findViewById(R.id.adimage);
        TextView adText = findViewById(R.id.adText);
        if (SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {
            adimage.setVisibility(View.INVISIBLE);
            adText.setVisibility(View.INVISIBLE);
        } else {
            adimage.setVisibility(View.VISIBLE);
            adText.setVisibility(View.VISIBLE);
        }

        cropVideo = findViewById(R.id.cropVideo);
        addTexto = findViewById(R.id.addTexto);


        // Contains(".gif") matches anywhere in the path. Such images get "(Online)" added to the
        // background-removal label.
        if (isImage && pathString.contains(".gif")) {
            TextView rmf = findViewById(R.id.textrmvf);
            rmf.setText(getResources().getString(R.string.removerfundo) + " (Online)");
        }

        tempName = Utils.getTime().toString();

        // Request code 0. The flow below does not wait for the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);

        // Loads the still image into collageView after 500 ms. addImage loads selectedimage
        // through Glide.
        if (isImage) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addImage(BitmapFactory.decodeFile(pathString));

                }
            }, 500);
        }

        // Premium users go straight in. Others must get a loaded rewarded ad first, and a new ad
        // is requested after each attempt. Still non-GIF images open the auto/manual chooser, and
        // GIFs and videos go to RemoveVideoBackground.
        removeFundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {
                    if (isImage && !pathString.contains(".gif")) {
                        removeBgLayout();
                    } else {
                        seguirRemove(new Intent(GalleryEditorActivity.this, RemoveVideoBackground.class));
                    }
                } else {
                    AdUtils.INSTANCE.showVideoAd(new VideoAdsLoadedCallback() {
                        @Override
                        public void onLoaded(boolean isLoaded) {
                            if (isLoaded) {
                                if (isImage && !pathString.contains(".gif")) {
                                    removeBgLayout();
                                } else {
                                    seguirRemove(new Intent(GalleryEditorActivity.this, RemoveVideoBackground.class));
                                }
                            } else {
                                Toast.makeText(GalleryEditorActivity.this, "Ads Not Available", Toast.LENGTH_LONG).show();
                            }
                            AdUtils.INSTANCE.loadVideoAds(new VideoAdsLoadedCallback() {
                                @Override
                                public void onLoaded(boolean isLoaded) {
                                }

                                @Override
                                public void onRewarded(boolean isRewarded) {

                                }
                            });
                        }

                        @Override
                        public void onRewarded(boolean isRewarded) {

                        }
                    });
                }
            }
        });


        // Input and output both point at the file behind pathString, so the crop screen works on
        // the file itself. onResume reloads it when mudou is set.
        cropVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                Intent intent = new Intent(GalleryEditorActivity.this, CropImageActivity.class);
                intent.putExtra("input", Uri.fromFile(new File(pathString)).toString());
                intent.putExtra("output", Uri.fromFile(new File(pathString)).toString());
                startActivity(intent);

            }
        });

        // The text editor is premium only. Other users are sent to the paywall with the default
        // placement.
        addTexto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {
                    openTextEditor();
                } else {
                    Intent intent = new Intent(GalleryEditorActivity.this, PaywallUi.class);
                    intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
                    intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
                    startActivity(intent);
                }
            }
        });

        // Text-only mode hides background removal and crop, then opens the editor after the same
        // 500 ms delay used for loading images.
        if (tipo.equals("texto")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFundo.setVisibility(View.GONE);
                    cropVideo.setVisibility(View.GONE);
                    openTextEditor();
                }
            }, 500);
        }

        captureLayout = findViewById(com.belbenor.backgroundchanger.R.id.captureLayout);

        ViewGroup.LayoutParams layoutParams = captureLayout.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Makes the capture area square on screen. Its height is set to the display width, for
        // example 1080 px on a 1080-pixel-wide screen.
        layoutParams.height = metrics.widthPixels;

        captureLayout.setLayoutParams(layoutParams);

        collageView = findViewById(R.id.collageView);

        mViews = new ArrayList<View>();
    }

    /**
     * Starts a background-removal screen with the file URI and a "maior" hint. The hint is
     * "largura" when the media is wider than tall, otherwise "altura". Only the size is read,
     * because inJustDecodeBounds skips pixel decoding. If the stream cannot be opened, both sizes
     * stay 0, so a square or unreadable file sends "altura".
     */
    void seguirRemove(Intent intent) {
        intent.putExtra("selectedimage", Uri.fromFile(new File(pathString)).toString());
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(new File(pathString)))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        Log.e("TEMPO", String.valueOf(tempogif));
        if (imageWidth > imageHeight) {
            intent.putExtra("maior", "largura");
        } else {
            intent.putExtra("maior", "altura");
        }
        startActivity(intent);
    }


    /**
     * Loads the editor class by name and waits for request code 155, which onActivityResult turns
     * into a sticker.
     */
    void openTextEditor() {
        try {
            Intent intent = new Intent(GalleryEditorActivity.this, Class.forName("com.brivelor.texto.MainActivity"));
            startActivityForResult(intent, 155);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends the editor. Any result set before this call reaches the caller when the activity
     * finishes. Non-premium users are sent to the paywall on the way out.
     */
    void openAds() {
        if (SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {
            finish();
        } else {
            Intent intent = new Intent(GalleryEditorActivity.this, PaywallUi.class);
            intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
            intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSPLASH());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Entry point of the save action. A path containing ".gif" converts directly, still images are
     * captured from captureLayout first, and anything else (video) goes straight to
     * SeguirConversao.
     */
    public void saveImage() {
        if (isSaving) return;

        isSaving = true;
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress_text = getResources().getString(R.string.convertendo);
        progress.setMessage(progress_text);
        progress.setCancelable(false);
        progress.show();


        if (pathString.contains(".gif")) {
            startGifConversion();
            isSaving = false;
        } else if (isImage) {
            File f = new File(pathString);
            // A still WebP whose file is missing dismisses the dialog and saves nothing.
            if (pathString.contains(".webp")) {
                if (!f.exists()) {
                    progress.dismiss();
                    return;
                }
            }
            // From here the captured still is what gets encoded, so SeguirConversao must take the
            // single-input path with libwebp.
            isPngImage = true;


            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }

            // Captures what is on screen, so stickers and the media's current position and zoom
            // all end up in the output.
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.buildDrawingCache();
            Bitmap squaredBitmapImage = Bitmap.createBitmap(captureLayout.getDrawingCache());

            // A text-only sticker returns a JPEG path to the caller and marks the pack unchanged.
            // Every other still image is trimmed, written as a GIF, and converted to WebP through
            // startGifConversion.
            if (tipo.equals("texto")) {
                CreatePackActivity.hasChanged = false;
                String jpegPath = Utils.generateJPEG(GalleryEditorActivity.this, Utils.createSquaredBitmap(squaredBitmapImage));
                Intent returnIntent = new Intent();
                returnIntent.putExtra("GALERIA_TEXT_ONLY", jpegPath);
                setResult(RESULT_OK, returnIntent);

                openAds();
            } else {
                CreatePackActivity.hasChanged = true;
                String gifPath = Utils.generateGif(GalleryEditorActivity.this, Utils.createSquaredBitmap(createTrimmedBitmap(squaredBitmapImage)));
                if (!gifPath.isEmpty()) {
                    // The generated GIF becomes the {input} that ffmpegArguments substitutes. An
                    // empty path means the GIF could not be written.
                    pathString = gifPath;
                    startGifConversion();
                    isSaving = false;
                } else {
                    progress.dismiss();
                    isSaving = false;
                }
            }

        } else {
            new SeguirConversao().execute("");

        }
    }

    public static int tempogif = 0;
    public static boolean mudou = false;

    /**
     * Measures the GIF length for progress, then runs SeguirConversao. Percent is time × 100 /
     * tempogif, rounded half up. For example, 1500 of 4000 gives 150000 / 4000 = 37.5, which
     * rounds to 38. The message is updated only below 100.
     */
    void startGifConversion() {
        tempogif = Utils.getGifAnimatedTimeLength(pathString);
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(Statistics newStatistics) {
                int t = (int) newStatistics.getTime();
                // tempogif is 0 from Android 10 on (see getGifAnimatedTimeLength): no percent then.
                if (t > 0 && tempogif > 0) {
                    int totalTime = tempogif;
                    BigDecimal treatedTime = new BigDecimal(t);
                    BigDecimal calc1 = treatedTime.multiply(new BigDecimal(100));
                    String percent = calc1.divide(new BigDecimal(totalTime), 0, BigDecimal.ROUND_HALF_UP).toString();

                    if (Utils.isNumeric(percent) && Integer.parseInt(percent) < 100) {
                        progress.setMessage(String.format(progress_text + " %s %%.", percent));
                    }
                }
            }
        });
        new SeguirConversao().execute("");
    }

    /**
     * Reloads a banner on each resume. The media is reloaded with both Glide caches bypassed,
     * because an edited file keeps the same path and a cached copy would show the old content.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.INSTANCE.loadBanner(this, findViewById(R.id.bannerAd));
        if (mudou) {
            Glide.with(GalleryEditorActivity.this).load(pathString).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(collageView);

            mudou = false;
        }
    }

    /**
     * Placeholder tokens. Commands are built with them, and ffmpegArguments swaps them for real
     * paths only after parsing.
     */
    private static final String INPUT_ARGUMENT = "{input}";
    private static final String OUTPUT_ARGUMENT = "{output}";

    /**
     * Splits the command with FFmpeg.parseArguments (which honours the quoted filter strings),
     * then replaces whole placeholder tokens. Paths are inserted after splitting, so a pathString
     * containing spaces stays a single argument. The output path is rebuilt from identifier and
     * tempName on every call.
     */
    private String[] ffmpegArguments(String command) {
        String[] arguments = FFmpeg.parseArguments(command);
        String output = Utils.getPath(GalleryEditorActivity.this) + identifier + "/" + tempName + ".webp";
        for (int i = 0; i < arguments.length; i++) {
            if (INPUT_ARGUMENT.equals(arguments[i])) {
                arguments[i] = pathString;
            } else if (OUTPUT_ARGUMENT.equals(arguments[i])) {
                arguments[i] = output;
            }
        }
        return arguments;
    }

    /**
     * Re-encodes until the output is at most 500000 bytes. Each pass asks Utils.validSize for a
     * new quality and fps, passing the size in KB (for example 812345 bytes gives 812) and the
     * attempt number. A nonzero ffmpeg return code dismisses the progress dialog and ends the chain.
     */
    void ffmrepete(String command, boolean del, boolean hastext, int tentativas) {
        // Each retry changes the dialog text to the optimising message, which replaces the
        // percentage shown during the first pass.
        progress_text = getResources().getString(R.string.otimizando);
        progress.setMessage(progress_text);
        final int tentativas1 = tentativas;
        FFmpeg.executeAsync(ffmpegArguments(command), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {

                if (returnCode == 0) {

                    // Same output path that ffmpegArguments wrote, checked against the 500000-byte
                    // limit.
                    File file = new File(Utils.getPath(GalleryEditorActivity.this) + identifier + "/" + tempName + ".webp");
                    if (file.length() > 500000) {
                        int[] qualityAndFps = Utils.validSize(file.length() / 1000, tentativas1, hastext);

                        int fps1 = qualityAndFps[1];
                        int quality1 = qualityAndFps[0];

                        // The quality and fps are rewritten by exact text match. This only works
                        // while the fields quality and fps hold the values currently inside command.
                        // The "fps=N," form matches the single-input filter command, and the "-r N
                        // -q" form matches the overlay command.
                        String replaceString = command.replace("-q " + quality + " -vcodec", "-q " + quality1 + " -vcodec");

                        replaceString = replaceString.replace("fps=" + fps + ",", "fps=" + fps1 + ",");
                        replaceString = replaceString.replace("-r " + fps + " -q", "-r " + fps1 + " -q");


                        // Stored only after the replacement, so that the next pass searches the
                        // new command for the values just written into it.
                        quality = qualityAndFps[0];
                        fps = qualityAndFps[1];
                        Log.e("EXXXX", String.valueOf(tentativas1));
                        Log.e("EXXXX", replaceString);
                        ffmrepete(replaceString, del, hastext, tentativas1+1);

                    } else {
                        // Success: adds the WebP to the pack (del is passed through), returns an
                        // empty "Gif" extra and finishes. Unlike the first pass, this goes through
                        // no paywall.
                        Utils.generateAnimForShare(GalleryEditorActivity.this, identifier, tempName + ".webp");
                        Manager.addSickerFromPack(identifier, tempName + ".webp", GalleryEditorActivity.this, del);
                        progress.dismiss();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("Gif", "");
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                } else {
                    progress.dismiss();
                    isSaving = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the text editor's result is handled. Other request codes pass through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Putz", "Grila");
        // Turns the editor's static bitmap into a sticker. It trims the transparent border, widens
        // the result to at least 550 px and adds 15 px above and below. For example, a 300×120
        // trim gives a difference of 250, an x offset of 125 and a 550×150 canvas, so the text is
        // centred. For a difference of 1 or 2, the whole difference is used as the offset.
        if (requestCode == 155 && resultCode == Activity.RESULT_OK) {
            //Called when the editor is closed

            Bitmap b = createTrimmedBitmap(Bitmap.createBitmap(MainActivity.imageGerada));
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            int initialWidth = b.getWidth();
            if (initialWidth < 550) {
                initialWidth = 550;
            }

            int xRatio = initialWidth - b.getWidth();
            int finalXRatio = 0;

            if (xRatio > 2) {
                finalXRatio = xRatio / 2;
            } else {
                finalXRatio = xRatio;
            }

            // bmp2 is a blank bitmap, so bmOverlay starts fully transparent before the trimmed
            // text is drawn onto it.
            Bitmap bmp2 = Bitmap.createBitmap(initialWidth, b.getHeight() + 30, conf);
            Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp2.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp2, new Matrix(), null);
            canvas.drawBitmap(b, finalXRatio, 15, null);

            addStickerView(bmOverlay);
        }
    }

    /**
     * Back first closes the background-removal chooser if it is open. Otherwise it asks for
     * confirmation before leaving and discarding the edit.
     */
    @Override
    public void onBackPressed() {
        if (rmvBgLayout.getVisibility() == View.VISIBLE) {
            mainLayout.setVisibility(View.VISIBLE);
            rmvBgLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder1.setMessage(R.string.deseja_sair);
            builder1.setCancelable(false);

            builder1.setPositiveButton(
                    R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            builder1.setNegativeButton(
                    R.string.no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }


    // Returns {left, top, right, bottom} of the non-transparent area
    int[] trim(Bitmap bmp) {
        // Four scans on one pixel array: the first column with any non-transparent pixel gives the
        // left bound, then the first row (from that column on) gives the top, and scans from the
        // far edges give right and bottom, which are inclusive indexes. For example, opaque
        // content at x 100..299 and y 50..249 returns {100, 50, 299, 249}. A fully transparent
        // bitmap returns {0, 0, width, height}.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = imgWidth;
        int smallY = 0;
        int largeY = imgHeight;
        int i, j;

        // One getPixels call is faster than per-pixel getPixel. Index j * width + i reads column
        // i, row j.
        int[] firstXY = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(firstXY, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        outer:
        for (i = 0; i < bmp.getWidth(); i++) {
            for (j = 0; j < bmp.getHeight(); j++) {
                if (firstXY[j * bmp.getWidth() + i] != Color.TRANSPARENT) {
                    smallX = i;
                    break outer;
                }
            }
        }

        outer:
        for (i = 0; i < bmp.getHeight(); i++) {
            for (j = smallX; j < bmp.getWidth(); j++) {
                if (firstXY[i * bmp.getWidth() + j] != Color.TRANSPARENT) {
                    smallY = i;
                    break outer;
                }
            }
        }

        outer:
        for (i = bmp.getWidth() - 1; i >= smallX; i--) {
            for (j = bmp.getHeight() - 1; j >= smallY; j--) {
                if (firstXY[j * bmp.getWidth() + i] != Color.TRANSPARENT) {
                    largeX = i;
                    break outer;
                }
            }
        }

        outer:
        for (i = bmp.getHeight() - 1; i >= smallY; i--) {
            for (j = bmp.getWidth() - 1; j >= smallX; j--) {
                if (firstXY[i * bmp.getWidth() + j] != Color.TRANSPARENT) {
                    largeY = i;
                    break outer;
                }
            }
        }
        int[] xyarray = {smallX, smallY, largeX, largeY};
        return xyarray;
    }

    /**
     * Writes the bitmap as a PNG at quality 100. mkdir creates only the last missing folder, so
     * the parent of that folder must already exist. Any failure is only logged.
     */
    void bit(Bitmap finalBitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        try {
            if (!dir.exists()) {
                dir.mkdir();
            }
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Crops a bitmap to its non-transparent area using one getPixel pass over every pixel. For a
     * 100×80 image with content at x 10..59 and y 5..44: the left margin is 10, the right margin
     * is 100−59−1 = 40 and the width is 50. The top margin is 5, the bottom margin is 35 and the
     * height is 40.
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // Left, right, top and bottom margins around the non-transparent area
        int smallX = imgWidth;
        int rightMargin = imgWidth;
        int smallY = imgHeight;
        int bottomMargin = imgHeight;

        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < smallX) {
                        smallX = i;
                    }
                    if (imgWidth - i - 1 < rightMargin) {
                        rightMargin = imgWidth - i - 1;
                    }
                    if (j < smallY) {
                        smallY = j;
                    }
                    if (imgHeight - j - 1 < bottomMargin) {
                        bottomMargin = imgHeight - j - 1;
                    }
                }
            }
        }

        Bitmap output = null;
        int newWidth = imgWidth - smallX - rightMargin;
        int newHeight = imgHeight - smallY - bottomMargin;
        // A fully transparent input leaves both horizontal margins at the full width, so newWidth
        // is −width. A blank 512×512 bitmap is returned instead.
        if (newWidth > 0) {
            output = Bitmap.createBitmap(bmp, smallX, smallY, newWidth, newHeight);
        } else {
            output = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        }
        return output;
    }

    /**
     * Adds a full-size StickerView over the media, records it in mViews and makes it the one being
     * edited. Delete removes it from both the layout and the list. Edit moves edit mode to the
     * tapped sticker, and onTop posts the addition of another sticker with the same bitmap.
     */
    private void addStickerView(Bitmap bitmap) {

        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                captureLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    addStickerView(stickerView.getBitmap());
                });
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        captureLayout.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Exactly one sticker is in edit mode at a time. The previous one is switched off before the
     * new one is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Loads selectedimage into collageView through Glide and attaches a MultiTouchListener to its
     * touches. The captures later use the view's resulting position and size.
     */
    public void addImage(Bitmap image) {
        Glide.with(GalleryEditorActivity.this)
                .load(selectedimage)
                .into(collageView);

        collageView.setOnTouchListener(new MultiTouchListener());
    }


    /**
     * After one second, rewrites every file in the folder in place as a squared bitmap, then joins
     * the frames at 5 fps into hehe.webp. The folder must exist, since listFiles is used directly.
     * Frames must be numbered with four digits, as in 0001.png. Once any name contains ".png",
     * every later frame is written as PNG.
     */
    void gitTobit(String pastaframes) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                File directory = new File(pastaframes);
                File[] files = directory.listFiles();
                Boolean png = false;

                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(".png")) {
                        png = true;
                    }
                    Log.i("Opa", files[i].getName());

                    Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath());
                    Utils.bitToFile2(Utils.createSquaredBitmap(bitmap), files[i].getAbsolutePath(), 100, png);
                    bitmap.recycle();
                }
                if (png) {
                    FFmpeg.execute("-y -r 5 -i " + pastaframes + "/%04d.png -vcodec libwebp -q 30 -loop 0 " + UtilsKt.createPath() + "/hehe.webp");
                } else {
                    FFmpeg.execute("-y -r 5 -i " + pastaframes + "/%04d.jpg -vcodec libwebp -q 30 -loop 0 " + UtilsKt.createPath() + "/hehe.webp");
                }
            }
        }, 1000);
    }

    /**
     * Builds the save sheet. A still image is previewed with a single snapshot of captureLayout.
     * GIFs and videos get a short animated preview recorded from the screen.
     */
    public void openBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.save_sticker_popup);
        dialog.setCanceledOnTouchOutside(true);
        rvStickerPack = dialog.findViewById(R.id.rvStickerPack);
        ConstraintLayout bottomSheetContainer = dialog.findViewById(R.id.bottomSheetContainer);
        TextView save_btn = dialog.findViewById(R.id.save_to_pack_btn);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        TextView newPackBtn = dialog.findViewById(R.id.new_pack);

        CollageView cropFrameLayout = dialog.findViewById(R.id.collageView);

        rvStickerPack.setLayoutManager(new LinearLayoutManager(this));

        // Edit mode is switched off first so that the preview capture does not include the
        // sticker's edit state.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (isImage && !pathString.contains(".gif")) {
            Bitmap bitmap = captureView(captureLayout);
            Glide.with(GalleryEditorActivity.this).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(cropFrameLayout);

        } else {
            // Start capturing 3 frames and store them in cache

            captureFramesAndStoreInCache(captureLayout, cropFrameLayout, progressBar, dialog);
        }

        // Set minimum height for bottomSheet container
        bottomSheetContainer.setMinHeight(Resources.getSystem().getDisplayMetrics().heightPixels);

        // Dismisses first, and only if the activity is alive, then saves. saveImage shows its own
        // progress dialog.
        save_btn.setOnClickListener(view -> {
            if (!isDestroyed() && dialog.isShowing()) {
                dialog.dismiss();
            }
            saveImage();
        });


        // Creating a pack rebuilds the list in this sheet through openCriarPack.
        newPackBtn.setOnClickListener(view -> newPackBottomSheet());


        // Must run after rvStickerPack is assigned above, because setStickerAdapter does nothing
        // while it is null.
        setStickerAdapter();

        // The show listener is set before show() so that the sheet opens fully expanded.
        if (!GalleryEditorActivity.this.isDestroyed()) {
            expandBottomSheetFully(dialog);
            dialog.show();
        }
    }

    /**
     * Asks for a new pack name. ChooserView's selected type is set to match the media, static for
     * still non-GIF images and animated otherwise. The author is reset to "" and then always
     * becomes "Stickers".
     */
    public void newPackBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.new_pack_popup);
        dialog.setCanceledOnTouchOutside(true);
        EditText et_packName = dialog.findViewById(R.id.et_packName);

        ImageView backButton = dialog.findViewById(R.id.backBtn);
        TextView save_new_packBtn = dialog.findViewById(R.id.save_new_pack);


        backButton.setOnClickListener(view -> {
            if (!isDestroyed() && dialog.isShowing()) {
                dialog.dismiss();
            }
        });


        save_new_packBtn.setOnClickListener(view1 -> {
            if (isImage && !pathString.contains(".gif")) {
                ChooserView.Companion.setSelectedType(ChooseType.Static);

            } else {
                ChooserView.Companion.setSelectedType(ChooseType.Animated);

            }
            PacNome = et_packName.getText().toString();

            if (PacNome.isEmpty()) {
                PacNome = "Stickers";
            }

            PacAutor = "";
            if (PacAutor.isEmpty()) {
                PacAutor = "Stickers";
            }
            openCriarPack(PacNome, PacAutor);
            dialog.dismiss();
        });

        if (!this.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Creates a folder and pack under a fresh random identifier and flags the main screen to
     * reload. The local identifier hides the static one, so the new pack is not selected as the
     * save target until the user taps it.
     */
    private void openCriarPack(String nomeP, String autorP) {
        String identifier = Utils.generateRandomIdentifier();
        Utils.createFolder(Utils.getPath(GalleryEditorActivity.this) + identifier);
        Manager.createPack(identifier, nomeP.toString(), PacAutor.toString(), this);

        com.brivelor.figurinhasanimadas.ui.MainActivity.reload = true;

        Log.e("AQUII", PacNome.toString());

        separatePackList();
        setStickerAdapter();
    }

    /**
     * Only registers a listener. When the dialog shows, it finds the Material bottom-sheet frame
     * and sets it to STATE_EXPANDED, so it must be called before show().
     */
    public void expandBottomSheetFully(BottomSheetDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    private void setupFullHeight(View bottomSheet) {
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheet.setLayoutParams(layoutParams);
    }

    /**
     * Both arrays are recreated empty on every call. The pack list is reloaded and split only when
     * CreateFragment.packs is already non-null. Each pack must hold a boolean "isAnimated". A
     * missing key throws JSONException, which stops the split with earlier packs already sorted.
     */
    public void separatePackList() {
        animatedStickerArray = new JSONArray();
        nonAnimatedStickerArray = new JSONArray();

        if (CreateFragment.packs != null) {
            CreateFragment.packs = Manager.listPacks(GalleryEditorActivity.this);


            // separate packs for animated and non animated
            try {
                for (int i = 0; i < CreateFragment.packs.length(); i++) {
                    if (CreateFragment.packs.getJSONObject(i).getBoolean("isAnimated")) {
                        animatedStickerArray.put(CreateFragment.packs.get(i));
                    } else {
                        nonAnimatedStickerArray.put(CreateFragment.packs.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows static packs for still non-GIF media and animated packs otherwise. A tap stores that
     * pack's identifier in the static field, which makes it the destination folder for the saved
     * WebP.
     */
    public void setStickerAdapter() {
        if (rvStickerPack != null) {
            if (isImage && !pathString.contains(".gif")) {
                if (nonAnimatedStickerArray != null) {
                    adapter = new SavePackAdapter(nonAnimatedStickerArray, "Create", identifier, new SavePackCallback() {
                        @Override
                        public void onPackClick(String name, String autor, String identifier, boolean isAnimated) {
                            GalleryEditorActivity.identifier = identifier;
                            isPackSelected = true;
                        }
                    });
                    rvStickerPack.setAdapter(adapter);
                }
            } else {

                if (animatedStickerArray != null) {
                    adapter = new SavePackAdapter(animatedStickerArray, "Create", identifier, new SavePackCallback() {
                        @Override
                        public void onPackClick(String name, String autor, String identifier, boolean isAnimated) {
                            GalleryEditorActivity.identifier = identifier;
                            isPackSelected = true;
                        }
                    });
                    rvStickerPack.setAdapter(adapter);
                }
            }
        }
    }


    /**
     * The view must already be laid out. A zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap captureView(View view) {
        // Create a bitmap with the same dimensions as the view
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        // Draw the view onto the bitmap
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Records frames of the live layout once per CountDownTimer tick over three seconds, then
     * encodes them into a GIF shown in the sheet's preview. Dismissing the sheet cancels the
     * timer, so no frames are captured and no preview is loaded after it closes.
     */
    private void captureFramesAndStoreInCache(RelativeLayout targetLayout, CollageView collageViewbs, ProgressBar progressBar, BottomSheetDialog dialog) {

        capturedFrames.clear(); // Clear previous frames if any

        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap frame = captureFrame(targetLayout);
                capturedFrames.add(frame);
            }

            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                byte[] gif = createGifFromFrames(capturedFrames);
                if (gif != null) {
                    Glide.with(GalleryEditorActivity.this).asGif().load(gif).into(collageViewbs);
                } else {
                    Log.e("GIFSave", "Failed to save GIF");
                }


            }
        };

        countDownTimer.start();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                countDownTimer.cancel();
            }
        });

    }

    /**
     * The cache is turned off after each copy, which discards it, so the next call builds a fresh
     * frame. createBitmap copies the frame because the cache bitmap belongs to the view.
     */
    private Bitmap captureFrame(RelativeLayout targetLayout) {
        targetLayout.setDrawingCacheEnabled(true);
        targetLayout.buildDrawingCache();
        Bitmap frame = Bitmap.createBitmap(targetLayout.getDrawingCache());
        targetLayout.setDrawingCacheEnabled(false);
        return frame;
    }

    /**
     * Encodes the frames in memory with Glide's AnimatedGifEncoder. With the 500 ms delay, three
     * frames loop every 1.5 s.
     */
    private byte[] createGifFromFrames(List<Bitmap> frames) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(byteArrayOutputStream);
        encoder.setDelay(500); // Set the delay between frames (milliseconds)

        for (Bitmap frame : frames) {
            encoder.addFrame(frame);
        }

        encoder.finish();
        byte[] gif = byteArrayOutputStream.toByteArray();
        return gif;
    }

    /**
     * Writes capturedGif.gif at the root of external storage. Returns the path, or null when
     * writing fails.
     */
    private String saveGifToCache(byte[] gifData) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "capturedGif.gif";

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(gifData);
            fos.close();
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Switches to the auto/manual background-removal panel and hides the main editor. Non-premium
     * users get a native ad in the panel, and premium users have it hidden. All click listeners
     * are attached again each time the panel opens.
     */
    private void removeBgLayout() {

        TemplateView adview = findViewById(R.id.frameLayout_ad);


        if (!SharedPreferences.INSTANCE.isPremium(GalleryEditorActivity.this)) {

            ExtensionfunKt.createNativeAds(GalleryEditorActivity.this, nativeAd -> {
                // The Kotlin callback expects a return value, so null is returned both when no ad
                // arrived and after the ad is shown.
                if (nativeAd == null) return null;
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                adview.setStyles(styles);
                adview.setNativeAd(nativeAd);
                adview.setVisibility(View.VISIBLE);
                return null;
            });
        } else {
            adview.setVisibility(View.GONE);
        }

        rmvBgLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        ConstraintLayout auto = findViewById(R.id.auto);
        ConstraintLayout manual = findViewById(R.id.manual);

        TextView autoTxt = findViewById(R.id.auto_txt);
        TextView manualTxt = findViewById(R.id.manual_txt);

        TextView continue_import = findViewById(R.id.continue_import_btn);
        ImageView back = findViewById(R.id.back_btn_rm);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.setVisibility(View.VISIBLE);
                rmvBgLayout.setVisibility(View.GONE);
            }
        });

        // Each option stores its mode in SELECTED[0] and swaps the highlight backgrounds and text
        // colours between the two choices.
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELECTED[0] = "auto";
                auto.setBackground(ContextCompat.getDrawable(GalleryEditorActivity.this, R.drawable.selected_blue_bg));
                manual.setBackground(ContextCompat.getDrawable(GalleryEditorActivity.this, R.drawable.selected_non_outline_bg));

                autoTxt.setTextColor(getColor(R.color.white));
                manualTxt.setTextColor(getColor(R.color.black));
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELECTED[0] = "manual";
                manual.setBackground(ContextCompat.getDrawable(GalleryEditorActivity.this, R.drawable.selected_blue_bg));
                auto.setBackground(ContextCompat.getDrawable(GalleryEditorActivity.this, R.drawable.selected_non_outline_bg));

                manualTxt.setTextColor(getColor(R.color.white));
                autoTxt.setTextColor(getColor(R.color.black));
            }
        });
        continue_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SELECTED[0] != "") {
                    // Auto opens the removeFundo screen through seguirRemove, which adds the
                    // "maior" size hint. Manual opens EraseActivity with only the file URI. Both
                    // return the panel to the main editor.
                    if (SELECTED[0].equals("auto")) {
                        seguirRemove(new Intent(GalleryEditorActivity.this, removeFundo.class));
                        rmvBgLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else if (SELECTED[0].equals("manual")) {
                        Intent intent = new Intent(GalleryEditorActivity.this, EraseActivity.class);
                        intent.putExtra("selectedimage", Uri.fromFile(new File(pathString)).toString());
                        startActivity(intent);
                        rmvBgLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(GalleryEditorActivity.this, "Please select a option to remove bg", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Mode chosen in the removal panel. It starts as "manual", so continuing without tapping opens
     * the manual eraser.
     */
    final String[] SELECTED = {"manual"};

    /**
     * Builds and starts the ffmpeg encode into the pack folder. doInBackground returns at once,
     * because the encodes are asynchronous and every result is handled in their callbacks.
     */
    private class SeguirConversao extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            Utils.verifyContainAnm(GalleryEditorActivity.this, identifier, true);

            File arquivo;

            Boolean istransparent = Utils.isTransparent(BitmapFactory.decodeFile(pathString));

            String vcodec;


            // Transparent media that did not come from a still capture uses "libwebp_anim".
            // Everything else, including every still capture, uses "libwebp".
            if (istransparent && !isPngImage) {
                vcodec = "libwebp_anim";
            } else {
                vcodec = "libwebp";
            }


            // Single-input encode: resample to fps, fit inside 512×512 keeping the aspect ratio,
            // then pad centred with transparent pixels and cut to 9 s. For example, 1920×1080
            // scales to 512×288 with (512−288)/2 = 112 px of padding above and below.
            if (mViews.size() == 0 || isPngImage) {
                Timber.d("if (mViews.size() == 0 || isPngImage) : Called");
                arquivo = new File(pathString);
                // The first pass uses attempt 0, and the size passed is the source file's length
                // in KB.
                int[] qualityAndFps = Utils.validSize(arquivo.length() / 1000, 0 , false);

                fps = qualityAndFps[1];
                quality = qualityAndFps[0];
                String command = "-y -i " + INPUT_ARGUMENT + " -vf \"" + "fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000" + "\"" +
                        " -loop" + " 0 -q " + quality + " -vcodec " + vcodec + " -t 00:00:09" + " -c:a copy " + OUTPUT_ARGUMENT;
                Timber.d("command: %s", command);
                FFmpeg.executeAsync(ffmpegArguments(command), new ExecuteCallback() {
                    @Override
                    public void apply(final long executionId, final int returnCode) {
                        if (returnCode == 0) {
                            File file = new File(Utils.getPath(GalleryEditorActivity.this) + identifier + "/" + tempName + ".webp");
                            // Too large: new values come from attempt 1, and the same filter
                            // command is rebuilt with them. ffmrepete then continues from attempt
                            // 2, with its text replacements matching the fields just set.
                            if (file.length() > 500000) {

                                int[] qualityAndFps = Utils.validSize(file.length() / 1000 , 1 , false);

                                fps = qualityAndFps[1];
                                quality = qualityAndFps[0];

                                ffmrepete("-y -i " + INPUT_ARGUMENT + " -vf \"" + "fps=" + fps + ",scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=#00000000" + "\"" +
                                        " -loop" + " 0 -q " + quality + " -vcodec " + vcodec + " -t 00:00:09" + " -c:a copy " + OUTPUT_ARGUMENT, true, false, 2);
                            } else {
                                // Success on the first pass adds the sticker, returns its file
                                // name and identifier to the caller, and leaves through openAds.
                                Utils.generateAnimForShare(GalleryEditorActivity.this, identifier, tempName + ".webp");
                                Manager.addSickerFromPack(identifier, tempName + ".webp", GalleryEditorActivity.this, true);
                                progress.dismiss();
                                Log.d("SeguirConversao", "Gif - Set Result in Create pack screen");
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("Gif", "");
                                returnIntent.putExtra("gif_name", tempName + ".webp");
                                returnIntent.putExtra("identifier", identifier);
                                setResult(RESULT_OK, returnIntent);
                                openAds();
                            }
                        } else {
                            progress.dismiss();
                            isSaving = false;
                        }
                    }
                });
            } else {
                arquivo = new File(pathString);
                // Sticker overlay path: the size estimate is asked with hastext true.
                int[] qualityAndFps = Utils.validSize(arquivo.length() / 1000, 0 , true);
                fps = qualityAndFps[1];
                quality = qualityAndFps[0];


                // The captures and layout changes need the UI thread, while doInBackground runs
                // off it.
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }

                        if(captureLayout.getWidth()<512) {
                            ViewGroup.LayoutParams layoutParams = captureLayout.getLayoutParams();
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            layoutParams.height = 512;
                            layoutParams.width = 512;

                            captureLayout.setLayoutParams(layoutParams);
                        }

                        // First capture, with the media hidden: only the stickers are drawn.
                        // Scaled to 512×512, this layer is written to a.png and laid over the
                        // video at 0:0.
                        collageView.setVisibility(View.GONE);
                        Bitmap squaredBitmapImage = null;
                        Bitmap bitmapNoSticker = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmapNoSticker);
                        captureLayout.draw(canvas1);
                        squaredBitmapImage = Bitmap.createScaledBitmap(bitmapNoSticker, 512, 512, true);

                        // An almost transparent background (alpha 5) makes the media's whole area
                        // differ from Color.TRANSPARENT, so trim finds its bounds even where the
                        // media itself is transparent.
                        collageView.setBackgroundColor(Color.argb(5, 255, 255, 255));
                        collageView.setVisibility(View.VISIBLE);

                        // The stickers leave the layout (mViews still lists them), so the second
                        // capture shows only the media's area.
                        for (int i = 0; i < mViews.size(); i++) {
                            captureLayout.removeView(mViews.get(i));
                        }

                        Bitmap squaredsticker = null;
                        Bitmap stickerbitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(stickerbitmap);
                        captureLayout.draw(canvas2);
                        squaredsticker = Bitmap.createScaledBitmap(stickerbitmap, 512, 512, true);

                        // Bounds of the media's area on the 512×512 canvas. Left and top give the
                        // overlay position.
                        int[] stickerxywh = trim(squaredsticker);

                        int stickerpixelx = stickerxywh[0], stickerpixely = stickerxywh[1];

                        Rect collageViewLocation = new Rect();
                        collageView.getGlobalVisibleRect(collageViewLocation);

                        // Converts the media's on-screen size to the 512 space. For example, 540
                        // px visible in a 1080 px wide layout becomes 270.
                        int collageWidth = collageViewLocation.width() * 512 / captureLayout.getWidth();
                        int collageHeight = collageViewLocation.height() * 512 / captureLayout.getHeight();

                        // When a bound sits at 0, the media may be partly off the left or top
                        // edge. The size is recomputed from the view's own aspect ratio, and the
                        // position is taken back from the opposite bound, so it can be negative.
                        // For example, a height of 300 in an 800×600 view gives a width of 400.
                        // With a right bound of 350, x becomes −50.
                        if (stickerpixelx == 0) {
                            collageWidth = collageHeight * collageView.getWidth() / collageView.getHeight();
                            stickerpixelx = stickerxywh[2] - collageWidth;
                        } else if (stickerpixely == 0) {
                            collageHeight = collageWidth * collageView.getHeight() / collageView.getWidth();
                            stickerpixely = stickerxywh[3] - collageHeight;
                        }

                        // Near the right or bottom edge the media is likewise clipped, so the size
                        // is again derived from the view's aspect ratio.
                        if (stickerpixelx >= 512 - collageView.getWidth()) {
                            collageWidth = collageHeight * collageView.getWidth() / collageView.getHeight();
                        } else if (stickerpixely >= 512 - collageView.getHeight()) {
                            collageHeight = collageWidth * collageView.getHeight() / collageView.getWidth();
                        }


                        // A negative y is raised to 0. A negative x is passed to the overlay as it
                        // is.
                        if (stickerpixely < 0) {
                            stickerpixely = 0;
                        }

                        String overlay = stickerpixelx + ":" + stickerpixely;
                        String scale = collageWidth + ":" + collageHeight;
                        collageHeight = collageHeight - 50;
                        String crop = collageWidth + ":" + collageHeight + ":" + stickerpixelx + ":" + "36";

                        // bit creates the .tempfa cache folder if needed. The blank 512×512 canvas
                        // fixes the output frame size for the filter graph.
                        bit(squaredBitmapImage, getCacheDir() + "/.tempfa/a.png");

                        Bitmap blankCanvas = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
                        bit(blankCanvas, getCacheDir() + "/.tempfa/abc.png");
                        // Input 1 (the media) is scaled to scale and placed on the blank canvas
                        // (input 0) at overlay. The sticker layer (input 2) is then drawn over the
                        // result at 0:0. Here the rate is set with -r, which is the form ffmrepete
                        // rewrites for this command.
                        FFmpeg.executeAsync(ffmpegArguments("-y -i " + getCacheDir() + "/.tempfa/abc.png" + " -i " + INPUT_ARGUMENT + " -i " + getCacheDir() + "/.tempfa/a.png" + " -filter_complex \"[1:v]scale=" + scale + " [ovrl], [0:v][ovrl]overlay=" + overlay + "[2:v]; [2:v]overlay=0:0\"" + " -loop 0 -r " + fps + " -q " + quality + " -vcodec " + vcodec + " -t 00:00:09 " + OUTPUT_ARGUMENT), new ExecuteCallback() {
                            @Override
                            public void apply(long executionId, int returnCode) {
                                if (returnCode == 0) {
                                    File file = new File(Utils.getPath(GalleryEditorActivity.this) + identifier + "/" + tempName + ".webp");
                                    // Same size limit as the single-input branch, with hastext
                                    // true. ffmrepete gets the overlay command, which uses the "-r
                                    // N -q" form.
                                    if (file.length() > 500000) {
                                        int[] qualityAndFps = Utils.validSize(file.length() / 1000, 1 , true);
                                        fps = qualityAndFps[1];
                                        quality = qualityAndFps[0];

                                        ffmrepete("-y -i" + " " + getCacheDir() + "/.tempfa/abc.png" + " -i " + INPUT_ARGUMENT + " -i " + getCacheDir() + "/.tempfa/a.png" + " -filter_complex " + "\"[1:v]scale=" + scale + " [ovrl], [0:v][ovrl]overlay=" + overlay + "[2:v]; [2:v]overlay=0:0\"" + " -loop 0 -r " + fps + " -q " + quality + " -vcodec " + vcodec + " -t 00:00:09" + " " + OUTPUT_ARGUMENT, true, true, 2);

                                    } else {
                                        // On success this branch sets no result intent before
                                        // leaving through openAds.
                                        Utils.generateAnimForShare(GalleryEditorActivity.this, identifier, tempName + ".webp");
                                        Manager.addSickerFromPack(identifier, tempName + ".webp", GalleryEditorActivity.this, true);
                                        progress.dismiss();

                                        openAds();
                                    }
                                } else {
                                    progress.dismiss();
                                    isSaving = false;
                                }
                            }
                        });

                    }
                });

            }
            // The result is unused, because completion, success or failure is reported only
            // through the ffmpeg callbacks above.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        protected void onPostExecute(String result) {

        }


    }
}
