/*
 * Lists utility items fetched as a JSON array from a backend, with the request carrying the device
 * language and Links.packageapp. onCreateView inflates the layout once, binds a Utilidades adapter
 * built on the itens array and starts load. The OkHttp callback reads the body on a worker thread
 * and hands parsing to the main thread through UIHandler, where the items are appended and the
 * adapter is refreshed.
 */
package com.brivelor.figurinhasanimadas.ui;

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

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.adapter.Utilidades;
import com.brivelor.figurinhasanimadas.utils.Links;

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

public class MoreFragment extends Fragment {
    private View view;
    RecyclerView recyclerView;
    RelativeLayout loadingView;
    /**
     * Appended to on the main thread after each successful load and never cleared, so another load
     * adds to the items already there.
     */
    JSONArray itens = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so recreating the fragment's view reuses it and
        // does not start a second load.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_comu, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new Utilidades(itens));
            loadingView = view.findViewById(R.id.loading);
            loadingView.setVisibility(View.GONE);
            load();
        }
        return view;
    }


    /**
     * Bound to the main looper, so runnables posted from OkHttp worker threads update views on the
     * UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    void load() {
        OkHttpClient client = new OkHttpClient();
        String U = "https://new.backend.example/anm/utilidades/?l=" + Locale.getDefault().getLanguage() + "&app=" + Links.packageapp;
        Request request = new Request.Builder()
                .url(U)
                .build();
        // The call runs asynchronously. A network failure is ignored, leaving the list as it was,
        // with no retry.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // The body is read on the worker thread because reading is blocking I/O.
                        // Only parsing and the adapter refresh are posted to the main thread.
                        final String body = response.body().string();
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray jarray = new JSONArray(body);
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject jobj = jarray.getJSONObject(i);
                                        itens.put(jobj);
                                    }
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed body does not start a new request. Objects
                                    // already appended from this body stay in itens.
                                }

                            }
                        });
                    } catch (IOException e) {
                        // A read failure starts a new request.
                        load();
                    }

                } else {
                    // An unsuccessful response is closed without reading its body, and the list
                    // stays unchanged.
                    response.close();
                }
            }
        });
    }
}
