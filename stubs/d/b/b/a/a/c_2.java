// Stand-in for Google Mobile Ads' ad listener under its obfuscated name: l() runs when a shown
// interstitial closes.
package d.b.b.a.a;

public class c_2 {
    public void l() {
    }
}
