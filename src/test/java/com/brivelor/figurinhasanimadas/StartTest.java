/*
 * Walks the app from its splash screen to home under Robolectric, tapping what a user would. A
 * first run goes through the onboarding pages, language choice, permission request, a paywall, the
 * tutorial and a second paywall before MainActivity. A later start in the same test, with a new
 * driver, skips to the paywall and reads the choices the first run stored. Translated labels are
 * checked with in(), which resolves a resource in a given language and rejects it if it equals the
 * English text.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.PermissionActivity;
import com.brivelor.figurinhasanimadas.ui.SelectLanguageActivity;
import com.brivelor.figurinhasanimadas.ui.SettingsActivity;
import com.brivelor.figurinhasanimadas.ui.SplashScreen;
import com.brivelor.figurinhasanimadas.ui.onboarding.OnboardingActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.ui.tutorial.TutorialActivity;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughOnboardingLanguagePermissionTutorialAndPaywallToHome() {
        AppDriver app = new AppDriver();
        app.start(SplashScreen.class);
        OnboardingActivity onboarding = app.top(OnboardingActivity.class);
        // The pager has three pages, so three Continue taps reach the language screen.
        assertEquals(3, onboarding.binding.vpOnboarding.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            app.click(onboarding.binding.btnContinue);
        }

        // The choice applies at once: the default locale is English right after the tap.
        app.click(app.find("English"));
        assertEquals("en", Locale.getDefault().getLanguage());
        PermissionActivity permission = app.top(PermissionActivity.class);
        app.click(permission.binding.btnContinuePer);
        // Answers the pending permission request as granted, which lets the onboarding paywall
        // open.
        app.answerPermissions(true);

        // The onboarding paywall opens once the gallery may be read; it is unpaid and closes.
        app.top(PaywallUi.class);
        app.click(app.find("Close"));

        TutorialActivity tutorial = app.top(TutorialActivity.class);
        app.click(app.find("Next"));
        app.click(app.find("Next"));
        app.click(app.find("Let's start"));
        // A second paywall follows the tutorial's last page.
        app.top(PaywallUi.class);
        app.click(app.find("Close"));

        MainActivity home = app.top(MainActivity.class);
        // Home shows the Community label, and closing both paywalls left the user unpaid.
        assertTrue(AppDriver.visibleTexts(home).contains("Community"));
        assertFalse(SharedPreferences.INSTANCE.isPremium(home));
    }

    /** The language screen's choice: Portuguese on the next screens and a later start; Arabic right to left. */
    @Test
    public void theChosenLanguageShowsOnEveryScreenAndOnALaterStart() {
        AppDriver app = new AppDriver();
        app.start(SplashScreen.class);
        OnboardingActivity onboarding = app.top(OnboardingActivity.class);
        for (int page = 0; page < 3; page++) {
            app.click(onboarding.binding.btnContinue);
        }
        // Portuguese is not among the first rows. Scrolling to position 7 and settling lays out
        // its row so find can reach it.
        app.top(SelectLanguageActivity.class).binding.rvLanguage.scrollToPosition(7);
        app.settle();
        app.click(app.find("Portuguese"));
        PermissionActivity permission = app.top(PermissionActivity.class);
        // in() also asserts the Portuguese text differs from the English one, so this check cannot
        // pass on an untranslated label.
        assertEquals(in("pt", R.string.continue_txt), permission.binding.btnContinuePer.getText().toString());
        app.click(permission.binding.btnContinuePer);
        app.answerPermissions(true);
        app.top(PaywallUi.class);
        app.click(app.find("Close"));
        app.top(TutorialActivity.class);
        app.click(app.find(in("pt", R.string.text_next)));
        app.click(app.find(in("pt", R.string.text_next)));
        app.click(app.find(in("pt", R.string.text_lets_start)));
        app.top(PaywallUi.class);
        app.click(app.find("Close"));
        MainActivity home = app.top(MainActivity.class);
        assertTrue(AppDriver.visibleTexts(home).contains(in("pt", R.string.community)));
        // binding is a static field of MainActivity, reached through the class.
        app.click(MainActivity.binding.settings);
        assertTrue(AppDriver.visibleTexts(app.top(SettingsActivity.class)).contains(in("pt", R.string.send_feedback)));

        // A second start in the same test shows only the paywall before home, because onboarding,
        // language and permission were stored by the first run. Home is still in Portuguese.
        AppDriver later = new AppDriver();
        later.start(SplashScreen.class);
        later.top(PaywallUi.class);
        later.click(later.find("Close"));
        assertTrue(AppDriver.visibleTexts(later.top(MainActivity.class)).contains(in("pt", R.string.community)));

        // The language screen opened on its own, outside the first run. The Arabic chosen here is
        // what the next start picks up.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class));
        app.click(app.find("Arabic"));
        AppDriver arabic = new AppDriver();
        arabic.start(SplashScreen.class);
        arabic.top(PaywallUi.class);
        arabic.click(arabic.find("Close"));
        home = arabic.top(MainActivity.class);
        assertTrue(AppDriver.visibleTexts(home).contains(in("ar", R.string.community)));
        // Arabic lays the whole window out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
    }

    /** A string as the app's resources give it in that language, checked to be a translation. */
    private static String in(String language, int id) {
        Application context = RuntimeEnvironment.getApplication();
        // A copy, so the app's own configuration is left unchanged while locales are swapped on
        // it.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        String translated = context.createConfigurationContext(config).getString(id);
        // The same copy is set to English for the comparison; equal texts would mean the resource
        // has no translation in that language.
        config.setLocale(Locale.ENGLISH);
        assertNotEquals(context.createConfigurationContext(config).getString(id), translated);
        return translated;
    }

    @Test
    public void laterLaunchWithPermissionsGrantedGoesStraightHome() {
        Application context = RuntimeEnvironment.getApplication();
        // Marks onboarding as done and stores a first-open value, so the splash skips the
        // first-run screens.
        SharedPreferences.INSTANCE.putBoolean("isonboarding", true, context);
        SharedPreferences.INSTANCE.storeString("is_first_open", "X", context);
        // With media, notification and overlay permissions already held, the start goes to home
        // with no permission screen or paywall.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);

        AppDriver app = new AppDriver();
        app.start(SplashScreen.class);
        MainActivity home = app.top(MainActivity.class);

        // The bottom bar switches the pager's pages, and the title follows them.
        app.click(MainActivity.binding.profileBtn);
        // Profile is pager page 1, titled "My Stickers"; community is page 0.
        assertEquals(1, MainActivity.binding.container.getCurrentItem());
        assertEquals("My Stickers", MainActivity.binding.title.getText().toString());
        app.click(MainActivity.binding.communityBtn);
        assertEquals(0, MainActivity.binding.container.getCurrentItem());
        app.click(MainActivity.binding.settings);
        app.top(SettingsActivity.class);
        // Back from settings returns to the same home instance, not a new one.
        app.back();
        assertEquals(home, app.top());
    }
}
