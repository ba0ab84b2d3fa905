/*
 * Holds helpers shared by the other UI tests and tests this package's custom widgets with them.
 * The helpers give a themed context, touch events, exact layout, drawing to a bitmap, hosting in
 * an activity, main-looper idling and list data. Native graphics mode makes drawing produce real
 * pixels, so tests read colours back from bitmaps. A view is laid out by hand, or hosted in an
 * activity when it needs posted work or animations to run.
 */
package com.alsaria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widgets of com.alsaria.android.ui, measured, drawn and touched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * Wraps the application in the app theme so widgets that read theme attributes can be built;
     * each call makes a new wrapper.
     */
    public static Context ctx() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.lanvelor.sx.R.style.AppTheme);
    }

    /**
     * Down time and event time are both the current uptime, with no meta state.
     */
    public static MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * Exact specs force the view to w by h before it is laid out at the origin.
     */
    public static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /**
     * The view must already be laid out, since createBitmap rejects a zero width or height.
     */
    public static Bitmap draw(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Shows the view in an activity window, so its posts and animations run. */
    public static android.app.Activity host(View v, int w, int h) {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setContentView(v, new android.view.ViewGroup.LayoutParams(w, h));
        // idle(0) runs the tasks already due without moving the looper clock.
        idle(0);
        return activity;
    }

    /**
     * Moves the main looper's clock forward by ms, running each task that comes due in that span.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static List<String> items(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add("item " + i);
        return list;
    }

    @Test
    public void scrollViewInterceptsVerticalDragsAndReportsScrolls() throws Exception {
        MyScrollView scroll = new MyScrollView(ctx());
        View content = new View(ctx());
        content.setMinimumHeight(2000);
        scroll.addView(content);
        host(scroll, 100, 500);
        final List<String> events = new ArrayList<>();
        scroll.setOnScrollChangedListener((l, t, oldl, oldt) -> events.add("scroll " + t));
        scroll.setScrollListener(new MyScrollView.ScrollLimitListener() {
            @Override public void onScrollLimit() { events.add("limit"); }
            @Override public void onScrollStopped(int i) { events.add("stopped"); }
        });
        // The down sets the start point. A mostly sideways move (dx 100, dy 10) is not
        // intercepted, while a vertical move (dy 100) is.
        scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 100));
        assertFalse(scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 110)));
        assertTrue(scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 200)));

        // 2000 px of content in a 500 px view caps the scroll at 1500, so 5000 lands there. The
        // second identical call adds no second scroll event, and the limit is reported once.
        scroll.scrollTo(0, 5000);
        scroll.scrollTo(0, 5000);
        // Both a real sleep and 150 ms of looper time pass before "stopped" is expected.
        Thread.sleep(150);
        idle(150);
        assertEquals(Arrays.asList("scroll 1500", "limit", "stopped"), events);
    }

    @Test
    public void passwordInputDrawsOneDotPerTypedCharacter() {
        PasswordInputView input = new PasswordInputView(ctx(), Robolectric.buildAttributeSet().build());
        input.setLayoutParams(new android.view.ViewGroup.LayoutParams(600, 100));
        // Although the height spec is exactly 500, the measured height is expected to be 100.
        input.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(100, input.getMeasuredHeight());
        input.layout(0, 0, 600, 100);
        input.setText("123");
        Bitmap bitmap = draw(input);
        // With three characters typed, x 250 must show the dot colour, x 350 white and x 300 the
        // border colour, all on the middle row.
        assertEquals(input.passwordColor, bitmap.getPixel(250, 50));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(350, 50));
        assertEquals(input.borderColor, bitmap.getPixel(300, 50));
    }

    @Test
    public void starViewShowsScoreAsFullHalfAndEmptyStars() {
        StarView stars = new StarView(ctx());
        // A score of 3.5 expects three full stars, one half and one empty, each read at pixel (12,
        // 12) of its drawable.
        stars.setScore(3.5f);
        ImageView[] images = {stars.star1Image, stars.star2Image, stars.star3Image, stars.star4Image, stars.star5Image};
        int[] colors = {0xFFFF9800, 0xFFFF9800, 0xFFFF9800, 0xFFFFCC80, 0xFFCCCCCC};
        for (int i = 0; i < 5; i++) {
            assertEquals("star " + i, colors[i], ((BitmapDrawable) images[i].getDrawable()).getBitmap().getPixel(12, 12));
        }
        // The label text comes back with a full-width colon appended, and the label becomes
        // visible.
        stars.setStarLable("服务");
        assertEquals("服务：", stars.labelView.getText().toString());
        assertEquals(View.VISIBLE, stars.labelView.getVisibility());
    }

    @Test
    public void touchOperateListReportsTouchedItem() {
        TouchOperateListView list = new TouchOperateListView(ctx());
        list.setAdapter(new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, items(5)));
        layout(list, 200, 600);
        final List<Object> seen = new ArrayList<>();
        list.setOperateListener((obj, event) -> seen.add(obj));
        list.setTouchListener((position, event) -> seen.add(position));
        // Five pixels into the third row. The down and the up each report to both listeners,
        // object first and then position, giving four entries.
        float y = list.getChildAt(2).getTop() + 5;
        list.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, y));
        list.onTouchEvent(ev(MotionEvent.ACTION_UP, 10, y));
        assertEquals(Arrays.asList("item 2", 2, "item 2", 2), seen);
    }

    @Test
    public void wrapHeightListsMeasureAllRows() {
        ListView list = new WrapHeightListView(ctx());
        list.setAdapter(new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, items(10)));
        WrapHeightGridView grid = new WrapHeightGridView(ctx());
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, items(10)));
        for (android.widget.AbsListView view : new android.widget.AbsListView[]{list, grid}) {
            // AT_MOST 100 is smaller than ten rows, yet each view must lay out all ten children
            // and measure to the last child's bottom.
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 200, view.getMeasuredHeight());
            assertEquals(10, view.getChildCount());
            assertEquals(view.getChildAt(9).getBottom(), view.getMeasuredHeight());
        }
    }
}
