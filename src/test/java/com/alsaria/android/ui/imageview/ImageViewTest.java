/*
 * Robolectric tests for the image widgets, run with native graphics so drawn pixels can be read
 * back. RatioImageView and ResizableImageView are measured against a fixed 300 px width.
 * ScaleImageView is pressed and released through onTouchEvent to check its scale and when the
 * click fires. RangeSeekBar is laid out 500 px wide and dragged to check snapping, thumb colours
 * and when its listener is called.
 */
package com.alsaria.android.ui.imageview;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static com.alsaria.android.ui.WidgetsTest.layout;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.alsaria.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTest {

    /**
     * Exact 300 px width for the measure calls, while ANY leaves the height unconstrained so only
     * each view's own rule sets it.
     */
    static final int WIDTH_300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
    static final int ANY = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    @Test
    public void ratioAndResizableImagesTakeHeightFromWidth() {
        RatioImageView ratio = new RatioImageView(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.originWidth, "750").addAttribute(R.attr.originHeight, "500").build());
        // The 750 by 500 origin scaled to a width of 300 gives 300 * 500 / 750 = 200.
        ratio.measure(WIDTH_300, ANY);
        assertEquals(200, ratio.getMeasuredHeight());

        ResizableImageView resizable = new ResizableImageView(ctx());
        resizable.setImageResource(R.drawable.splash_dot);
        resizable.measure(WIDTH_300, ANY);
        // The expected height is half the width, so this check depends on the proportions of
        // splash_dot.
        assertEquals(150, resizable.getMeasuredHeight());
    }

    @Test
    public void scaleImageShrinksWhilePressedAndClicksAfterRelease() {
        ScaleImageView image = new ScaleImageView(ctx());
        final int[] clicks = {0};
        image.setOnClickListener(v -> clicks[0]++);
        host(image, 100, 100);
        image.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        idle(200);
        // While the finger is down the view sits at 0.95, and no click has fired yet.
        assertEquals(0.95f, image.getScaleX(), 0.001f);
        assertEquals(0, clicks[0]);
        image.onTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
        idle(200);
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(1, clicks[0]);

        // Released outside the view: the tap is dropped.
        image.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        idle(200);
        // x = 150 lies outside the 100 px host, so the release restores the scale without a click.
        image.onTouchEvent(ev(MotionEvent.ACTION_UP, 150, 5));
        idle(200);
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void rangeBarDragsAThumbAndSnapsItToATick() {
        RangeSeekBar<Float> bar = new RangeSeekBar<>(ctx(), null);
        layout(bar, 500, 178);
        final List<String> changes = new ArrayList<>();
        // With notifying while dragging, changes fill up during the move, so only the last entry
        // is checked.
        bar.setNotifyWhileDragging(true);
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> changes.add(min + "-" + max));
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 447, 60));
        android.graphics.Bitmap bitmap = draw(bar);
        // The touched thumb at x = 447 is expected in a different colour from the untouched one at
        // x = 53.
        assertEquals(0xFF9C004E, bitmap.getPixel(447, 63));
        assertEquals(0xFFF3007A, bitmap.getPixel(53, 63));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 260, 60));
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 260, 60));
        // 260 is just past 250, the midpoint of 53 and 447, and the value reported for it is 2.0.
        assertEquals("0.0-2.0", changes.get(changes.size() - 1));

        bar.setSelectedMaxValue(4f);
        bar.setSelectedMinValue(4f);
        // With both thumbs stacked at 4, the drag from the right end is expected to move the lower
        // end, giving 2.0-4.0.
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 447, 60));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 250, 60));
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 250, 60));
        assertEquals("2.0-4.0", changes.get(changes.size() - 1));
    }

    @Test
    public void rangeBarReportsTheReleasedRangeByDefault() {
        RangeSeekBar<Float> bar = new RangeSeekBar<>(ctx(), null);
        layout(bar, 500, 178);
        draw(bar);
        final List<String> changes = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> changes.add(min + "-" + max));
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 447, 60));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 260, 60));
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 260, 60));
        // Without setNotifyWhileDragging the listener fires once, on release.
        assertEquals(1, changes.size());
        assertEquals("0.0-2.0", changes.get(0));
    }
}
