/*
 * Draws 1-pixel light gray separator lines between the cells of a grid and measures the grid tall
 * enough to show every row. dispatchDraw lets GridView draw the children first, then works out the
 * column count from the first child's width. It strokes a right edge for each cell outside the
 * last column and a bottom edge for each cell above the last row. It also adds right edges across
 * the empty slots of a partial last row.
 */
package com.alsaria.android.ui.adapterview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义GridView,每个item都绘制直线
 *
 */
public class LineGridView extends GridView {
    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildAt(0) == null)
            return;
        // Column and row figures come from the first child's width. For example, with width 300,
        // cells 100 wide and 7 children there are 3 columns, lastRowLimit is 1 and there are 3
        // rows, so lastRowIndex becomes 6 and only children 0 to 5 get a bottom line.
        View childView = getChildAt(0);
        //计算每列列数
        int columns = getWidth() / childView.getWidth();
        //item数量
        int childCount = getChildCount();
        //最后一行可显示条目数
        int lastRowLimit = childCount % columns;
        //行数
        int lastRowIndex = childCount % columns == 0 ? childCount / columns
                : childCount / columns + 1;
        //最后一行item 索引界线
        lastRowIndex = (lastRowIndex - 1) * columns;
        //画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#d4d4d4"));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            //右侧竖线
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(),
                        cellView.getRight(), cellView.getBottom(), paint);
            }
            //除最后一行外的下侧横线
            if (i + 1 <= lastRowIndex) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), paint);
            }
        }
        //如果最后一行条目数少于列数，最后一行条目右侧竖线从最后一个item的位置开始绘制
        if (lastRowLimit != 0) {
            // In the 7-child example, 2 extra verticals are drawn: one at the last cell's right
            // edge and one a cell width further, closing off the blank slots.
            for (int i = 0; i < columns - lastRowLimit; i++) {
                View cellView = getChildAt(childCount - 1);
                canvas.drawLine(cellView.getRight() + i * cellView.getWidth(),
                        cellView.getTop(), cellView.getRight()
                                + i * cellView.getWidth(), cellView.getBottom(),
                        paint);
            }

        }

    }

    /**
     * A very large AT_MOST height lets GridView lay out all rows at full height instead of
     * scrolling them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大高度测量，显示全部条目
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
