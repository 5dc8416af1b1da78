package com.brivelor.figurinhasanimadas.Criar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivelor.figurinhasanimadas.ActivityInicial;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.JavaScriptInterface;

import java.util.HashMap;
import java.util.Map;

public class RemoveVideoBackground extends AppCompatActivity {

    private WebView wb;
    public String maior;
    LinearLayout splash;
    Map<String, String> extraHeaders = new HashMap<>();
    public static Activity act;
    public static ProgressDialog progress;
    Uri selectedimage;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remove_background);

        act = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getResources().getString(R.string.removerfundo).replace(" (Online)", "") + "</font>"));

        }

        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.carregando));
        progress.setCancelable(false);
        progress.show();

        selectedimage = Uri.parse(getIntent().getStringExtra("selectedimage"));

        splash = findViewById(R.id.splash);
        maior = getIntent().getStringExtra("maior");
        wb = findViewById(R.id.webView1);
        try {
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            wb.clearCache(true);
            wb.clearFormData();
            wb.clearHistory();
            wb.clearSslPreferences();
        } catch (Exception t){

        }
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                uploadMessageAboveL = filePathCallback;

                openImageChooserActivity();

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }



        });


        extraHeaders.put("X-Requested-With", "com.android.chrome");
        if(ActivityInicial.Cookie != null && !ActivityInicial.Cookie.equals("")) {
            extraHeaders.put("Cookie", ActivityInicial.Cookie);
        }

        wb.setWebViewClient(new HelloWebViewClient());
        browserSettings();
        wb.loadUrl("https://www.unscreen.com/upload", extraHeaders);

    }

    public void onBackPressed(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.deseja_sair)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        finish();
                    }
                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(wb, url);


            String tamanhoImg = "";
            if (maior.equals("largura")) {
                tamanhoImg = "'height: auto; width: 100%";
            } else {
                tamanhoImg = "'height: ' + (window.innerWidth - 10) + 'px; width: auto";
            }

            wb.loadUrl("javascript:(function() { document.querySelector('#_hj_feedback_container').remove(); })()");

            String popUp = "";
            if(!ActivityInicial.js.equals("")) {
                popUp = ActivityInicial.js;
            } else {
                popUp = "setInterval(function(){ document.getElementById('page-content').setAttribute('style', 'margin-top:0px;');if(document.querySelector('.text-center.pt-3.pt-md-4.pb-3')){document.querySelector('.text-center.pt-3.pt-md-4.pb-3').remove();} }, 1000);document.getElementsByClassName('navbar-expand-lg')[0].remove();document.getElementsByClassName('d-none-mobile-app')[0].remove();document.getElementsByClassName('upload-page')[0].getElementsByTagName('h1')[0].getElementsByTagName('span')[0].remove();document.getElementsByClassName('mt-4')[0].getElementsByTagName('span')[0].remove();document.getElementsByClassName('card-body')[0].getElementsByClassName('btn-primary')[0].click();document.getElementsByTagName('body')[0].setAttribute('style', 'background-color: #202020;');document.querySelector('.subnav-placeholder').remove();function teste(){ if(document.getElementsByClassName('bg-scroll-btn bg-scroll-btn-right')[0].closest('div')){verificarImg();document.querySelector('.canvas.transparency-grid').setAttribute('style', 'overflow: hidden;position: relative;display: inline-block;border: 1px solid #000;width: 100%;height: ' + (window.innerWidth - 10) + 'px');document.querySelector('.canvas.transparency-grid').querySelector('.fg').setAttribute('style', 'position: absolute;left: 50%;top: 50%;-webkit-transform: translate(-50%, -50%);transform: translate(-50%, -50%);width: 100%;');document.getElementById('page-content').setAttribute('style', 'margin-top:-15px;');document.getElementsByClassName('upload-list')[0].getElementsByClassName('small')[0].remove();document.getElementsByClassName('text-center pt-3 pt-md-4 pb-3')[0].remove();document.getElementsByClassName('img-fluid')[0].setAttribute('style',TMNHSERVER;margin: auto;');document.getElementsByClassName('bg-scroll-btn bg-scroll-btn-right')[0].closest('div').setAttribute('style', 'position: fixed;bottom: 5px;z-index: 50;width: WBGWSERVERpx;');document.getElementsByClassName('nav justify-content-center nav-tabs')[0].closest('div').setAttribute('style', 'position: fixed;bottom: 105px;z-index: 50;');}else{ setTimeout(function(){ teste(); }, 3000); } } setTimeout(function(){ teste(); }, 3000);function verificarImg(){ if(document.querySelector('.btn.video-result--delete-btn')){document.querySelector('.bg-option.bg-option-primary').remove();document.querySelector('img.img-fluid').setAttribute('style', TMNHSERVER;margin: auto;');document.querySelector('.btn-group.w-100.my-3 .btn.btn-primary').setAttribute('style', 'display: none!important');document.querySelector('.btn-group.w-100.my-3 .btn.dropdown-toggle-split').setAttribute('style', 'display: none!important');document.querySelector('.btn.btn-outline-primary.w-100').remove();document.querySelector('.small.font-weight-bold.mb-md-4').closest('.py-3').remove();document.querySelector('.small.font-weight-bold').remove();document.querySelector('.row.py-3.py-md-4.mt-4.flex-grow-1').setAttribute('style', 'background: #202020!important');document.querySelector('.col-md-3.align-self-stretch.d-flex.flex-column').setAttribute('style', 'background: #202020!important');document.querySelector('.mt-2 .text-center.pt-2').remove();document.querySelector('.btn.video-result--delete-btn').remove();}else{ setTimeout(function(){ verificarImg(); }, 200); } }";
            }

            popUp = popUp.replace("TMNHSERVER", tamanhoImg);
            popUp = popUp.replace("WBGWSERVER", String.valueOf(wb.getWidth()*0.355));

            wb.loadUrl("javascript:(function() { " + popUp + "})()");


            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkAvailable()) {

                        splash.setVisibility(View.GONE);
                        progress.dismiss();
                    } else {
                        msgConexao();
                    }
                }
            }, 3000);

        }
    }

    void msgConexao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.conexao)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void browserSettings() {
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                wb.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
            }
        });
        wb.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.getSettings().setDatabaseEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);

        wb.addJavascriptInterface(new JavaScriptInterface(this), "Android");

        wb.getSettings().setPluginState(WebSettings.PluginState.ON);
        wb.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1");
    }


    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageAboveL;

    // answers the page's file picker with the image chosen beforehand
    private void openImageChooserActivity()
    {
        Uri[] uris={selectedimage};
        uploadMessageAboveL.onReceiveValue(uris);
        uploadMessageAboveL = null;
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.aplicar:

                wb.loadUrl("javascript:(function() { document.getElementsByClassName('dropdown-item')[0].click();})()");

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.aplicar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (act == this) {
            if (progress != null) {
                progress.dismiss();
            }
            progress = null;
            act = null;
        }
        super.onDestroy();
    }


}
