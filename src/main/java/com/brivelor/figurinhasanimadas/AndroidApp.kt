package com.brivelor.figurinhasanimadas

import android.app.Application
import com.adapty.Adapty
import com.brivelor.figurinhasanimadas.calldorado.AftercallCustomView
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.RemoteConfigUtils
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.OpenAdManager
import com.calldorado.Calldorado
import com.tiktok.TikTokBusinessSdk
import com.yariksoffice.lingver.Lingver
import java.util.Locale
import timber.log.Timber

/**
 * The application: starts once what the screens expect started (logging, the stored language,
 * the purchase, analytics and ad services, the caller-ID service with the after-call card, the
 * session of the account logged in) and keeps itself in [application].
 */
class AndroidApp : Application() {

    companion object {
        lateinit var application: AndroidApp
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        // The logins store the session id; the requests send Links.session.
        Links.session = SharedPreferences.getSessionId(this) ?: ""
        Timber.plant(Timber.DebugTree())
        Lingver.init(this, Locale.getDefault().language)
        Adapty.activate(this, getString(R.string.adapty_key))
        TikTokBusinessSdk.initializeSdk(TikTokBusinessSdk.TTConfig(this))
        RemoteConfigUtils.init()
        OpenAdManager.initialize(this, getString(R.string.openAd))
        Calldorado.start(this)
        Calldorado.setAftercallCustomView(this, AftercallCustomView(this))
    }
}
