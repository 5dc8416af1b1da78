/*
 * Lets a signed-in user back up local sticker packs to the server, or sign out after comparing
 * local packs with the server copy. Both buttons post the session to the backup endpoint and pass
 * the returned pack list to diferenca. diferenca builds a per-pack JSON change list and fills the
 * shared fields caminhos (sticker files to upload) and notDelete (packs to keep locally). For a
 * backup, the change list and an optional zip of caminhos go to Utils.uploadFile. For sign-out,
 * signOut runs only after diferenca has filled notDelete, then deletes the other packs and clears
 * the login state.
 */
package com.brivelor.figurinhasanimadas.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Pack fields are filled by diferenca on each server response and read afterwards by the upload
 * branch and by signOut.
 */
public class Backup extends IronSourceActivity {
    public static TextView lasbckp;
    public static ProgressDialog progress;
    GoogleSignInClient mGoogleSignInClient;
    int RC_SIGN_IN = 300;
    JSONArray actionServer;
    JSONArray caminhos = new JSONArray();
    int seguir = 0;
    JSONArray notDelete = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TypedValue typedValue = new TypedValue();
        // The theme's colorAccent lands in typedValue.data and tints both the title text and the
        // back arrow.
        getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        getSupportActionBar().setTitle(Html.fromHtml("<font>" + getResources().getString(R.string.backup_stickers) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(changeBackArrowColor(this, typedValue.data));
        this.supportInvalidateOptionsMenu();
        tb.setTitleTextColor(typedValue.data);


        Backup.lasbckp = findViewById(R.id.lasbckp);
        // getString throws when "session" is missing, which skips the backup_date line, so no
        // last-backup text appears in that case.
        JSONObject data = Utils.ler(this);
        try {
            Links.session = data.getString("session");
            if(data.has("backup_date")) lasbckp.setText(getResources().getString(R.string.last_backup) + " " + data.getString("backup_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both buttons show the same non-cancelable spinner and call getOnPacks; only the flag
        // differs (true uploads a backup, false signs out).
        FrameLayout lastBackup = findViewById(R.id.start_backup);
        lastBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Backup.progress = new ProgressDialog(Backup.this, R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.carregando));
                progress.setCancelable(false);
                progress.show();
                getOnPacks(true);
            }
        });

        FrameLayout logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Backup.progress = new ProgressDialog(Backup.this, R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.carregando));
                progress.setCancelable(false);
                progress.show();
                getOnPacks(false);
            }
        });
    }

    /**
     * Looks the AppCompat back-arrow drawable up by name at runtime and tints it with SRC_ATOP, so
     * the arrow keeps its shape but takes the given colour.
     */
    public static Drawable changeBackArrowColor(Context context, int color){
        Drawable upArrow = context.getDrawable(context.getResources().getIdentifier("abc_ic_ab_back_material", "drawable", context.getPackageName()));
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return upArrow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the server's pack list for the session (action 1) and then either uploads the
     * computed differences or signs out, depending on prosseguir; every failure path dismisses the
     * spinner.
     */
    void getOnPacks(boolean prosseguir) {
        // Applies a permit-all policy to the calling thread, so blocking disk or network work on
        // it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Utils.runOnUI(new Runnable() {
            public void run() {
                OkHttpClient client = new OkHttpClient();

                FormBody formBody = new FormBody.Builder()
                        .add("session", Links.session)
                        .add("action", String.valueOf(1))
                        .build();

                Request request = new Request.Builder()
                        .url("https://backend.example/api/backup.php")
                        .post(formBody)
                        .build();

                Timber.tag("RRR").e("Url: https://backend.example/api/backup.php");
                // enqueue runs the call on OkHttp's dispatcher, so these callbacks run off the
                // thread that built the request.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        progress.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if(response.isSuccessful()){
                            String received = response.body().string();
                            Log.d("uploadFile", "Backup: " + received);
                            try {
                                // The body must be an object with a "packs" array; if it is
                                // missing or malformed, the JSONException handler below only
                                // dismisses the spinner.
                                JSONArray packs = new JSONObject(received).getJSONArray("packs");
                                // Must run before either branch, because it resets and refills
                                // caminhos and notDelete, which the upload and signOut read.
                                JSONArray dados = diferenca(packs);
                                Log.d("uploadFile", "Dados: " + dados);
                                if(prosseguir){//Backup
                                    Log.d("uploadFile", "caminhos: " + caminhos);
                                    // The zip is built and passed only when at least one sticker
                                    // file needs uploading; otherwise only the change list is
                                    // sent, with a null file path.
                                    if(caminhos.length() > 0){
                                        // Each path in caminhos is added to backup.zip under
                                        // UtilsKt.createPath(), and that zip is handed to the
                                        // upload.
                                        Manager.zipFolder(caminhos, UtilsKt.createPath() + "/backup.zip");
                                        Utils.uploadFile(dados.toString(), UtilsKt.createPath() + "/backup.zip", progress, Backup.this, 2, "");
                                    }else{
                                        Utils.uploadFile(dados.toString(), null, progress, Backup.this, 2, "");
                                    }
                                }else{
                                    // Reached only in the sign-out case; notDelete is already
                                    // filled by the diferenca call above.
                                    signOut();
                                }
                            } catch (JSONException e) {
                                progress.dismiss();
                            }

                        }else{
                            response.close();
                            progress.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns one entry per local pack plus one per server-only pack. Example: local pack "a" has
     * x.webp and y.webp, and the server's "a" has y.webp and z.webp. Then stickerUp is [x],
     * stickerDel is [z] and action is 1. The path of x is also added to caminhos, and "a" to
     * notDelete.
     */
    JSONArray diferenca(JSONArray packsServer) throws JSONException {
        JSONArray packsLocal = Manager.listPacks(this);

        JSONArray allIdentifiers = new JSONArray();
        JSONArray dados = new JSONArray();

        seguir = 0;
        // Recreated on every call so a second button press does not reuse paths or identifiers
        // from an earlier response.
        caminhos = new JSONArray();
        notDelete = new JSONArray();

        for (int i = 0; i < packsLocal.length(); i++) {
            JSONObject packLocalTemp = packsLocal.getJSONObject(i);

            String identifier = packLocalTemp.getString("identifier");
            getOnPack(identifier, packsServer);

            // Collects every local identifier so the second loop can find packs that exist only on
            // the server.
            allIdentifiers.put(identifier);

            JSONObject pack = new JSONObject();
            pack.put("identifier", identifier);
            pack.put("name", packLocalTemp.getString("name"));
            pack.put("publisher", packLocalTemp.getString("publisher"));

            JSONArray stickerUp = new JSONArray();
            JSONArray stickerDel = new JSONArray();
            int action = 0;
            boolean isAnimated = packLocalTemp.getBoolean("isAnimated");
            // Stays false for packs the server lacks; it is set only when both sides have the
            // pack.
            boolean trocaToAnimated = false;
            if(getOnPack(identifier, packsServer) != null){
                JSONObject packServer = getOnPack(identifier, packsServer);
                action = 0;

                JSONArray stickersLocal = packLocalTemp.getJSONArray("stickers");
                JSONArray stickersServer = packServer.getJSONArray("stickers");

                // Quoted sticker names are matched with String.contains against the string
                // Utils.containsSticker returns for each side.
                String hashServer = Utils.containsSticker(stickersServer);
                String hashLocal = Utils.containsSticker(stickersLocal);

                // True when the local and server isAnimated flags differ.
                trocaToAnimated = packLocalTemp.getBoolean("isAnimated") != packServer.getBoolean("isAnimated");

                for (int j = 0; j < stickersLocal.length(); j++) {
                    JSONObject stLocal = stickersLocal.getJSONObject(j);
                    String hash = stLocal.getString("image_file");
                    // JSONObject.quote adds the surrounding quotes, so the name is searched with
                    // its quotes. vazio.webp entries are never uploaded.
                    if(!hashServer.contains(JSONObject.quote(hash)) && !hash.equals("vazio.webp")){
                        stickerUp.put(stLocal);
                        if(!stLocal.getBoolean("isAnimated")){
                            // Static stickers are stored under "static/<identifier>/" below
                            // Utils.getPath, and animated ones directly under "<identifier>/".
                            caminhos.put(Utils.getPath(this) + "static/" + identifier + "/" + hash);
                        }else{
                            caminhos.put(Utils.getPath(this) + identifier + "/" + hash);
                        }
                    }
                }
                // Stickers the server lacks are not backed up yet, so sign-out must leave this
                // pack on the device too.
                if(stickerUp.length() > 0){
                    notDelete.put(identifier);
                }

                // Server stickers whose quoted name is not in the local string are marked for
                // deletion; unlike the upload loop, no name is excluded here.
                for (int j = 0; j < stickersServer.length(); j++) {
                    JSONObject stServer = stickersServer.getJSONObject(j);
                    String hash = stServer.getString("image_file");
                    if(!hashLocal.contains(JSONObject.quote(hash))){
                        stickerDel.put(stServer);
                    }
                }
            }else{
                // The pack is unknown to the server, so every local sticker except vazio.webp is
                // queued for upload.
                JSONArray stickersLocal = packLocalTemp.getJSONArray("stickers");
                for (int j = 0; j < stickersLocal.length(); j++) {
                    JSONObject stLocal = stickersLocal.getJSONObject(j);
                    String hash = stLocal.getString("image_file");
                    if(!hash.equals("vazio.webp")){
                        stickerUp.put(stLocal);
                        if(!stLocal.getBoolean("isAnimated")){
                            caminhos.put(Utils.getPath(this) + "static/" + identifier + "/" + hash);
                        }else{
                            caminhos.put(Utils.getPath(this) + identifier + "/" + hash);
                        }
                    }
                }

                // Action becomes 2 whenever the pack has any sticker entries, even if all are
                // vazio.webp and stickerUp is empty. A pack with no stickers keeps action 0.
                if(stickersLocal.length() > 0){
                    action = 2;
                }
                // Packs missing on the server are always kept on the device at sign-out, whatever
                // their contents.
                notDelete.put(identifier);
            }

            pack.put("stickerUp", stickerUp);
            pack.put("stickerDel", stickerDel);
            pack.put("trocaToAnimated", trocaToAnimated);
            pack.put("isAnimated", isAnimated);

            // Resolves the pack's action: 2 if the pack is missing on the server and has stickers,
            // 1 if it exists on both sides with something to upload or delete, otherwise 0.
            if(action != 0){
                pack.put("action", 2);
            }else{
                if(stickerUp.length() > 0 || stickerDel.length() > 0){
                    pack.put("action", 1);
                }else{
                    pack.put("action", 0);
                }
            }

            dados.put(pack);
        }

        // Server packs with no local match get only an identifier and action 3, with no sticker
        // lists.
        for (int i = 0; i < packsServer.length(); i++) {
            JSONObject packServerTemp = packsServer.getJSONObject(i);

            String identifier = packServerTemp.getString("identifier");

            if(!contem(allIdentifiers, identifier)){// Pack exists only on the server
                JSONObject pack = new JSONObject();
                pack.put("identifier", identifier);
                pack.put("action", 3);

                dados.put(pack);
            }
        }

        return dados;
    }

    /**
     * Linear search that returns the first pack whose "identifier" equals name. It returns null
     * when none matches, or when an entry lacking "identifier" throws before a match is found.
     */
    JSONObject getOnPack(String name, JSONArray jsonArr) {
        JSONObject jsonRet = null;

        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jso = (JSONObject) jsonArr.get(i);
                if (jso.get("identifier").toString().equals(name)) {
                    jsonRet = jso;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonRet;
    }

    /**
     * Matches by optString, so an index holding a non-string value is compared by its string form.
     */
    private boolean contem(JSONArray arr, String id) {
        for (int i = 0; i < arr.length(); i++) {
            if (arr.optString(i).equals(id)) return true;
        }
        return false;
    }

    /**
     * Dismisses the spinner, then builds a client with the same options as login and signs it out;
     * local cleanup waits for the sign-out task to complete.
     */
    private void signOut() {
        this.progress.dismiss();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestId().requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Runs only after the Google sign-out completes. Local packs not listed in
                        // notDelete, meaning those the server holds in full, are deleted.
                        JSONArray packs = Manager.listPacks(Backup.this);
                        try {
                            // The joined string is used only for the log line below.
                            String noDelete = notDelete.join(";");
                            Log.e("YYYY", noDelete);
                            for (int i = 0; i < packs.length(); i++) {
                                JSONObject pack = (JSONObject) packs.get(i);
                                if (!contem(notDelete, pack.get("identifier").toString())) {
                                    Manager.deletePack(pack.get("identifier").toString(), Backup.this);
                                    Log.e("AAAA", pack.get("identifier").toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the deletion loop, including when the loop stopped early on a
                        // JSONException.
                        CreateFragment.attP();
                        // Removing dados.json, clearing the Links fields and the stored session id
                        // leaves the app logged out.
                        File file = new File(Backup.this.getFilesDir().getPath() + "/dados.json");
                        if(file.exists()) file.delete();
                        Links.logado = false;
                        Links.tokenId = "";
                        Links.session = "";
                        SharedPreferences.INSTANCE.storeSessionId("", Backup.this);
                        Backup.this.finish();
                    }
                });
    }
}
