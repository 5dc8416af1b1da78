/*
 * Runs the sticker backup screen: it compares the packs stored on the device with the packs the
 * backup service reports for the current session, then either uploads the difference or signs the
 * user out. Both buttons show a blocking progress dialog and call getOnPacks, which posts the
 * session, passes the returned pack list to diferenca and branches on its flag. diferenca fills
 * the shared fields caminhos and notDelete as side effects. The upload path reads caminhos to
 * build a zip, and signOut reads notDelete to choose which local packs to keep, so each must
 * follow a fresh diferenca call.
 */
package com.brivelor.figurinhasanimadas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.brivelor.figurinhasanimadas.Fragmentos.Criar;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.Utils.Utils;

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

public class Backup extends AppCompatActivity {

    JSONArray actionServer;
    GoogleSignInClient mGoogleSignInClient;
    int RC_SIGN_IN = 300;
    /**
     * Absolute paths of sticker files to upload, rebuilt by each diferenca call; when it is
     * non-empty, getOnPacks zips these files before uploading.
     */
    JSONArray caminhos = new JSONArray();
    /**
     * Static so the network callback and Utils.uploadFile can reach the dialog opened by the
     * button handlers; each click replaces it with a new one.
     */
    public static ProgressDialog progress;
    public static TextView lasbckp;
    int seguir = 0;
    /**
     * Identifiers of local packs that must survive logout: packs absent from the server and packs
     * with stickers the server lacks. Rebuilt by diferenca and read by signOut.
     */
    JSONArray notDelete = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The theme's accent color is resolved once and used for both the title text and the back
        // arrow.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);

