package com.brivelor.figurinhasanimadas.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.ShareActivity;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.figurinhasanimadas.utils.manager.WhitelistCheck;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detalhes extends IronSourceActivity {

    /**
     * Shared by onCreate, insertAdsInStickersData, getPack and the add button; it holds only
     * sticker objects, never the ad markers that stickersData adds.
     */
    public static JSONArray stickers = new JSONArray();
    public static String identifier = "";
    public static String stickerId = "";
    public static String id_pack = "";
    /**
     * referencia is the prefix OnlineGridAdapter puts before each image_file; zip is joined to it
     * for the download URL unless the pack is external or from the community.
     */
    public static String referencia = "";
    public static String zip = "";
    public static boolean externo = false;

    public static boolean fromCommunity = false;
    public static JSONObject pack;
    TextView PacNome;
    TextView PacAutor;
    public static RecyclerView recyclerView;
    OnlineGridAdapter adapter;
    /**
     * Main-thread handler used by runOnUI so network callbacks can touch views.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    private View addButton;
    private TextView addButtonTv;
    public static ImageView tray;
    public static ProgressDialog progress;

    public static Context cnt;
    private int GALERIA_IMAGENS = 0;
    private FrameLayout mAdView;
    /**
     * Grid items: JSONObject stickers mixed with "ad" string markers; the adapter built in
     * onCreate keeps a reference to this same list.
     */
    public ArrayList<Object> stickersData;
    public static boolean mudou = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.criar_pack);
        tray = findViewById(R.id.tray_image);
        tray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stickersData = new ArrayList<>();

        // Kept static so the adapter's view holders can start activities and load images with this
        // activity.
        cnt = this;
        PacNome = findViewById(R.id.pack_name);
        PacAutor = findViewById(R.id.pack_author);
        mAdView = findViewById(R.id.rltv);

        // The same premium check also decides whether ad markers are inserted and whether ad rows
        // span both columns.
        if (SharedPreferences.INSTANCE.isPremium(Detalhes.this)) {
            mAdView.setVisibility(View.GONE);
        }

        Uri url = getIntent().getData();
        if (url != null && url.isHierarchical()) {
            externo = true;
            stickers = new JSONArray();
            stickerId = getIntent().getDataString().replace("stickerpack://", "");
            getPack();
        } else {
            externo = false;
            try {
                // The pack JSON must carry identifier, name, publisher, stickers, referencia and
                // zip, while id is optional; a missing key throws, the rest of this block is
                // skipped and earlier static values stay in place.
                pack = new JSONObject(getIntent().getStringExtra("pack"));
                if (pack.has("id")) {
                    stickerId = pack.getString("id");
                }
                identifier = pack.getString("identifier");
                PacNome.setText(pack.getString("name"));
                PacAutor.setText(pack.getString("publisher"));
                stickers = pack.getJSONArray("stickers");
                referencia = pack.getString("referencia");
                zip = pack.getString("zip");

                stickers.getJSONObject(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        FloatingActionButton fabsc;
        fabsc = findViewById(R.id.create_sticker);
        // The create-sticker button from the shared layout is hidden on this screen.
        fabsc.hide();
        recyclerView = findViewById(R.id.sticker_list);
        // Only the extra path has stickers at this point; the link path fills the list later in
        // getPack.
        if (stickers.length() > 0) {
            insertAdsInStickersData();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Ad markers land at list positions 4, 9, 14 and so on, exactly where (position + 1) % 5
        // == 0, so they get both columns. This depends on insertAdsInStickersData using the same
        // premium check.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (
                        !SharedPreferences.INSTANCE.isPremium(Detalhes.this) &&
                                (position + 1) % 5 == 0
                ) {
                    // Return the full width of the grid for the ad layout.
                    return 2; // 2 columns.
                } else {
                    // Every other layout takes up 1 span.
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new OnlineGridAdapter(this, stickersData);
        recyclerView.setAdapter(adapter);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        addButtonTv = findViewById(R.id.btn_continue_per);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not installed: toast only. Already listed by WhatsApp: show the removal
                // walkthrough. Otherwise the pack is rebuilt and passed to Manager.addPack, or
                // storage permission is requested if missing.
                if (!WhitelistCheck.checkWhatsappInstalled(Detalhes.this)) {
                    Toast.makeText(Detalhes.this, R.string.wwpantes, Toast.LENGTH_LONG).show();
                } else {
                    if (WhitelistCheck.isWhitelisted(Detalhes.this, identifier)) {
                        onButtonShowPopupWindowClick();
                    } else {
                        boolean valido = Utils.verifyPermissions(cnt);
                        if (valido) {

                            // packenviar is the same object as pack, so replacing its stickers
                            // array also changes what the share button later sends.
                            JSONObject packenviar = pack;
                            try {
                                JSONArray stickersFiles = new JSONArray();
                                for (int a = 0; a < stickers.length(); a++) {
                                    JSONObject stickerTmp = stickers.getJSONObject(a);
                                    JSONObject sticker = new JSONObject();
                                    // Each entry keeps only image_file, with .png swapped for
                                    // .webp, so "01.png" becomes "01.webp".
                                    String imgnome = stickerTmp.getString("image_file").replace(".png", ".webp");
                                    sticker.put("image_file", imgnome);
                                    stickersFiles.put(sticker);
                                }

                                packenviar.put("stickers", stickersFiles);


                                Log.i("imageName", "packenviar is " + packenviar);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // Tells onResume to refresh the label once the user comes back from
                            // the add flow.
                            clicou = true;
                            Manager.deletePack(identifier, Detalhes.this);
                            // For external or community packs zip is used as it is; for packs from
                            // the extra it is appended to referencia.
                            String url = fromCommunity || externo ? zip : referencia + zip;
                            Log.i("url", "url" + url);

                            Manager.addPack(packenviar.toString(), url, cnt, (Activity) Detalhes.cnt);

                        } else {
                            // With the permission missing, nothing is added on this tap.
                            ActivityCompat.requestPermissions(((Activity) cnt), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }
                }
            }
        });

        LinearLayout shareLo = findViewById(R.id.share);
        shareLo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Detalhes.this, ShareActivity.class);

                // Community packs are shared by identifier, other packs by their id field.
                if ((Detalhes.fromCommunity)) {
                    intent.putExtra("id_pack", Detalhes.identifier);
                } else {
                    intent.putExtra("id_pack", Detalhes.stickerId);
                }


                intent.putExtra("pack", pack.toString());


                startActivity(intent);
            }
        });
        setTextToAdButton();

    }

    /**
     * Rebuilds stickersData from stickers. An empty list is filled in place, which keeps the
     * adapter built in onCreate pointing at it; a non-empty list is swapped for a new one. For
     * non-premium users an "ad" goes before index 4, 8, 12 and so on, so 10 stickers give s0 to
     * s3, ad, s4 to s7, ad, s8, s9.
     */
    private void insertAdsInStickersData() {
        if (stickersData == null || !stickersData.isEmpty()) {
            stickersData = new ArrayList<>();
        }

        for (int i = 0; i < stickers.length(); i++) {
            try {
                if (
                        !SharedPreferences.INSTANCE.isPremium(Detalhes.this) &&
                                i % 4 == 0 && i != 0
                ) {
                    stickersData.add("ad");
                    stickersData.add(stickers.getJSONObject(i));
                } else {
                    stickersData.add(stickers.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walkthrough step for the popup; as a field it outlives each popup unless the cross icon or
     * the last button tap resets it.
     */
    int count = 0;
    boolean clicou = false;


    /**
     * Full-screen popup with removal steps for a pack WhatsApp already lists; each Continue tap
     * moves to the next step and the fifth tap closes it.
     */
    public void onButtonShowPopupWindowClick() {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.delete_sticker_popup, null);

        ImageView imgCross = popupView.findViewById(R.id.img_cross);
        ImageView img_steps = popupView.findViewById(R.id.img_steps);
        TextView description = popupView.findViewById(R.id.txt_description);
        Button button = popupView.findViewById(R.id.btnContinue);

        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        dimBehind(popupWindow);

        // dismiss the popup window when touched
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = 0;
                popupWindow.dismiss();

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count 0 to 3 show steps 2 to 5 in turn; with count 4 the next tap resets it and
                // closes.
                if (count == 0) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("2.   Go to any chat\nand tap on the sticker\nsection");
                    count = count + 1;
                } else if (count == 1) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("3.   Tap on the “+”\nicon on that sticker\nsection");
                    count = count + 1;
                } else if (count == 2) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("4.   Go to “My stickers”\nsection from the\nfollowing menu");
                    count = count + 1;
                } else if (count == 3) {
                    img_steps.setImageResource(R.drawable.fnd);
                    description.setText("5.   Tap on the bin icon\nto remove the sticker\npack from WhatsApp");
                    count = count + 1;
                } else {
                    count = 0;
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Dims the activity behind the popup by changing the popup window's own parameters. The window
     * root is the content view's parent when no background is set, one level higher otherwise.
     * Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND.
     */
    private void dimBehind(PopupWindow popupWindow) {

        View container;
        if (popupWindow.getBackground() == null) {
            container = (View) popupWindow.getContentView().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent().getParent();
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the add request. Non-premium users see an interstitial first and the error
        // check runs in its completion callback; premium users skip the ad and also get the label
        // refresh here.
        if (requestCode == Manager.ADD_PACK) {
            if (!SharedPreferences.INSTANCE.isPremium(Detalhes.this)) {
                AdUtils.INSTANCE.showInterstitial(() -> {
                    showErr(resultCode, data);
                    return Unit.INSTANCE;
                });
            } else {
                setTextToAdButton();
                showErr(resultCode, data);
            }

        }
    }

    private void showErr(int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED; only a validation error mentioning animated stickers
        // opens a dialog, any other error is only logged.
        if (resultCode == 0) {
            if (data != null) {
                String validationError = data.getStringExtra("validation_error");
                Log.e("xx", "eexaxa " + validationError);
                if (validationError != null) {
                    if (validationError.contains("animated stickers")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Detalhes.this, R.style.MyAlertDialogStyle);
                        builder.setMessage(R.string.wwpantes)
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Loads the pack for stickerId over HTTP behind a non-cancelable progress dialog. OkHttp calls
     * back on a background thread, so view updates go through runOnUI. A network failure retries
     * after 5 seconds via restart, a failed body read retries at once, and a non-2xx status or bad
     * JSON shows an error message and stops.
     */
    void getPack() {
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.carregando));
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/dontuse/animatestickers-backend/api/getpack.php/?id=" + stickerId;
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Error: retry after a delay
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();

                        restart();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Error responses are closed here; on the success path string() reads and closes
                // the body.
                if (!response.isSuccessful()) {
                    progress.dismiss();
                    Utils.msgUp(getResources().getString(R.string.falha_info), "Oops...", Detalhes.this);
                    response.close();
                    return;

                }

                try {
                    // Read on the callback thread so the main thread only parses the text.
                    final String json = response.body().string();

                    runOnUI(new Runnable() {
                        @Override
                        public void run() {


                            try {
                                Log.e("RRR", json);
                                JSONArray jsonArray = new JSONArray(json);
                                // Only the first array element is used; an empty array just closes
                                // the dialog.
                                if (jsonArray.length() > 0) {
                                    pack = jsonArray.getJSONObject(0);
                                    identifier = pack.getString("identifier");
                                    PacNome.setText(pack.getString("name"));
                                    PacAutor.setText(pack.getString("publisher"));
                                    JSONArray stickersJson = pack.getJSONArray("stickers");
                                    // Fixed tray file name, image data version and avoid_cache
                                    // flag added to pack, which the add button later sends.
                                    pack.put("tray_image_file", "tray.png");
                                    pack.put("image_data_version", "1");
                                    pack.put("avoid_cache", false);
                                    referencia = pack.getString("referencia");
                                    zip = pack.getString("zip");

                                    // Copies only image_file for each sticker into stickers, which
                                    // onCreate emptied for link launches.
                                    for (int a = 0; a < stickersJson.length(); a++) {
                                        JSONObject sticker = stickersJson.getJSONObject(a);
                                        JSONObject stickerTmp = new JSONObject();

                                        stickerTmp.put("image_file", sticker.getString("image_file"));

                                        stickers.put(stickerTmp);
                                    }
                                    insertAdsInStickersData();
                                    // Shows the new items because stickersData was empty before
                                    // and was filled in place.
                                    recyclerView.getAdapter().notifyDataSetChanged();


                                    progress.dismiss();
                                    setTextToAdButton();
                                } else {
                                    progress.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                                Utils.msgUp(getResources().getString(R.string.falha_info), "Oops...", Detalhes.this);
                            }

                        }
                    });

                } catch (IOException ex) {
                    Log.d("uploadFile", "Getpack Api Error" + ex.toString());
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            getPack();
                        }
                    });
                }

            }
        });
    }

    /**
     * Waits 5000 ms on the main looper, then calls getPack again, with no limit on retries.
     */
    void restart() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getPack();
            }
        }, 5000);


    }

    public static void runOnUI(Runnable r) {
        UIHandler.post(r);
    }


    @Override
    public void onBackPressed() {
        if (externo) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after the add button was used: refresh the label and, if WhatsApp now lists the
        // pack, flag MainActivity to reload.
        if (clicou) {
            setTextToAdButton();
            if (WhitelistCheck.isWhitelisted(this, identifier)) {
                MainActivity.reload = true;
            }
            clicou = false;
        }
    }

    /**
     * Label is the update text when WhatsApp already lists identifier, the add text otherwise;
     * called after a load, after the add result and on resume.
     */
    public void setTextToAdButton() {
        if (WhitelistCheck.isWhitelisted(this, identifier)) {
            addButtonTv.setText(this.getString(R.string.update_to_whatsapp));
        } else {
            addButtonTv.setText(this.getString(R.string.addwhatsapp));
        }
    }

}
