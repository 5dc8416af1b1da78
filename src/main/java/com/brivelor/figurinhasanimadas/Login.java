/*
 * Signs the user in with Google and exchanges the ID token with the sticker server. Control runs
 * from signIn through onActivityResult and handleSignInResult to sendServer. The sendServer
 * callback merges the returned packs through Manager.agregarPack, stores the session and last
 * backup time with Utils.salvar under the keys Backup reads, and sets Links.session. If the server
 * returned packs, a success dialog closes the screen; if it returned none, the Backup screen opens
 * instead. Failures show an error dialog whose button signs out of Google. Dialogs are posted to
 * the main thread through UIHandler, because the network callbacks run elsewhere.
 */
package com.brivelor.figurinhasanimadas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.Utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that ties the result in onActivityResult to the intent started by signIn.
     */
    int RC_SIGN_IN = 300;
    String TAG = "ETANOIS";
    /**
     * Static dialog shared between handleSignInResult, which opens it, and the network callbacks,
     * which dismiss it.
     */
    public static ProgressDialog progress;
    /**
     * Handler bound to the main looper; runOnUI posts work to it from OkHttp callback threads.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);

        getSupportActionBar().setTitle(Html.fromHtml("<font>Login</font>"));
        getSupportActionBar().setHomeAsUpIndicator(changeBackArrowColor(this, typedValue.data));
        supportInvalidateOptionsMenu();
        toolbar.setTitleTextColor(typedValue.data);

        // Requesting the ID token is what lets handleSignInResult read getIdToken for the server;
        // signOut uses the same client.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        LinearLayout entrar = findViewById(R.id.entrar);

        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged RC_SIGN_IN are handled; the Google Sign-In account is unpacked from
        // the returned intent.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was canceled; that case is only logged,
     * and no dialog or request follows. On success, Links is marked logged in with the token
     * before the server has answered.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String idToken = account.getIdToken();

            Links.tokenId = account.getIdToken();
            Links.logado = true;

            progress = new ProgressDialog(Login.this,R.style.MyAlertDialogStyle);
            progress.setMessage(getResources().getString(R.string.carregando));
            progress.setCancelable(false);
            progress.show();

            sendServer(idToken);


        } catch (ApiException e) {
            Log.e("ErrorSignIn", "" + e.getMessage());
        }
    }

    /**
     * Performs the same lookup and tint as Backup.changeBackArrowColor: the AppCompat back arrow,
     * with the older resource name below API 23, tinted with SRC_ATOP.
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
     * Posts the ID token and the current session to the login endpoint. A successful body must
     * hold packs and session; last_backup is optional.
     */
    void sendServer(String idToken){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        runOnUI(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("idToken",idToken)
                        .add("session",Links.session)
                        .build();

                Request request = new Request.Builder()
                        .url("https://stickers-api.example/api/login.php")
                        .post(formBody)
                        .build();


                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        progress.dismiss();
                        msg(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The dialog is dismissed before parsing, so a JSONException below
                            // only shows the failure dialog.
                            progress.dismiss();
                            String myResponse = response.body().string();

                            try {
                                JSONObject json = new JSONObject(myResponse);
                                JSONArray server_packs = json.getJSONArray("packs");

                                // The server's packs are merged into local storage before anything
                                // is saved.
                                Manager.agregarPack(Login.this,server_packs);

                                JSONObject dados = new JSONObject();

                                dados.put("session",json.getString("session"));
                                // Reformats last_backup from yyyy-MM-dd HH:mm:ss into the device
                                // locale's short date and time. A missing or unparsable value
                                // leaves backup_date out without failing the login.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    if (json.has("last_backup")){
                                        Date data = sdf.parse(json.getString("last_backup"));
                                        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
                                        String relatorio = df.format(data);
                                        dados.put("backup_date",relatorio);
                                    }

                                } catch (Exception e) {

                                }
                                // The saved object holds session and, when available, backup_date,
                                // the two keys Backup.onCreate reads.
                                Utils.salvar(dados,Login.this);
                                Links.session = json.getString("session");

                                // If the server has packs, the success dialog is shown; with none,
                                // the user goes straight to Backup and Login finishes.
                                if (server_packs.length()>0){
                                    msg(true);
                                }else{
                                    Intent i = new Intent(Login.this,Backup.class);
                                    startActivity(i);
                                    finish();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg(false);

                            }
                        }else{
                            response.close();
                            progress.dismiss();
                            msg(false);
                        }
                    }
                });

            }
        });



    }

    /**
     * Posts the runnable to the main thread, so it may be called from any thread.
     */
    public static void runOnUI(Runnable runnable){
        UIHandler.post(runnable);
    }

    /**
     * Shows a non-cancelable dialog on the main thread. When resp is true, the title is
     * figs_restauradas and OK finishes the activity. When it is false, the title is falha_info and
     * OK signs out of Google, undoing the Links flags set in handleSignInResult.
     */
    void msg(boolean resp){
        runOnUI(new Runnable() {
            @Override
            public void run() {
                String text1 = getResources().getString(R.string.figs_restauradas);
                String title = text1;
                if (!resp){
                    String text2 = getResources().getString(R.string.falha_info);
                    title = text2;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.MyAlertDialogStyle);
                builder.setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                if (resp){
                                    finish();
                                }else{
                                    signOut();
                                }
                            }
                        });

                builder.show();
            }
        });

    }

    /**
     * Clears logado and tokenId only after the Google sign-out completes; Links.session is left as
     * it was.
     */
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Links.logado = false;
                        Links.tokenId = "";
                    }
                });
    }
}
