/*
 * Hosts a floating view that can be dragged: the last child is moved with a ViewDragHelper and
 * kept inside the padded area while it moves. On release it slides to the nearer side edge, partly
 * hidden according to showPercent. The child's position lives in childPosition, which the drag
 * callbacks update and onLayout applies, so a relayout keeps the dragged spot instead of resetting
 * the child. Touch events go through the helper for interception and tracking, and computeScroll
 * advances the release slide frame by frame.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.alsaria.android.ui.R;

/**
 * 这是一个悬浮布局，最后一个子View将作为可拖动的部分
 * 1、拖动可以改变显示的位置
 * 2、松手后吸附到左侧或右侧
 */

public class SuspendLayout extends FrameLayout {


    public ViewDragHelper dragHelper;

    /**
     * 当前的子布局
     */
    public View child;


    /**
     * 用于标记子布局得初始位置
     */
    public boolean initialized;

    /**
     * Current left and top of the dragged child, applied by onLayout on every pass.
     */
    public Point childPosition = new Point();

    //自布局显示的百分比，当自布局不在边界上时，为全屏可见
    // （当拖动完成，且在边界上时，可见的比例，如果为1，则表示 全部可见）
    public float showPercent = 1f;

    /**
     * 设置子布局显示的百分比，当自布局不在边界上时，为全屏可见
     * （当拖动完成，且在边界上时，可见的比例，如果为1，则表示 全部可见）
     */
    public void setShowPercent(float showPercent) {
        this.showPercent = showPercent;
    }

    public SuspendLayout(Context context) {
        this(context, null);
    }

    public SuspendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuspendLayout);
        try {
            showPercent = typedArray.getFloat(R.styleable.SuspendLayout_showPercent, showPercent);

        } finally {
            typedArray.recycle();
        }
        createDragHelper();

    }


    /**
     * 创建拖动回调
     */
    public final void createDragHelper() {
        ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {


            /**
             * 水平方向限制
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = getPaddingLeft();
                // Example: width 1000, child 200 and left padding 20 give a range of 20 to 780.
                final int rightBound = getWidth() - child.getWidth() - leftBound;

                return Math.min(Math.max(left, leftBound), rightBound);
            }


            /**
             * 垂直方向限制
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - topBound;
                return Math.min(Math.max(top, topBound), bottomBound);
            }


            /**
             * 设置拖动的边界范围
             */
            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat a move that starts on a clickable child
                // as a drag and intercept it.
                return (getMeasuredWidth() - child.getMeasuredWidth());
            }

            /**
             * 设置拖动的边界范围
             */
            @Override
            public int getViewVerticalDragRange(View child) {
                return (getMeasuredHeight() - child.getMeasuredHeight());
            }


            /**
             * 位置变化时，记录子布局的位置并重新布局
             */
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

                childPosition.x = left;
                childPosition.y = top;
                // onLayout places the child from childPosition, so recording the position here
                // keeps it through later layout passes.
                requestLayout();

            }


            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild != child) {
                    return;
                }

                // The vertical position stays inside the layout: a child above the top snaps to 0,
                // and one past the bottom snaps so its bottom meets the edge.
                int top = releasedChild.getTop();

                if (releasedChild.getTop() < 0) {
                    top = 0;
                }
                if (releasedChild.getBottom() > getHeight()) {
                    top = getHeight() - releasedChild.getMeasuredHeight();
                }
                // The child's centre is compared with the layout's centre to pick the side.
                if ((releasedChild.getRight() - (releasedChild.getMeasuredWidth() / 2)) > (getWidth() / 2)) {

                    // Example: width 1000, child 200 and showPercent 0.5 give x 900, which leaves
                    // half the child past the right edge; the left branch gives x -100.
                    childPosition.x = (int) (getWidth() - child.getWidth() * showPercent);
                    childPosition.y = top;
                    // ViewDragHelper accepts settleCapturedViewAt only inside onViewReleased;
                    // computeScroll then drives the slide.
                    dragHelper.settleCapturedViewAt(childPosition.x, childPosition.y);
                } else {

                    childPosition.x = (int) (-child.getWidth() * (1.0f - showPercent));
                    childPosition.y = top;
                    dragHelper.settleCapturedViewAt(childPosition.x, childPosition.y);

                }

                invalidate();
            }


            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == SuspendLayout.this.child && child.getVisibility() == VISIBLE;
            }
        };
        dragHelper = ViewDragHelper.create(this, 1.0f, callback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
    }


    @Override
    public void computeScroll() {
        // Returns true while the release slide is still running, so each frame invalidates to draw
        // the next step.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The last child in inflation order is the one that can be dragged.
        child = getChildAt(getChildCount() - 1);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The first layout places the child at the right edge, two thirds of the way down; later
        // passes use only childPosition.
        if (!initialized) {
            childPosition.x = getWidth() - child.getMeasuredWidth();
            childPosition.y = 2 * getHeight() / 3;
            initialized = true;
        }
        child.layout(childPosition.x, childPosition.y, childPosition.x + child.getMeasuredWidth(),
                childPosition.y + child.getMeasuredHeight());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture coming to this layout after the down event, so the
        // helper sees the moves and the up.
        return true;
    }


}
