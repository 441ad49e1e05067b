/*
 * Works by reaching into the LieDetection it was built with, reading its ads and writing
 * tickCount, loadingDialog, handler and pendingAction, so it must be built with the activity that
 * owns those fields. The ticks only count; all the work is in onFinish, which builds the verdict
 * intent first and then picks one of two ad paths.
 */
package com.bralano.liedetector.prank;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;

import com.bralano.liedetector.prank.dialog.Dialogs;

import java.util.Random;

/**
 * Runs after a full scan: counts its ticks in LieDetection.tickCount, then opens ResultActivity
 * with a random verdict in "resultstate" (true is Truth) and finishes LieDetection, so Back from
 * the verdict returns home.
 */
public class ResultTimer extends CountDownTimer {

    public LieDetection lieDetection;

    public ResultTimer(LieDetection lieDetection, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.lieDetection = lieDetection;
    }

    public void onTick(long millisUntilFinished) {
        // Only counts; nothing here changes the screen or the verdict.
        lieDetection.tickCount++;
    }

    /**
     * With "fan_int" and a loaded Audience Network ad, a non-cancelable dialog holds the screen
     * for 1250 ms, then the verdict opens under that ad. Otherwise the verdict opens now, with
     * interstitial when it has loaded.
     */
    public void onFinish() {
        final LieDetection detection = lieDetection;
        final Intent intent = new Intent(detection, ResultActivity.class);
        // The verdict is drawn afresh at each finish, so two scans can give different answers.
        intent.putExtra("resultstate", new Random().nextBoolean());
        // The prefs file is named after the package, and a missing key reads false, so without
        // fan_int the Google interstitial path is taken.
        if (detection.getSharedPreferences(detection.getPackageName(), Context.MODE_PRIVATE).getBoolean("fan_int", false)
                && detection.fanInterstitial != null && detection.fanInterstitial.isAdLoaded()) {
            detection.loadingDialog = new Dialogs.Loading(detection);
            detection.loadingDialog.cancelable = false;
            detection.loadingDialog.open();
            detection.handler = new Handler();
            // pendingAction is kept so onPause and onDestroy can remove it before it fires.
            detection.pendingAction = new Runnable() {
                public void run() {
                    // Starting the verdict before show() puts the ad on top of it, so closing the
                    // ad reveals the verdict; finish() comes last so LieDetection leaves the back
                    // stack.
                    detection.startActivity(intent);
                    detection.fanInterstitial.show();
                    detection.loadingDialog.close();
                    detection.finish();
                }
            };
            detection.handler.postDelayed(detection.pendingAction, 1250);
            return;
        }
        detection.startActivity(intent);
        com.google.android.gms.ads.InterstitialAd interstitial = detection.interstitial;
        // A null or unloaded interstitial is skipped, and the verdict opens with no ad.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
        detection.finish();
    }
}
