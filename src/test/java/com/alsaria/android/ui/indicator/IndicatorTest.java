/*
 * Robolectric tests for the paging indicators. ViewPagerIndicator gets a three-page or one-page
 * adapter from pages(). Its AutoScrollTask is run by hand, and its page-change listener is fed a
 * dragging state to check that auto scrolling pauses. Its CirclePageIndicator is then drawn to
 * check dot spacing and the current-page dot. CommonTabIndicator is built from attributes to check
 * tab creation, the selection callback and the drawn line.
 */
package com.alsaria.android.ui.indicator;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorTest {

    /**
     * Shared with the pager tests. Each page is a TextView that instantiateItem adds to the
     * container and destroyItem removes again. isViewFromObject relies on the page view itself
     * being the key object.
     */
    public static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override public int getCount() { return count; }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) { return view == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        };
    }

    @Test
    public void bannerAutoScrollsAndDotsFollowThePage() {
        ViewPagerIndicator banner = new ViewPagerIndicator(ctx());
        host(banner, 300, 200);
        banner.setAdapter(pages(3));
        idle(0);
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());

        // Two runs in a row followed by idle(1000) are expected to land on page 1.
        banner.new AutoScrollTask().run();
        banner.new AutoScrollTask().run();
        idle(1000);
        assertEquals(1, banner.pager.getCurrentItem());
        // Once the pager reports a drag in progress, another task run leaves the page at 1.
        banner.pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        banner.new AutoScrollTask().run();
        idle(1000);
        assertEquals(1, banner.pager.getCurrentItem());

        CirclePageIndicator dots = banner.indicator;
        int r = (int) dots.radius;
        // The pixel checks below put dot centres 3r apart. With three dots, the third centre is at
        // 7r, so the row spans 8r inside the padding.
        assertEquals(dots.getPaddingLeft() + dots.getPaddingRight() + 8 * r, dots.getWidth());
        Bitmap bitmap = draw(dots);
        int cy = dots.getPaddingTop() + r;
        assertEquals(0x80FFFFFF, bitmap.getPixel(dots.getPaddingLeft() + r, cy));
        // The centre of the second dot, the current page, is expected in a different colour from
        // the first dot.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(dots.getPaddingLeft() + 4 * r, cy));
    }

    @Test
    public void singlePageHidesTheDots() {
        ViewPagerIndicator banner = new ViewPagerIndicator(ctx());
        banner.setActive(true);
        banner.setAdapter(pages(1));
        // A single page hides the dots even without host(), once setActive(true) has been called.
        assertEquals(View.GONE, banner.indicator.getVisibility());
    }

    @Test
    public void tabIndicatorBuildsTabsFromTextsAndReportsTheSelectedOne() {
        CommonTabIndicator tabs = new CommonTabIndicator(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cti_tab_texts, "全部,未使用,已使用").addAttribute(R.attr.cti_tab_textColor, "#333333")
                .addAttribute(R.attr.cti_tab_line, "1").build());
        // The comma-separated cti_tab_texts become one child per text, and the first child is
        // checked by default.
        assertEquals(3, tabs.getChildCount());
        assertEquals("未使用", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        final int[] selected = {-1};
        tabs.setListener((group, v, position) -> selected[0] = position);
        tabs.getChildAt(2).performClick();
        assertEquals(2, selected[0]);
        com.alsaria.android.ui.WidgetsTest.layout(tabs, 300, 40);
        Bitmap bitmap = draw(tabs);
        // At x = 150, the middle tab, the top row is expected at the opaque background value,
        // while the bottom row at y = 39 is painted, matching cti_tab_line being set.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(150, 0));
        assertTrue(bitmap.getPixel(150, 39) != 0xFFFFFFFF);
    }
}
