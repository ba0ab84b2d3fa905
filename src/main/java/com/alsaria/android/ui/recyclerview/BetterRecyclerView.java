/*
 * A RecyclerView subclass that takes over a touch stream from its children only once the finger
 * has moved past a slop distance along an axis the layout manager can scroll. On down and
 * pointer-down it records the active pointer id and its rounded start coordinates. Each move is
 * then measured against that start to decide whether a drag may begin. The slop starts at the
 * system default and is kept in step with whatever constant is later passed to
 * setScrollingTouchSlop.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
    /**
     * The value -1 means no pointer has been recorded yet; findPointerIndex then gives a negative
     * index, and moves are not intercepted.
     */
    public int activePointerId = -1;
    public int downX;
    public int downY;

    public int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // This is the default slop, and setScrollingTouchSlop replaces it for the paging and
        // default constants.
        touchSlop = configuration.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11 and 10.4 becomes 10.
                downX = (int) (ev.getX() + 0.5f);
                downY = (int) (ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly landed finger becomes the tracked pointer, and the baseline restarts
                // from where it touched down.
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                downX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // The tracked pointer is not in this event, so interception is declined.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                // Only the start of a drag is gated; once dragging, super handles every move as
                // usual.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    boolean startScroll = false;
                    // A layout manager must be set before moves arrive, since both axis checks
                    // call it.
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // A horizontal start needs |dx| past the slop, and either |dx| at least |dy|
                    // or vertical scrolling also allowed. With slop 8, dx 12 and dy 20 on a
                    // horizontal-only list, 12 > 8 but 12 < 20, so no start.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop
                                && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop
                                && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Because of the short-circuit, super is not called when no scroll qualifies,
                    // so a move across the scroll axis stays with the child view.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Super runs first so that RecyclerView's own slop matches; the same value is then
        // mirrored locally for the checks above.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            // Other constants leave touchSlop unchanged.
            default:
                break;
        }
    }
}
