// Stand-in for Lingver (the locale library is not served here): sets the app's locale for the process
// and its resources, and keeps the choice in the app's own SharedPreferences so init restores it.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

public class Lingver {

    private static final String PREFS_NAME = "lingver";
    private static final String KEY_LANGUAGE = "language";

    private static Lingver instance;

    private final SharedPreferences prefs;
    private Locale locale;

    private Lingver(SharedPreferences prefs, Locale locale) {
        this.prefs = prefs;
        this.locale = locale;
    }

    /**
     * Applies the stored language, or defaultLanguage when none is stored, to the application, and
     * to every activity created from then on.
     */
    public static Lingver init(Application application, String defaultLanguage) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Lingver lingver = new Lingver(prefs, new Locale(prefs.getString(KEY_LANGUAGE, defaultLanguage)));
        instance = lingver;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity, lingver.locale);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        apply(application, lingver.locale);
        return lingver;
    }

    /**
     * Throws IllegalStateException until init has run.
     */
    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver.init must be called first");
        }
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Stores the language and applies it to the process default, the given context and its
     * application.
     */
    public void setLocale(Context context, String language) {
        locale = new Locale(language);
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
        apply(context, locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            apply(app, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
