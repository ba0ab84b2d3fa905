/*
 * Robolectric tests for the pager widgets. TopViewpager is measured with a measureView on its
 * inner viewPager, then auto-scrolled over a two-page adapter. GridViewPager is fed a
 * GridDataSource that splits items into pages of rows times columns and routes item clicks back
 * with the page number. MyViewPagerTravel gets raw touch events to check that vertical drags and
 * taps are not taken as page swipes.
 */
package com.alsaria.android.ui.viewpager;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static com.alsaria.android.ui.WidgetsTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.alsaria.android.ui.indicator.IndicatorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTest {

    @Test
    public void measuredPagersTakeTheHeightOfTheirMeasureView() {
        TopViewpager top = new TopViewpager(ctx());
        View content = new View(ctx());
        content.setMinimumHeight(123);
        // The inner pager measures to this view's 123 minimum height, and the outer TopViewpager
        // is expected to wrap it at the same height.
        top.viewPager.measureView = content;
        int atMost = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        top.measure(atMost, atMost);
        assertEquals(123, top.viewPager.getMeasuredHeight());
        assertEquals(123, top.getMeasuredHeight());
    }

    @Test
    public void topPagerTurnsItsPagesWhileAutoScrolling() {
        TopViewpager top = new TopViewpager(ctx());
        top.viewPager.setAdapter(IndicatorTest.pages(2));
        // The outer view is given the same adapter the inner pager holds.
        top.setAdapter(top.viewPager.getAdapter());
        host(top, 300, 300);
        top.autoScrolling = true;
        // Each AUTO_SCROLL_DELAY advances one page, and after the last of the two pages it wraps
        // back to 0.
        idle(TopViewpager.AUTO_SCROLL_DELAY);
        assertEquals(1, top.viewPager.getCurrentItem());
        idle(TopViewpager.AUTO_SCROLL_DELAY);
        assertEquals(0, top.viewPager.getCurrentItem());
    }

    @Test
    public void gridPagerPagesItemsAndReportsThePageOfAClick() {
        GridViewPager pager = new GridViewPager(ctx());
        final List<String> clicks = new ArrayList<>();
        GridViewPager.GridDataSource<String> source = new GridViewPager.GridDataSource<String>() {
            @Override public BaseAdapter createAdapter(List<String> pageItems, int page) {
                return new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, pageItems);
            }
            @Override public void onGridItemClick(AdapterView<?> parent, View view, int position, long id, int page) {
                clicks.add(parent.getItemAtPosition(position) + " on page " + page);
            }
        };
        source.items = items(10);
        source.rows = 2;
        source.columns = 4;
        // 10 items at 2 rows by 4 columns make pages of 8 and 2.
        pager.setGridViewPagerDataAdapter(source);
        host(pager, 400, 1000);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, pager.gridViews.get(0).getAdapter().getCount());
        assertEquals(2, pager.gridViews.get(1).getAdapter().getCount());
        // The pager takes the height of its first grid.
        assertEquals(pager.gridViews.get(0).getHeight(), pager.getHeight());
        // Position 1 on page 1 is item 8 + 1 = 9, and the callback receives the page number as
        // well.
        pager.gridViews.get(1).performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("item 9 on page 1"), clicks);
    }

    @Test
    public void travelPagerLeavesVerticalDragsAndTapsAlone() {
        MyViewPagerTravel pager = new MyViewPagerTravel(ctx());
        pager.setAdapter(IndicatorTest.pages(3));
        host(pager, 300, 300);
        assertTrue(pager.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 100)));
        // A vertical move of 100 px is not consumed. The release 2 px from the down point counts
        // as a tap and leaves the page at 0.
        assertFalse(pager.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 200)));
        assertTrue(pager.onTouchEvent(ev(MotionEvent.ACTION_UP, 152, 100)));
        assertEquals(0, pager.getCurrentItem());

        pager.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 250, 100));
        // A leftward horizontal drag of 220 px, in 20 px steps, turns to page 1.
        for (int x = 230; x >= 30; x -= 20) pager.onTouchEvent(ev(MotionEvent.ACTION_MOVE, x, 100));
        pager.onTouchEvent(ev(MotionEvent.ACTION_UP, 30, 100));
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
    }
}
