/*
 * Runs the start screen. outerRing swings back and forth by random angles without end, and tapping
 * the Go button opens LieDetection with an interstitial shown over it. Where that ad comes from
 * and when it shows depend on "fan_int" and on whether the Audience Network ad has answered. The
 * shared preferences file named after the package holds the ad flags, the unit ids and
 * "ratingdone". Back shows a rating dialog until "ratingdone" is saved, and an exit bottom sheet
 * after that. The lifecycle methods pause, resume and destroy the ads and drop a launch that is
 * still waiting.
 */
package com.bralano.liedetector.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bralano.liedetector.prank.dialog.Dialogs;

import java.util.Random;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class MainActivity extends AppCompatActivity {

    public ImageView outerRing;

    /**
     * Replaced by a new RotateAnimation at the end of each swing.
     */
    public RotateAnimation ringAnimation;

    /**
     * Direction of the swing that just finished. RingAnimationListener flips it before choosing
     * the next angle.
     */
    public boolean clockwise = true;

    /**
     * Absolute angle in degrees where the ring rests after the current swing. Each new swing
     * starts from it, so the values build on each other instead of resetting to 0.
     */
    public int angle;
    /**
     * One listener shared by every swing, so each new animation chains into the next.
     */
    public Animation.AnimationListener ringListener;
    public SharedPreferences preferences;
    /**
     * Editor of preferences, used by RatingDialog to save "ratingdone".
     */
    public SharedPreferences.Editor editor;
    public com.google.android.gms.ads.AdView banner;
    public LinearLayout bannerContainer;
    public InterstitialAd fanInterstitial;
    public AdView fanBanner = null;
    /**
     * True once the Audience Network interstitial has answered, by loading or by failing, and
     * false again after it is dismissed. GoClickListener waits 4 s while it is false.
     */
    public boolean fanInterstitialReady = false;
    public com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * The runnable GoClickListener schedules on handler. onPause and onDestroy remove it.
     */
    public Runnable pendingLaunch;
    public Dialogs.Loading loadingDialog;
    public Handler handler;

    /**
     * Dialog with a rating bar and yes/no buttons, shown on Back until "ratingdone" is saved.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {

        public Activity activity;

        public Button yesButton;

        public Button noButton;

        public TextView rateFirstText;

        public MaterialRatingBar ratingBar;

        public RatingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Outcomes by button and stars; the float rating is cast, so 3.5 stars counts as 3. No, or
         * Yes with 1 to 3 stars, just saves "ratingdone" and dismisses. Yes with 4 or 5 opens the
         * store page, then saves and dismisses. Yes with 0 shakes the prompt and vibrates, and the
         * dialog stays open without saving. Clicks from other views return at once.
         */
        public void onClick(View v) {
            int rating;
            switch (v.getId()) {
                case R.id.nobutton:
                    break;
                case R.id.yesbutton:
                    rating = (int) this.ratingBar.getRating();
                    if (!(rating == 0 || rating == 4 || rating == 5)) {
                        break;
                    } else {
                        if (rating == 0) {
                            // With no stars chosen, the noddin animation plays on rateFirstText.
                            // The phone vibrates for 50 ms, 50 ms and 100 ms with 50 ms gaps,
                            // once, since the repeat index is -1.
                            Animation loadAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.noddin);
                            this.rateFirstText.startAnimation(loadAnimation);
                            ((Vibrator) MainActivity.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                            return;
                        }
                        try {
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                            break;
                        } catch (ActivityNotFoundException unused) {
                            Activity activity = this.activity;
                            StringBuilder url = new StringBuilder("https://play.google.com/store/apps/details?id=");
                            url.append(MainActivity.this.getPackageName());
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
                            break;
                        }
                    }
                default:
                    return;
            }
            // commit() writes synchronously, so the flag is stored before the dialog goes away,
            // and the next Back shows the exit sheet.
            MainActivity.this.editor.putBoolean("ratingdone", true);
            MainActivity.this.editor.commit();
            dismiss();
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The no-title feature must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rating_dialog);
            this.yesButton = (Button) findViewById(R.id.yesbutton);
            this.noButton = (Button) findViewById(R.id.nobutton);
            this.rateFirstText = (TextView) findViewById(R.id.ratefirst);
            this.yesButton.setOnClickListener(this);
            this.noButton.setOnClickListener(this);
            this.ratingBar = (MaterialRatingBar) findViewById(R.id.simpleRatingBar);
        }
    }

    /**
     * Chains swings of the ring forever: each end starts the next swing in the opposite direction.
     */
    public class RingAnimationListener implements Animation.AnimationListener {
        public RingAnimationListener() {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

        /**
         * Worked swing: the ring rests at 50 after a clockwise swing. clockwise flips to false, a
         * draw of 30 becomes -30, and the ring turns from 50 to 20 over 1500 ms. The next swing is
         * clockwise again.
         */
        public void onAnimationEnd(Animation animation) {
            boolean turnClockwise = !MainActivity.this.clockwise;
            MainActivity.this.clockwise = turnClockwise;
            int previousAngle = MainActivity.this.angle;
            // nextInt(60) + 20 gives a swing size of 20 to 79 degrees.
            MainActivity.this.angle = new Random().nextInt(60) + 20;
            if (!turnClockwise) {
                MainActivity.this.angle = MainActivity.this.angle * -1;
            }
            MainActivity.this.angle += previousAngle;
            // Pivoting at 0.5, 0.5 of itself turns the ring about its own centre.
            MainActivity.this.ringAnimation = new RotateAnimation(previousAngle, MainActivity.this.angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            MainActivity.this.ringAnimation.setDuration(1500);
            MainActivity.this.ringAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Reusing ringListener makes this swing call onAnimationEnd again when it finishes, so
            // the rotation has no end condition.
            MainActivity.this.ringAnimation.setAnimationListener(MainActivity.this.ringListener);
            MainActivity.this.outerRing.startAnimation(MainActivity.this.ringAnimation);
        }
    }

    /**
     * Schedules one of two delayed launches on a new Handler, each running once behind a loading
     * dialog.
     */
    public class GoClickListener implements View.OnClickListener {

        /**
         * Runs after the 4 s wait. It shows the Audience Network ad if that ad has loaded by then.
         * Otherwise it falls back to interstitial when isLoaded() is true. The detector starts
         * first, so the ad opens on top of it.
         */
        public class DelayedLaunch implements Runnable {
            public DelayedLaunch() {
            }

            public void run() {
                InterstitialAd interstitialAd = MainActivity.this.fanInterstitial;
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, LieDetection.class));
                    com.google.android.gms.ads.InterstitialAd fallback = MainActivity.this.interstitial;
                    if (fallback != null && fallback.isLoaded()) {
                        MainActivity.this.interstitial.show();
                    }
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, LieDetection.class));
                    MainActivity.this.fanInterstitial.show();
                }
                // The loading dialog opened by onClick is closed after the launch, whichever ad
                // path was taken.
                Dialogs.Loading dialog = MainActivity.this.loadingDialog;
                if (dialog != null) {
                    dialog.close();
                }
            }
        }

        /**
         * Runs 1.25 s after a click made while the Audience Network ad was loaded. It opens the
         * detector first and then shows that ad over it, without checking isAdLoaded() again.
         */
        public class AdLaunch implements Runnable {
            public AdLaunch() {
            }

            public void run() {
                MainActivity.this.startActivity(new Intent(MainActivity.this, LieDetection.class));
                MainActivity.this.fanInterstitial.show();
                Dialogs.Loading dialog = MainActivity.this.loadingDialog;
                if (dialog != null) {
                    dialog.close();
                }
            }
        }

        public GoClickListener() {
        }

        /**
         * With "fan_int" there are three paths. If the Audience Network ad has not answered yet, a
         * 4 s loading dialog runs and then DelayedLaunch. If it has loaded, a 1.25 s dialog runs
         * and then AdLaunch. If it answered without loading, the detector opens now and show() is
         * called on interstitial when isLoaded() is true. Without "fan_int" only this last path
         * runs.
         */
        public void onClick(View v) {
            // The flag is read on each click, but fanInterstitial exists only if the flag was
            // already true in onCreate.
            if (MainActivity.this.getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)) {
                if (!MainActivity.this.fanInterstitialReady) {
                    // The Audience Network ad has not answered yet: wait a little before opening the detector
                    MainActivity.this.loadingDialog = new Dialogs.Loading(MainActivity.this);
                    MainActivity.this.loadingDialog.cancelable = false;
                    MainActivity.this.loadingDialog.open();
                    // A new Handler on the main thread's looper for each scheduled launch. onPause
                    // and onDestroy use it with pendingLaunch to cancel the wait.
                    MainActivity.this.handler = new Handler();
                    MainActivity.this.pendingLaunch = new DelayedLaunch();
                    MainActivity.this.handler.postDelayed(MainActivity.this.pendingLaunch, 4000);
                    return;
                }
                // At this point the Audience Network ad has answered, and isAdLoaded() tells a
                // loaded ad from a failed one.
                InterstitialAd interstitialAd = MainActivity.this.fanInterstitial;
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    // In the failed case the detector opens at once. The Google interstitial is
                    // shown only if it has loaded by now; otherwise no ad appears.
                    MainActivity.this.startActivity(new Intent(MainActivity.this, LieDetection.class));
                    com.google.android.gms.ads.InterstitialAd fallback = MainActivity.this.interstitial;
                    if (fallback == null || !fallback.isLoaded()) {
                        return;
                    }
                } else {
                    MainActivity.this.loadingDialog = new Dialogs.Loading(MainActivity.this);
                    MainActivity.this.loadingDialog.cancelable = false;
                    MainActivity.this.loadingDialog.open();
                    MainActivity.this.handler = new Handler();
                    MainActivity.this.pendingLaunch = new AdLaunch();
                    MainActivity.this.handler.postDelayed(MainActivity.this.pendingLaunch, 1250);
                    return;
                }
            } else {
                MainActivity.this.startActivity(new Intent(MainActivity.this, LieDetection.class));
                com.google.android.gms.ads.InterstitialAd fallback = MainActivity.this.interstitial;
                if (fallback == null || !fallback.isLoaded()) {
                    return;
                }
            }
            // Reached only after the detector was started and interstitial was found non-null and
            // loaded, so the ad opens on top of it.
            MainActivity.this.interstitial.show();
        }
    }

    /**
     * Registered on interstitial in onCreate. Each onAdClosed() call requests another one with a
     * fresh AdRequest.
     */
    public class ReloadListener extends AdListener {
        public ReloadListener() {
        }

        public void onAdClosed() {
            MainActivity.this.interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Keeps fanInterstitialReady in step with the Audience Network interstitial.
     */
    public class FanInterstitialListener implements InterstitialAdListener {
        public FanInterstitialListener() {
        }

        public void onAdLoaded(Ad ad) {
            MainActivity.this.fanInterstitialReady = true;
        }

        public void onAdClicked(Ad ad) {
        }

        /**
         * After the ad closes, the flag is cleared and the ad loads again, so the next click waits
         * up to 4 s for the new answer.
         */
        public void onInterstitialDismissed(Ad ad) {
            MainActivity.this.fanInterstitialReady = false;
            MainActivity.this.fanInterstitial.loadAd();
        }

        /**
         * An error also counts as an answer, so clicks stop waiting and take the immediate path
         * with the Google interstitial, which starts loading here.
         */
        public void onError(Ad ad, AdError adError) {
            MainActivity.this.fanInterstitialReady = true;
            MainActivity.this.interstitial.loadAd(new AdRequest.Builder().build());
        }

        public void onInterstitialDisplayed(Ad ad) {
        }

        public void onLoggingImpression(Ad ad) {
        }
    }

    /**
     * Unlike LieDetection's BannerLoader, the Google path here does not depend on
     * "adaptive_height". Without "fan_ban" it always calls loadAdaptiveBanner.
     */
    public class BannerLoader implements Runnable {
        public BannerLoader() {
        }

        public void run() {
            if (MainActivity.this.getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_ban", false)) {
                MainActivity.this.fanBanner = new AdView(MainActivity.this, MainActivity.this.getResources().getString(R.string.fan_ads_ban), AdSize.BANNER_HEIGHT_90);
                MainActivity.this.bannerContainer.removeAllViews();
                MainActivity.this.bannerContainer.addView(MainActivity.this.fanBanner);
                MainActivity.this.fanBanner.loadAd();
                return;
            }
            MainActivity.loadAdaptiveBanner(MainActivity.this);
        }
    }

    /**
     * Builds a Google adaptive banner for the given activity, with its unit id from "ad_ban_id" or
     * R.string.ads_ban, as the container's only child, sized to the container width in dp. Worked
     * width: a 720 px container at density 2.0 gives 360 dp. Before layout, when getWidth() is 0,
     * the screen width in pixels is used instead.
     */
    public static void loadAdaptiveBanner(MainActivity mainActivity) {
        mainActivity.banner = new com.google.android.gms.ads.AdView(mainActivity);
        mainActivity.banner.setAdUnitId(mainActivity.getSharedPreferences(mainActivity.getPackageName(), MODE_PRIVATE).getString("ad_ban_id", mainActivity.getResources().getString(R.string.ads_ban)));
        mainActivity.bannerContainer.removeAllViews();
        mainActivity.bannerContainer.addView(mainActivity.banner);
        Display defaultDisplay = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Adaptive banner width in dp: the container's width, or the screen's before layout
        float width = mainActivity.bannerContainer.getWidth() == 0 ? displayMetrics.widthPixels : mainActivity.bannerContainer.getWidth();
        float density = displayMetrics.density;
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, (int) (width / density));
        mainActivity.banner.setAdSize(adSize);
        mainActivity.banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ad objects are destroyed before super.onDestroy(). Then a launch still waiting is removed
     * and the loading dialog closed, so DelayedLaunch or AdLaunch cannot start the detector from a
     * destroyed activity.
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
            Runnable runnable = this.pendingLaunch;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        Dialogs.Loading dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * A launch still waiting is dropped and its dialog closed. Unlike LieDetection, onResume here
     * does not schedule it again, so the user has to tap Go again.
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
            Runnable runnable = this.pendingLaunch;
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
        com.google.android.gms.ads.AdView bannerView = this.banner;
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.bannerContainer = (LinearLayout) findViewById(R.id.fabbancontainer);
        this.outerRing = (ImageView) findViewById(R.id.outer_ring);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.go_btn);
        // The file is named after the package, the same file the ad flags are read from.
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.ringListener = new RingAnimationListener();
        // The first swing turns clockwise from 0 to between 20 and 79 degrees in 1000 ms; later
        // swings take 1500 ms.
        this.angle = new Random().nextInt(60) + 20;
        this.ringAnimation = new RotateAnimation(0.0f, this.angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.ringAnimation.setDuration(1000);
        this.ringAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.ringAnimation.setAnimationListener(this.ringListener);
        this.outerRing.startAnimation(this.ringAnimation);
        frameLayout.setOnClickListener(new GoClickListener());
        MobileAds.initialize(this);
        this.interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.interstitial.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ad_int_id", getResources().getString(R.string.ads_int)));
        // ReloadListener is attached before any load, so every close of this ad requests the next
        // one.
        this.interstitial.setAdListener(new ReloadListener());
        // One network loads up front: the Audience Network when "fan_int" is true, with
        // FanInterstitialListener loading Google on error, and Google directly otherwise.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)) {
            this.fanInterstitial = new InterstitialAd(this, getResources().getString(R.string.fan_ads_int));
            this.fanInterstitial.loadAd(this.fanInterstitial.buildLoadAdConfig().withAdListener(new FanInterstitialListener()).build());
        } else {
            this.interstitial.loadAd(new AdRequest.Builder().build());
        }
        // Deferred with post() so the container is attached and normally measured before the
        // banner is sized.
        this.bannerContainer.post(new BannerLoader());
    }

    /**
     * super.onBackPressed() is never called, so Back alone never closes the screen. Before
     * "ratingdone" it shows the rating dialog; after it, the exit sheet, whose positive button
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.preferences.getBoolean("ratingdone", false)) {
            View view = getLayoutInflater().inflate(R.layout.edittextname_dialog, null);
            // Declared final so the two click listeners below can dismiss it.
            final BottomSheetDialog exitDialog = new BottomSheetDialog(this);
            ImageView negativeButton = (ImageView) view.findViewById(R.id.negativeBtn);
            ImageView positiveButton = (ImageView) view.findViewById(R.id.positiveBtn);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clicked) {
                    exitDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clicked) {
                    exitDialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            exitDialog.setContentView(view);
            exitDialog.show();
            return;
        }
        // Shown when "ratingdone" is false or absent.
        RatingDialog ratingDialog = new RatingDialog(this);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes, so only width and height change.
        layoutParams.copyFrom(ratingDialog.getWindow().getAttributes());
        // The attributes are applied after show(), which creates the dialog's content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ratingDialog.show();
        ratingDialog.getWindow().setAttributes(layoutParams);
        ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the activity behind the dialog to 70 %.
        ratingDialog.getWindow().setDimAmount(0.7f);
        // Touching outside and pressing Back are both disabled, so only the dialog's buttons can
        // close it.
        ratingDialog.setCanceledOnTouchOutside(false);
        ratingDialog.setCancelable(false);
    }
}
