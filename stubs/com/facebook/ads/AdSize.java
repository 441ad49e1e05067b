// Stand-in for Audience Network's banner size, which can't be had here.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    public final int heightDp;

    public AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
