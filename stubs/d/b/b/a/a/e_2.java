// Stand-in for Google Mobile Ads' ad request under its obfuscated name, built from its builder a_2.
package d.b.b.a.a;

import com.google.android.gms.ads.AdRequest;

public class e_2 extends AdRequest {

    public static class a_2 {
    }

    public e_2(a_2 builder) {
    }
}
