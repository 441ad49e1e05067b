/*
 * Application subclass that initializes the Audience Network SDK once, when the process starts.
 */
package com.bralano.liedetector.prank;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
