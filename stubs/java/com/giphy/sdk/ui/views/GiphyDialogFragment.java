// Stand-in for the Giphy UI SDK's GiphyDialogFragment (the SDK is not served here): a dialog with a
// search field and a grid of the GIFs a search endpoint returns; a tap hands the GIF to the
// GifSelectionListener and closes the dialog.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GiphyDialogFragment extends DialogFragment {
    /** The search endpoint; it gets ?q=<term>&limit=25 and answers {"data": [{"id", "images": {...}}]}. */
    public static String searchUrl = System.getProperty("giphy.search.url", "https://api.giphy.com/v1/gifs/search");

    public interface GifSelectionListener {
        void onGifSelected(@NonNull Media media, @Nullable String searchTerm, @NonNull GPHContentType selectedContentType);

        void onDismissed(@NonNull GPHContentType selectedContentType);

        void didSearchTerm(@NonNull String term);
    }

    private GifSelectionListener gifSelectionListener;
    private String searchTerm;
    private final List<Media> results = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(dp(2), dp(2), dp(2), dp(2));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Media media = results.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(imageView).load(media.getImages().getFixedWidth().getGifUrl()).into(imageView);
            imageView.setOnClickListener(v -> select(media));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    };

    public static GiphyDialogFragment newInstance() {
        return new GiphyDialogFragment();
    }

    public void setGifSelectionListener(GifSelectionListener gifSelectionListener) {
        this.gifSelectionListener = gifSelectionListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(8), dp(8), dp(8), dp(8));

        EditText search = new EditText(context);
        search.setHint("Search GIFs");
        search.setSingleLine(true);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(GPHContentType.gif);
        }
    }

    /** Fetches the term's GIFs on a background thread and shows them on the main thread. */
    private void search(String term) {
        if (term.isEmpty()) {
            return;
        }
        searchTerm = term;
        if (gifSelectionListener != null) {
            gifSelectionListener.didSearchTerm(term);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<Media> found = parse(get(searchUrl + (searchUrl.contains("?") ? "&" : "?")
                        + "q=" + URLEncoder.encode(term, "UTF-8") + "&limit=25"));
                mainHandler.post(() -> {
                    if (term.equals(searchTerm)) {
                        results.clear();
                        results.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                Log.w("GiphyDialogFragment", "search failed: " + term, e);
            }
        }, "giphy-search").start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                body.write(buffer, 0, read);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Reads data[].id, data[].images.original.url and data[].images.fixed_width.url (original if missing). */
    private static List<Media> parse(String json) throws Exception {
        List<Media> found = new ArrayList<>();
        JSONArray data = new JSONObject(json).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            JSONObject images = item.getJSONObject("images");
            String original = images.getJSONObject("original").getString("url");
            JSONObject fixedWidth = images.optJSONObject("fixed_width");
            String fixedWidthUrl = fixedWidth != null ? fixedWidth.optString("url", original) : original;
            found.add(new Media(item.optString("id"), new Images(new Image(original), new Image(fixedWidthUrl))));
        }
        return found;
    }

    private void select(Media media) {
        if (gifSelectionListener != null) {
            gifSelectionListener.onGifSelected(media, searchTerm, GPHContentType.gif);
        }
        dismiss();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
