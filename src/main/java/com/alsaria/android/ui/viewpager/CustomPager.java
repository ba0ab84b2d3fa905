/*
 * Sets the pager's height from one chosen view: when measureView is set, it is measured at the
 * pager's width with no height limit, and its height, floored at zero, becomes an exact height for
 * the normal ViewPager measure. With measureView null, measuring is plain ViewPager behavior.
 */
package com.alsaria.android.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {

    /*
    解决ViewPager在自包裹高度下只能撑开第一页，而且第一页的高度完全等于整个View高度的问题（即View撑开整个屏幕）
    从而让ViewPager能够根据不同页的高度自适应，从而达到wrap_content的效果。
     */

    public View measureView;
    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height;
        {
            // UNSPECIFIED lets measureView report its full content height, for example 480 px,
            // instead of being held to the pager's own limit.
            int m = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureView.measure(widthMeasureSpec, m);
            height = measureView.getMeasuredHeight();
        }
        if (height <= 0) {
            height = 0;
        }
        int m = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, m);
    }
}
