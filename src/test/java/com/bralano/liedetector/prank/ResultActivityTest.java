/*
 * Robolectric tests of ResultActivity: the verdict views follow the resultstate extra, a banner
 * appears when adaptive_height is stored, and Back shows an interstitial before finishing, either
 * directly or, with fan_int, after 1250 ms behind fullscreenDialog. Each call to verdict() builds
 * a new activity, so one intent can be reused with different extras.
 */
package com.bralano.liedetector.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Verdict. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity verdict(Intent intent) {
        // setup() runs create through resume; idling the main looper afterwards runs posted work,
        // such as the stub's ad-loaded callback, before the checks.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Checks the text and that each of the three ImageViews was filled from the expected drawable
     * resource, read through the shadow's getCreatedFromResId().
     */
    private static void assertShows(Activity result, String word, int image, int truth, int lie) {
        assertEquals(word, ((TextView) result.findViewById(R.id.display_text)).getText().toString());
        int[] ids = {R.id.display_image, R.id.truth_light, R.id.lie_light};
        int[] drawables = {image, truth, lie};
        for (int i = 0; i < ids.length; i++) {
            ImageView view = result.findViewById(ids[i]);
            assertEquals(drawables[i], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void verdictFollowsResultState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // An intent with no resultstate extra shows Truth, so true is the default.
        assertShows(verdict(intent), "Truth", R.drawable.displaytruth, R.drawable.light_green, R.drawable.light_gray);
        // The same intent with false now gives Lie in the fresh activity.
        intent.putExtra("resultstate", false);
        assertShows(verdict(intent), "Lie", R.drawable.displaylie, R.drawable.light_gray, R.drawable.light_red);
    }

    @Test
    public void bannerAndBackPastInterstitial() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bralano.liedetector.prank", 0)
                .edit().putInt("adaptive_height", 150).commit();
        ResultActivity result = verdict(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class));
        assertTrue(result.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // The interstitial is loaded after setup; Back spends it and finishes.
        assertTrue(result.interstitialHelper.isLoaded());
        result.onBackPressed();
        assertFalse(result.interstitialHelper.isLoaded());
        assertTrue(result.isFinishing());
    }

    @Test
    public void fanIntBackWaitsBehindLoadingDialogThenShowsAd() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bralano.liedetector.prank", 0)
                .edit().putBoolean("fan_int", true).commit();
        ResultActivity result = verdict(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class));
        // With fan_int, Back does not finish at once: the dialog holds for 1250 ms, then closes,
        // the stub ad is shown and unloaded, and only then does the activity finish.
        result.onBackPressed();
        assertTrue(result.fullscreenDialog.isShowing());
        assertFalse(result.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertFalse(result.fullscreenDialog.isShowing() || result.interstitialAd.isAdLoaded());
        assertTrue(result.isFinishing());
    }
}
