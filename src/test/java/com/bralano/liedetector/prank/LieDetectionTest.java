/*
 * Robolectric tests that drive LieDetection through touches on fingerScanner and simulated time,
 * then read its public fields and the next started activity. Choreographer is paused, so
 * animations move only through advance(), which idles the main looper in 50 ms steps. Entries in
 * the package-named prefs file pick the ad paths: fan_int for the Audience Network interstitial,
 * adaptive_height and fan_ban for the banner. Each test builds a fresh activity, so preferences
 * written before controller() are the ones it sees.
 */
package com.bralano.liedetector.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Scan, with its banner and interstitial choices. */
@RunWith(RobolectricTestRunner.class)
public class LieDetectionTest {
    /**
     * This file has the same name as the package, so it is the one the app opens through
     * getPackageName().
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.bralano.liedetector.prank", 0);

    private static ActivityController<LieDetection> controller() {
        // Frames come only as the test lets time pass: the ring swings and the scan line sweeps forever.
        ShadowChoreographer.setPaused(true);
        ActivityController<LieDetection> controller = Robolectric.buildActivity(LieDetection.class).setup();
        // One frame lays the screen out and runs the banner loader posted on its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return controller;
    }

    private static LieDetection scanner() {
        return controller().get();
    }

    private static void touch(LieDetection scan, int action) {
        // Coordinates and times are all zero; the tests vary only the action.
        scan.fingerScanner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Lets time pass in frame-sized steps, so animators and timers see it go by. */
    private static void advance(long millis) {
        // Time rounds up to whole steps: advance(1230) runs t = 0, 50, … 1200, which is 25 steps
        // or 1250 ms, the same as advance(1250).
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private String text(LieDetection scan) {
        return scan.displayText.getText().toString();
    }

    @Test
    public void fullScanLocksThenOpensVerdict() {
        LieDetection scan = scanner();
        touch(scan, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, scan.scannerLine.getVisibility());
        // Holding for 5100 ms is expected to complete the scan, which disables the scanner and
        // shows mode_3.
        advance(5100);
        assertFalse(scan.fingerScanner.isEnabled());
        assertEquals(scan.getString(R.string.mode_3), text(scan));
        // Once the scan has locked, lifting the finger must no longer reset the text.
        touch(scan, MotionEvent.ACTION_UP);
        assertEquals(scan.getString(R.string.mode_3), text(scan));

        // 3600 ms more lets ResultTimer run out, with at least six ticks counted along the way.
        advance(3600);
        assertTrue(scan.tickCount >= 6);
        Intent verdict = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), verdict.getComponent().getClassName());
        assertTrue(verdict.hasExtra("resultstate") && scan.isFinishing());
        assertFalse(scan.interstitial.isLoaded());
    }

    @Test
    public void liftingEarlyResets() {
        LieDetection scan = scanner();
        touch(scan, MotionEvent.ACTION_DOWN);
        advance(1000);
        // After one second of holding, the text is expected to start with Scanning.
        assertTrue(text(scan).startsWith("Scanning"));
        touch(scan, MotionEvent.ACTION_UP);
        // An early lift restores mode_1 and hides the scan line, and even after the time a full
        // scan would need, no ResultTimer has been made and the scanner is still enabled.
        assertEquals(scan.getString(R.string.mode_1), text(scan));
        assertEquals(View.GONE, scan.scannerLine.getVisibility());
        advance(5000);
        assertNull(scan.resultTimer);
        assertTrue(scan.fingerScanner.isEnabled());
    }

    @Test
    public void fanIntScanWaitsBehindLoadingDialogThenShowsAdEvenAfterLeaving() {
        // commit() writes at once, so the activity built next already sees fan_int.
        prefs.edit().putBoolean("fan_int", true).commit();
        ActivityController<LieDetection> controller = controller();
        LieDetection scan = controller.get();
        touch(scan, MotionEvent.ACTION_DOWN);
        // 8700 ms is exactly 174 steps: the scan completes and ResultTimer finishes on the fan_int
        // branch, which opens the loading dialog instead of the verdict.
        advance(5100 + 3600);
        assertTrue(scan.loadingDialog.isShowing());
        // Leaving and coming back during the dialog holds the verdict back, then lets it open.
        controller.pause().stop().restart().resume();
        assertTrue(scan.loadingDialog.isShowing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // The pending action then runs: the verdict starts, the dialog closes, and the ad is
        // shown, so the stub's show() leaves isAdLoaded() false.
        advance(1250);
        assertEquals(ResultActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertFalse(scan.loadingDialog.isShowing() || scan.fanInterstitial.isAdLoaded());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void bannerFollowsPreferences() {
        // Robolectric gives each test a fresh application, so prefs start empty and this first
        // scanner gets no banner.
        assertEquals(0, scanner().bannerContainer.getChildCount());
        prefs.edit().putInt("adaptive_height", 150).commit();
        // A stored adaptive_height brings a Google banner.
        assertTrue(scanner().bannerContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        prefs.edit().putBoolean("fan_ban", true).commit();
        View banner = scanner().bannerContainer.getChildAt(0);
        assertTrue(banner instanceof com.facebook.ads.AdView);
        // fan_ban switches to the Audience Network stub, whose minimum height is 90 dp in pixels:
        // 90 px at density 1.0, 180 px at 2.0.
        assertEquals(Math.round(90 * banner.getResources().getDisplayMetrics().density), banner.getMinimumHeight());
    }
}
