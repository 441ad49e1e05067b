// Stand-in for Audience Network's interstitial, which can't be had here: offline, every load fills
// with a blank ad, reported to the listener on the main thread after the call returns; show()
// shows nothing and reports the ad displayed and dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;
    public boolean loaded;

    /**
     * The stub ignores the context and placement id, which Audience Network's interstitial uses to
     * request an ad for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public class LoadAdConfig {
        public InterstitialAdListener adListener;

        public LoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.adListener;
        loadAd();
    }

    /** Loads again with the listener that the last config named. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
