package com.brivelor.figurinhasanimadas.Comunidade;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivelor.figurinhasanimadas.ActivityInicial;
import com.brivelor.figurinhasanimadas.Links;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.ManagerWPP.WhitelistCheck;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Share;
import com.brivelor.figurinhasanimadas.Utils.AdUtils;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detalhes extends AppCompatActivity {
    /**
     * Current pack JSON. It is null while a linked pack is still being fetched, and both the add
     * button and getPack change it in place.
     */
    public static JSONObject pack;
    private int GALERIA_IMAGENS = 0;
    public static Context cnt;
    public static RecyclerView recyclerView;
    OnlineGrid adapter;
    private FrameLayout mAdView;
    TextView PacNome,PacAutor;
    private View addButton;
    /**
     * Static list of sticker objects, each with an "image_file" name. The grid adapter holds this
     * exact instance, so any code that fills it after the adapter is built must append to it
     * rather than reassign it.
     */
    public static JSONArray stickers = new JSONArray();
    public static String identifier = "";
    public static String id_pack = "";
    /**
     * Base prefix joined with each image_file name to load images, both here and in OnlineGrid;
     * for example, prefix "R/" and file "1.png" load "R/1.png".
     */
    public static String referencia = "";
    public static String zip = "";
    public static boolean mudou = false;
    public static ImageView tray;
    public static ProgressDialog progress;
    /**
     * True when the activity was opened from a link. In that case Up and Back start
     * ActivityInicial before finishing, instead of simply finishing.
     */
    boolean externo = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.criar_pack);
        tray = findViewById(R.id.tray_image);
        cnt = this;
        PacNome = findViewById(R.id.pack_name);
        PacAutor = findViewById(R.id.pack_author);
        mAdView = findViewById(R.id.rltv);
        if (!Links.noads) {
            AdUtils.INSTANCE.loadBanner(this, mAdView);
        } else {
            mAdView.setVisibility(View.GONE);
        }



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getResources().getString(R.string.detalhes) + "</font>"));
        }
        Uri data = getIntent().getData();
        Boolean hasUri = data != null
                && data.isHierarchical();
        if (hasUri) {
            externo = true;
            // Reset before the adapter is built below, so that getPack fills the same array the
            // adapter displays. pack stays null until getPack fills it.
            stickers = new JSONArray();
            pack = null;
            identifier = getIntent().getDataString().replace("stickerpack://", "");
            getPack();

        } else {
            try {
                // A missing key throws and skips the remaining assignments, so those static fields
                // keep their earlier values. The tray image is loaded from the first sticker's
                // file.
                pack = new JSONObject(getIntent().getStringExtra("pack"));
                identifier = pack.getString("identifier");
                PacNome.setText(pack.getString("name"));
                PacAutor.setText(pack.getString("publisher"));
                stickers = pack.getJSONArray("stickers");
                referencia = pack.getString("referencia");
                zip = pack.getString("zip");
                JSONObject obj = stickers.getJSONObject(0);
                Glide.with(this).load(referencia + obj.getString("image_file")).into(tray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        final FloatingActionButton addbutton = findViewById(R.id.create_sticker);
        addbutton.hide();


        // set up the RecyclerView
        recyclerView = findViewById(R.id.sticker_list);
        int numberOfColumns = 4;
        recyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        adapter = new OnlineGrid(this, stickers);
        recyclerView.setAdapter(adapter);

        addButton = findViewById(R.id.add_to_whatsapp_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WhitelistCheck.checkWhatsappInstalled(Detalhes.this)) {
                    Toast.makeText(Detalhes.this, R.string.wwpantes, Toast.LENGTH_LONG).show();
                    return;
                }
                if (Utils.verifyPermissions(cnt)) {
                    // pack2 is the same object as pack, so the .webp names replace the stickers
                    // array in pack itself; for example, "3.png" becomes "3.webp".
                    JSONObject pack2 = pack;

                    try {
                        JSONArray vetor = new JSONArray();
                        for (int dia = 0; dia < stickers.length(); dia++) {
                            JSONObject itemDia = stickers.getJSONObject(dia);
                            JSONObject obj2 = new JSONObject();
                            obj2.put("image_file", itemDia.getString("image_file").replace(".png", ".webp"));
                            vetor.put(obj2);
                        }
                        pack2.put("stickers", vetor);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // deletePack runs for this identifier before addPack receives the modified
                    // JSON text and the zip reference.
                    Manager.deletePack(identifier, Detalhes.this);
                    Manager.addPack(pack2.toString(), zip, cnt, ((Activity) cnt));
                } else
                    ActivityCompat.requestPermissions(((Activity) cnt), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        });
        LinearLayout share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pack opened by link can be shared once getPack has fetched it.
                if (pack == null) {
                    return;
                }
                Intent sh = new Intent(Detalhes.this, Share.class);
                sh.putExtra("pack", pack.toString());
                startActivity(sh);
            }
        });
        // In the URI path the fetch has not finished yet, so stickers is still empty here and the
        // button starts disabled until getPack fills the list.
        addButton.setEnabled(stickers.length() == 0 ? false : true);

        // A pack whose identifier passes the whitelist check has its add button hidden. In the
        // link path the identifier checked is the one taken from the URI, because getPack has not
        // answered yet.
        if (WhitelistCheck.isWhitelisted(this, identifier)) {
            addButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (externo) {
                    startActivity(new Intent(this, ActivityInicial.class));
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 first shows an interstitial unless ads are off. showErr runs from the
        // ad's completion callback, or at once when noads is set.
        if (requestCode == 200) {
            if (!Links.noads) {
                AdUtils.INSTANCE.showInterstitial(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        showErr(resultCode, data);
                        return Unit.INSTANCE;
                    }
                });

            } else {
                showErr(resultCode, data);
            }


        }
    }

    /**
     * Only a cancelled result whose validation_error mentions "animated stickers" produces a
     * dialog. Other errors are only logged, and a successful result shows nothing.
     */
    private void showErr(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                String validationError = data.getStringExtra("validation_error");
                Log.e("xx", "eexaxa " + validationError);
                if (validationError != null) {
                    if (validationError.contains("animated stickers")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                        builder.setMessage(R.string.wwpantes)
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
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
     * Requests the pack by identifier on OkHttp's background thread, then moves parsing and view
     * updates onto the main thread through runOnUI. A network failure retries after five seconds
     * through restart, and an error while reading the body retries at once. A non-successful
     * status ends the attempt with nothing changed, which leaves the add button disabled.
     */
    void getPack() {
        final OkHttpClient client = new OkHttpClient();
        String url = "https://stickerpack.example/getpack/" + identifier;


        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        restart();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {


                        final String body = response.body().string();
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Log.e("RRR", body);
                                    JSONArray itens = new JSONArray(body);
                                    if (itens.length() > 0) {
                                        // The body is a JSON array and only its first element is
                                        // used; an empty array leaves the screen unchanged.
                                        pack = itens.getJSONObject(0);
                                        identifier = pack.getString("identifier");
                                        PacNome.setText(pack.getString("name"));
                                        PacAutor.setText(pack.getString("publisher"));
                                        // This local variable shadows the static field, which is
                                        // why the loop below writes to Detalhes.stickers
                                        // explicitly.
                                        JSONArray stickers = pack.getJSONArray("stickers");
                                        // Adds fixed tray, version and cache fields to pack before
                                        // it is shared or passed to Manager.
                                        pack.put("tray_image_file", "tray.png");
                                        pack.put("image_data_version", "1");
                                        pack.put("avoid_cache", false);
                                        referencia = pack.getString("referencia");
                                        zip = pack.getString("zip");
                                        // Copies only image_file from each sticker and appends it
                                        // to the shared array. onCreate emptied that array first,
                                        // so the grid shows exactly the fetched list.
                                        for (int dia = 0; dia < stickers.length(); dia++) {
                                            JSONObject itemDia = stickers.getJSONObject(dia);
                                            JSONObject obj2 = new JSONObject();
                                            obj2.put("image_file", itemDia.getString("image_file"));
                                            Detalhes.stickers.put(obj2);
                                        }
                                        Glide.with(Detalhes.this).load(referencia + stickers.getJSONObject(0).getString("image_file")).into(tray);
                                        // The adapter's array grew after it was attached, so the
                                        // grid must be told to redraw. The add button is enabled
                                        // only now, once stickers exist.
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        addButton.setEnabled(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    } catch (IOException ex) {
                        getPack();
                    }
                }
            }

        });
    }

    /**
     * Schedules another getPack five seconds later on the main looper. Together with onFailure,
     * this repeats without limit for as long as requests keep failing.
     */
    void restart() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPack();
            }
        }, 5000);


    }

    /**
     * Static handler on the main looper, created when the class loads. runOnUI always posts to it,
     * so even a call made from the main thread runs later rather than inline.
     */
    public static Handler UIHandler;

    static {
        UIHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @Override
    public void onBackPressed() {
        if (externo) {
            startActivity(new Intent(this, ActivityInicial.class));
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
