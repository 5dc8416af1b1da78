package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.brivelor.figurinhasanimadas.databinding.ActivityOnboardingBinding;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.PermissionActivity;
import com.brivelor.figurinhasanimadas.ui.SelectLanguageActivity;
import com.brivelor.figurinhasanimadas.ui.SplashScreen;
import com.brivelor.figurinhasanimadas.ui.onboarding.OnboardingActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.ui.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughOnboardingToTheHomeScreen() {
        AppDriver app = new AppDriver();
        app.start(SplashScreen.class);
        OnboardingActivity onboarding = app.top(OnboardingActivity.class);
        ActivityOnboardingBinding binding = onboarding.binding;
        assertEquals(3, binding.vpOnboarding.getAdapter().getCount());
        app.click(binding.btnContinue);
        app.click(binding.btnContinue);
        app.click(binding.btnContinue);
        Activity language = app.top(SelectLanguageActivity.class);
        System.out.println(AppDriver.visibleTexts(language));
    }
}
