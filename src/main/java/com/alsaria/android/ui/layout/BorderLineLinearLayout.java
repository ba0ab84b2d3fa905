/*
 * Draws one-color horizontal lines over the top and bottom edges of a LinearLayout that is always
 * laid out horizontally. Every constructor passes its attributes to readAttributes, which builds
 * the shared Paint; dispatchDraw then paints the lines that showWhich selects.
 */
package com.alsaria.android.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

public class BorderLineLinearLayout extends LinearLayout {

	public int linePaddingLeft;
	public int linePaddingRight;
	public Paint paint;
	/**
	 * -1 draws both edges, 0 only the top, 1 only the bottom; any other value draws neither.
	 */
	public int showWhich = -1;
	/**
	 * In pixels; serves both as the stroke width and as the bottom line's offset from the bottom
	 * edge.
	 */
	public int lineHeight = 1;

	public BorderLineLinearLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public BorderLineLinearLayout(Context context, AttributeSet set) {
		super(context, set);
		readAttributes(context, set);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BorderLineLinearLayout(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		readAttributes(context, set);
	}

	/**
	 * Runs after the superclass constructor, so setOrientation here overrides any orientation
	 * given in XML; with a null set every default applies.
	 */
	public final void readAttributes(Context context, AttributeSet set){
		TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.BorderLineLinearLayout);
		int lineColor = typedArray.getColor(R.styleable.BorderLineLinearLayout_line_color, Color.parseColor("#dddddd"));
		lineHeight = typedArray.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_height, 1);
		linePaddingLeft  = typedArray.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingLeft, 0);
		linePaddingRight = typedArray.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingRight, 0);
		showWhich = typedArray.getInt(R.styleable.BorderLineLinearLayout_show_which, -1);
		typedArray.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineHeight);

		setOrientation(HORIZONTAL);
	}
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(-1 == showWhich || 0 == showWhich)// TOP
			canvas.drawLine(linePaddingLeft, 0, getWidth() - linePaddingRight, 0, paint);
		if( -1 == showWhich || 1 == showWhich ) // BOTTOM
			canvas.drawLine(linePaddingLeft, getHeight() - lineHeight, getWidth() - linePaddingRight, getHeight() - lineHeight, paint);
	}

	public void setLineColor(int color){
		paint.setColor(color);
	}

	public void setShowWhich(int showWhich) {
		this.showWhich = showWhich;
		postInvalidate();
	}
}
