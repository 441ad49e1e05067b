/*
 * Shows a truth or lie verdict taken from the boolean "resultstate" intent extra, and runs ads
 * around that screen. onCreate fills the display and prepares a full-screen ad from one of two
 * networks, chosen by the "fan_int" preference. Once layout has run, it adds a banner to the
 * container. onBackPressed reads the same preference to pick which loaded full-screen ad to show
 * before the screen closes; in the Facebook path it shows a non-cancelable loading dialog and
 * waits 1250 ms through handler and delayedRunnable. onPause and onDestroy cancel that pending
 * step and close the dialog, and the lifecycle methods pause, resume or destroy whichever ad views
 * exist.
 */
package com.bralano.liedetector.prank;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralano.liedetector.prank.dialog.Dialogs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class ResultActivity extends AppCompatActivity {

    /**
     * AdMob full-screen ad, created in onCreate in both paths; it is loaded there directly when
     * "fan_int" is false, and otherwise only after the Facebook ad reports an error.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialHelper;

    /**
     * Facebook full-screen ad; it stays null unless "fan_int" was true during onCreate, which is
     * why onBackPressed and onDestroy check it.
     */
    public InterstitialAd interstitialAd;

    /**
     * Loading overlay shown during the 1250 ms wait before the Facebook ad appears;
     * delayedRunnable, onPause or onDestroy closes it.
     */
    public Dialogs.Loading fullscreenDialog;

    /**
     * Set only by onBackPressed; the lifecycle methods use it with delayedRunnable to cancel the
     * deferred show-and-finish step.
     */
    public Handler handler;

    public Runnable delayedRunnable;

    /**
     * AdMob adaptive banner; it stays null unless the post-layout step found a nonzero stored
     * height, so pause, resume and destroy are guarded.
     */
    public com.google.android.gms.ads.AdView bannerAd;

    /**
     * Facebook banner, created only when "fan_ban" is true; the lifecycle methods only destroy it,
     * never pause or resume it.
     */
    public AdView fanBannerView;

    public LinearLayout adContainer;

    @Override
    public void onBackPressed() {
        // There are three outcomes. With "fan_int" and a loaded Facebook ad, the overlay opens and
        // the show-and-finish step waits 1250 ms. With "fan_int" but no loaded Facebook ad, the
        // AdMob ad is shown if it has loaded and the screen finishes at once. Without "fan_int",
        // the AdMob ad is shown if loaded and the default back handling runs.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)){
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fullscreenDialog = new Dialogs.Loading(ResultActivity.this);
                fullscreenDialog.cancelable = false;
                fullscreenDialog.open();
                handler = new Handler();
                delayedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the delay: it shows the ad, then closes
                        // the overlay and finishes the screen.
                        interstitialAd.show();
                        if (fullscreenDialog != null) {
                            fullscreenDialog.close();
                        }
                        finish();
                    }
                };
                handler.postDelayed(delayedRunnable, 1250);
            } else {
                if (interstitialHelper != null) {
                    if (interstitialHelper.isLoaded()) {
                        interstitialHelper.show();
                    }
                }
                // Uses finish rather than super.onBackPressed, so this path closes the screen
                // whether or not an ad was shown.
                finish();
            }
        } else {
            if (interstitialHelper != null) {
                if (interstitialHelper.isLoaded()) {
                    interstitialHelper.show();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so the title and
        // fullscreen settings come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        adContainer = findViewById(R.id.fabbancontainer);
        ImageView display_image = (ImageView) findViewById(R.id.display_image);
        TextView display_text = (TextView) findViewById(R.id.display_text);

        ImageView truthlight = (ImageView) findViewById(R.id.truth_light);
        ImageView lielight = (ImageView) findViewById(R.id.lie_light);

        // A missing extra defaults to true, so the truth display appears unless the caller passes
        // false.
        if(getIntent().getBooleanExtra("resultstate", true)){
            display_image.setImageResource(R.drawable.displaytruth);
            display_text.setText("Truth");
            truthlight.setImageResource(R.drawable.light_green);
            lielight.setImageResource(R.drawable.light_gray);
        }else{
            display_image.setImageResource(R.drawable.displaylie);
            display_text.setText("Lie");
            truthlight.setImageResource(R.drawable.light_gray);
            lielight.setImageResource(R.drawable.light_red);

        }

        MobileAds.initialize(this);

        interstitialHelper = new com.google.android.gms.ads.InterstitialAd(ResultActivity.this);

        // The ad unit id comes from the stored "ad_int_id" preference and falls back to the
        // bundled string resource.
        interstitialHelper.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ad_int_id", getResources().getString(R.string.ads_int)));

        // Only one network loads at first: Facebook when "fan_int" is true, with AdMob loaded only
        // from onError, and AdMob straight away otherwise.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)){
            //Facebook Audience Network
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fan_ads_int));
            InterstitialAdListener ial = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    //AdMob interstitial if the Facebook ad failed to load
                    interstitialHelper.loadAd(new AdRequest.Builder().build());
                }
                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withAdListener(ial)
                    .build());

        }else{
            interstitialHelper.loadAd(new AdRequest.Builder().build());
        }

        // Runs after layout so that the container width is known
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // "fan_ban" selects a Facebook banner 90 dp tall. Otherwise an AdMob banner is
                // used when the splash has stored a nonzero "adaptive_height".
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_ban", false)){
                    //Facebook Audience Network
                    fanBannerView = new AdView(ResultActivity.this, getResources().getString(R.string.fan_ads_ban), AdSize.BANNER_HEIGHT_90);
                    // Clearing first keeps the container to a single banner.
                    adContainer.removeAllViews();
                    adContainer.addView(fanBannerView);
                    fanBannerView.loadAd();
                }else{
                    //Google Admob
                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("adaptive_height", 0) != 0) {
                        // Applies the height stored by SplashActivity, so space is reserved before
                        // the banner has loaded.
                        adContainer.setMinimumHeight(getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("adaptive_height", 0));

                        bannerAd = new com.google.android.gms.ads.AdView(ResultActivity.this);
                        bannerAd.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ad_ban_id", getResources().getString(R.string.ads_ban)));
                        adContainer.removeAllViews();
                        adContainer.addView(bannerAd);

                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);

                        float density = outMetrics.density;

                        float adWidthPixels = adContainer.getWidth();

                        // getWidth is 0 when the container has not been measured, so the full
                        // display width in pixels is used instead.
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }

                        // The adaptive size API takes dp, for example 1080 px at density 2.75
                        // gives 392 dp, truncated from 392.7.
                        int adWidth = (int) (adWidthPixels / density);

                        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ResultActivity.this, adWidth);

                        bannerAd.setAdSize(adSize);

                        AdRequest adRequest = new AdRequest.Builder().build();

                        bannerAd.loadAd(adRequest);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // The ads are destroyed before super.onDestroy. Removing delayedRunnable afterwards keeps
        // it from showing an ad or calling finish once the screen is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (handler != null) {
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.close();
        }
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused here, and resumed in onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
        // Leaving during the 1250 ms wait cancels the deferred step and closes the overlay. Unlike
        // the splash screen, onResume does not schedule it again, so the screen stays open until
        // back is pressed once more.
        if (handler != null) {
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.close();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

}
