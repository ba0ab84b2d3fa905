/*
 * Called with the wheel itself plus its old and new values.
 */
package k.h.a.c.d;

import com.alsaria.android.ui.wheel.WheelView;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
