package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

/**
 * LinearLayout whose height is forced to maxHeight, in pixels, when its children's total height
 * exceeds it. A negative maxHeight applies no cap.
 */
public class LimitHeightLinearLayout extends LinearLayout {

    public float maxHeight = -1;
    /**
     * When only Context is given the Constructor is called.
     *
     * @param context .
     */
    public LimitHeightLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * When Context and AttributeSet is given the Constructor is called.
     *
     * @param context .
     * @param attrs   the attributeset from xml
     */
    public LimitHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightLinearLayout);
        maxHeight = a.getDimension(R.styleable.LimitHeightLinearLayout_maxHeight, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get height or each child
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Each child is measured with unbounded height to learn its full height. The sum
            // leaves out padding and margins and ignores orientation.
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += v.getMeasuredHeight();
        }

        // a negative maxHeight means no limit was set
        if(maxHeight >= 0 && totalHeight > maxHeight) {
            // Rounded to the nearest pixel, so 120.6 becomes 121. EXACTLY overrides whatever limit
            // the parent gave.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(maxHeight + 0.5), MeasureSpec.EXACTLY);
        }
        // Children are measured again here with the final spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
