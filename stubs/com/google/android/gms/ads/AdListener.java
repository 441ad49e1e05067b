// Stand-in for Google Mobile Ads' ad listener, which can't be had here: onAdClosed() runs when a
// shown interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only this callback exists here; Google's listener also has load, failure and open callbacks.
     */
    public void onAdClosed() {
    }
}
