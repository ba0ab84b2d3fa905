/*
 * Makes a ListView measure to the full height of all its rows instead of the height its parent
 * offers.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapHeightListView extends ListView {

    public WrapHeightListView(Context context) {
        super(context);
    }

    public WrapHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写测量的方法
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Replaces the parent's height spec with the largest AT_MOST size a spec can hold, so the
        // list takes its content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
