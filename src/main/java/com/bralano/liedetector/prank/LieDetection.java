/*
 * Runs the finger-scan screen. Pressing fingerScanner starts a 5 s animator that counts 0 to 100
 * in displayText, while scannerLine sweeps up and down and the phone buzzes; lifting the finger
 * early cancels it. At 100 the scan stops, fingerScanner is disabled and a ResultTimer of 3.5 s
 * with 500 ms ticks starts. onCreate also loads one interstitial, from the Audience Network when
 * the "fan_int" preference is true and from Google otherwise, and posts BannerLoader to fill
 * bannerContainer. The lifecycle methods pause, resume and destroy the ad views and stop
 * pendingAction, loadingDialog and resultTimer.
 */
package com.bralano.liedetector.prank;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.bralano.liedetector.prank.dialog.Dialogs;

public class LieDetection extends AppCompatActivity {

    /**
     * Shows the mode_1 prompt, then the running "Scanning NN %" text, then the mode_3 text once
     * the scan reaches 100.
     */
    public TextView displayText;

    public ImageView fingerScanner;

    /**
     * Replaced by a fresh 0 to 100 animator on every press, so each press restarts the count. It
     * is cancelled on release and on reaching 100.
     */
    public ValueAnimator scanAnimator;

    /**
     * Made visible on press and set to GONE on release or when the scan completes.
     */
    public ImageView scannerLine;
    public com.google.android.gms.ads.AdView banner;
    public LinearLayout bannerContainer;
    public com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * Runnable posted on handler. onPause removes it and onResume reposts it 1250 ms later, so it
     * goes together with loadingDialog.
     */
    public Runnable pendingAction;
    public InterstitialAd fanInterstitial;
    public Animation lineAnimation;
    public Vibrator vibrator;
    /**
     * Started when the scan reaches 100 and cancelled in onDestroy. It keeps running through
     * onPause.
     */
    public CountDownTimer resultTimer;
    /**
     * Reset to 0 right before resultTimer starts, so each timer run begins from zero.
     */
    public int tickCount;

    /**
     * Becomes true at 100. Once it is set, a release no longer restores the mode_1 prompt, so the
     * mode_3 text stays.
     */
    public boolean scanFinished = false;
    /**
     * Stays null unless BannerLoader takes the "fan_ban" path. onDestroy destroys it only when it
     * is set.
     */
    public AdView fanBanner = null;
    /**
     * Only used when non-null: the lifecycle methods check it before touching pendingAction.
     */
    public Handler handler;
    public Dialogs.Loading loadingDialog;

    /**
     * Listens to the Audience Network interstitial. The only callback that does any work is
     * onError, which falls back to loading the Google interstitial.
     */
    public class FanInterstitialListener implements InterstitialAdListener {
        public FanInterstitialListener() {
        }

        public void onInterstitialDismissed(Ad ad) {
        }

        /**
         * A fresh AdRequest is built for the fallback. The unit id was already set from
         * "ad_int_id" in onCreate.
         */
        public void onError(Ad ad, AdError adError) {
            LieDetection.this.interstitial.loadAd(new AdRequest.Builder().build());
        }

        public void onAdLoaded(Ad ad) {
        }

        public void onAdClicked(Ad ad) {
        }

        public void onLoggingImpression(Ad ad) {
        }

        public void onInterstitialDisplayed(Ad ad) {
        }
    }

    /**
     * Fills bannerContainer with one banner, chosen by preferences. It adds an Audience Network
     * banner when "fan_ban" is true, a Google adaptive banner when "adaptive_height" is non-zero,
     * and nothing otherwise. It is posted from onCreate, so the container has usually been laid
     * out and has a width.
     */
    public class BannerLoader implements Runnable {
        public BannerLoader() {
        }

