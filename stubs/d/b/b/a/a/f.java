// Stand-in for Google Mobile Ads' banner size under its obfuscated name.
package d.b.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class f extends AdSize {

    public f(int widthDp, int heightDp) {
        super(widthDp, heightDp);
    }

    public static f a(Context context, int widthDp) {
        AdSize size = AdSize.a(context, widthDp);
        return new f(size.widthDp, size.heightDp);
    }
}
