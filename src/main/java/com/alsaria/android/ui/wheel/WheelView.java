/*
 * Draws a vertical picker: rows of adapter text with the current item between two divider lines in
 * a darker paint, and touch drags that step the current item. Drag distance builds up in
 * scrollOffset; each half row crossed moves currentItem by one through setCurrentItem, which
 * clamps to the adapter's range and notifies change listeners. Scroll listeners hear when a drag
 * starts, on the first move, and when it finishes, on up or cancel. Release resets the offset to
 * zero at once, with no animation. Rows for which the adapter returns null text are left blank.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import k.h.a.c.d.ArrayWheelAdapter;
import k.h.a.c.d.OnWheelChangedListener;
import k.h.a.c.d.OnWheelScrollListener;

/**
 * 滚轮选择器：显示visibleItems行，当前项居中；上下拖动选择，松手后停在最近的一项
 */
public class WheelView extends View {

    public ArrayWheelAdapter adapter;
    public int currentItem;
    public int visibleItems = 5;
    /**
     * Row height in pixels, 40dp at construction. Both the measured height and the drag step
     * thresholds depend on it.
     */
    public int itemHeight;
    /** 拖动中未满一行的偏移（像素），向下为正 */
    public float scrollOffset;
    /**
     * Y of the previous touch event, so each move adds only the change since the last one.
     */
    public float lastY;
    /**
     * True from the first move of a gesture until its up or cancel. It makes the started and
     * finished notifications fire once per drag.
     */
    public boolean scrolling;
    public List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    public List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF999999);
        // Copies size, alignment and anti-aliasing from textPaint, so the current row differs only
        // in colour. It must follow the textPaint setup above.
        currentPaint.set(textPaint);
        currentPaint.setColor(0xFF333333);
        linePaint.setColor(0xFFDDDDDD);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the kept index against the new adapter's item count, notifying listeners if it
        // changes.
        setCurrentItem(currentItem);
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围的位置取最近的一项；位置变化时通知changingListeners
     */
    public void setCurrentItem(int index) {
        // Example with 10 items: 12 becomes 9 and -3 becomes 0. With no adapter or no items, the
        // upper bound is -1 and the result is 0.
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        // An unchanged index notifies nobody but still redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /** 添加当前项变化的监听 */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** 添加拖动开始、结束的监听 */
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is exactly visibleItems rows plus vertical padding, for example 5 rows
        // of 40dp is 200dp. resolveSize lets an exact parent spec, or a smaller at-most spec,
        // override it.
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        // One extra row beyond each half, so rows partly dragged in at the edges are drawn. With 5
        // visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = adapter == null ? null : adapter.getItemText(currentItem + i);
            if (text != null) {
                // Row i is centred i rows from the middle and moved by the drag offset.
                // Subtracting half of ascent plus descent puts the glyphs' vertical middle on that
                // line instead of the baseline.
                float y = center + i * itemHeight + scrollOffset - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(text, getWidth() / 2f, y, i == 0 ? currentPaint : textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
                }
                // Moving the finger down makes the offset more positive, pulling the rows down
                // with it.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过半行换一项：向下拖显示前面的项
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // The mirror case: dragging up past half a row advances to the next item. Each
                // step adds back a full row, so an offset of -50 with 40-pixel rows becomes -10.
                // At either end the loops stop, so the offset keeps growing and the edge rows
                // follow the finger until release.
                while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release moves the rows straight back onto the current item, with no fling or
                // animation.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
                }
                break;
        }
        // Consumes every event, ACTION_DOWN included, so the later moves of the gesture are
        // delivered to this view.
        return true;
    }
}
