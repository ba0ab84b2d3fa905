/*
 * Extends the ratio-sized image view with a press animation: touch down shrinks the view, and up
 * or cancel scales it back. onTouchEvent drives the two animators and, for an up inside the view,
 * attaches animationEndListener to the release animator. That listener delivers the stored click
 * listener once the release animation has finished, so clicks always arrive after the view is back
 * at full size.
 */
package com.alsaria.android.ui.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScaleImageView extends RatioImageView {

    /**
     * Built once by initAnimators, which each constructor calls after the ratio attributes are
     * read; onTouchEvent assumes both exist.
     */
    public Animator pressAnimator;
    public Animator releaseAnimator;

    /**
     * Kept here instead of being passed to the base View, so the only caller of it is
     * animationEndListener.
     */
    public View.OnClickListener clickListener;

    public ScaleImageView(Context context) {
        super(context);
        initAnimators();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void initAnimators() {
        // The press shrinks height a little more than width, 0.95 against 0.92, over 100 ms.
        PropertyValuesHolder scaleXdown = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f);
        PropertyValuesHolder scaleYdown = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.92f);
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXdown, scaleYdown);
        pressAnimator.setDuration(100);
        pressAnimator.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder scaleXup = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1f);
        PropertyValuesHolder scaleYup = PropertyValuesHolder.ofFloat("scaleY", 0.92f, 1f);
        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXup, scaleYup);
        releaseAnimator.setDuration(100);
        releaseAnimator.setInterpolator(new LinearInterpolator());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both animation changes are posted, so they run on the UI thread after this event has
        // been handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                post(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void run() {
                        // Ending the other animator first snaps it to its final values so the two
                        // never animate scale at the same time.
                        releaseAnimator.end();
                        pressAnimator.start();
                    }
                });
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                post(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void run() {
                        pressAnimator.end();
                        releaseAnimator.start();
                    }
                });
                // 点击事件在 onAnimationEnd 中调用
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    // An up outside the bounds, or a cancel, still plays the release animation but
                    // triggers no click; the listener is added only when the animator has none, so
                    // repeated taps do not stack it.
                    if (releaseAnimator.getListeners() == null) {
                        releaseAnimator.addListener(animationEndListener);
                    }
                }

                break;
        }

        // Every event is consumed so that this view keeps receiving the up or cancel after the
        // down; the base class touch handling never runs.
        return true;
    }

    /**
     * Runs after the release animation ends; it detaches itself only when a click listener was set
     * and has been called.
     */
    public AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (clickListener != null) {
                clickListener.onClick(ScaleImageView.this);
                releaseAnimator.removeListener(animationEndListener);
            }
        }
    };

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The base class is not told about the listener, so clicks come only from the animation
        // path above.
        this.clickListener = l;
    }
}
