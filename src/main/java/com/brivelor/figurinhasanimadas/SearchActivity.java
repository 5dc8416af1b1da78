/*
 * Lists sticker packs returned by a search for the "busca" intent extra. onCreate binds the list
 * to the packs array and loads a banner unless Links.noads is set. It then calls teste, which
 * fetches results with OkHttp and, on the main thread, reshapes each result into a pack object
 * appended to packs before notifying the adapter. SetAdd sends a tapped pack to WhatsApp through
 * Manager and remembers its row. onResume then switches that row to its "added" layout once
 * WhitelistCheck confirms the pack.
 */
package com.brivelor.figurinhasanimadas;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.Fragmentos.AdapterCriar;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.ManagerWPP.WhitelistCheck;
import com.brivelor.figurinhasanimadas.Utils.AdUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * Set by SetAdd so that onResume knows a row may need updating.
     */
    boolean clicou = false;
    String identifier;
    /**
     * The row holding the tapped button, found two parents up, whose lbadicionar and ladicionado
     * children onResume toggles.
     */
    View pp;
    /**
     * Bound to the main looper, so runnables posted from OkHttp's background thread can touch
     * views.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * The same array is given to the adapter, so appending to it and calling notifyDataSetChanged
     * updates the list.
     */
    JSONArray packs = new JSONArray();
    RecyclerView recyclerView;
    /**
     * True while a request is in flight; teste does nothing while it is set.
     */
    boolean carregando = false;
    FrameLayout mAdView;
    RelativeLayout rltv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_criar);
        String busca = getIntent().getStringExtra("busca");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rltv = findViewById(R.id.loading);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Search: " + busca + "</font>"));
        }
        findViewById(R.id.create_pack).setVisibility(View.GONE);
        mAdView = findViewById(R.id.rltv);
        if (!Links.noads) {
            AdUtils.INSTANCE.loadBanner(this, mAdView);
        }
        recyclerView.setAdapter(new AdapterCriar(packs));
        teste(busca);
    }

    void teste(final String s) {
        if (!carregando) {
            rltv.setVisibility(View.VISIBLE);
            carregando = true;
            OkHttpClient client = new OkHttpClient();
            // Uri.encode escapes the query, so "gato feliz" is sent as "gato%20feliz"; the device
            // language and the app package go along with it.
            String url = "https://api.stickerhost.example/busca.php?q=" + Uri.encode(s) + "&l=" + Locale.getDefault().getLanguage() + "&app=" + Links.packageapp;
            Request request = new Request.Builder().url(url).build();
            // The callbacks run on an OkHttp background thread, so each view change is posted to
            // the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    // Cleared on failure so that a later call can search again; no retry is made
                    // here.
                    carregando = false;
                    runOnUiThread(() -> rltv.setVisibility(View.GONE));
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        carregando = false;
                        try {
                            // The body is read on the background thread before posting; an
                            // IOException from reading lands in the catch below, which reruns the
                            // search.
                            final String responseBody = response.body().string();
                            runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Turn each result into the sticker pack format the adapter expects
                                        JSONArray jsonArray = new JSONArray(responseBody);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            jsonObject.put("tray_image_file", "tray.png");
                                            // A result with "stickers":["a.webp","b.webp"] ends up
                                            // as
                                            // [{"image_file":"a.webp"},{"image_file":"b.webp"}].
                                            JSONArray forstickers = jsonObject.getJSONArray("stickers");
                                            JSONArray stick = new JSONArray();
                                            for (int a = 0; a < forstickers.length(); a++) {
                                                JSONObject o = new JSONObject();
                                                o.put("image_file", forstickers.getString(a));
                                                stick.put(o);
                                            }
                                            jsonObject.put("image_data_version", "1");
                                            jsonObject.put("avoid_cache", false);
                                            jsonObject.put("stickers", stick);
                                            // This appends and never clears, so the results are
                                            // added to whatever packs already holds.
                                            packs.put(jsonObject);
                                        }
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        rltv.setVisibility(View.GONE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Malformed JSON ends the search, keeping what was parsed.
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        rltv.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } catch (IOException e) {
                            // teste touches views, so it runs on the main thread.
                            runOnUI(() -> teste(s));
                        }
                    } else {
                        // Closing releases the connection of a non-successful response; the loader
                        // is hidden without a retry.
                        response.close();
                        carregando = false;
                        runOnUI(() -> rltv.setVisibility(View.GONE));
                    }
                }
            });
        }
    }

    /**
     * Static, so code without an activity reference can still post work to the main thread.
     */
    public static void runOnUI(final Runnable runnable) {
        UIHandler.post(runnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects the clicked view's tag to hold the pack JSON, and the view's grandparent to be the
     * row with the added and not-added layouts.
     */
    public void SetAdd(View view) {
        boolean yes = WhitelistCheck.checkWhatsappInstalled(this);
        if (yes) {
            clicou = true;
            View parent = (View) view.getParent();
            pp = (View) parent.getParent();
            JSONObject js = (JSONObject) view.getTag();
            try {
                // If "identifier" is missing, this logs and identifier keeps its previous value,
                // which is null before any tap.
                identifier = js.getString("identifier");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Packs carrying "referencia" go to Manager.addPack with their JSON and "zip" value.
            // All others are sent to Manager.send by identifier alone.
            if (js.has("referencia")) {
                try {
                    String di = js.getString("zip");
                    Manager.addPack(js.toString(), di, this, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Manager.send(identifier, "Stickers", this, this);
            }
        } else {
            Toast.makeText(this, R.string.wwpantes, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The row switches only when isWhitelisted reports the identifier; otherwise it stays as
        // it was.
        if (clicou) {
            LinearLayout lbadicionar = pp.findViewById(R.id.lbadicionar);
            LinearLayout ladicionado = pp.findViewById(R.id.ladicionado);
            boolean esta = WhitelistCheck.isWhitelisted(this, identifier);
            if (esta) {
                lbadicionar.setVisibility(View.GONE);
                ladicionado.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code and data are ignored.
        if (requestCode == 200) {
            if (!Links.noads) {
                AdUtils.INSTANCE.showInterstitial(null);
            }
        }
    }
}
