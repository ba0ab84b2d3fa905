/*
 * Robolectric tests for the layout widgets. Some layouts are drawn into bitmaps where lines
 * matter; the rest are measured with explicit MeasureSpecs. lineAt() probes the middle column of a
 * bitmap for painted rows, and box() supplies fixed-size children. The tests check which edges the
 * border and divider layouts line, and how FlowLayout handles wrapping, spacing, maxLine and
 * forced new lines. They also check the measured heights of the limit-height and square layouts,
 * and drive the rebound and suspend layouts with touch sequences through dispatchTouchEvent.
 */
package com.alsaria.android.ui.layout;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static com.alsaria.android.ui.WidgetsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {

    /** True when any pixel of row y (or the row above) is painted. */
    static boolean lineAt(Bitmap bitmap, int y) {
        // Scans row y and the row above it, clamped at 0, so a one-pixel line drawn just above a
        // boundary is still found. A pixel value of 0 means nothing was drawn there.
        for (int row = Math.max(0, y - 1); row <= y; row++) {
            if (bitmap.getPixel(bitmap.getWidth() / 2, row) != 0) return true;
        }
        return false;
    }

    static View box(int w, int h) {
        View v = new View(ctx());
        v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        // View's default measuring falls back to the minimum height under an UNSPECIFIED spec, so
        // setting it keeps the box at h there too.
        v.setMinimumHeight(h);
        return v;
    }

    @Test
    public void borderAndDividerLayoutsDrawTheirLines() {
        BorderLineLinearLayout border = new BorderLineLinearLayout(ctx());
        layout(border, 100, 50);
        assertTrue(lineAt(draw(border), 0));
        assertTrue(lineAt(draw(border), 49));
        // With showWhich set to 1, only the bottom line is expected.
        border.setShowWhich(1);
        assertFalse(lineAt(draw(border), 0));
        assertTrue(lineAt(draw(border), 49));

        DividerLinearLayout divider = new DividerLinearLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawDivider, "true").addAttribute(R.attr.drawMiddle, "true")
                .addAttribute(R.attr.drawTop, "false").addAttribute(R.attr.startIndex, "1").build());
        divider.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 3; i++) divider.addView(box(100, 40));
        layout(divider, 100, 120);
        Bitmap bitmap = draw(divider);
        // With drawTop false and startIndex 1, no line is expected at the top or between children
        // 0 and 1 (y = 40). A line is expected between children 1 and 2 (y = 80), and the bottom
        // row should be in dividerColor.
        assertFalse(lineAt(bitmap, 0));
        assertFalse(lineAt(bitmap, 40));
        assertTrue(lineAt(bitmap, 80));
        assertEquals(divider.dividerColor, bitmap.getPixel(50, 119));
    }

    @Test
    public void flowLayoutWrapsChildrenAndHonoursMaxLine() {
        FlowLayout flow = new FlowLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpacing, "10px").addAttribute(R.attr.verticalSpacing, "5px").build());
        for (int i = 0; i < 3; i++) flow.addView(box(40, 20));
        int width = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        // Worked layout at 100 px wide: child 0 sits at 0 and child 1 at 40 + 10 = 50. Child 2
        // would end at 50 + 40 + 10 + 40 = 140, so it wraps to left 0 and top 20 + 5 = 25, for a
        // height of 25 + 20 = 45.
        flow.measure(width, height);
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(45, flow.getMeasuredHeight());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(25, flow.getChildAt(2).getTop());

        // maxLine 1 limits the height to the first row of 20.
        flow.maxLine = 1;
        flow.requestLayout();
        flow.measure(width, height);
        assertEquals(20, flow.getMeasuredHeight());

        FlowLayout wide = new FlowLayout(ctx());
        wide.maxLine = 1;
        // A child wider than the 100 px width still yields one 20 px row under maxLine 1.
        wide.addView(box(150, 20));
        wide.measure(width, height);
        assertEquals(20, wide.getMeasuredHeight());

        FlowLayout forced = new FlowLayout(ctx());
        forced.addView(box(40, 20));
        View second = box(40, 20);
        // layout_newLine pushes the second child to a new row although it would fit beside the
        // first. This layout sets no spacing attributes, so its top is 20.
        forced.addView(second, new FlowLayout.LayoutParams(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "40px").addAttribute(android.R.attr.layout_height, "20px")
                .addAttribute(R.attr.layout_newLine, "true").build()));
        forced.measure(width, height);
        forced.layout(0, 0, 100, forced.getMeasuredHeight());
        assertEquals(0, second.getLeft());
        assertEquals(20, second.getTop());
    }

    @Test
    public void limitHeightAndSquareLayoutsMeasure() {
        LimitHeightLinearLayout limited = new LimitHeightLinearLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, "100px").build());
        limited.setOrientation(LinearLayout.VERTICAL);
        limited.addView(box(10, 60));
        int atMost = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        limited.measure(atMost, atMost);
        assertEquals(60, limited.getMeasuredHeight());
        limited.addView(box(10, 60));
        limited.measure(atMost, atMost);
        // Two 60 px children would need 120, which is capped at maxHeight 100; a single child
        // stays at its own 60.
        assertEquals(100, limited.getMeasuredHeight());

        SquareLayout square = new SquareLayout(ctx());
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), atMost);
        assertEquals(300, square.getMeasuredHeight());

        SquareLayout styled = new SquareLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratio, "1.5").build(), 0);
        styled.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), atMost);
        // ratio 1.5 divides the 300 px width, 300 / 1.5 = 200; without a ratio the height equals
        // the width.
        assertEquals(200, styled.getMeasuredHeight());
    }

    @Test
    public void reboundLayoutShrinksOnPressAndClicksAfterRebound() {
        ReboundRelativeLayout card = new ReboundRelativeLayout(ctx());
        final int[] clicks = {0};
        card.setOnClickListener(v -> clicks[0]++);
        host(card, 100, 100);
        card.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        idle(200);
        // The pressed card is scaled to 0.92. The click arrives only after the release animation
        // has run, not on ACTION_UP itself.
        assertEquals(0.92f, card.getScaleY(), 0.001f);
        card.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50, 50));
        assertEquals(0, clicks[0]);
        idle(200);
        assertEquals(1f, card.getScaleY(), 0.001f);
        assertEquals(1, clicks[0]);

        card.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        idle(200);
        // Releasing at x = 150, outside the 100 px card, drops the click.
        card.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150, 50));
        idle(200);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void suspendLayoutSnapsTheDraggedViewToTheNearerEdge() {
        SuspendLayout suspend = new SuspendLayout(ctx());
        suspend.setShowPercent(0.5f);
        View floating = box(100, 100);
        suspend.addView(floating);
        // The framework calls onFinishInflate only after XML inflation, so the test calls it for a
        // layout built in code.
        suspend.onFinishInflate();
        host(suspend, 1000, 900);
        // At rest the 100 px view sits against the right edge: 1000 - 100 = 900.
        assertEquals(900, floating.getLeft());
        assertEquals(600, floating.getTop());

        suspend.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 950, 650));
        for (int x = 900; x >= 300; x -= 100) suspend.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x, 450));
        suspend.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 300, 450));
        idle(2000);
        // The drag from 950,650 to 300,450 moves the view by -650 and -200, to left 250 and top
        // 400. Its centre at 300 is left of 500, so it snaps to the left edge. showPercent 0.5
        // leaves half of it, 50 px, off screen at -50, and the top stays at 400.
        assertEquals(-50, floating.getLeft());
        assertEquals(400, floating.getTop());
    }
}
