/*
 * Signs the user in with Google and restores their sticker packs from the server. The Google ID
 * token and any current session are posted to the login endpoint. The returned session is stored
 * before Manager.addPack installs the returned packs. The session and a locale-formatted
 * last-backup date are saved through Utils.salvar, under the keys Backup later reads back. A
 * response with packs shows a "restored" dialog; an empty list opens Backup instead; failures show
 * an error dialog whose OK signs out of Google. Unless the user is premium, a native ad is also
 * loaded into the layout.
 */
package com.brivelor.figurinhasanimadas.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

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

public class LoginActivity extends IronSourceActivity {
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the sign-in intent; onActivityResult handles only results carrying it.
     */
    int RC_SIGN_IN = 300;
    String TAG = "ETANOIS";
    /**
     * Bound to the main looper, so anything posted through runOnUI runs on the UI thread,
     * including posts from OkHttp callback threads.
     */
    public static Handler UIHandler = new Handler (Looper.getMainLooper ());
    public static ProgressDialog progress;
    private NativeAd nativeAd_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        getSupportActionBar().setTitle(Html.fromHtml("<font>" + "Login" + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(changeBackArrowColor(this, typedValue.data));
        this.supportInvalidateOptionsMenu();
        tb.setTitleTextColor(typedValue.data);


        // Requests an ID token for the configured web client id; that token is what sendServer
        // posts to the backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestId().requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        LinearLayout entrar = findViewById(R.id.entrar);
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        loadNativeAds();
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            // An unsuccessful task, for example a cancelled chooser, only shows a toast and starts
            // no server call.
            if (task.isSuccessful()) {
                handleSignInResult(task);
            } else {
                Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows the sign-in failure as ApiException, which is only logged, so the
            // user sees no dialog in that case.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String tokenId = account.getIdToken();
            Links.tokenId = account.getIdToken();
            // These flags are set before the server answers; only signOut, reached from the
            // failure dialog, resets them.
            Links.logado = true;
            progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progress.setMessage(getResources().getString(R.string.carregando));
            progress.setCancelable(false);
            progress.show();
            sendServer(tokenId);
        } catch (ApiException e) {
            Log.e("ErrorSignIn", e.getMessage() + "");
        }
    }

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
     * Posts the Google ID token and current session to the login endpoint and dispatches on the
     * outcome: restore dialog, Backup screen, or failure dialog.
     */
    void sendServer(String idToken) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The request is built on the main thread via UIHandler, and enqueue then runs the network
        // call on OkHttp's dispatcher.
        runOnUI(new Runnable() {
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("idToken", idToken)
                        .add("session", Links.session)
                        .build();
                Request request = new Request.Builder()
                        .url("https://backend.example/api/login_v2.php")
                        .post(formBody)
                        .build();
                Log.d("uploadFile", "LoginApi -Id Token present: " + (idToken != null));
                Log.d("uploadFile", "LoginApi -Session present: " + (Links.session != null && !Links.session.isEmpty()));
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        progress.dismiss();
                        msg(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if(response.isSuccessful()){
                            // The spinner is dismissed before parsing, so a malformed body still
                            // ends with the failure dialog and no spinner.
                            progress.dismiss();
                            String received = response.body().string();
                            Log.d("uploadFile", "LoginApi Response: " + received);
                            try {
                                JSONObject resposta = new JSONObject(received);
                                JSONArray dados = resposta.getJSONArray("packs");
                                // Manager.addPack downloads the stickers from the folder of the
                                // session's uid, so the session is stored before the packs are added.
                                Links.session = resposta.getString("session");
                                SharedPreferences.INSTANCE.storeSessionId(Links.session, LoginActivity.this);
                                Manager.addPack(LoginActivity.this, dados);
                                JSONObject dadosRecebidos = new JSONObject();
                                dadosRecebidos.put("session", resposta.getString("session"));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d = null;
                                try {
                                    if(resposta.has("last_backup")){
                                        // Parses the server time with the "yyyy-MM-dd HH:mm:ss"
                                        // pattern and stores it as a short date and time in the
                                        // device locale. A parse error is only logged, leaving
                                        // backup_date unset while the session is still saved.
                                        d = sdf.parse(resposta.getString("last_backup"));
                                        dadosRecebidos.put("backup_date", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d));
                                    }
                                } catch (Exception e) {
                                    Log.d("uploadFile", "LoginApi Response-Error: " + e);
                                }
                                // Writes the "session" and "backup_date" keys that Backup reads
                                // back through Utils.ler when it opens.
                                Utils.salvar(dadosRecebidos, LoginActivity.this);
                                // An empty pack list means nothing was restored, so the user is
                                // sent to the backup screen instead, and this screen closes.
                                if(dados.length() > 0){
                                    msg(true);
                                }else{//Backup
                                    Intent goBackup = new Intent(LoginActivity.this, Backup.class);
                                    startActivity(goBackup);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg(false);
                                Log.d("uploadFile", "LoginApi Response-Error: " + e);
                            }
                        }else{
                            response.close();
                            progress.dismiss();
                            msg(false);
                            Log.d("uploadFile", "LoginApi Response not successful: ");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by msg and sendServer so UI work requested from network callbacks reaches the main
     * thread.
     */
    public static void runOnUI (Runnable runnable) {
        UIHandler.post (runnable);
    }

    /**
     * Shows a non-cancelable dialog: on success its OK closes this screen; on failure its OK signs
     * out of Google so the user can try again.
     */
    void msg(boolean resp){
        runOnUI(new Runnable() {
            public void run() {
                String msg = getResources().getString(R.string.figs_restauradas);
                if(!resp) msg = getResources().getString(R.string.falha_info);
                final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.MyAlertDialogStyle);
                builder.setTitle(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(resp){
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
     * Only resets logado and tokenId after Google sign-out; the stored session and saved data are
     * left as they are.
     */
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Links.logado = false;
                        Links.tokenId = "";
                    }
                });
    }

    /**
     * Skipped for premium users. Clicks and impressions are reported through logTiktokEvent.
     */
    private void loadNativeAds() {
        if (SharedPreferences.INSTANCE.isPremium(this)) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeads));
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);
            }
        }).forNativeAd(nativeAd -> {
            // The ad can arrive after the activity is gone; it is then destroyed at once instead
            // of being bound to a view.
            if (isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();

            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            template.setVisibility(View.VISIBLE);
            // Kept so onDestroy can release it.
            nativeAd_ = nativeAd;

        }).build().loadAd(getAdRequest(LoginActivity.this));
    }

    @Override
    protected void onDestroy() {
        if (nativeAd_ != null) {
            nativeAd_.destroy();
        }
        super.onDestroy();
    }

    /**
     * Without stored GDPR consent, or with a null activity, the request carries the AdMob extra
     * npa=1, which asks for non-personalized ads.
     */
    private AdRequest getAdRequest(Activity activity) {
        if (activity != null && SharedPreferences.INSTANCE.getIsConsentGivenGDPR(activity)) {
            return new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
    }
}
