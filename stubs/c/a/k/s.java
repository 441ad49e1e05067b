// Stand-in for the Google Mobile Ads start-up call, which can't be had here: it starts nothing.
package c.a.k;

import android.content.Context;

public class s {
    public static void f0(Context context) {
    }
}
