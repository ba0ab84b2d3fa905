/*
 * Draws a TextView's background as a GradientDrawable built from one fill colour, four corner
 * radii and a stroke; refreshShape does the same as refresh. The fill colour is captured once in
 * the constructor and has no setter, so a background changed later does not change it.
 */
package com.lanvelor.mobiletour.base.foundation.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角背景的 TextView：背景色取布局里设置的颜色，圆角与描边由代码设置，refresh 后生效
 */
public class ShapedTextView extends AppCompatTextView {

    private int solidColor = Color.TRANSPARENT;
    private float leftTopCorner, rightTopCorner, leftBottomCorner, rightBottomCorner;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;

    public ShapedTextView(Context context) {
        this(context, null);
    }

    public ShapedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a plain ColorDrawable yields a colour; any other background leaves the fill
        // transparent.
        if (getBackground() instanceof ColorDrawable) {
            solidColor = ((ColorDrawable) getBackground()).getColor();
        }
    }

    public void setLeftTopCorner(int px) {
        leftTopCorner = px;
    }

    public void setRightTopCorner(int px) {
        rightTopCorner = px;
    }

    public void setLeftBottomCorner(int px) {
        leftBottomCorner = px;
    }

    public void setRightBottomCorner(int px) {
        rightBottomCorner = px;
    }

    public void setShapeCorner(float px) {
        // Gives all four corners the same radius; the per-corner setters take whole pixels.
        leftTopCorner = rightTopCorner = leftBottomCorner = rightBottomCorner = px;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(int px) {
        strokeWidth = px;
    }

    /**
     * 按当前圆角、描边与背景色重建背景
     */
    public void refresh() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        // Order of the radii: top-left, top-right, bottom-right, bottom-left (x and y each).
        shape.setCornerRadii(new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner,
                rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner});
        // With the defaults of width 0 and a transparent colour, no stroke is visible.
        shape.setStroke(strokeWidth, strokeColor);
        // Each refresh replaces the whole background, including any background set after
        // construction.
        setBackground(shape);
    }

    public void refreshShape() {
        refresh();
    }
}
