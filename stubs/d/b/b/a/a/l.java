// Stand-in for Google Mobile Ads' interstitial under its obfuscated name.
package d.b.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class l extends InterstitialAd {

    public l(Context context) {
        super(context);
    }

    /** ad unit */
    public void d(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** load */
    public void b(e_2 request) {
        loadAd(request);
    }

    /** listener */
    public void c(c_2 adListener) {
        listener = adListener;
    }

    /** show */
    public void f() {
        show();
    }
}
