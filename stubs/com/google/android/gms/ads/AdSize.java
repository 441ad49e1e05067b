// Stand-in for Google Mobile Ads' banner size, which can't be had here: an anchored adaptive size
// is the given width at the standard 50 dp banner height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int widthDp;
    public final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The anchored adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    /** The height in pixels on this display. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
