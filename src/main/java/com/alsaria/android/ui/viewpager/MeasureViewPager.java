/*
 * Adds only the two standard view constructors, so it can be inflated from XML. All measuring
 * behaviour comes from CustomPager.
 */
package com.alsaria.android.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按measureView的高度测量的ViewPager，见CustomPager
 */
public class MeasureViewPager extends CustomPager {

    public MeasureViewPager(Context context) {
        super(context);
    }

    public MeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
