/*
 * Declares the calls an indicator receives: color and paint-style settings, the page count with
 * the selected index, and pager selection, scroll offset and scroll-state events.
 */
package app.ui.indicator;

import android.graphics.Paint;

public interface PageIndicatorListener {
    void setUnselectedColor(int unselectedColor);

    void setSelectedColor(int selectedColor);

    void setSelectedPaintStyle(Paint.Style style);

    void setColor(int mColor);

    void setPageCount(int count, int selected);

    void onPageSelected(int page);

    void onPageScrolled(int page, float offset, int offsetPx);

    void onPageScrollStateChanged(int state);
}
