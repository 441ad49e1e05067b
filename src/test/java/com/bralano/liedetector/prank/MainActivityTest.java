/*
 * Robolectric tests of the home screen: the swinging ring, the banner and the interstitial, the Go
 * button with and without fan_int, and Back, which opens the rating dialog until ratingdone is
 * stored and an exit sheet after that. Tests press views with performClick, read the activity's
 * public fields, and fetch the dialog that Back opened through ShadowDialog.getLatestDialog().
 * Preferences start empty in each test, so values written before home() decide the path.
 */
package com.bralano.liedetector.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Home, Go, Rating and Exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.bralano.liedetector.prank", 0);

    private static MainActivity home() {
        // Frames come only as the test lets time pass: the ring swings and the scan line sweeps forever.
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One frame lays the screen out and runs the banner loader posted on its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return home;
    }

    /**
     * Back with ratingdone unset opens the rating dialog; the helper sets the stars, presses yes,
     * and returns the dialog for further checks.
     */
    private static MainActivity.RatingDialog rate(MainActivity home, int stars) {
        home.onBackPressed();
        MainActivity.RatingDialog dialog = (MainActivity.RatingDialog) ShadowDialog.getLatestDialog();
        dialog.ratingBar.setRating(stars);
        dialog.yesButton.performClick();
        return dialog;
    }

    @Test
    public void homeSwingsRingShowsBannerAndReloadsInterstitial() {
        MainActivity home = home();
        assertTrue(home.bannerContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        int before = home.angle;
        // Calling the listener by hand ends one swing: the direction flips and the angle falls by
        // at least 20 and less than 80, so from 30 it lands between -49 and 10.
        home.ringListener.onAnimationEnd(home.ringAnimation);
        assertFalse(home.clockwise);
        assertTrue(before - home.angle >= 20 && before - home.angle < 80);
        // The same Animation object is reused and set back on outerRing.
        assertSame(home.ringAnimation, home.outerRing.getAnimation());

        // The interstitial is loaded at start, and one 50 ms frame after show() it is loaded
        // again, so home always keeps one ready.
        assertTrue(home.interstitial.isLoaded());
        home.interstitial.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(home.interstitial.isLoaded());
    }

    @Test
    public void goOpensDetectorPastInterstitial() {
        MainActivity home = home();
        // Without fan_int, Go starts LieDetection at once and spends the loaded interstitial.
        home.findViewById(R.id.go_btn).performClick();
        assertEquals(LieDetection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.interstitial.isLoaded());
    }

    @Test
    public void goWithFanIntWaitsBehindLoadingDialogThenShowsAd() {
        prefs.edit().putBoolean("fan_int", true).commit();
        MainActivity home = home();
        // With fan_int, Go shows the loading dialog and starts nothing until 1250 ms pass; then it
        // starts LieDetection, closes the dialog and shows the Audience Network ad, which the stub
        // marks unloaded.
        home.findViewById(R.id.go_btn).performClick();
        assertTrue(home.loadingDialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(LieDetection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.loadingDialog.isShowing() || home.fanInterstitial.isAdLoaded());
    }

    @Test
    public void ratingNeedsStarsAndRecordsLowOnes() {
        MainActivity home = home();
        // Zero stars keeps the dialog open, records nothing, and vibrates.
        MainActivity.RatingDialog dialog = rate(home, 0);
        assertTrue(dialog.isShowing());
        assertFalse(prefs.getBoolean("ratingdone", false));
        assertTrue(shadowOf((Vibrator) home.getSystemService("vibrator")).isVibrating());

        // Two stars closes the dialog and stores ratingdone without opening anything; the next
        // test shows that 4 and 5 open the store.
        dialog.ratingBar.setRating(2);
        dialog.yesButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("ratingdone", false));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void highRatingOpensStoreOrWebPageAndNoRecords() {
        MainActivity home = home();
        // Five stars opens the market: URI, and ratingdone is stored as well.
        rate(home, 5);
        assertEquals("market://details?id=com.bralano.liedetector.prank",
                shadowOf(home).getNextStartedActivity().getData().toString());
        assertTrue(prefs.getBoolean("ratingdone", false));

        // No store app: only the web page resolves.
        prefs.edit().putBoolean("ratingdone", false).commit();
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.bralano.liedetector.prank");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market: start fails and the web page, which the
        // browser entry resolves, opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate(home, 4);
        assertEquals(page, shadowOf(home).getNextStartedActivity().getData());

        // ratingdone is cleared so Back opens the rating dialog again; No closes it and still
        // stores ratingdone.
        prefs.edit().putBoolean("ratingdone", false).commit();
        home.onBackPressed();
        MainActivity.RatingDialog dialog = (MainActivity.RatingDialog) ShadowDialog.getLatestDialog();
        dialog.noButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("ratingdone", false));
    }

    @Test
    public void exitSheetOnceRated() {
        // Once rated, Back opens a BottomSheetDialog: the negative button closes it and keeps home
        // open, while the positive one finishes home.
        prefs.edit().putBoolean("ratingdone", true).commit();
        MainActivity home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || home.isFinishing());
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(home.isFinishing());
    }
}
