// Stand-in for Google Mobile Ads' interstitial, which can't be had here: offline, every load fills
// with a blank ad, reported on the main thread after the call returns; show() shows nothing and
// reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Never calls onAdLoaded, unlike Google's SDK, which reports each finished load to
                // the listener.
                loaded = true;
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
