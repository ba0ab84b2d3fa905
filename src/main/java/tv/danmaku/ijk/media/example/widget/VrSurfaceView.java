/*
 * Wraps the VR view so that a single tap runs touchCallback while every touch event still reaches
 * the children. dispatchTouchEvent feeds each event to a GestureDetector before the normal
 * dispatch.
 */
package tv.danmaku.ijk.media.example.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.callback.Callback;

/**
 * 包住VR画面的容器：单击时执行 touchCallback（如显示控制栏），拖动等触摸仍交给里面的画面
 */
public class VrSurfaceView extends FrameLayout {
    private Callback touchCallback;
    private final GestureDetector tapDetector;

    public VrSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchCallback != null) {
                    touchCallback.perform();
                }
                return true;
            }
        });
    }

    public void setTouchCallback(Callback callback) {
        touchCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        // Returning true whatever the children did keeps the gesture's later MOVE and UP events
        // coming here, which the detector needs in order to recognise a tap.
        return true;
    }
}
