/*
 * A full-screen popup that slides its rootView along Y when shown and plays the same slide in
 * reverse before closing. Subclasses must set rootView and supply getStartOffset. Both show
 * methods call animateIn after the window appears. dismiss plays the reverse run, and the end
 * listener closes the window through dismissDirect once animatingIn is false. One ObjectAnimator
 * serves both directions, and animatingIn tells its end callback which direction just finished.
 * With animations disabled, showing does not animate and dismiss closes at once.
 */
package com.lanvelor.mobiletour.base.map.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * 功能描述： 基本的带动画的弹窗
 */

public abstract class BaseAnimPopupWindow extends PopupWindow {
    public Context context;
    public boolean animEnabled = true; // 默认启用
    public ObjectAnimator animator;
    /**
     * Set to true for an enter run and false for an exit run; the animator's end callback reads it
     * to decide whether to close the window.
     */
    public boolean animatingIn = false;
    public View rootView; // 必须由子类设置
    public BaseAnimPopupWindow(Context c) {
        super();
        context = c;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setTouchable(true);
        // Called from the constructor and declared final, so a subclass cannot override it while
        // the object is still being built.
        enableLayoutInScreen();
    }

    public final void enableLayoutInScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Sets PopupWindow's private mLayoutInScreen flag to true by reflection; any
                // exception is swallowed, and the window keeps the default layout behaviour.
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // Only passes the view through; it does not assign rootView, which subclasses must do
        // themselves.
        super.setContentView(view);
    }

    public void setAnimEnabled(boolean enabled) {
        this.animEnabled = enabled;
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // The window is shown first so that rootView is attached when the enter animation starts.
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        animateIn();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        animateIn();
    }

    public final void animateIn() {
        // rootView must be set before showing, or no enter animation runs.
        if (rootView == null) return;
        animate(true);
    }

    @Override
    public void dismiss() {
        // While rootView is null, dismiss() does nothing. Use dismissDirect() to close in that
        // state.
        if (rootView == null) return;
        // When animations are on, closing is deferred: the reverse run's end callback calls
        // dismissDirect.
        if (animEnabled) {
            animate(false);
        } else {
            super.dismiss();
        }
    }

    public final void dismissDirect() {
        super.dismiss();
    }

    public final void animate(boolean in) {
        if (!animEnabled) return;
        if (animator == null) {
            // Created once and bound to the rootView of the first call. Later changes to
            // rootView are not picked up.
            animator = ObjectAnimator.ofFloat(rootView, "translationY", 0f);
            animator.setDuration(350);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a forward run animatingIn is true, so the window stays open; after a
                    // reverse run it is false, so the window closes.
                    if (!isAnimShowing(BaseAnimPopupWindow.this)) {
                        dismissFromAnim(BaseAnimPopupWindow.this);
                    }
                }
            });
        }

        // 退出时反向播放同一段动画
        animator.setFloatValues(getStartOffset(), 0);
        // Must be set before start or reverse so that the end callback sees the direction of the
        // run just started.
        animatingIn = in;
        if (in) {
            animator.start();
        } else {
            animator.reverse();
        }
    }

    /**
     * The translationY, in pixels, that rootView starts from; it is re-read on every animate call,
     * so an offset of 800 slides 800 to 0 on entry and 0 to 800 on exit.
     */
    public abstract int getStartOffset();

    public static boolean isAnimShowing(BaseAnimPopupWindow w) {
        return w.animatingIn;
    }

    public static void dismissFromAnim(BaseAnimPopupWindow w) {
        w.dismissDirect();
    }

}
