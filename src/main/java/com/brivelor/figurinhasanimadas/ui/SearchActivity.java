/*
 * Shows the sticker packs that match the search text passed in the "busca" intent extra. onCreate
 * binds a StickersAdapter to the shared packs array, then search sends an asynchronous HTTP GET.
 * On the main thread, each result pack is reshaped into the sticker-pack JSON the adapter expects,
 * appended to packs, and the list is refreshed. Tapping an Add button goes through SetAdd, which
 * records the row view and pack identifier. onResume then reads them to switch that row to its
 * added state once the pack is whitelisted, and onActivityResult shows an interstitial after an
 * add-pack request for non-premium users.
 */
package com.brivelor.figurinhasanimadas.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.common.StickersAdapter;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.figurinhasanimadas.utils.manager.WhitelistCheck;

import java.io.IOException;
import java.util.Locale;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends IronSourceActivity implements StickersAdapter.CollaborativeClickInterface {
    /**
     * Bound to the main looper, so runOnUI can move work from OkHttp's background callback thread
     * onto the UI thread.
     */
    public static Handler UIHandler;

    static {
        UIHandler = new Handler(Looper.getMainLooper());
    }

    private StickersAdapter adapterCriar;
    /**
     * Set only by SetAdd after a successful add, and never reset, so onResume reads view and
     * identifier only after they exist and rechecks the last tapped row on every later resume.
     */
    boolean clicou = false;
    FrameLayout mAdView;
    RecyclerView recyclerView;
    RelativeLayout loadingView;
    /**
     * The same instance is given to the adapter and passed again to setList, and each parsed pack
     * is appended to it rather than replacing earlier entries.
     */
    JSONArray packs = new JSONArray();
    /**
     * Set while a request is in flight, so search ignores overlapping calls.
     */
    boolean carregando = false;
    String identifier;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_criar);

        String s = getIntent().getStringExtra("busca");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView = findViewById(R.id.loading);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is built as HTML so it renders in white, with the search text inserted as
            // is.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Search: "+s+"</font>"));
        }
        ((LinearLayout) findViewById(R.id.create_pack)).setVisibility(View.GONE);
        mAdView = findViewById(R.id.rltv);
        if (!SharedPreferences.INSTANCE.isPremium(SearchActivity.this)) {
            AdUtils.INSTANCE.loadBanner(this, mAdView);
        }

        // The activity is the adapter's collaborative-click listener; both callbacks below do
        // nothing.
        adapterCriar = new StickersAdapter(packs, "Search", this);
        recyclerView.setAdapter(adapterCriar);
        search(s);
    }

    void search(String s) {
        if (carregando) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        carregando = true;
        OkHttpClient okHttpClient = new OkHttpClient();
        // The two-letter language of the default locale, for example "pt" on a Portuguese device,
        // is sent as the l query parameter.
        String language = Locale.getDefault().getLanguage();
        String url = "https://search-host.example/busca.php?q=" + Uri.encode(s) + "&l=" + language+ "&app=" + Links.packageapp;
        Request request = new Request.Builder().url(url).build();
        // enqueue runs these callbacks off the main thread, which is why every view change below
        // is posted with runOnUiThread or runOnUI.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clearing the guard on failure lets a later search call send a new request.
                carregando = false;
                runOnUiThread(() -> loadingView.setVisibility(View.GONE));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Cleared before parsing so the read-failure retry below is not swallowed by the
                    // in-flight guard.
                    carregando = false;
                    try {
                        // The body is read on the callback thread, and an IOException here leads
                        // to the retry in the catch below.
                        String string = response.body().string();
                        runOnUI(() -> {
                            try {
                                // Each element must be an object whose "stickers" is an array of
                                // file-name strings, for example ["a.webp","b.webp"], which
                                // becomes [{"image_file":"a.webp"},{"image_file":"b.webp"}]. The
                                // fixed tray_image_file, image_data_version and avoid_cache fields
                                // are added alongside.
                                JSONArray arr = new JSONArray(string);
                                for (int i = 0; i < arr.length(); ++i) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    obj.put("tray_image_file", "tray.png");
                                    JSONArray arr2 = obj.getJSONArray("stickers");
                                    JSONArray jsonArray = new JSONArray();
                                    for (int j = 0; j < arr2.length(); ++j) {
                                        JSONObject stickerObject = new JSONObject();
                                        String imageFile = arr2.getString(j);
                                        stickerObject.put("image_file", imageFile);
                                        jsonArray.put(stickerObject);
                                    }
                                    obj.put("image_data_version", "1");
                                    obj.put("avoid_cache", false);
                                    obj.put("stickers", jsonArray);
                                    packs.put(obj);
                                }
                                adapterCriar.setList(packs);
                                loadingView.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure ends the search and hides the spinner.
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    } catch (IOException e) {
                        // Each read failure posts a fresh call to search, which proceeds because
                        // carregando was already cleared.
                        runOnUI(() -> search(s));
                    }

                } else {
                    // Closing the unsuccessful response releases its connection, because the
                    // success path is the only one that consumes the body.
                    response.close();
                    carregando = false;
                    runOnUiThread(() -> loadingView.setVisibility(View.GONE));
                }
            }
        });
    }

    /**
     * Works from any thread because UIHandler always posts to the main looper.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Click handler for an Add button; it records nothing when add returns false.
     */
    public void SetAdd(View view) {
        if (!add(view, SearchActivity.this)) {
            return;
        }
        clicou = true;
        // Two getParent steps climb from the button to the row that holds lbadicionar and
        // ladicionado, so this depends on the item layout's nesting.
        this.view = (View) view.getParent();
        this.view = (View) this.view.getParent();
        // The button's tag is the pack JSONObject, and optString yields an empty string if it has
        // no identifier.
        identifier = ((JSONObject) view.getTag()).optString("identifier");
    }

    /**
     * Adds the pack of an "Add" button's tag (item_lista's android:onClick, here and on the home
     * screen); false when WhatsApp isn't installed.
     */
    public static boolean add(View view, Activity activity) {
        if (!WhitelistCheck.checkWhatsappInstalled(activity)) {
            Toast.makeText(activity, R.string.wwpantes, Toast.LENGTH_LONG).show();
            return false;
        }
        String identifier = null;
        // The tag must be a pack JSONObject; identifier stays null if its key is missing.
        JSONObject tag = (JSONObject) view.getTag();
        try {
            identifier = tag.getString("identifier");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A pack with a referencia key is added through Manager.addPack with its full JSON and zip
        // field; any other pack is sent by identifier. True is returned even when parsing failed.
        if (tag.has("referencia")) {
            try {
                String zip = tag.getString("zip");
                Manager.addPack(tag.toString(), zip, activity, activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Manager.send(identifier, "Stickers", activity, activity);
        }
        return true;
    }

    @Override
    public void markPackCollaborative(String identifier) {

    }

    @Override
    public void markPackNonCollaborative(String identifier) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning to this screen, the row changes only if the pack is now whitelisted;
        // otherwise it keeps its Add button.
        if (clicou) {
            LinearLayout lb = ((LinearLayout) view.findViewById(R.id.lbadicionar));
            LinearLayout la = ((LinearLayout) view.findViewById(R.id.ladicionado));
            if (WhitelistCheck.isWhitelisted(SearchActivity.this, identifier)) {
                lb.setVisibility(View.GONE);
                la.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Manager.ADD_PACK) {
            if (SharedPreferences.INSTANCE.isPremium(SearchActivity.this)) {
                return;
            }
            // The empty callback returns Unit.INSTANCE to satisfy the Kotlin function type.
            AdUtils.INSTANCE.showInterstitial(() -> Unit.INSTANCE);
        }
    }
}
