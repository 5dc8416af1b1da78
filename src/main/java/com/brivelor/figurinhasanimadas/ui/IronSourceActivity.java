package com.brivelor.figurinhasanimadas.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Base of the screens that show IronSource ads: it forwards the lifecycle to IronSource.
 */
public class IronSourceActivity extends AppCompatActivity {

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
}
