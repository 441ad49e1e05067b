// Stand-in for Audience Network's start-up call, which can't be had here: it starts nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
