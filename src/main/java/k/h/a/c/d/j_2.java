package k.h.a.c.d;

import com.alsaria.android.ui.wheel.WheelView;

/**
 * 滚轮拖动的监听：a 开始拖动，b 拖动结束
 */
public interface j_2 {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