        public void run() {
            SharedPreferences preferences = LieDetection.this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
            if (preferences.getBoolean("fan_ban", false)) {
                LieDetection.this.fanBanner = new AdView(LieDetection.this, LieDetection.this.getResources().getString(R.string.fan_ads_ban), AdSize.BANNER_HEIGHT_90);
                // Clearing the container first keeps it to a single banner if this runs again.
                LieDetection.this.bannerContainer.removeAllViews();
                LieDetection.this.bannerContainer.addView(LieDetection.this.fanBanner);
                LieDetection.this.fanBanner.loadAd();
                return;
            }
            // 0, the default when the key is absent, means no Google banner is added at all.
            int adaptiveHeight = preferences.getInt("adaptive_height", 0);
            if (adaptiveHeight != 0) {
                // Reserves the stored height before the ad arrives. The key is read again here and
                // gives the same value as adaptiveHeight.
                LieDetection.this.bannerContainer.setMinimumHeight(LieDetection.this.getSharedPreferences(LieDetection.this.getPackageName(), MODE_PRIVATE).getInt("adaptive_height", 0));
                LieDetection.this.banner = new com.google.android.gms.ads.AdView(LieDetection.this);
                // The unit id comes from "ad_ban_id", falling back to R.string.ads_ban when the
                // key is absent.
                LieDetection.this.banner.setAdUnitId(LieDetection.this.getSharedPreferences(LieDetection.this.getPackageName(), MODE_PRIVATE).getString("ad_ban_id", LieDetection.this.getResources().getString(R.string.ads_ban)));
                LieDetection.this.bannerContainer.removeAllViews();
                LieDetection.this.bannerContainer.addView(LieDetection.this.banner);
                Display defaultDisplay = LieDetection.this.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Adaptive banner width in dp: the container's width, or the screen's before layout
                float width = LieDetection.this.bannerContainer.getWidth() == 0 ? displayMetrics.widthPixels : LieDetection.this.bannerContainer.getWidth();
                float density = displayMetrics.density;
                // Worked example: a 1080 px container at density 2.625 gives 1080 / 2.625 = 411.4,
                // which the cast truncates to 411 dp.
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LieDetection.this, (int) (width / density));
                LieDetection.this.banner.setAdSize(adSize);
                LieDetection.this.banner.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public class ScannerTouchListener implements View.OnTouchListener {

        /**
         * Updates the percentage on every animator frame and performs the completion steps when
         * the value hits 100.
         */
        public class ScanProgressListener implements ValueAnimator.AnimatorUpdateListener {
            public ScanProgressListener() {
            }

            public void onAnimationUpdate(ValueAnimator animation) {
                StringBuilder text = new StringBuilder("Scanning\n");
                text.append(String.valueOf(animation.getAnimatedValue()));
                text.append(" %");
                LieDetection.this.displayText.setText(text.toString());
                // getAnimatedValue() is a boxed Integer from ofInt, so equals(100) compares it
                // with Integer 100. Integer interpolation truncates, so 100 only appears on the
                // animator's last frame, after the full 5 s of holding.
                if (animation.getAnimatedValue().equals(100)) {
                    // Cancelling here and then disabling fingerScanner means no further updates
                    // arrive. A disabled view also no longer calls its OnTouchListener, so later
                    // touches do nothing.
                    LieDetection.this.scanAnimator.cancel();
                    LieDetection.this.scanFinished = true;
                    LieDetection.this.fingerScanner.setEnabled(false);
                    LieDetection.this.displayText.setText(LieDetection.this.getResources().getString(R.string.mode_3));
                    // The line is stopped and hidden here, just as a release would do it, because
                    // the release that follows is not delivered to the now disabled view.
                    LieDetection.this.lineAnimation.cancel();
                    LieDetection.this.scannerLine.clearAnimation();
                    LieDetection.this.scannerLine.setVisibility(View.GONE);
                    LieDetection.this.tickCount = 0;
                    // ResultTimer gets the activity, 3500 ms in total and a 500 ms tick interval.
                    // start() returns the timer, which is kept so onDestroy can cancel it.
                    LieDetection.this.resultTimer = new ResultTimer(LieDetection.this, 3500, 500).start();
                }
            }
        }

        /**
         * Buzzes in step with the line: 30 ms when the sweep starts and 50 ms on each repeat. With
         * REVERSE mode a repeat comes every 500 ms half-sweep, down or back up.
         */
        public class VibrationListener implements Animation.AnimationListener {
            public VibrationListener() {
            }

            public void onAnimationStart(Animation animation) {
                LieDetection.this.vibrator.vibrate(30);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
                LieDetection.this.vibrator.vibrate(50);
            }
        }

        public ScannerTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled; moves and other actions
            // are ignored.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Lifting the finger, or a cancelled gesture, stops the scan wherever it is,
                    // and the next press starts again from 0. Before 100 % the prompt returns to
                    // mode_1.
                    LieDetection.this.scanAnimator.cancel();
                    LieDetection.this.lineAnimation.cancel();
                    LieDetection.this.scannerLine.clearAnimation();
                    LieDetection.this.scannerLine.setVisibility(View.GONE);
                    if (!LieDetection.this.scanFinished) {
                        LieDetection.this.displayText.setText(LieDetection.this.getResources().getString(R.string.mode_1));
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // ofInt(0, 100) over 5000 ms uses the default accelerate-decelerate interpolator.
                // The percentage therefore climbs slowly at the start and end, averaging about 50
                // ms per point.
                LieDetection.this.scanAnimator = ValueAnimator.ofInt(0, 100);
                LieDetection.this.scanAnimator.setDuration(5000);
                LieDetection.this.scanAnimator.addUpdateListener(new ScanProgressListener());
                LieDetection.this.scanAnimator.start();
                LieDetection.this.scannerLine.setVisibility(View.VISIBLE);
                // The line slides from the top down 73 % of the parent's height.
                LieDetection.this.lineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.73f);
                LieDetection.this.lineAnimation.setDuration(500);
                // Reversing without end gives 500 ms down and 500 ms back until cancelled.
                LieDetection.this.lineAnimation.setRepeatMode(Animation.REVERSE);
                LieDetection.this.lineAnimation.setRepeatCount(Animation.INFINITE);
                LieDetection.this.lineAnimation.setFillAfter(true);
                LieDetection.this.lineAnimation.setFillEnabled(true);
                LieDetection.this.lineAnimation.setAnimationListener(new VibrationListener());
                LieDetection.this.scannerLine.startAnimation(LieDetection.this.lineAnimation);
            }
            // Returning true consumes ACTION_DOWN, which is what makes the view deliver the
            // matching ACTION_UP or ACTION_CANCEL to this listener.
            return true;
        }
    }

