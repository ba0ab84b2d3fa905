package com.alsaria.android.ui.indicator;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorTest {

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

        banner.new AutoScrollTask().run();
        banner.new AutoScrollTask().run();
        idle(1000);
        assertEquals(1, banner.pager.getCurrentItem());
        banner.pageChangeListener.onPageScrollStateChanged(1);
        banner.new AutoScrollTask().run();
        idle(1000);
        assertEquals(1, banner.pager.getCurrentItem());

        CirclePageIndicator dots = banner.indicator;
        int r = (int) dots.radius;
        assertEquals(dots.getPaddingLeft() + dots.getPaddingRight() + 8 * r, dots.getWidth());
        Bitmap bitmap = draw(dots);
        int cy = dots.getPaddingTop() + r;
        assertEquals(0x80FFFFFF, bitmap.getPixel(dots.getPaddingLeft() + r, cy));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(dots.getPaddingLeft() + 4 * r, cy));
    }

    @Test
    public void singlePageHidesTheDots() {
        ViewPagerIndicator banner = new ViewPagerIndicator(ctx());
        banner.setActive(true);
        banner.setAdapter(pages(1));
        assertEquals(View.GONE, banner.indicator.getVisibility());
    }
}
