/*
 * Shows a rotating loader for 4000 ms, waits a further 250 ms, then opens MainActivity and closes
 * itself, showing a full-screen ad on the way if one has loaded. During onCreate it prepares that
 * ad from one of two networks picked by the "fan_int" preference, sends a GET request with a key
 * header through its own Volley queue, and stores the adaptive banner height that ResultActivity
 * reads later. In the Facebook path, the final step waits another 1250 ms behind a non-cancelable
 * loading dialog. That step is held in handler and closeRunnable, so onPause can cancel it and
 * onResume can restart it. onDestroy stops the queue and removes the pending splash steps.
 */
package com.bralano.liedetector.prank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.adhelper.core.util.Decoder;
import com.bralano.liedetector.prank.dialog.Dialogs;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdSize;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created when the activity is constructed, so it posts to the main thread; it carries both
     * the 4000 ms step and the 250 ms step.
     */
    public Handler splashHandler = new Handler();

    public Runnable splashRunnable;

    public RotateLoading loadingView;

    /**
     * Request URL produced by Decoder in onCreate; it stays null if decoding throws.
     */
    public String adUrl;

    public com.google.android.gms.ads.InterstitialAd interstitialHelper;

    public InterstitialAd interstitialAd;

    public Dialogs.Loading fullscreenDialog;

    public Handler handler;

    public Runnable closeRunnable;

    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadingView = (RotateLoading) findViewById(R.id.rotateloading);

        loadingView.start();

        // First step: stops the loader, then waits 250 ms before choosing which ad path to take.
        splashRunnable = new Runnable() {
            public void run() {

                loadingView.stop();

                splashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same three-way choice as the back handling in ResultActivity, except
                        // that every path first starts MainActivity.
                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)){

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                fullscreenDialog = new Dialogs.Loading(SplashActivity.this);
                                fullscreenDialog.cancelable = false;
                                fullscreenDialog.open();
                                handler = new Handler();
                                // Only the Facebook path defers its finish; the 1250 ms wait lets
                                // the overlay show before the ad.
                                closeRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        interstitialAd.show();
                                        if (fullscreenDialog != null) {
                                            fullscreenDialog.close();
                                        }
                                        finish();
                                    }
                                };
                                handler.postDelayed(closeRunnable, 1250);
                                // The return skips the finish below, because closeRunnable
                                // finishes the screen after its own delay.
                                return;
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                if (interstitialHelper != null) {
                                    if (interstitialHelper.isLoaded()) {
                                        interstitialHelper.show();
                                    }
                                }
                            }


                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            if (interstitialHelper != null) {
                                if (interstitialHelper.isLoaded()) {
                                    interstitialHelper.show();
                                }
                            }
                        }
                        // Reached only by the two paths that do not defer.
                        finish();
                    }
                }, 250);
            }
        };
        // The ad loads below start after this is posted and run during the 4000 ms wait; an ad
        // still loading when the step runs is skipped.
        splashHandler.postDelayed(splashRunnable, 4000);

        MobileAds.initialize(this);

        interstitialHelper = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);

        interstitialHelper.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ad_int_id", getResources().getString(R.string.ads_int)));

        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("fan_int", false)){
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
                    // AdMob loads only after the Facebook ad fails, so the fallback in the first
                    // step finds it ready only if it has loaded within the remaining wait.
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

        // A decoding failure is printed and leaves adUrl null, and the request below is built with
        // that value.
        try{
            adUrl = Decoder.decode(CipherClient.adtype());
        }catch (Exception e){
            e.printStackTrace();
        }

        // A dedicated queue caches to a "volley" folder under the app cache directory. It is
        // started here and stopped in onDestroy.
        Cache cache = new DiskBasedCache(new File(getCacheDir(), "volley"));
        Network network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);

        requestQueue.start();

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, adUrl, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  params = new HashMap<>();
                // Each send carries a single "key" header whose value comes from CipherClient.
                params.put("key",  CipherClient.keypara());
                return params;
            }
        };

        requestQueue.add(jsonObjectRequest);

        // Store the adaptive banner height for the full screen width
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Uses the full display width rather than a measured view, because no banner container
        // exists on this screen.
        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp, for example 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The height is stored in pixels, which is what ResultActivity passes to setMinimumHeight.
        int adaptiveheight = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth).getHeightInPixels(this);

        // apply writes asynchronously, so the value is available in memory at once and reaches
        // disk later.
        prefs.edit().putInt("adaptive_height", adaptiveheight).apply();


    }

    @Override
    public void onDestroy() {
        // Only the Facebook ad is destroyed; the AdMob full-screen ad has no destroy call here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        Log.d("SplashActivity", "Destroyed");
        requestQueue.stop();
        super.onDestroy();
        // Leaving before navigation removes both splash steps, so neither opens MainActivity or
        // the overlay after destruction.
        splashHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            if (closeRunnable != null) {
                handler.removeCallbacks(closeRunnable);
            }
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving during the 1250 ms overlay cancels closeRunnable. onResume opens the overlay
        // again and schedules it anew.
        if (handler != null) {
            if (closeRunnable != null) {
                handler.removeCallbacks(closeRunnable);
            }
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.close();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // closeRunnable is non-null only after the Facebook path ran, so on a first resume nothing
        // happens. Removing it before posting again avoids a duplicate run.
        if (handler != null) {
            if (closeRunnable != null) {
                handler.removeCallbacks(closeRunnable);
                fullscreenDialog.open();
                handler.postDelayed(closeRunnable, 1250);
            }
        }
    }

}
