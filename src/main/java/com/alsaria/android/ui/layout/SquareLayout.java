/*
 * Sizes the layout as a square whose side is the width offered by its parent divided by ratio; the
 * offered height is ignored and ratio is read once at construction.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alsaria.android.ui.R;

/**
 * 用于显示方形的效果图，不会根据图片的比例进行适配，即不是用于显示基于图片比例的视频或图片（如1.1*1.1 / 2.1*1.1/1.1*2.1)
 */
public class SquareLayout extends RelativeLayout {

    public float ratio = 1f;

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SquareLayout);
            // Falls back to 1 when the attribute is absent or no attribute set is given; the array
            // is recycled even if reading fails.
            ratio = typedArray.getFloat(R.styleable.SquareLayout_ratio, 1.0f);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured here only to read the allowed width; the super call below overwrites this size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // Both specs become the same exact size, so a 300 px width with ratio 1.5 gives a 200 by
        // 200 px layout and child area.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize / ratio),
                MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
