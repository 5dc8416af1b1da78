/*
 * Shows the device's images, videos or both as tabs, each a three-column grid, lets the user tick
 * files and returns their paths. onCreate reads the extras and builds one tab title and one media
 * store collection per kind. A pager adapter then inflates a page per tab, and query fills that
 * page's grid adapter. Every grid shares one selection list and one limit, so picks made in either
 * tab count together, and the check button sends back a copy of that list.
 */
package com.nordaro.freakycoder.mediapicker.galleries;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.nordaro.mediapickerlib.databinding.ActivityGalleryBinding;
import com.nordaro.mediapickerlib.databinding.ContentGalleryBinding;
import com.nordaro.mediapickerlib.databinding.MediaItemBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks several files from the device's media store. Extras: "title" (the bar's title), "mode"
 * (1 images and videos, 2 images, 3 videos; a tab for each kind) and "maxSelection" (how many may
 * be picked). The check button answers RESULT_OK with "result", the picked files' paths in the
 * order they were picked.
 */
public class Gallery extends AppCompatActivity {
    private ActivityGalleryBinding binding;
    /**
     * Paths in the order they were ticked. Unticking removes just that path, so the rest keep
     * their order. Every page's adapter reads and changes this one list.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
        // With no extra the limit is Integer.MAX_VALUE, so in practice there is none.
        maxSelection = getIntent().getIntExtra("maxSelection", Integer.MAX_VALUE);
        int mode = getIntent().getIntExtra("mode", 1);

        // tabs and sources run in parallel: index i of one belongs to index i of the other, and
        // the pager reads both by position.
        List<String> tabs = new ArrayList<>();
        List<Uri> sources = new ArrayList<>();
        // Any mode but 3 gets the images tab and any mode but 2 gets the videos tab. So mode 2
        // gives only Images, 3 only Videos, and 1 or any other value gives both, images first.
        if (mode != 3) {
            tabs.add("Images");
            sources.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (mode != 2) {
            tabs.add("Videos");
            sources.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflating with attach true adds the page to the pager, and destroyItem removes
                // it. The root is also the key object that isViewFromObject matches.
                ContentGalleryBinding page = ContentGalleryBinding.inflate(getLayoutInflater(), container, true);
                page.recyclerView.setLayoutManager(new GridLayoutManager(Gallery.this, 3));
                // The collection is queried again each time the pager builds this page.
                page.recyclerView.setAdapter(new MediaAdapter(query(sources.get(position))));
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // The tab labels come from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.fab.setOnClickListener(v -> {
            Intent result = new Intent();
            // A new list, so the result holds the picks as they are at this tap.
            result.putStringArrayListExtra("result", new ArrayList<>(selected));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    /** The files of one media store collection, newest first. */
    private List<String> query(Uri collection) {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The DATA column holds a file path, and rows come back sorted by DATE_ADDED descending.
        // If the resolver returns a null cursor, the list stays empty; try-with-resources does not
        // close a null resource.
        try (Cursor cursor = getContentResolver().query(collection, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with no path, or whose file no longer exists, are left out, so the grid
                    // shows only files that can be returned.
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        private final List<String> paths;

        MediaAdapter(List<String> paths) {
            this.paths = paths;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(MediaItemBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String path = paths.get(position);
            Glide.with(holder.item.image).load(new File(path)).centerCrop().into(holder.item.image);
            // Holders are recycled, so the tick mark is set from selected on every bind rather
            // than kept in the view.
            holder.item.image2.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            holder.item.frame.setOnClickListener(v -> {
                // remove returning true means the path was already picked, so the tap unticks it.
                // Otherwise the limit is checked: with maxSelection 3 and three picked, a fourth
                // tap only shows the toast until one is unticked.
                if (selected.remove(path)) {
                    holder.item.image2.setVisibility(View.GONE);
                } else if (selected.size() >= maxSelection) {
                    Toast.makeText(Gallery.this, "You can select up to " + maxSelection + " files", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                    holder.item.image2.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final MediaItemBinding item;

            Holder(MediaItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }
}
