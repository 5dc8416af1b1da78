/*
 * Shows sticker packs in a RecyclerView, with native ads mixed in among them. Each row is either a
 * pack JSONObject or a NativeAd, and every binding and update method works on that single objects
 * list. Data arrives through the constructor or setList; addAds then inserts ads into the same
 * list, and each change is sent to the view through DiffUtil. Binding a pack row sets up its
 * sticker previews, a "pro" badge, a click that picks which screen to open or the paywall, and a
 * switch that reports collaborative-state changes back through CollaborativeClickInterface.
 */
package com.brivelor.figurinhasanimadas.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.collaborator.CreatePackActivity2;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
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

public class StickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray mDataset;
    String packType;
    /**
     * Holds packs and ads together in display order, so an index here is always the adapter
     * position, ads included.
     */
    private final ArrayList<Object> objects = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int NOT_AD = 1;
    private static final int IS_AD = 0;
    /**
     * Set in onCreateViewHolder and then used during binding for Glide, the whitelist check, the
     * premium check and starting activities.
     */
    Context context;
    int cnt=0,cnt2=0;
    List<String> ids=new ArrayList<>();

    ArrayList<NativeAd> ads=new ArrayList<>();

    CollaborativeClickInterface collaborativeClickInterface;

    /**
     * Fills the list straight from the JSON, with no ads and no diff, because nothing has been
     * shown yet.
     */
    public StickersAdapter(JSONArray dataSet,String packType,CollaborativeClickInterface collaborativeClickInterface) {
        this.collaborativeClickInterface = collaborativeClickInterface;
        this.packType=packType;
        ArrayList<Object> list = getList(dataSet);
        objects.addAll(list);
    }

    /**
     * Takes a snapshot diff against the current list before replacing its contents, so the view
     * gets matching insert, remove and change events.
     */
    public void setList(JSONArray dataSet){
        ArrayList<Object> list = getList(dataSet);
        StickersAdapter.DiffCallback diffCallback = new StickersAdapter.DiffCallback(this.objects, list);
        DiffUtil.DiffResult newDiffResult = DiffUtil.calculateDiff(diffCallback);
        objects.clear();
        objects.addAll(list);
        newDiffResult.dispatchUpdatesTo(this);
    }



    public void setPackType(String packType) {
        this.packType = packType;
    }

    /**
     * Runs through rv.post so the list changes on the UI thread after any pending layout, not
     * during a layout pass.
     */
    public void addAds(ArrayList<NativeAd> u, RecyclerView rv)
    {
        Log.d("AddAdss", "addAds: Called");
        rv.post(() -> {
            ads.clear();
            ads.addAll(u);
            // Copied before the old ads are removed, so one diff covers both the removed ads and
            // the newly placed ones.
            ArrayList<Object> oldObjects = new ArrayList<>(this.objects);
            this.objects.removeIf(o -> o instanceof NativeAd);

           // The bound is objects.size(), which grows with every insert. With 10 packs an ad goes
           // in at index 1 (i=2), i=4 is skipped, then ads go in at index 7 (i=8) and index 11
           // (i=12). The loop stops at i=16 because the size is then 13.
           for(int i = 2 ; i <= objects.size(); i++){
                Random rand = new Random();

             if(i ==2  ){
                // Picks an ad at random for each slot, so the same ad can show up in more than one
                // slot.
                int index = rand.nextInt(ads.size());
                Object newObject = ads.get(index);
                this.objects.add(i - 1, newObject);
                Log.d("AddAdss", "addAds: "+newObject);

             }
             else if(i == 4)continue;

             else if(i % 4 == 0  ){
                 int index = rand.nextInt(ads.size());
                 Object newObject = ads.get(index);
                 this.objects.add(i - 1, newObject);
                 Log.d("AddAdss", "addAds: "+newObject);
             }
            }
            Log.d("AddAdss", "addAds: Notifying adapter");
            DiffUtil.DiffResult r = DiffUtil.calculateDiff(new DiffCallback(oldObjects,this.objects));
            r.dispatchUpdatesTo(this);

        });
    }

    /**
     * Marks adapter positions that are multiples of 4 or of 5, except 0, as pro: 4, 5, 8, 10, 12,
     * 15, 16, 20 and so on. Ad rows count toward these positions.
     */
    private Boolean isPro(int pos) {
        if ((pos % 5 == 0) || (pos % 4 == 0)) {
            if(pos == 0){
                return  false;
            }
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        context = parent.getContext();
        if (viewType == StickersAdapter.NOT_AD) {
            ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lista, parent, false);
            return new StickersAdapter.MyViewHolder(v);
        } else {
            // Ad item - inflate the native ad layout
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ads, parent, false);
            return new StickersAdapter.AdsViewHolder(v);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout linearView;
        public MyViewHolder(ConstraintLayout v) {
            super(v);
            linearView = v;
        }

    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public TemplateView template;

        public AdsViewHolder(View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.ad_template_view);

            NativeTemplateStyle adStyle = new NativeTemplateStyle.Builder().build();
            template.setStyles(adStyle);
        }

        public void setNativeAd(NativeAd ad) {
            template.setNativeAd(ad);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any NativeAd element is an ad row; every other element is handled as a pack JSONObject.
        return (objects.get(position) instanceof NativeAd) ? IS_AD : NOT_AD;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows only need their ad handed to the template view. The view-type check makes sure
        // the holder was created as an AdsViewHolder.
        if (getItemViewType(position) == IS_AD) {
            ((StickersAdapter.AdsViewHolder) holder).setNativeAd((NativeAd) objects.get(position));
        } else {

        final StickersAdapter.MyViewHolder m = (StickersAdapter.MyViewHolder) holder;

        try {
            JSONObject pack = (JSONObject) objects.get(position);
            TextView nomeTextVIw = m.linearView.findViewById(R.id.textView);
            TextView autorTextVIw = m.linearView.findViewById(R.id.textView2);
            TextView btnSalvar = m.linearView.findViewById(R.id.tadicionar);
            TextView pro_label = m.linearView.findViewById(R.id.pro_label);
            String identifier = pack.getString("identifier");
            String nome = pack.getString("name");
            String autor = pack.getString("publisher");

            nomeTextVIw.setText(nome);
            autorTextVIw.setText(autor);

            JSONArray stickers_imagens = pack.getJSONArray("stickers");
            pack.getBoolean("isAnimated");

            // By default the sticker files are looked for in a local folder named after the pack
            // identifier; a "referencia" value replaces that base.
            String referencia = Utils.getPath(context)+identifier+ File.separator;

            if(pack.has("referencia"))
                referencia = pack.getString("referencia");

            LinearLayout stickerToAddBtn = m.linearView.findViewById(R.id.lbadicionar);
            LinearLayout addedBtn = m.linearView.findViewById(R.id.ladicionado);

            // Switches between the add button and the added marker based on the whitelist check
            // for this identifier.
            if (WhitelistCheck.isWhitelisted(context, identifier)) {
                stickerToAddBtn.setVisibility(View.GONE);
                addedBtn.setVisibility(View.VISIBLE);
            } else {
                stickerToAddBtn.setVisibility(View.VISIBLE);
                addedBtn.setVisibility(View.GONE);
            }

            // The badge is hidden for packs that have an "isOwner" key and for premium users, and
            // it shows only on pro positions.
            if (isPro(position)) {
                if (pack.has("isOwner")) {
                    pro_label.setVisibility(View.INVISIBLE);
                } else {
                    if(SharedPreferences.INSTANCE.isPremium(context))pro_label.setVisibility(View.INVISIBLE);
                    else pro_label.setVisibility(View.VISIBLE);
                }
            } else pro_label.setVisibility(View.INVISIBLE);

            int[] ids2 = {R.id.imageView,R.id.imageView2,R.id.imageView3,R.id.imageView4,R.id.imageView5};
            //Sample images
            for(int b = 0;b < 5;b++) {
                Drawable drawable = context.getDrawable(R.drawable.fnd);
                Glide.with(context).load(drawable).into((ImageView) m.linearView.findViewById(ids2[b]));
            }
            for (int a = 0; a < stickers_imagens.length() && a < 5; a++) {
                JSONObject obj = stickers_imagens.getJSONObject(a);
                int id = a == 0 ? R.id.imageView :
                        a == 1 ? R.id.imageView2 :
                                a == 2 ? R.id.imageView3 :
                                        a == 3 ? R.id.imageView4 : R.id.imageView5;

                // Packs with a "referencia" are loaded from a parsed URI with full disk caching;
                // local packs are loaded from a file URI.
                if(pack.has("referencia")) {
                    RequestBuilder<Drawable> requestBuilder = Glide
                            .with(context)
                            .load(Uri.parse(referencia + obj.getString("image_file")))
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    requestBuilder.into((ImageView) m.linearView.findViewById(id));
                }else {
                    Glide.with(context).load(Uri.fromFile(new File(referencia + obj.getString("image_file"))))
                            .into((ImageView) m.linearView.findViewById(id));
                }
            }

            // Makes a separate copy by serializing and parsing again, so replacing "stickers"
            // below leaves the bound pack as it was.
            JSONObject finalObj = new JSONObject(pack.toString());
            JSONArray finalObjStickers = new JSONArray();
            for (int b = 0; b < stickers_imagens.length(); b++) {
                JSONObject obj = stickers_imagens.getJSONObject(b);
                JSONObject d = new JSONObject();
                // Each sticker keeps only image_file, with ".png" swapped for ".webp", for example
                // "a.png" becomes "a.webp".
                d.put("image_file", obj.getString("image_file").replace(".png",".webp"));
                finalObjStickers.put(d);

            }
            finalObj.put("stickers", finalObjStickers);

            btnSalvar.setTag(finalObj);

            m.linearView.setOnClickListener(view -> {
                // Turns the row off for 700 ms so a fast double tap does not start two activities.
                m.linearView.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m.linearView.setEnabled(true);
                    }
                }, 700);

                Intent intent = new Intent(context, CreatePackActivity.class);

                boolean isOwner = false;

                try {
                    if (pack.has("isOwner")) {
                        isOwner = pack.getString("isOwner").equals("1");
                        intent.putExtra("isOwner", isOwner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Referenced packs that are neither owned nor in the Collaborative list open
                // Detalhes. Other packs keep CreatePackActivity unless the Collaborative case
                // below replaces it.
                if (pack.has("referencia") && !isOwner && !packType.equalsIgnoreCase("Collaborative"))
                {
                    intent = new Intent(context, Detalhes.class);
                }

                boolean packisCollaborativeVal = pack.optBoolean("isCollaborative", false);

                // Intent for collaboration pack.
                if (packType.equalsIgnoreCase("Collaborative")) {
                    intent = new Intent(context, CreatePackActivity2.class);
                    packisCollaborativeVal = true;
                }

                intent.putExtra("Editar", true);
                intent.putExtra("isPackCollaborative", packisCollaborativeVal);
                intent.putExtra("pack", pack.toString());


                // Premium users always go through. Other users who tap a pro position go to the
                // paywall, except in the "Create" list.
                if (SharedPreferences.INSTANCE.isPremium(context)){
                    context.startActivity(intent);

                } else if (isPro(position) && !"Create".equals(packType)) {
                    Intent i = new Intent(context, PaywallUi.class);
                    i.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());

                    i.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
                    context.startActivity(i);
                }
                else {
                    context.startActivity(intent);
                }

            });


            // Collaboration related code
            // Collaboration switch
            SwitchCompat switchBtn = m.linearView.findViewById(R.id.switch_btn);
            ConstraintLayout collabActionLayout = m.linearView.findViewById(R.id.collab_action);
            // The collaboration controls are shown only in the "Create" list.
            if (Objects.equals(packType, "Create")) collabActionLayout.setVisibility(View.VISIBLE);
            else collabActionLayout.setVisibility(View.GONE);

            ImageView markedCollaborative = m.linearView.findViewById(R.id.iv_collaborative);
            ImageView markedNonCollaborative = m.linearView.findViewById(R.id.iv_non_collab);

            // Removes the listener from an earlier bind before setChecked, so restoring this
            // pack's state does not report a change for it.
            switchBtn.setOnCheckedChangeListener(null);

            boolean isCollaborative = pack.optBoolean("isCollaborative", false);
            switchBtn.setChecked(isCollaborative);
            setCollaborative(isCollaborative,markedCollaborative,markedNonCollaborative);

            // Listener to handle the switch state
            switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    collaborativeClickInterface.markPackCollaborative(pack.toString());
                } else {
                    collaborativeClickInterface.markPackNonCollaborative(pack.toString());
                }
                // Puts the switch back to its old state right away. The shown state then changes
                // only when the pack's stored flag changes and the row is bound again, for example
                // after updateCollaborativeList.
                switchBtn.setChecked(!isChecked);
            });

            // Collaboration code ends here.

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    }

    /**
     * Shows exactly one of the two markers for the given state.
     */
    private void setCollaborative(boolean mark, ImageView markedCollaborative, ImageView markedNonCollaborative) {
        if (mark) {
            markedCollaborative.setVisibility(View.VISIBLE);
            markedNonCollaborative.setVisibility(View.GONE);
        } else {
            markedNonCollaborative.setVisibility(View.VISIBLE);
            markedCollaborative.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the pack by identifier and updates its flag in place, then rebinds that row. Ad rows
     * still advance i, so i stays equal to the adapter position.
     */
    public void updateCollaborativeList(String packId,boolean isCollaborative){
        try {
            int i = 0;
            for (Object pack: objects) {
                if (!(pack instanceof JSONObject)) { i++; continue; }
                JSONObject jsonObject = (JSONObject) pack;
                if(jsonObject.getString("identifier").equals(packId)) {
                    jsonObject.put("isCollaborative", isCollaborative);
                    objects.set(i,jsonObject);
                    break;
                }
                i++;
            }
            notifyItemChanged(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like updateCollaborativeList, but replaces the pack's stickers and "referencia", so
     * the next bind loads previews from the new reference.
     */
    public void updatePackStickers(String packId,JSONArray stickers,String reference){
        try {
            Log.i("stickers","in adapter id"+packId+"stickers " + stickers);
            int i = 0;
            for (Object pack: objects) {
                if (!(pack instanceof JSONObject)) { i++; continue; }
                JSONObject jsonObject = (JSONObject) pack;
                if(jsonObject.getString("identifier").equals(packId)) {
                    jsonObject.put("stickers", stickers);
                    jsonObject.put("referencia", reference);
                    objects.set(i,jsonObject);
                    break;
                }
                i++;
            }
            notifyItemChanged(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Return the size of your data
    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Copies the array's elements into a list in the same order and returns null if reading fails.
     */
    public ArrayList<Object> getList (JSONArray in)
    {
        try {
            ArrayList<Object> out = new ArrayList<>(in.length());
            for (int i = 0; i < in.length(); i++)
                out.add(in.get(i));
            return out;
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Items match only by reference, so an entry counts as kept only when the very same object is
     * in both lists. In addAds the pack objects keep their references, so only ad slots show up as
     * inserts and removals.
     */
    class DiffCallback extends DiffUtil.Callback {

        private final List<Object> mOldList;
        private final List<Object> mNewList;

        public DiffCallback(List<Object> mOldList, List<Object> mNewList) {
            this.mOldList = mOldList;
            this.mNewList = mNewList;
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
            return (mOldList.get(oldItemPosition) == mNewList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return (mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition)));
        }
    }

    /**
     * Both methods receive the pack's full JSON text, which is what the switch listener passes.
     */
    public interface CollaborativeClickInterface {
        void markPackCollaborative(String pack);
        void markPackNonCollaborative(String packId);
    }
}
