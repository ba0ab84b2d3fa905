/*
 * Paired callbacks, each given the wheel that is being dragged.
 */
package k.h.a.c.d;

import com.alsaria.android.ui.wheel.WheelView;

/**
 * 滚轮拖动的监听：onScrollingStarted 开始拖动，onScrollingFinished 拖动结束
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
