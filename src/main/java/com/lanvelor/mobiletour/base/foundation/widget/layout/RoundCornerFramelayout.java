/*
 * Clips its own drawing and its children to a rectangle with four separately rounded corners. The
 * radii come from XML attributes and fall back to 4 raw pixels. The clip path is cached, and
 * onSizeChanged clears it so that the next draw rebuilds it at the new size.
 */
package com.lanvelor.mobiletour.base.foundation.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.R;

public class RoundCornerFramelayout extends FrameLayout {
    public int leftTopRadius;
    public int rightTopRadius;
    public int leftBottomRadius;
    public int rightBottomRadius;
    public Path clipPath;


    public RoundCornerFramelayout(Context context) {
        this(context, null);
    }

    public RoundCornerFramelayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            // The fallback of 4 is a pixel value that is not scaled by density.
            leftTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftTopCorner, 4);
            rightTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightTopCorner, 4);
            leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftBottomCorner, 4);
            rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightBottomCorner, 4);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Applies the cached path as a clip; it is called from both draw and dispatchDraw, so the
     * background and the children are both cut to the shape.
     */
    public final void clipToRoundCorners(Canvas canvas) {
        // The path is built at the first draw and rebuilt at the first draw after each size
        // change, so it follows the current width and height.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);
            // Sets a draw filter that turns on anti-aliasing and bitmap filtering, but only on the
            // canvas passed in when the path is rebuilt.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        canvas.clipPath(clipPath);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the path here is what makes the next clipToRoundCorners call build it again at
        // the new width and height.
        clipPath = null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        clipToRoundCorners(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is applied before super.draw, so the view's own background is cut to the
        // rounded shape as well.
        clipToRoundCorners(canvas);
        super.draw(canvas);
    }
}
