/*
 * An AppBarLayout behavior that ends a fling-driven nested scroll once the app bar has reached the
 * end it is moving towards. Each pre-scroll and scroll callback is first handled by super. The
 * scroll direction is then checked against the current offset, and the target's non-touch nested
 * scroll is stopped at the limit.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixAppBarLayoutBehavior() {
  }

  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy,
                                int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);

    // The pre-scroll callback passes the raw dy, while the scroll callback passes only the
    // leftover dyUnconsumed.
    stopNestedScrollIfNeeded(dy, abl, target, type);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                             int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

    stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
  }

  public final void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
    if (type == ViewCompat.TYPE_NON_TOUCH) { // fling
      int currOffset = getTopAndBottomOffset();
      // Offset 0 is fully expanded and -getTotalScrollRange() fully collapsed. With a range of
      // 200, an offset of -200 and dy 5, the fling is stopped.
      if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -child.getTotalScrollRange())) {
        ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
      }
    }
  }
}
