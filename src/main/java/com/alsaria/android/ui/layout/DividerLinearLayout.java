/*
 * Draws divider lines over a LinearLayout's children: an optional line at the top, one at the
 * bottom, and one below each child that still has a VISIBLE child after it. Nothing is drawn
 * unless drawDivider is set, and it defaults to false. readAttributes loads the flags from the
 * stored AttributeSet and builds the Paint, while the setters only change fields and request no
 * redraw.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.ui.R;

/**
 * 容器内布局添加分割线
 */

public class DividerLinearLayout extends LinearLayout {

    public Paint paint;
    /**
     * In pixels; used as the stroke width and to pull the bottom line inward by half of it.
     */
    public int dividerHeight;
    public boolean drawTop;
    public boolean drawMiddle;
    public boolean drawBottom;
    public boolean drawDivider;
    /**
     * When true, the divider below the first child spans the full width and ignores startIndex and
     * the margins.
     */
    public boolean containTitle;
    public int dividerColor;
    /**
     * Middle dividers below children whose index is less than this are skipped; -1 skips none,
     * while 2 leaves no line below children 0 and 1.
     */
    public int startIndex;

    public int dividerLeftMargin;
    public int dividerRightMargin;

    /**
     * Only settable in code; adds a full-width line after the middle pass when no bottom line is
     * drawn.
     */
    public boolean lastDividerMatchParent;

    /**
     * Kept so readAttributes can run again; doing so resets every attribute-backed field to its
     * XML value and replaces the Paint.
     */
    public AttributeSet attributeSet;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        drawTop = true;
        drawBottom = true;
        startIndex = -1;

        this.attributeSet = attributeSet;

        readAttributes();
    }

    public void readAttributes() {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DividerView);
            drawDivider = typedArray.getBoolean(R.styleable.DividerView_drawDivider, false);
            drawTop = typedArray.getBoolean(R.styleable.DividerView_drawTop, true);
            drawMiddle = typedArray.getBoolean(R.styleable.DividerView_drawMiddle, false);
            drawBottom = typedArray.getBoolean(R.styleable.DividerView_drawBottom, true);
            containTitle = typedArray.getBoolean(R.styleable.DividerView_containTitle, false);
            dividerColor = typedArray.getColor(R.styleable.DividerView_dividerColor, 0xffdddddd);
            dividerHeight = typedArray.getDimensionPixelSize(R.styleable.DividerView_dividerHeight, 1);
            dividerLeftMargin = typedArray.getDimensionPixelSize(R.styleable.DividerView_dividerLeftMargin, 0);
            dividerRightMargin = typedArray.getDimensionPixelSize(R.styleable.DividerView_dividerRightMargin, 0);

            startIndex = typedArray.getInt(R.styleable.DividerView_startIndex, -1);
        } finally {
            if (typedArray != null)
                typedArray.recycle();
        }

        paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerHeight);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        if (!drawDivider) {
            return;
        }

        // top starts at the padding edge and is restored after the top line, so the middle pass
        // measures from the padding rather than from the first child's margin.
        int top = getPaddingTop();
        if (drawTop) {
            LayoutParams layoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
            top = top + layoutParams.topMargin;
            canvas.drawLine(0, top, getWidth(), top, paint);

            top = top - layoutParams.topMargin;
        }

        if (drawBottom) {
            // Offset by half the stroke so the whole stroke stays inside the view, e.g. a 2px
            // height on a 100px view draws at y 99, covering 98 to 100.
            canvas.drawLine(0, getHeight() - dividerHeight / 2f, getWidth(), getHeight() - dividerHeight / 2f, paint);
        }

        if (drawMiddle) {

            // Positions assume children stacked vertically; the last child is never visited, so it
            // never gets a middle divider.
            for (int index = 0; index < getChildCount() - 1; index++) {
                View view = getChildAt(index);
                // GONE or zero-height children add neither height nor margins and get no line.
                if (view.getVisibility() == View.GONE || view.getHeight() == 0) {
                    continue;
                }

                // E.g. heights 40, 50 and 60 with padding 8 and no margins put lines at 48 and 98.
                top = top + view.getHeight();

                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                top = top + layoutParams.topMargin + layoutParams.bottomMargin;
                if (containTitle && index == 0) {
                    canvas.drawLine(0, top, getWidth(), top, paint);
                    continue;
                }

                // Checked after top has been advanced, so skipped dividers still move the running
                // position.
                if (startIndex > index) {
                    continue;
                }

                // Only VISIBLE followers count; if every later child is GONE or INVISIBLE, this
                // child gets no line.
                boolean needDrawLine = false;
                for (int i = getChildCount() - 1; i > index; i--) {
                    if (getChildAt(i).getVisibility() == View.VISIBLE) {
                        needDrawLine = true;
                        break;
                    }
                }

                if (needDrawLine) {
                    canvas.drawLine(dividerLeftMargin, top, getWidth() - dividerRightMargin, top, paint);
                }

            }

            // top now holds the bottom of the last child counted before the final child, so this
            // line lies where that child's divider goes, but at full width.
            if (!drawBottom && lastDividerMatchParent) {
                canvas.drawLine(0, top, getWidth(), top, paint);
            }
        }
    }

    public void setContainTitle(boolean containTitle) {
        this.containTitle = containTitle;
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public void setDividerRightMargin(int dividerRightMargin) {
        this.dividerRightMargin = dividerRightMargin;
    }

    public void setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    public void setDrawMiddle(boolean drawMiddle) {
        this.drawMiddle = drawMiddle;
    }

    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    public void setLastDividerMatchParent(boolean lastDividerMatchParent) {
        this.lastDividerMatchParent = lastDividerMatchParent;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

}
