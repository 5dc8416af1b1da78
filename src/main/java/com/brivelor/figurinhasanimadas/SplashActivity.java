/*
 * Launch screen that records whether this is the first run, sends the matching event and starts
 * the ad SDK. After five seconds it either hands control to OpenAdManager to show an app-open ad
 * or opens ActivityInicial directly, stacking Vip on top on the first run. onDestroy removes the
 * pending delayed task, and onResume and onPause are forwarded to IronSource.
 */
package com.brivelor.figurinhasanimadas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.brivelor.figurinhasanimadas.Utils.AdUtils;
import com.brivelor.figurinhasanimadas.Utils.SharedPreferences;
import com.milavia.sdkproject.events.EventHelper;

public class SplashActivity extends AppCompatActivity {

    private boolean isFirstOpen = false;
    private EventHelper eventHelper = new EventHelper();
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // With no stored value this counts as the first run; storing a value makes every later
        // launch take the else branch.
        if (SharedPreferences.INSTANCE.getStringValue("is_first_open", this).isEmpty()) {
            isFirstOpen = true;
            eventHelper.sendFirstEvent();
            SharedPreferences.INSTANCE.storeString("is_first_open", "X", this);
        } else {
            eventHelper.sendOpenAppEvent();
        }
        AdUtils.INSTANCE.initInActivity(this);
        // Waits 5000 ms before choosing a path.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OpenAdManager.getInstance().isAdAvailable()) {
                    // showAdIfAvailable launches the next screens and finishes this activity
                    // itself in every branch.
                    OpenAdManager.getInstance().showAdIfAvailable(SplashActivity.this, isFirstOpen);
                } else {
                    mostrarMainActivity();
                }
            }
        }, 5000);
    }

    private void mostrarMainActivity() {
        Intent intent = new Intent(this, ActivityInicial.class);
        if (isFirstOpen) {
            startActivities(new Intent[]{intent, new Intent(this, Vip.class)});
        } else {
            startActivity(intent);
        }
        finish();
        // Passing zero for both animations makes the switch to the next screen instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps the delayed runnable from launching screens after this
        // activity has been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
