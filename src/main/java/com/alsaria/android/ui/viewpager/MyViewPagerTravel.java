/*
 * Lets the pager swipe sideways while vertical drags are left to other views. onTouchEvent records
 * the down point, compares horizontal and vertical distance on each move, and treats a small
 * release as a tap.
 */
package com.alsaria.android.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 根据滑动方向决定是否处理触摸事件的ViewPager
 */
public class MyViewPagerTravel extends ViewPager {

    public  int downX;
    public  int downY;

    public MyViewPagerTravel(Context context) {
        super(context);
    }

    public MyViewPagerTravel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only down, move and up are inspected; other actions go straight to ViewPager.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //当手指移动的时候
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);
                // Equal distances count as vertical, so a perfect diagonal is not handled by the
                // pager.
                if (disX > disY) {
                    //当左右滑动距离大于上下滑动距离的时候，禁止父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //当上下滑动距离不小于左右滑动距离的时候，ViewPager不处理事件
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // 判断是否属于点击事件,点击事件不予处理
                int up_disX = (int) Math.abs(ev.getX() - downX);
                int up_disY = (int) Math.abs(ev.getY() - downY);
                // A release within 5 px on both axes returns true without calling ViewPager's own
                // up handling.
                if (up_disX < 5 && up_disY < 5) {
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
