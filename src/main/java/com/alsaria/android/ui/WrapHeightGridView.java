/*
 * Makes a GridView measure to the full height of all its rows instead of the height its parent
 * offers, so every item shows when it sits inside a scrolling container.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        super(context);
    }

    public WrapHeightGridView(Context context, AttributeSet atSet) {
        super(context, atSet);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写测量的方法
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, since the mode takes
        // the top two bits; with AT_MOST the grid sizes itself to its content.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
