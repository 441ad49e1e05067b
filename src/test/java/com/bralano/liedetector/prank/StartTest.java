/*
 * Robolectric tests of launch. The launch intent names SplashActivity, which shows a spinner and
 * stores adaptive_height, hides the spinner by 4000 ms with an interstitial ready, and 250 ms
 * later opens MainActivity and spends the ad. Back during the spinner, followed by destroy, must
 * leave nothing to start later, and with fan_int the fullscreen dialog survives leaving and
 * returning before MainActivity opens.
 */
package com.bralano.liedetector.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start: the system's launch of the manifest's launcher reaches MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSpinnerThenOpensHome() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application class, so MainApplication's setup has run
        // before the test starts.
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.loadingView.getVisibility());
        // A positive adaptive_height is already stored once the splash has been set up.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getInt("adaptive_height", 0) > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.GONE, splash.loadingView.getVisibility());
        assertTrue(splash.interstitialHelper.isLoaded());
        // The extra 250 ms, 4250 ms in all, brings the start of MainActivity and spends the
        // interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!splash.interstitialHelper.isLoaded() && splash.isFinishing());
    }

    @Test
    public void backDuringSpinnerOpensNothingLater() {
        // Built without the launch intent, which this path does not need.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The 5000 ms after destroy runs well past the 4250 ms a normal start takes, yet nothing
        // may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void fanIntOverlayResumesAfterLeavingAndComingBack() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("fan_int", true).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // At 4250 ms with fan_int, the fullscreen dialog is up instead of MainActivity being
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4250));
        assertTrue(splash.get().fullscreenDialog.isShowing());
        splash.pause().stop().restart().resume();
        assertTrue(splash.get().fullscreenDialog.isShowing());
        // After the return, 1250 ms more is enough: MainActivity starts, and the stub ad reads
        // unloaded after its show().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!splash.get().interstitialAd.isAdLoaded() && splash.get().isFinishing());
    }
}
