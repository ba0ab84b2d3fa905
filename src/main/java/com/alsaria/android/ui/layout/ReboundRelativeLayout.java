/*
 * Gives a RelativeLayout a press-and-release scale effect and delays its click until the release
 * animation ends. A down event starts the shrink set, and an up or cancel starts the grow set. An
 * up inside the view's bounds also marks a click as pending on the shared ReboundListener. That
 * listener is attached to the grow set and calls the stored click listener when the set ends. The
 * duration setters rebuild both sets through post, so a new duration applies only after the queued
 * rebuild runs.
 */
package com.alsaria.android.ui.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 支持回弹的RelativeLayout
 * <p>
 * 动画设置，参考：{@link #setNarrowingDuring(long)}与{@link #setWideningDuring(long)}
 * 单击事件设置： 只能是集成ViewGroup的RelativeLayout只能使用{@link #setOnClickListener(OnClickListener)} 来设置，而不能使用 {@link #setClickable(boolean)}来设置
 *
 */
public class ReboundRelativeLayout extends RelativeLayout {

    public AnimatorSet narrowAnimator;
    public AnimatorSet widenAnimator;

    //记录单击事件，然后再动画完成之后执行
    public OnClickListener clickListener;

    public ReboundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    public ReboundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public ReboundRelativeLayout(Context context) {
        super(context);
        initAnimators();
    }

    public final void initAnimators() {
        buildAnimators();
    }

    /**
     * With these defaults a 200 by 100 px view shrinks to 190 by 92 px over 100 ms.
     */
    public long narrowingDuring = 100;
    public float narrowScaleX = 0.95f;
    public float narrowScaleY = 0.92f;

    public long wideningDuring = 100;

    /**
     * Field initializers run before the constructor body, so this is already set when
     * initAnimators attaches it; every rebuild attaches this same instance, so a pending click is
     * kept.
     */
    public ReboundListener listener = new ReboundListener();


    /**
     * Shrink runs from scale 1 to the narrow values and grow runs from the narrow values back to
     * 1, both built from the current fields.
     */
    public final void buildAnimators() {
        narrowAnimator = new AnimatorSet();
        narrowAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, narrowScaleX),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, narrowScaleY));
        narrowAnimator.setDuration(narrowingDuring);


        widenAnimator = new AnimatorSet();
        widenAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", narrowScaleX, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", narrowScaleY, 1f));
        widenAnimator.setDuration(wideningDuring);
        widenAnimator.addListener(listener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                widenAnimator.start();
                // The click fires only from the widen listener after the animation ends. A cancel
                // runs the animation without setting this flag, and so does a lift outside the view.
                if (event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    listener.clickPending = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                widenAnimator.start();

                break;
            case MotionEvent.ACTION_DOWN:
                narrowAnimator.start();
                break;
        }
        // Passing the event on keeps normal touch handling; because setOnClickListener makes the
        // view clickable, super consumes the down event and the later up or cancel still reaches
        // this method.
        return super.onTouchEvent(event);
    }


    /**
     * 设置 缩小的动画时长
     */
    public void setNarrowingDuring(long narrowingDuring) {
        this.narrowingDuring = narrowingDuring;
        // The rebuild is queued on the view's message queue rather than run inline, so it happens
        // after the current work on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                ReboundRelativeLayout.this.buildAnimators();
            }
        });

    }

    /**
     * Keeps the listener here instead of passing it to super, so it runs at the end of the grow
     * animation rather than from the framework's click; making the view clickable is what lets it
     * receive the whole touch sequence.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (!isClickable()) {
            setClickable(true);
        }
        this.clickListener = l;
    }

    /**
     * 设置放大动画的时长
     */
    public void setWideningDuring(long wideningDuring) {
        this.wideningDuring = wideningDuring;
        post(new Runnable() {
            @Override
            public void run() {
                ReboundRelativeLayout.this.buildAnimators();
            }
        });
    }


    /**
     * 动画监听器，如果检测到需要执行单击事件，则执行
     */
    public class ReboundListener extends AnimatorListenerAdapter {
        public boolean clickPending = false;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (clickPending) {
                if (clickListener != null) {
                    clickListener.onClick(ReboundRelativeLayout.this);
                    clickPending = false;
                }

            }
        }

    }


}
