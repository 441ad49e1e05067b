// Stand-in for Audience Network's banner view, which can't be had here: a plain view of the
// banner's height that shows no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight(Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * This loads nothing, while Audience Network's banner requests and shows an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
