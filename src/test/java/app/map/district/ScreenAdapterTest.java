/*
 * Checks the display metrics of a freshly set-up activity against the 375 dp design width.
 */
package app.map.district;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen is laid out on the 375 dp wide design, keeping the user's font scale. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdapterTest {
    @Test
    public void screensAreAdaptedToTheDesignWidth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gets density 2.88 and densityDpi (int) 460.8, which
        // is 460. scaledDensity keeps the base ratio of scaled density to density.
        assertEquals(metrics.widthPixels / 375f, metrics.density, 1e-6);
        assertEquals((int) (160 * metrics.density), metrics.densityDpi);
        assertEquals(ScreenAdapter.baseScaledDensity / ScreenAdapter.baseDensity * metrics.density, metrics.scaledDensity, 1e-6);
    }
}
