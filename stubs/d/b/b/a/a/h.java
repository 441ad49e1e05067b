// Stand-in for Google Mobile Ads' banner view under its obfuscated name.
package d.b.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class h extends AdView {

    public h(Context context) {
        super(context);
    }

    /** load */
    public void b(e_2 request) {
        loadAd(request);
    }
}
