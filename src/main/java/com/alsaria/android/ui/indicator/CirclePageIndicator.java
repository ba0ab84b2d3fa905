/*
 * Draws one circle per page of a ViewPager's adapter in a row, filling the current page's circle
 * white and the others half-transparent. It follows the pager as its page change listener and
 * repaints on selection. Each pager callback is passed on to an optional outer listener. The page
 * count comes from the adapter on every measure and draw, and is 0 with no pager or adapter.
 */
package com.alsaria.android.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页面指示器：跟随ViewPager，选中页为实心圆，并把页面事件转给外部监听
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public int currentPage;
    public float radius;
    public Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp in pixels: density 2 gives 6px.
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFillPaint.setColor(0x80FFFFFF);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // requestLayout is needed because the width depends on the page count.
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    public void setOnPageChangerListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        // setViewPager must have run first, or viewPager is null here.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < getCount(); i++) {
            // Centres are 3 radii apart, a diameter plus a one-radius gap: radius 6 puts them at
            // 6, 24, 42 past the left padding.
            float cx = getPaddingLeft() + radius + i * radius * 3;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pageFillPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // count diameters plus count-1 gaps: 3 pages at radius 6 give 36 + 12 = 48, the right edge
        // of the last circle.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? count * 2 * radius + (count - 1) * radius : 0));
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated and redrawn before the outer listener hears of the selection.
        currentPage = position;
        invalidate();
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }
}
