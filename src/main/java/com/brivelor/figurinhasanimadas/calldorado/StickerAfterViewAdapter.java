/*
 * Lists sticker packs, each a JSONObject with identifier, name, publisher, stickers and
 * isAnimated, in rows of one layout that show up to five sticker previews and an added or
 * not-added label from WhitelistCheck. Packs share one mixed list with NativeAd entries inserted
 * by addAds, and any non-pack entry is bound as a hidden row. setList and addAds replace or extend
 * the contents through DiffUtil. updateCollaborativeList and updatePackStickers edit one pack in
 * place by identifier and rebind only its row. Tapping a row opens a pack screen chosen from the
 * pack's fields and packType, and the collaborative switch reports to the
 * CollaborativeClickInterface instead of changing state itself.
 */
package com.brivelor.figurinhasanimadas.calldorado;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.collaborator.CreatePackActivity2;
import com.brivelor.figurinhasanimadas.ui.common.Detalhes;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.WhitelistCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerAfterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int IS_AD = 0;
    private static final int NOT_AD = 1;

    /**
     * Backing list whose indexes are adapter positions; after addAds it holds NativeAd entries
     * between the pack JSONObjects, so every position lookup must count both kinds.
     */
    private  final ArrayList<Object> objects = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, which always runs before a holder is bound, so
     * binding and click handling can use it for Glide, resources and startActivity.
     */
    Context context;
    int cnt = 0;
    int cnt2 = 0;
    List<String> ids = new ArrayList<>();
    /**
     * Pool from which addAds draws a random ad for each insertion.
     */
    ArrayList<NativeAd> ads = new ArrayList<>();
    private JSONArray mDataset;
    /**
     * Read on every bind and click: "Create" shows the collaborative controls, and "Collaborative"
     * in any letter case routes taps to CreatePackActivity2.
     */
    String packType;

    CollaborativeClickInterface collaborativeClickInterface;

    /**
     * The entries of packArray are copied in order; the adapter keeps no reference to the array
     * itself.
     */
    public StickerAfterViewAdapter(JSONArray packArray, String packType,CollaborativeClickInterface collaborativeClickInterface) {
        this.collaborativeClickInterface=collaborativeClickInterface;
        this.packType=packType;
        objects.addAll(getList(packArray));
    }

    /**
     * Replaces the contents with the entries of packArray and dispatches only the differences. An
     * entry counts as the same item only when it is the same instance, so a freshly parsed array
     * is treated as a full remove and insert.
     */
    public void setList(JSONArray packArray) {
        ArrayList<Object> newObjects = getList(packArray);
        // The diff is calculated before objects is cleared because DiffCallback reads the very
        // list it is given; cleared first, it would compare against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(objects,newObjects));
        objects.clear();
        objects.addAll(newObjects);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Rebinds nothing by itself; visible rows use the new type only when next bound.
     */
    public void setPackType(String type) {
        packType=type;
    }

    /**
     * Copies the given ads into the pool and inserts them among the current entries, then animates
     * the change with DiffUtil. With four or more entries the pool must not be empty, since
     * Random.nextInt needs a positive bound.
     */
    public void addAds(ArrayList<NativeAd> ads, RecyclerView recyclerView) {
        Log.d("AddAdss", "addAds: Called");
        // Posted, so the list is changed and the adapter notified on the view's thread once the
        // current message is done.
        recyclerView.post(() -> {
            this.ads.clear();
            this.ads.addAll(ads);
            // Snapshot taken before insertion; objects is edited in place, so DiffUtil needs this
            // copy as the old list.
            ArrayList<Object> oldObjects = new ArrayList<>(objects);
            // Insert a random ad at every fourth position
            for (int i = 1; i <= objects.size(); i++) {
                if (i % 4 == 0) {
                    Random random = new Random();

                    int adsIndx = random.nextInt(this.ads.size());
                    NativeAd ad = this.ads.get(adsIndx);
                    // i is 1-based, so i - 1 is the zero-based slot; the entry already there moves
                    // down by one.
                    objects.add(i - 1, ad);
                    Log.d("AddAdss", "addAds: "+ad);
                }
            }
            Log.d("AddAdss", "addAds: Notifying adapter");
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldObjects, objects));
            diffResult.dispatchUpdatesTo(this);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        // Every row, ad or pack, uses this one layout; no other view type is created.
        ConstraintLayout linearView = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_aftercall_list, viewGroup, false);
        return new MyViewHolder(linearView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Non-pack entries such as inserted ads collapse to a hidden row, and nothing else is
        // bound for them.
        if (!(objects.get(i) instanceof JSONObject)) {
            holder.linearView.setVisibility(View.GONE);
            return;
        }
        // Made visible again because a recycled holder may have been hidden for an ad entry.
        holder.linearView.setVisibility(View.VISIBLE);
            try {
                TextView nome = holder.linearView.findViewById(R.id.textView);
                TextView autor = holder.linearView.findViewById(R.id.textView2);
                TextView addLabel = holder.linearView.findViewById(R.id.tadicionar);
                JSONObject pack = (JSONObject) objects.get(i);
                // The identifier serves as the local folder name, as the WhitelistCheck key and as
                // the key the update methods search for.
                String pasta = pack.getString("identifier");
                nome.setText(pack.getString("name"));
                autor.setText(pack.getString("publisher"));
                JSONArray stickers = pack.getJSONArray("stickers");
                boolean isAnimated =  pack.getBoolean("isAnimated");
                // Default location is a folder named by the identifier under Utils.getPath, so a
                // sticker file "1.png" in pack "abc" resolves to that path + "abc" + separator +
                // "1.png".
                String stickerPathPrefix = Utils.getPath(context) + pasta + File.separator;


                // A referencia value replaces that prefix entirely and is then treated as a URI
                // string rather than a file path.
                if (pack.has("referencia")) {
                    stickerPathPrefix = pack.getString("referencia");
                }

                LinearLayout lbAdd = holder.linearView.findViewById(R.id.lbadicionar);
                LinearLayout lbAdded = holder.linearView.findViewById(R.id.ladicionado);
                // Exactly one of the two labels is shown, according to WhitelistCheck for this
                // identifier.
                if (WhitelistCheck.isWhitelisted(context, pasta)) {
                    lbAdd.setVisibility(View.GONE);
                    lbAdded.setVisibility(View.VISIBLE);
                } else {
                    lbAdd.setVisibility(View.VISIBLE);
                    lbAdded.setVisibility(View.GONE);
                }

                int id[] = {R.id.imageView, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
                // All five previews are first reset to the fnd drawable, so a recycled row never
                // keeps images from an earlier pack when this one has fewer than five stickers.
                for (int c = 0; c < 5; c++) {
                    Glide.with(context).load(context.getDrawable(R.drawable.fnd)).into((ImageView) holder.linearView.findViewById(id[c]));
                }


                // Only the first five stickers are previewed, one per image view in order; the
                // break skips the rest.
                for (int c = 0; c < stickers.length(); c++) {
                    if (c >= 5) {
                        break;
                    }
                    JSONObject sticker = stickers.getJSONObject(c);
                    ImageView iv = holder.linearView.findViewById(R.id.imageView);
                    if (c == 0) {
                        iv = holder.linearView.findViewById(R.id.imageView);
                    } else if (c == 1) {
                        iv = holder.linearView.findViewById(R.id.imageView2);
                    } else if (c == 2) {
                        iv = holder.linearView.findViewById(R.id.imageView3);
                    } else if (c == 3) {
                        iv = holder.linearView.findViewById(R.id.imageView4);
                    } else if (c == 4) {
                        iv = holder.linearView.findViewById(R.id.imageView5);
                    }


                    {
                        // Referencia packs load by parsed URI with Glide's full disk cache, and
                        // local packs load as file URIs.
                        if (pack.has("referencia")) {
                            Glide.with(context)
                                    .load(Uri.parse(stickerPathPrefix + sticker.getString("image_file")))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv);
                        } else {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(stickerPathPrefix + sticker.getString("image_file"))))
                                    .into(iv);
                        }
                    }
                }

                // Deep copy of the pack whose stickers keep only image_file, with every ".png"
                // turned into ".webp" (so "a.png" becomes "a.webp"). It is attached to the add
                // label as its tag, and the original pack is left unchanged.
                JSONObject packD = new JSONObject(pack.toString());
                JSONArray stickers2 = new JSONArray();
                for (int c = 0; c < stickers.length(); c++) {
                    JSONObject sticker = stickers.getJSONObject(c);
                    JSONObject o = new JSONObject();
                    o.put("image_file", sticker.getString("image_file").replace(".png", ".webp"));
                    stickers2.put(o);
                }
                packD.put("stickers", stickers2);

                addLabel.setTag(packD);
                // Tapping the add label behaves exactly like tapping the row.
                addLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.linearView.performClick();
                    }
                });

                // Picks the target screen. By default it is CreatePackActivity; a referencia pack
                // whose isOwner is not "1" goes to Detalhes unless packType is Collaborative; a
                // Collaborative packType always goes to CreatePackActivity2 and forces
                // isPackCollaborative to true. The full pack JSON travels as the pack extra.
                holder.linearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CreatePackActivity.class);
                        boolean editThisPackAnimated=false;
                        try {
                            // Ownership is true only when the field reads as "1", and a parse
                            // failure leaves it false. The extra is set on the first intent, so it
                            // is not carried when a later branch replaces that intent.
                            if (pack.has("isOwner")) {
                                editThisPackAnimated = pack.getString("isOwner").equals("1");
                                intent.putExtra("isOwner", editThisPackAnimated);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        if (pack.has("referencia")&&!editThisPackAnimated&&!packType.equalsIgnoreCase("Collaborative")) {

                            intent = new Intent(context, Detalhes.class);

                        }
                        boolean isCollaborative = false;
                        isCollaborative = pack.optBoolean("isCollaborative", false);
                        if(packType.equalsIgnoreCase("Collaborative")) {
                            intent = new Intent(context, CreatePackActivity2.class);
                            isCollaborative=true;
                        }
                        // Needed to start an activity from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Editar", true);

                        intent.putExtra("isPackCollaborative",isCollaborative);
                        intent.putExtra("pack", pack.toString());
                        context.startActivity(intent);
                    }
                });

                SwitchCompat mSwitch = holder.linearView.findViewById(R.id.switch_btn);
                ConstraintLayout collabView=holder.linearView.findViewById(R.id.collab_action);
                // The collaborative switch area appears only when packType is exactly "Create".
                if(Objects.equals(packType, "Create")) {
                    collabView.setVisibility(View.VISIBLE);
                }
                else {
                    collabView.setVisibility(View.GONE);
                }

                ImageView collabImage=holder.linearView.findViewById(R.id.iv_collaborative);
                ImageView nonCollabImage=holder.linearView.findViewById(R.id.iv_non_collab);
                // The previous listener captured the pack this holder last showed, so it is
                // removed before setChecked restores this pack's state, or that call would report
                // a change for the old pack.
                mSwitch.setOnCheckedChangeListener(null);
                boolean isCollab= pack.optBoolean("isCollaborative", false);
                mSwitch.setChecked(isCollab);
                setCollaborative(isCollab, collabImage, nonCollabImage);
                // The switch is reverted here; the listener decides the real state
                mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The request carries the whole pack JSON. The switch shows the new state only
                    // after updateCollaborativeList stores isCollaborative and rebinds this row.
                    if(isChecked) {
                        collaborativeClickInterface.markPackCollaborative(pack.toString());
                    }
                    else {
                        collaborativeClickInterface.markPackNonCollaborative(pack.toString());
                    }
                    mSwitch.setChecked(!isChecked);
                });

            } catch (JSONException e) {
                // A missing or mistyped field (identifier, name, publisher, stickers, isAnimated
                // or image_file) ends binding here, leaving the row only partly filled.
                e.printStackTrace();
            }

    }

    /**
     * Shows exactly one of the two icons, matching isCollaborative.
     */
    private void setCollaborative(boolean isCollaborative, ImageView collabImage, ImageView nonCollabImage) {
        if(isCollaborative) {
            collabImage.setVisibility(View.VISIBLE);
            nonCollabImage.setVisibility(View.GONE);
        }
        else {
            nonCollabImage.setVisibility(View.VISIBLE);
            collabImage.setVisibility(View.GONE);
        }

    }


    /**
     * Receives switch toggles as the pack's JSON text; applying the state change is left to the
     * implementer.
     */
    public interface CollaborativeClickInterface {
        void markPackCollaborative(String pack);
        void markPackNonCollaborative(String pack);
    }

    /**
     * Finds the first pack whose identifier matches, stores isCollaborative on that same object
     * and rebinds its row. Ads are skipped but still counted, so pos stays an adapter position: in
     * [packA, packB, packC, ad, packD], packD is found at 4. If nothing matches, pos ends equal to
     * objects.size().
     */
    public void updateCollaborativeList(String identifier, boolean isChecked) {
        try {
            int pos = 0;
            for (Object object : objects) {
                if (!(object instanceof JSONObject)) {
                    pos++;
                    continue;
                }
                JSONObject jsonObject = ((JSONObject) object);
                // A pack without an identifier throws here, which ends the search without any
                // notify.
                String pasta = jsonObject.getString("identifier");
                if (pasta.equals(identifier)) {
                    jsonObject.put("isCollaborative", isChecked);
                    objects.set(pos, jsonObject);
                    break;
                }
                pos++;
            }
            notifyItemChanged(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the same search as updateCollaborativeList, but replaces stickers and referencia, so
     * the next bind loads previews from the new location. Putting a null referencia removes the
     * key, and the row then falls back to the local folder path.
     */
    public void updatePackStickers(String identifier, JSONArray stickers, String referencia) {
        try {
            Log.i("stickers", "in adapter id" + identifier + "stickers " + stickers);
            int pos = 0;
            for (Object object : objects) {
                if (!(object instanceof JSONObject)) {
                    pos++;
                    continue;
                }
                JSONObject jsonObject = ((JSONObject) object);
                String pasta = jsonObject.getString("identifier");
                if (pasta.equals(identifier)) {
                    jsonObject.put("stickers", stickers);
                    jsonObject.put("referencia", referencia);
                    objects.set(pos, jsonObject);
                    break;
                }
                pos++;
            }
            notifyItemChanged(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts ads as well as packs, since both take up positions.
        return objects.size();
    }

    /**
     * Holds only the row root; child views are looked up by id on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout linearView;

        public MyViewHolder(ConstraintLayout linearView) {
            super(linearView);
            this.linearView = linearView;
        }
    }

    /**
     * Copies the array's entries in order and keeps the same element instances, so DiffCallback
     * can match them by identity. Returns null if reading fails.
     */
    public ArrayList<Object> getList(JSONArray array) {
        try {
            ArrayList<Object> objectsList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++)
                objectsList.add(array.get(i));
            return objectsList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares two snapshots of the mixed pack and ad list for DiffUtil.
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
            // Tests identity, not equality: an entry is the same item only if both lists hold the
            // very same object.
            return mOldList.get(oldItemPosition) == mNewList.get(newItemPosition);
        }
        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // JSONObject does not override equals, so for packs this is also an identity test, and
            // a pack edited in place is never reported as changed by a diff.
            return mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition));
        }
    }
}