    /**
     * Ad objects are released before super.onDestroy(). Then any queued pendingAction is dropped,
     * loadingDialog is closed and resultTimer is cancelled, so none of them act on the destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        InterstitialAd interstitialAd = this.fanInterstitial;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        AdView adView = this.fanBanner;
        if (adView != null) {
            adView.destroy();
        }
        com.google.android.gms.ads.AdView bannerView = this.banner;
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.pendingAction;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        Dialogs.Loading dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.close();
        }
        CountDownTimer countDownTimer = this.resultTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Pauses only the Google banner. The queued pendingAction is removed and loadingDialog is
     * closed, and onResume brings both back.
     */
    @Override
    public void onPause() {
        com.google.android.gms.ads.AdView bannerView = this.banner;
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.pendingAction;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        Dialogs.Loading dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Google banner is resumed after super.onResume(), mirroring onPause, which pauses it
        // before super.onPause().
        com.google.android.gms.ads.AdView bannerView = this.banner;
        if (bannerView != null) {
            bannerView.resume();
        }
        // Coming back during the verdict's dialog, which onPause closed, opens it again and
        // schedules the removed pendingAction anew.
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.pendingAction;
            if (runnable != null) {
                // Removing first means a resume without an earlier pause still leaves only one
                // copy queued.
                handler.removeCallbacks(runnable);
                // Requires loadingDialog to be set whenever pendingAction is, since open() is
                // called on it without a null check.
                this.loadingDialog.open();
                handler.postDelayed(runnable, 1250);
            }
        }
    }

    /**
     * The ClickableViewAccessibility lint warning is suppressed because fingerScanner gets an
     * OnTouchListener that never calls performClick().
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // super.onCreate runs only after the window feature and fullscreen flag are set, and
        // setContentView follows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liedetection);
        this.bannerContainer = (LinearLayout) findViewById(R.id.fabbancontainer);
        this.displayText = (TextView) findViewById(R.id.display_text);
        this.fingerScanner = (ImageView) findViewById(R.id.finger_scanner);
        this.scannerLine = (ImageView) findViewById(R.id.scanner_line);
        // Used by VibrationListener for the 30 ms and 50 ms pulses.
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.displayText.setText(getResources().getString(R.string.mode_1));
        // The Google Mobile Ads SDK is initialized before the Google interstitial and banner are
        // created.
        MobileAds.initialize(this);
        this.interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // Set even on the Audience Network path, because FanInterstitialListener.onError may load
        // this ad later.
        this.interstitial.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ad_int_id", getResources().getString(R.string.ads_int)));
        // Only one network loads up front: the Audience Network when "fan_int" is true, with
        // Google as the error fallback, and Google directly otherwise.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)) {
            this.fanInterstitial = new InterstitialAd(this, getResources().getString(R.string.fan_ads_int));
            this.fanInterstitial.loadAd(this.fanInterstitial.buildLoadAdConfig().withAdListener(new FanInterstitialListener()).build());
        } else {
            this.interstitial.loadAd(new AdRequest.Builder().build());
        }
        // post() defers the banner until the container is attached and normally measured. If its
        // width is still 0, BannerLoader uses the screen width instead.
        this.bannerContainer.post(new BannerLoader());
        // The touch listener is attached last, after every view and the vibrator it uses have been
        // looked up.
        this.fingerScanner.setOnTouchListener(new ScannerTouchListener());
    }
}
