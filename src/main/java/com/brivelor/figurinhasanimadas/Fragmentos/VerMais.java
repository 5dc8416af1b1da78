/*
 * Shows a list of utility items fetched from a remote JSON endpoint. onCreateView builds the view
 * only once, binds an adapter over the itens array and starts load. load requests the list with
 * OkHttp, passing the device language and the app package. The response arrives on a background
 * thread, and the parsing and list update are posted to the main thread through UIHandler.
 */
package com.brivelor.figurinhasanimadas.Fragmentos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.Adapter.Utilidades;
import com.brivelor.figurinhasanimadas.Links;
import com.brivelor.figurinhasanimadas.R;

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

public class VerMais extends Fragment {

    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects every object received; it is only appended to and never cleared, so each successful
     * load adds to it.
     */
    JSONArray itens = new JSONArray();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so later calls on the same fragment return the existing
        // list and do not run load again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_comu, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new Utilidades(itens));

            rltv = view.findViewById(R.id.loading);
            // The loading indicator is hidden before the request starts.
            rltv.setVisibility(View.GONE);
            load();
        }

        return view;
    }

    void load() {
        OkHttpClient client = new OkHttpClient();
        // For example, a device set to Portuguese sends l=pt; the language is read anew on each
        // call.
        String newU = "https://api.figurinhas.example/anm/utilidades/?l="+ Locale.getDefault().getLanguage() + "&app=" + Links.packageapp;
        Request request = new Request.Builder().url(newU).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Responses with a non-success status are ignored and not retried.
                    if (response.isSuccessful()) {
                        // The body is read here, off the main thread, and only the resulting
                        // string is handed to the UI runnable.
                        String r = response.body().string();
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray up = new JSONArray(r);
                                    for (int i = 0; i < up.length(); i++) {
                                        JSONObject banObj = up.getJSONObject(i);
                                        itens.put(banObj);
                                    }
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    // A malformed body is asked for again after 5 seconds, not
                                    // at once.
                                    UIHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            load();
                                        }
                                    }, 5000);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // If reading the body fails, the request is sent again at once, without the
                    // delay used for bad JSON.
                    load();
                } finally {
                    // Runs on every path, including after a retry has been started, so each
                    // response is closed.
                    response.close();
                }
            }
        });
    }

    private View view;
    RecyclerView recyclerView;
    RelativeLayout rltv;


    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
