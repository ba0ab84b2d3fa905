/*
 * Measures and draws SplashIndicator with four pages and page 1 selected, then reads pixels on row
 * 11 to locate the half-alpha dots and the opaque selected bitmap. It then checks that selecting
 * page 3 moves the bitmap to the last slot.
 */
package com.lanvelor.mobiletour.base.foundation.widget.banner;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.indicator.PageIndicatorListener;

/** The splash indicator draws a dot per page and the bitmap on the selected one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashIndicatorTest {

    @Test
    public void drawsDotsAndTheSelectedPageBitmap() {
        SplashIndicator indicator = new SplashIndicator(ctx());
        PageIndicatorListener listener = indicator;
        listener.setPageCount(4, 1);
        int atMost = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        indicator.measure(atMost, atMost);
        // 51 px wide: a 24 px selected slot plus three 6 px dots, each with a 3 px gap. The pixel
        // checks below place these as dot 0–5, bitmap from 9, then dots from 36 and 45.
        assertEquals(24 + 3 * (6 + 3), indicator.getMeasuredWidth());
        assertEquals(10 + 12, indicator.getMeasuredHeight());
        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
        Bitmap bitmap = draw(indicator);
        // x 3 is the middle of the first dot, drawn as half-alpha white.
        assertEquals(0x80FFFFFF, bitmap.getPixel(3, 11));
        // x 21 is the middle of the selected slot: 9 + 24 / 2.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(9 + 12, 11));
        // The 12 px bitmap is centred in the 22 px height: rows 5 to 16.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(9 + 12, 5));
        assertEquals(0, bitmap.getPixel(9 + 12, 17));
        // x 34 falls in the gap after the selected slot, so nothing is drawn there.
        assertEquals(0, bitmap.getPixel(34, 11));
        // x 39 is the middle of the dot starting at 36.
        assertEquals(0x80FFFFFF, bitmap.getPixel(24 + 3 + 9 + 3, 11));

        // With page 3 selected the bitmap starts at 3 × 9 = 27, and page 1 becomes a plain dot
        // centred at 9 + 3 = 12.
        listener.onPageSelected(3);
        bitmap = draw(indicator);
        assertEquals(0x80FFFFFF, bitmap.getPixel(9 + 3, 11));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(3 * 9 + 12, 11));
    }
}
