/*
 * A clickable text view that the user can drag around. It stores the raw screen position on DOWN
 * and UP. On MOVE it shifts itself by the delta from that position once either axis exceeds the
 * system touch slop, then takes the new position as the reference. It returns true for every
 * event, so it receives the whole gesture.
 */
package com.lanvelor.mobiletour.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

/**
 * 具有依赖关系的View
 */
public class DependencyView extends AppCompatTextView {
    /**
     * Raw (screen) coordinates of the last position that moved the view (or of the last DOWN/UP).
     */
    public float lastX;
    public float lastY;
    /**
     * Pixels a finger must travel on either axis before a move counts as a drag; read once in the
     * constructor.
     */
    public final int touchSlop;

    public DependencyView(Context context) {
        this(context, null);
    }

    public DependencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DependencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are cut to whole pixels. For example, raw x going from 100.0 to 112.7
                // gives 12, and with a slop of 8 the view moves 12 pixels right. lastX and lastY
                // change only when the slop is passed, so small moves add up until they exceed it.
                int deltaX = (int) (event.getRawX() - lastX);
                int deltaY = (int) (event.getRawY() - lastY);
                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    ViewCompat.offsetTopAndBottom(this, deltaY);
                    ViewCompat.offsetLeftAndRight(this, deltaX);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            }
        }
        return true;
    }
}
