/*
 * Extends NestedScrollView to decide, gesture by gesture, whether to take vertical drags from its
 * children, to pass scroll changes to an optional listener, and to announce when scrolling pauses
 * and when a scrollTo call reaches the content edge. Touch interception measures moves from the
 * down point stored in onInterceptTouchEvent. onScrollChanged drives both the listener calls and a
 * self-reposting idle check, and the two share lastScrollTime. scrollTo uses clamp to spot
 * requests that would not move the view.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {

    /**
     * Returned from onInterceptTouchEvent for a vertical drag when the content is already scrolled
     * to its bottom; setScroll changes it.
     */
    public boolean scrollEnabled = true;
    public Context context;
    /**
     * Coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent, used to measure drag
     * distance on later moves.
     */
    public float downX, downY;
    public OnScrollChangedListener scrollChangedListener;

    /**
     * scrollStartTime holds the time of the previous listener notification and scrollElapsed the
     * gap since then, both in milliseconds; a start of zero means no change has been seen yet.
     */
    public long scrollStartTime;
    public long scrollElapsed;
    /**
     * Time of the latest scroll change, or -1 while no idle check is pending; onScrollChanged
     * posts the check only when it finds -1.
     */
    public long lastScrollTime = -1;
    public long scrollIdleDelay = 100;
    /**
     * Reposts itself every scrollIdleDelay ms until more than 100 ms pass without a scroll change,
     * then resets lastScrollTime and reports onScrollStopped(0). Example: with the last change at
     * 1000, a check at 1080 sees 80 and reposts, and a check at 1180 sees 180 and stops.
     */
    public Runnable scrollIdleCheck = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            if (time - lastScrollTime > 100) {
                lastScrollTime = -1;
                if (scrollListener != null) {
                    scrollListener.onScrollStopped(0);
                }
            } else {
                postDelayed(this, scrollIdleDelay);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
        this.context = context;
    }


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setScrollBottom(boolean scrollEnableInBottom) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Mostly horizontal or tiny drags are left to the children; a vertical drag past the
            // touch slop is taken by this view, except at the bottom, where scrollEnabled decides.
            case MotionEvent.ACTION_MOVE: {
                // 获取当前的坐标
                float moveX = ev.getX();
                float moveY = ev.getY();

                // 下面是计算，判断当前是否需要拦截
                float dx = moveX - downX;
                float dy = moveY - downY;
                ViewConfiguration config = ViewConfiguration.get(context);
                int mTouchSlop = config.getScaledTouchSlop();
                if (Math.abs(dx) >= Math.abs(dy) || Math.abs(dy) < mTouchSlop) {
                    // 横向滑动距离大于纵向 或者小于int系数(防止误触)
                    return false;
                } else {
                    View ss = getChildAt(0);
                    // This is zero when the first child's bottom equals the viewport height plus
                    // the scroll offset, that is, when the content is scrolled fully down; it
                    // expects one child.
                    if (ss.getBottom() - getHeight() - getScrollY() == 0) {
                        // 拦截事件否正常处理
                        return scrollEnabled;
                    }
                    return true;
                }
            }
            // Stores the start point and feeds the down to the scroll view's own touch handling so
            // a later intercepted drag continues from it, while returning false so the children
            // still receive the down.
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    /**
     * Returning 0 means focus changes and requested rectangles never scroll this view to bring a
     * child on screen.
     */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

        return 0;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {

            // The first change only stamps the start time; later changes measure the gap since the
            // previous notification.
            if (scrollStartTime == 0) {
                scrollStartTime = System.currentTimeMillis();
            } else {
                scrollElapsed = System.currentTimeMillis() - scrollStartTime;
            }
            if (scrollElapsed >= 0) {
                scrollStartTime = System.currentTimeMillis();
                scrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
            }
            // A listener that also implements ScrollPositionListener gets a second callback with
            // the same offsets.
            if (scrollChangedListener instanceof ScrollPositionListener) {
                ScrollPositionListener spl = (ScrollPositionListener) scrollChangedListener;
                spl.onScrollPosition(l, t, oldl, oldt);
            }
        }


        // Only one idle check is started per burst of scrolling; later changes just refresh the
        // timestamp that the check reads.
        if (lastScrollTime == -1) {
            postDelayed(scrollIdleCheck, scrollIdleDelay);
        }
        lastScrollTime = System.currentTimeMillis();

    }


    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }


    public interface ScrollPositionListener extends OnScrollChangedListener {

        void onScrollPosition(int l, int t, int oldl, int oldt);
    }


    /**
     * onScrollLimit fires when scrollTo cannot move the view; onScrollStopped fires from the idle
     * check, always with 0.
     */
    public interface ScrollLimitListener {
        void onScrollLimit();

        void onScrollStopped(int i);
    }


    /**
     * 设置scroll开关
     *
     * @param scrollEnabled
     */
    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }


    public ScrollLimitListener scrollListener;

    public void setScrollListener(ScrollLimitListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With no child, nothing is scrolled and no callback fires.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int clampedX = clamp(x, getWidth() - getPaddingRight() - getPaddingLeft(),
                    child.getWidth());
            int clampedY = clamp(y, getHeight() - getPaddingBottom() - getPaddingTop(),
                    child.getHeight());
            // If both clamped offsets equal the current ones, the request is at an edge and only
            // onScrollLimit is sent; otherwise the unclamped x and y go to the superclass.
            if (clampedX != getScrollX() || clampedY != getScrollY()) {
                super.scrollTo(x, y);
            } else {
                if (scrollListener != null) {
                    scrollListener.onScrollLimit();
                }
            }
        }
    }

    /**
     * Limits offset n so that a viewport of size my stays within content of size child: the result
     * is 0 when the content fits or n is negative, and otherwise at most child - my. Example: my
     * 500 and child 1200 give 700 for n 900 and 300 for n 300.
     */
    public static int clamp(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        }
        if ((my + n) > child) {
            return child - my;
        }
        return n;
    }
}
