/*
 * Measures an ImageView to a fixed width-to-height ratio taken from the originWidth and
 * originHeight layout attributes. All constructors chain into readStyleAttributes, and onMeasure
 * applies the ratio only when both values are positive; otherwise measuring is the plain ImageView
 * behaviour.
 */
package com.alsaria.android.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsaria.android.ui.R;

/**
 * <b>可以调整宽高比的ImageView</b><br><br>
 * <p/>
 * 如果不设置，则和普通ImageView一致<br>
 * 设置方式:<br>
 * originWidth:初始图片宽度<br>
 * originHeight:初始图片高度<br><br>
 * 根据初始图片的宽高比，由宽度计算高度
 * <br>
 */
public class RatioImageView extends ImageView {
    /**
     * Both stay 0 when the attributes are absent, which turns the ratio off; onMeasure reads them
     * on every pass.
     */
    public int originWidth;
    public int originHeight;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        // Recycling in finally releases the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        try {
            originWidth = a.getInt(R.styleable.RatioImageView_originWidth, 0);
            originHeight = a.getInt(R.styleable.RatioImageView_originHeight, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originWidth > 0 && originHeight > 0) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the spec width divided by the ratio, truncated: originWidth 5 and
            // originHeight 4 give 1.25, so a width of 300 measures 240 high.
            final int height = (int) (width / ((float) originWidth / originHeight));
            // A zero width would give zero height, so the height spec's size is used instead; the
            // spec modes are not consulted.
            setMeasuredDimension(width, width > 0 ? height : MeasureSpec.getSize(heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
