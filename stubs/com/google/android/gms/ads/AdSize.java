// Stand-in for Google Mobile Ads' banner size, which can't be had here: an anchored adaptive size
// has the standard 50 dp banner height, whatever the width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int heightDp;

    public AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The anchored adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The stub ignores the context and width; Google's version derives the height from the
        // width and the screen.
        return new AdSize(50);
    }

    /** The height in pixels on this display. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
