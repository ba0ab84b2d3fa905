/*
 * Paints a filled rounded rectangle in the paint color behind its children and does not clip them.
 * The constructor reads the corner radii and the background color from XML attributes.
 * dispatchDraw rebuilds the path at the current size on every draw before the children are drawn.
 */
package com.lanvelor.mobiletour.base.foundation.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvelor.mobiletour.base.R;

import app.util.AndroidUtils;

public class RoundCornerConstrantLayout extends ConstraintLayout {
    public Path path = new Path();
    public RectF rect = new RectF();
    public int cornersRadius;
    public int leftTopRadius;
    public int rightTopRadius;
    public int leftBottomRadius;
    public int rightBottomRadius;
    /**
     * Default used for every radius attribute, as 4 dp converted to pixels; it also works as the
     * marker that decides which corner values are used.
     */
    public int defaultRadius = AndroidUtils.dpToPxInt(4);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundCornerConstrantLayout(Context context) {
        this(context, null);
    }

    public RoundCornerConstrantLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            cornersRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_corners, defaultRadius);
            leftTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftTopCorner, defaultRadius);
            rightTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightTopCorner, defaultRadius);
            leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftBottomCorner, defaultRadius);
            rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightBottomCorner, defaultRadius);
            // Reads android:colorBackground for the fill color; without it the fill is
            // transparent, so nothing visible is painted.
            int backgroundColor = ta.getColor(R.styleable.RoundCornerLayout_android_colorBackground, Color.TRANSPARENT);
            paint.setColor(backgroundColor);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public final void applyRoundCorners(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // A uniform radius that differs from the default overrides all four per-corner values. For
        // example, corners set to 8 dp rounds every corner at 8 dp, while leaving corners unset
        // uses the four corner attributes; setting corners to exactly 4 dp also falls back to the
        // per-corner values.
        if (cornersRadius != defaultRadius) {
            path.addRoundRect(rect, new float[]{cornersRadius, cornersRadius, cornersRadius, cornersRadius, cornersRadius, cornersRadius, cornersRadius, cornersRadius}, Path.Direction.CW);
        } else {
            // Each corner takes an x and a y radius, in the order top-left, top-right,
            // bottom-right, bottom-left.
            path.addRoundRect(rect, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // The shape is painted before the children are drawn, so it sits behind them.
        applyRoundCorners(canvas);
        super.dispatchDraw(canvas);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
