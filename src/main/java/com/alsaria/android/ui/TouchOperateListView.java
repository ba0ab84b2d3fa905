/*
 * A ListView that decides, gesture by gesture, whether to take vertical drags for itself and that
 * forwards each touch event to row-level listeners. onInterceptTouchEvent records the down point
 * and judges later moves against the touch slop, intercepting unless the list is scrolled to its
 * end. onTouchEvent resolves the touched row on ACTION_DOWN and keeps touchedPosition and
 * touchedItem for the rest of the gesture, passing each event with that row or its item to the
 * listeners.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class TouchOperateListView extends ListView {

    public Context context;
    public float downX, downY;
    public OnItemOperateListener operateListener;
    public OnItemTouchListener touchListener;

    /**
     * Row under the last ACTION_DOWN handled by onTouchEvent, or INVALID_POSITION; it stays set
     * until the next down.
     */
    public int touchedPosition = -1;
    /**
     * Adapter item at touchedPosition; it is cleared on each down seen by onInterceptTouchEvent,
     * so a down outside any row leaves it null.
     */
    public Object touchedItem;

    public boolean interceptAtBottom = true;   // 是否滚动到底部的时候拦截事件

    public TouchOperateListView(Context context) {
        super(context);
        this.context = context;
    }

    public TouchOperateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TouchOperateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 获取当前的坐标
                float moveX = ev.getX();
                float moveY = ev.getY();

                // 下面是计算，判断当前是否需要拦截
                float dx = moveX - downX;
                float dy = moveY - downY;

                ViewConfiguration config = ViewConfiguration.get(context);
                int mTouchSlop = config.getScaledTouchSlop();

                // Small or mostly horizontal moves are left to the children; only a clear vertical
                // drag is considered for interception.
                if (Math.abs(dx) >= Math.abs(dy) || Math.abs(dy) < mTouchSlop) {
                    // 横向滑动距离大于纵向 或者小于int系数(防止误触)
                    return false;
                } else {
                    View ss = getChildAt(getChildCount() - 1);

                    // The list counts as at its end when the last item is visible and the last
                    // child's bottom, less scrollY, fits above the bottom padding;
                    // interceptAtBottom then decides.
                    if (getLastVisiblePosition() == getCount() - 1
                            && ss.getBottom() - getScrollY() <= getHeight() - getPaddingBottom())
                        // 拦截事件否正常处理
                        return interceptAtBottom;
                    else
                        return true;
                }

            case MotionEvent.ACTION_DOWN:
                touchedItem = null;
                downX = ev.getX();
                downY = ev.getY();
                // Calls ListView's own handler directly rather than this class's override, so
                // touchedPosition is not updated here.
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // pointToPosition returns INVALID_POSITION when the point is on no row, and
            // touchedItem then keeps its previous value.
            touchedPosition = pointToPosition((int) event.getX(), (int) event.getY());
            if (touchedPosition != INVALID_POSITION) {
                touchedItem = getItemAtPosition(touchedPosition);
            }
        }

        // Runs for every event of the gesture, not only the down, so listeners see the moves and
        // the up with the same row.
        if (operateListener != null && touchedPosition != INVALID_POSITION && touchedItem != null)
            operateListener.onItemOperate(touchedItem, event);

        if (touchListener != null && touchedPosition != INVALID_POSITION)
            touchListener.onItemTouch(touchedPosition, event);

        return super.onTouchEvent(event);
    }

    public void setOperateListener(OnItemOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setTouchListener(OnItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnItemOperateListener {
        void onItemOperate(Object obj, MotionEvent event);
    }

    public interface OnItemTouchListener {
        void onItemTouch(int position, MotionEvent event);
    }
}