        getSupportActionBar().setTitle(Html.fromHtml("<font>" + getResources().getString(R.string.backup_stickers) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(changeBackArrowColor(this, typedValue.data));
        supportInvalidateOptionsMenu();
        toolbar.setTitleTextColor(typedValue.data);

        lasbckp = findViewById(R.id.lasbckp);
        // A missing session key makes getString throw before backup_date is checked, so the label
        // keeps its layout text and Links.session is left unchanged.
        JSONObject json = Utils.ler(Backup.this);
        try {
            Links.session = json.getString("session");
            if (json.has("backup_date"))
                lasbckp.setText(getResources().getString(R.string.last_backup)+" "+json.getString("backup_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FrameLayout start_backup = findViewById(R.id.start_backup);
        start_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress = new ProgressDialog(Backup.this,R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.carregando));
                progress.setCancelable(false);
                progress.show();
                getOnPacks(true);
            }
        });

        // Logout also fetches the server list, because signOut needs notDelete from diferenca to
        // know which local packs hold data not yet on the server.
        FrameLayout cancel = findViewById(R.id.logout);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress = new ProgressDialog(Backup.this,R.style.MyAlertDialogStyle);
                progress.setMessage(getResources().getString(R.string.carregando));
                progress.setCancelable(false);
                progress.show();
                getOnPacks(false);
            }
        });
    }

    /**
     * Looks up the AppCompat back-arrow drawable by name, using the older resource name below API
     * 23, and tints it with SRC_ATOP so the arrow takes the given color but keeps its shape. If
     * the name is not found, getIdentifier returns 0 and getDrawable throws
     * Resources.NotFoundException.
     */
    public static Drawable changeBackArrowColor(Context context, int color) {

        String backResource = "abc_ic_ab_back_material";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            backResource = "abc_ic_ab_back_mtrl_am_alpha";

        Resources resources = context.getResources();

        Drawable backPressedDrawable = context.getDrawable(resources.getIdentifier(backResource, "drawable", context.getPackageName()));

        backPressedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return backPressedDrawable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the session with action 1 to the backup endpoint and derives the change list from the
     * returned packs with diferenca. When prosseguir is true, the change list is uploaded, along
     * with a zip of caminhos if any files are listed. When it is false, the list is still
     * computed, only so that signOut has notDelete.
     */
    void getOnPacks(boolean prosseguir) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Utils.runOnUI(new Runnable() {
            @Override
            public void run() {

            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("session",Links.session)
                    .add("action", String.valueOf(1))
                    .build();

            Request request = new Request.Builder()
                    .url("https://stickers-api.example/api/backup.php")
                    .post(formBody)
                    .build();

            // enqueue runs the request on OkHttp's own threads, so both callbacks arrive off the
            // main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    progress.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String myResponse = response.body().string();
                        Log.e("RRR", myResponse);
                        try {
                            // A body that is not JSON or has no packs array lands in the catch
                            // below, which only dismisses the dialog.
                            JSONArray server_packs = new JSONObject(myResponse).getJSONArray("packs");
                            JSONArray buscar = diferenca(server_packs);
                            Log.e("RRR", String.valueOf(buscar));

                            if (prosseguir){
                                if (caminhos.length()>0){
                                        // The listed files are packed into teste.zip at the root
                                        // of external storage, and that file is uploaded with the
                                        // change list.
                                        Manager.zipFolder(caminhos,Environment.getExternalStorageDirectory() + "/teste.zip");
                                        Utils.uploadFile(buscar.toString(),Environment.getExternalStorageDirectory() + "/teste.zip",progress, Backup.this,2,"");
                                }else{
                                    // With no files to send, only the change list is uploaded, so
                                    // stickerDel entries and action 3 packs are still reported.
                                    Utils.uploadFile(buscar.toString(),null,progress, Backup.this,2,"");

                                }
                            }else{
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

    // Action per pack: 0 = unchanged, 1 = update stickers, 2 = new pack, 3 = delete on server
    JSONArray diferenca(JSONArray server_packs) throws JSONException {
        // Builds one entry per local pack, holding identifier, name, publisher, stickerUp,
        // stickerDel, trocaToAnimated, isAnimated and action. It then adds one action 3 entry per
        // server pack that is missing locally. Example: a server pack with one sticker to upload
        // and none to delete gets action 1, and a pack absent from the server with three stickers
        // gets action 2.
        JSONArray local_packs = Manager.listarPacks(this);
        JSONArray locais = new JSONArray();
        JSONArray buscar = new JSONArray();
        // Resetting the shared lists keeps paths and identifiers from an earlier click from
        // carrying over.
        seguir = 0;
        caminhos = new JSONArray();
        notDelete = new JSONArray();
        for (int i=0;i<local_packs.length();i++){

            JSONObject pack = local_packs.getJSONObject(i);
            String identifier_local = pack.getString("identifier");

            JSONObject server_pack = getOnPack(identifier_local,server_packs);

            locais.put(identifier_local);
            JSONObject salvar = new JSONObject();
            salvar.put("identifier",identifier_local);
            salvar.put("name",pack.getString("name"));
            salvar.put("publisher",pack.getString("publisher"));
            JSONArray stickerUp = new JSONArray();
            JSONArray stickerDel = new JSONArray();

            boolean isAnimated = pack.getBoolean("isAnimated");
            boolean trocaToAnimated = false;
            int action = 0;
            if (getOnPack(identifier_local,server_packs) != null){

                server_pack = getOnPack(identifier_local,server_packs);

                JSONArray stickers_local = pack.getJSONArray("stickers");
                JSONArray stickers_server = server_pack.getJSONArray("stickers");

                // Utils.containsSticker turns a sticker array into one string, and each test below
                // is a String.contains substring match on it. The string built from the server's
                // stickers finds local stickers to upload; the one built from the local stickers
                // finds server stickers to delete.
                String contains_image_file_local = Utils.containsSticker(stickers_server);
                String contains_image_file_server = Utils.containsSticker(stickers_local);

                // A changed animated flag is sent as trocaToAnimated but does not by itself change
                // the action.
                if (pack.getBoolean("isAnimated") != server_pack.getBoolean("isAnimated")){
                    trocaToAnimated = true;
                }


                for (int j=0;j<stickers_local.length();j++){
                    JSONObject sticker = stickers_local.getJSONObject(j);
                    String image_file = sticker.getString("image_file");
                    if (!contains_image_file_local.contains(image_file)&&!image_file.equals("vazio.webp")){
                        stickerUp.put(sticker);
                        // A non-animated sticker adds two paths, one under animated/ and one under
                        // static/ in the pack folder; an animated one adds a single path directly
                        // in the pack folder.
                        if (!sticker.getBoolean("isAnimated")){
                            caminhos.put(Utils.getPath(Backup.this)+"animated/"+identifier_local+"/"+image_file);
                            caminhos.put(Utils.getPath(Backup.this)+"static/"+identifier_local+"/"+image_file);
                        }else{
                            caminhos.put(Utils.getPath(Backup.this)+identifier_local+"/"+image_file);
                        }

                    }
                }
                // Stickers the server lacks are not backed up yet, so this pack survives logout too.
                if (stickerUp.length()>0){
                    notDelete.put(identifier_local);
                }

                // Server stickers whose name is not found in the local string go to stickerDel;
                // unlike the upload loop, this loop does not exclude vazio.webp.
                for (int j=0;j<stickers_server.length();j++){
                    JSONObject sticker = stickers_server.getJSONObject(j);
                    String image_file = sticker.getString("image_file");
                    if (!contains_image_file_server.contains(image_file)){
                        stickerDel.put(sticker);
                    }
                }
            }else{
                // For a pack unknown to the server, every sticker except vazio.webp is queued for
                // upload, and the pack is always kept on logout.
                int ignore = 0;
                JSONArray stickers_local = pack.getJSONArray("stickers");
                for (int j=0;j<stickers_local.length();j++){
                    JSONObject sticker = stickers_local.getJSONObject(j);
                    String image_file = sticker.getString("image_file");
                    if(!image_file.equals("vazio.webp")) {
                        stickerUp.put(sticker);
                        if (!sticker.getBoolean("isAnimated")) {
                            caminhos.put(Utils.getPath(Backup.this) + "animated/" + identifier_local + "/" + image_file);
                            caminhos.put(Utils.getPath(Backup.this) + "static/" + identifier_local + "/" + image_file);
                        } else {
                            caminhos.put(Utils.getPath(Backup.this) + identifier_local + "/" + image_file);
                        }
                    }

                }
                // This test counts all local stickers, vazio.webp included. A pack holding only
                // vazio.webp entries therefore gets action 2 with an empty stickerUp, while a pack
                // with no stickers keeps action 0.
                if(stickers_local.length()>0){
                    ignore = 1;
                }
                notDelete.put(identifier_local);
                if (ignore == 1){
                    action = 2;
                }
            }

            salvar.put("stickerUp",stickerUp);
            salvar.put("stickerDel",stickerDel);
            salvar.put("trocaToAnimated",trocaToAnimated);
            salvar.put("isAnimated",isAnimated);
            // Action 2 stands. Otherwise any sticker to add or remove makes the action 1, and a
            // pack with neither stays 0 even when trocaToAnimated is true.
            if (action != 2){
                if (stickerUp.length()>0 || stickerDel.length()>0){
                    action = 1;
                }
            }
            salvar.put("action",action);
            buscar.put(salvar);

        }

        // Joined with ";" (join quotes each identifier) for the presence test below. A server pack missing locally gets action 3
        // and carries only its identifier.
        String contains_identifier = locais.join(";");

        for (int i=0;i<server_packs.length();i++){
            String identifier_server = server_packs.getJSONObject(i).getString("identifier");
            // Example: locais a and b join to "a";"b", which is wrapped as ;"a";"b"; and searched
            // for ;"c";. That is absent, so c gets action 3. The ; on both sides stops an
            // identifier from matching inside a longer one.
            if (!(";" + contains_identifier + ";").contains(";" + JSONObject.quote(identifier_server) + ";")){
                JSONObject salvar = new JSONObject();
                salvar.put("identifier",identifier_server);
                salvar.put("action",3);
                buscar.put(salvar);
            }
        }

        return buscar;

    }

    /**
     * Scans the list linearly and returns the first pack whose identifier, read as text, equals
     * the given one, or null when none matches. A JSONException, such as a pack without an
     * identifier, also ends the scan with null.
     */
    JSONObject getOnPack(String identifier, JSONArray serverpacks){

        try {
            for (int i=0;i<serverpacks.length();i++){
                JSONObject server_pack = (JSONObject) serverpacks.get(i);
                if (server_pack.get("identifier").toString().equals(identifier)){
                    return server_pack;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Signs out of Google and, when the task completes, whatever its outcome, deletes every local
     * pack not in notDelete. So packs that exist on the server with no stickers waiting to upload
     * are removed from the device. It then calls Criar.attP, deletes dados.json from the files
     * directory, clears the session fields in Links and closes the activity.
     */
    private void signOut() {
        progress.dismiss();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        JSONArray todos = Manager.listarPacks(Backup.this);
                        try {
                            String pacotes = notDelete.join(";");
                            Log.e("YYYY",pacotes);

                            for(int i=0;i<todos.length();i++){
                                JSONObject obj = (JSONObject) todos.get(i);

                                // Uses the same quoted, ;-wrapped match as diferenca; when
                                // notDelete is empty, no identifier matches and every local pack
                                // is deleted.
                                if (!(";" + pacotes + ";").contains(";" + JSONObject.quote(obj.get("identifier").toString()) + ";")){
                                    Manager.deletePack(obj.get("identifier").toString(),Backup.this);
                                    Log.e("AAAA",obj.get("identifier").toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Criar.attP();

                        File dados = new File(getFilesDir().getPath() + "/dados.json");
                        if (dados.exists()) {
                            dados.delete();
                        }

                        Links.logado = false;
                        Links.tokenId = "";
                        Links.session = "";
                        finish();
                    }
                });
    }
}
