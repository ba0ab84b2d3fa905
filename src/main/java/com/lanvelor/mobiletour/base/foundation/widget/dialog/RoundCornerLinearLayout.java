/*
 * Clips a LinearLayout, its background and its children alike, to a rounded rectangle whose four
 * corner radii come from XML attributes. The clip path is built on the first draw and cached in
 * clipPath. onSizeChanged drops it so the next draw rebuilds it for the new size, and both draw
 * and dispatchDraw apply the same path.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.R;

/**
 * 圆角线性布局控件
 *
 */

public class RoundCornerLinearLayout extends LinearLayout {
	
	public Path clipPath;
	public int leftTopCorner;
	public int rightTopCorner;
	public int leftBottomCorner;
	public int rightBottomCorner;
	
	public RoundCornerLinearLayout(Context context) {
		this(context, null);
	}

	public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLinearLayout);
			// Each radius falls back to 4 raw pixels when its attribute is absent, and attribute
			// values are truncated to whole pixels.
			leftTopCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLinearLayout_left_top_corner, 4);
			rightTopCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLinearLayout_right_top_corner, 4);
			leftBottomCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLinearLayout_left_bottom_corner, 4);
			rightBottomCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLinearLayout_right_bottom_corner, 4);

		} finally {
			// Recycling in finally returns the TypedArray even when a lookup throws.
			if(typedArray != null) {
				typedArray.recycle();
			}
		}
	}
	
	/**
	 * The path is built on the first call from the size at that moment, then reused on every later
	 * draw until the size changes.
	 */
	public final void clipToRoundCorners(Canvas canvas ) {
		if(clipPath == null ) {
			clipPath = new Path();
			RectF rectF = new RectF(0, 0, getWidth(), getHeight());
			// Radii go in x,y pairs clockwise from the top-left: top-left, top-right,
			// bottom-right, bottom-left. For example, left_top_corner of 8px with the others
			// defaulted gives {8,8,4,4,4,4,4,4}.
			clipPath.addRoundRect(rectF, new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner }, Path.Direction.CW);
			// The anti-aliasing draw filter is set only on the canvas of the draw that builds the
			// path.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		canvas.clipPath(clipPath);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the cache makes clipToRoundCorners rebuild the path from the new width and
		// height; without this, the corners would keep the old bounds.
		clipPath = null;
	}
	

	@Override
	public void dispatchDraw(Canvas canvas) {
		clipToRoundCorners(canvas);
		super.dispatchDraw(canvas);
	}

	/**
	 * draw clips before the background is painted, and dispatchDraw clips again before the
	 * children are drawn.
	 */
	@Override
	public void draw(Canvas canvas) {
		clipToRoundCorners(canvas);
		super.draw(canvas);
	}
}
