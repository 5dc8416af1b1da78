/*
 * Shows sticker packs held as JSON objects in a RecyclerView, one row per pack with its name,
 * publisher, first sticker image and a radio button, and mixes native ads into the same list. The
 * single list objects holds both pack JSONObjects and NativeAd entries, and getItemViewType picks
 * the row type by checking which one sits at a position. The constructor fills the list and marks
 * the pack whose identifier matches the given one. setList and addAds later rebuild the list and
 * push the changes through DiffCallback. A row click moves the single selection and reports the
 * pack's publisher, name, identifier and animated flag to the SavePackCallback.
 */
package com.brivelor.figurinhasanimadas.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.interfaces.SavePackCallback;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.WhitelistCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray mDataset = null;
    Context context;
    private final static int IS_AD = 0;
    private final static int NOT_AD = 1;
    /**
     * Adapter position of the checked pack, or -1 when none is checked. It indexes objects, so ad
     * entries count too.
     */
    private int selectedPosition = -1;
    /**
     * Pack JSONObjects and NativeAd entries in display order; every adapter position is an index
     * into this list.
     */
    private final ArrayList<Object> objects = new ArrayList<>();
    int cnt = 0;
    int cnt2 = 0;
    String packType;
    SavePackCallback savePackCallback;
    String sltdIdentifier;
    public Boolean listTypeAnimated = false;
    List<String> ids = new ArrayList<>();


    /**
     * The list is filled before the default selection is searched, and no ads are present yet, so
     * each entry is a pack and the cast in bydefualtSelectedPosition holds.
     */
    public SavePackAdapter(JSONArray myDataset, String packType, String sltdIdentifier, SavePackCallback savePackCallback) {
        this.savePackCallback = savePackCallback;
        this.packType = packType;
        this.sltdIdentifier = sltdIdentifier;
        objects.addAll(getList(myDataset));
        bydefualtSelectedPosition();
    }

    /**
     * The diff is calculated while objects still holds the old rows, because DiffCallback keeps a
     * reference to that list rather than a copy; clearing first would leave nothing old to
     * compare. Rows come only from the JSON, so ads placed by addAds are not kept.
     */
    public void setList(JSONArray newList) {
        ArrayList<Object> newItems = getList(newList);
        DiffUtil.DiffResult diffUtil = DiffUtil.calculateDiff(new DiffCallback(objects, newItems));
        objects.clear();
        objects.addAll(newItems);
        diffUtil.dispatchUpdatesTo(this);
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    /**
     * Pool filled by the last addAds call; slots draw from it at random, so one ad can appear in
     * several slots.
     */
    ArrayList<NativeAd> ads = new ArrayList<>();

    public void addAds(ArrayList<NativeAd> ads, RecyclerView view) {
        Log.d("AddAdss", "addAds: Called");

        // The update runs later from the RecyclerView's message queue, so the list edit and the
        // change dispatch happen together on the UI thread.
        view.post(() -> {
            this.ads.clear();
            this.ads.addAll(ads);

            // Snapshot of the list before editing; objects is changed in place, so without this
            // copy the diff would compare the new list with itself.
            ArrayList<Object> oldItems = new ArrayList<>(objects);

            // Remove all previous ads from the list
            objects.removeIf(item -> item instanceof NativeAd);

            // Insert ads at specific positions
            for (int i = 2; i <= objects.size(); i++) {
                // The bound i <= objects.size() is read again after each insert, so the list's
                // growth extends the loop. With ten packs, an ad goes in at index 1 (size 11),
                // then at index 7 when i is 8 (size 12), then at index 11 when i is 12 (size 13),
                // and the loop stops at 16. nextInt needs a positive bound, so this.ads must hold
                // at least one ad whenever the list has two or more entries.
                if (i == 2) {
                    // Always insert the first ad at index 1
                    int randomAdIndex = new Random().nextInt(this.ads.size());
                    Object ad = this.ads.get(randomAdIndex);
                    objects.add(i - 1, ad);
                    Log.d("AddAdss", "addAds: " + ad);
                } else if (i % 4 == 0 && i != 4) {
                    // Insert further ads at every multiple of 4 from 8 on
                    int randomAdIndex = new Random().nextInt(this.ads.size());
                    Object ad = this.ads.get(randomAdIndex);
                    objects.add(i - 1, ad);
                    Log.d("AddAdss", "addAds: " + ad);
                }
            }

            Log.d("AddAdss", "addAds: Notifying adapter");
            DiffUtil.DiffResult diffUtil = DiffUtil.calculateDiff(new DiffCallback(oldItems, objects));
            diffUtil.dispatchUpdatesTo(this);
        });
    }

    /**
     * Stops at the first match if identifiers repeat and leaves selectedPosition unchanged when
     * none matches. A pack without an identifier throws, which ends the search early.
     */
    public void bydefualtSelectedPosition(){
        try{
            for(int i=0; i<objects.size();i++){
                String identifier = ((JSONObject)objects.get(i)).getString("identifier");
                if(sltdIdentifier.equals(identifier)){
                    selectedPosition = i;
                    return;
                }
            }
        }catch (JSONException e){e.printStackTrace();}
    }
    /**
     * Returns true for nonzero multiples of 4 or 5, such as 8 or 15, and false for 0 and for
     * values like 6.
     */
    private Boolean isPro(int i){
        if (i % 5 != 0 && i % 4 != 0)
            return false;

        if (i == 0)
            return false;

        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent's context is kept in a field because onBindViewHolder uses it for Glide and
        // the local sticker path; RecyclerView creates a holder before binding one, so it is set
        // by then.
        context = viewGroup.getContext();
        if (viewType == IS_AD) {
            return new AdsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_native_ads, viewGroup, false));
        }

        ConstraintLayout linearLayout = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_sticker_pack, viewGroup, false);
        return new MyViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The NativeAd cast matches because getItemViewType returns IS_AD only for a NativeAd
        // entry.
        if (getItemViewType(position) == IS_AD) {
            ((AdsViewHolder) viewHolder).setNativeAd((NativeAd) objects.get(position));
        } else {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Any missing key throws JSONException, which is caught at the end, so the remaining steps
        // for this row are not run.
        try {
            TextView tittle = holder.linearView.findViewById(R.id.textView);
            TextView publisher = holder.linearView.findViewById(R.id.textView2);

            JSONObject stickerPack = (JSONObject) objects.get(position);
            String identifier = stickerPack.getString("identifier");
            tittle.setText(stickerPack.getString("name"));
            publisher.setText(stickerPack.getString("publisher"));
            JSONArray stickers = stickerPack.getJSONArray("stickers");
            // A pack without isAnimated throws here, so the rest of the row is not bound.
            stickerPack.getBoolean("isAnimated");
            // Local packs are read from a folder named after the identifier under Utils.getPath;
            // the path ends with a separator so image_file can be appended directly.
            String imageDir = Utils.getPath(context) + identifier + File.separator;

            // Remote packs carry their base URL in "referencia"
            if (stickerPack.has("referencia")) {
                imageDir = stickerPack.getString("referencia");
            }

            WhitelistCheck.isWhitelisted(context, identifier);

            // Only one thumbnail slot exists, so the loop below loads just the first sticker; a
            // pack with no stickers keeps the placeholder.
            int[] imageViewIds = {
                    R.id.imageView,
            };

            int len = imageViewIds.length;

            // Placeholder shown until the first sticker is loaded
            Glide.with(context)
                    .load(context.getDrawable(R.drawable.fnd))
                    .into((ImageView) holder.linearView.findViewById(imageViewIds[0]));

            for (int i = 0; i < stickers.length() && i < len; i++) {
                JSONObject oneSticker = stickers.getJSONObject(i);

                ImageView currentImageView = holder.linearView.findViewById(imageViewIds[i]);
                // With referencia the file name is joined to that base and loaded as a URI with
                // all disk caching; otherwise it is read from the local folder as a file.
                if (stickerPack.has("referencia")) {
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context)
                            .load(Uri.parse(imageDir + oneSticker.getString("image_file")))
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    drawableRequestBuilder.into(currentImageView);

                } else {
                    Glide
                            .with(context)
                            .load(Uri.fromFile(new File(imageDir + oneSticker.getString("image_file"))))
                            .into(currentImageView);
                }


            }

            // Create a copy of the pack JSONObject
            JSONObject packCopy = new JSONObject(stickerPack.toString());
            JSONArray stickers1 = new JSONArray();

            // Iterate over the stickers array and update the 'image_file' property
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject sticker = stickers.getJSONObject(i);
                JSONObject updatedSticker = new JSONObject();
                updatedSticker.put("image_file", sticker.getString("image_file").replace(".png", ".webp"));
                stickers1.put(updatedSticker);
            }

            // Assign the updated 'stickers' array to the pack copy
            packCopy.put("stickers", stickers1);

            // The listener keeps the pack bound to this row now; it is replaced the next time the
            // holder is bound.
            JSONObject finalStickerPack = stickerPack;
            RadioButton radioBtn = holder.linearView.findViewById(R.id.radioButton);
            // Set on every bind, true or false, because a recycled holder keeps the check state of
            // the row it showed before.
            radioBtn.setChecked(position == selectedPosition);
            // The radio button forwards to the row's click listener, so both paths share one
            // selection update and one callback.
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.linearView.performClick();
                }
            });
            holder.linearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time. notifyDataSetChanged rebinds
                    // every row so the previously checked radio button clears. The callback below
                    // fires on every click, including a click on the row already selected. A
                    // missing key turns into an unchecked exception.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition != selectedPosition) {
                        // Update the currently selected position
                        selectedPosition = currentPosition;
                        // Notify the adapter that the data set has changed
                        notifyDataSetChanged();
                    }
                    try {
                        savePackCallback.onPackClick(finalStickerPack.getString("publisher"), finalStickerPack.getString("name"), finalStickerPack.getString("identifier"), finalStickerPack.getBoolean("isAnimated"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Exactly one of the two images is shown: collaborativeImg when collEnabled is true,
     * nonCollaborativeImg otherwise.
     */
    private void setCollaborative(boolean collEnabled, ImageView collaborativeImg, ImageView nonCollaborativeImg) {
        if (collEnabled) {
            collaborativeImg.setVisibility(View.VISIBLE);
            nonCollaborativeImg.setVisibility(View.GONE);
        } else {
            nonCollaborativeImg.setVisibility(View.VISIBLE);
            collaborativeImg.setVisibility(View.GONE);
        }
    }

    /**
     * index counts every entry, ads included, so on a match it is the adapter position of that
     * pack. The pack is edited in place, so the set call stores the same instance back.
     */
    public void updateCollaborativeList(String identifier, boolean status) {
        try {
            int  index = 0;
            JSONObject item;
            for (Object obj: objects) {
                if (!(obj instanceof JSONObject)) {
                    index++;
                    continue;
                }
                item = (JSONObject) obj;
                if(item.getString("identifier").equals(identifier)){
                    item.put("isCollaborative", status);
                    objects.set(index, item);
                    break;
                }
                index++;
            }


            notifyItemChanged(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same search as updateCollaborativeList and edits the matched pack in place, so the
     * next bind of that row loads the new stickers. A referencia makes the row load from that
     * base; with a null referencia, org.json's put removes the key, so the row reads the local
     * folder instead.
     */
    public void updatePackStickers(String identifier, JSONArray newStickers, String referencia) {

        try {
            Log.i("stickers", "in adapter id" + identifier + "stickers " + newStickers);
            int index = 0;
            JSONObject item;
            for (Object obj : objects) {
                if (!(obj instanceof JSONObject)) {
                    index++;
                    continue;
                }
                item = (JSONObject) obj;
                if (item.getString("identifier").equals(identifier)) {

                    item.put("stickers", newStickers);
                    item.put("referencia", referencia);
                    objects.set(index, (JSONObject) obj);
                    break;
                }
                index++;
            }


            notifyItemChanged(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Copies each element as it is, so entries keep their JSON types. Any exception, such as a
     * null array making length() fail, returns null instead of a list.
     */
    public ArrayList<Object> getList(JSONArray jSONArray) {
        try {
            ArrayList<Object> arrayList = new ArrayList<>(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.get(i));
            }
            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that addAds placed are ads; every other entry is a pack JSONObject.
        return objects.get(position) instanceof NativeAd ? IS_AD : NOT_AD;
    }

    /**
     * Items count as the same only when both lists hold the identical instance, so packs parsed
     * from a new JSONArray are treated as removed and inserted rather than kept.
     */
    class DiffCallback extends DiffUtil.Callback {

        private final List<Object> mOldList;
        private final List<Object> mNewList;

        public DiffCallback(List<Object> oldList, List<Object> newList) {
            this.mOldList = oldList;
            this.mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldList.get(oldItemPosition) == mNewList.get(newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return (mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition)));
        }
    }

    /**
     * The default template style is applied once per holder; binding only swaps the ad.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public TemplateView template;

        public AdsViewHolder(View v) {
            super(v);
            template = v.findViewById(R.id.ad_template_view);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
        }

        public void setNativeAd(NativeAd ad) {
            template.setNativeAd(ad);
        }
    }

    /**
     * Holds the row root; child views are looked up by id on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout linearView;

        public MyViewHolder(ConstraintLayout v) {
            super(v);
            linearView = v;

        }
    }

    /**
     * Callbacks keyed by pack identifier, one for marking a pack collaborative and one for marking
     * it non-collaborative.
     */
    public interface CollaborativeClickInterface {
        void markPackCollaborative(String identifier);

        void markPackNonCollaborative(String identifier);
    }
}
