/*
 * A frame layout that inflates a layout holding a MeasureViewPager and auto-advances its pages. A
 * handler loops message 0 every AUTO_SCROLL_DELAY milliseconds from attach until detach. On each
 * tick with autoScrolling set and an adapter of at least two pages, position steps forward and
 * wraps to 0 after the last page. setAdapter only stores the adapter that the timer reads its page
 * count from.
 */
package com.alsaria.android.ui.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.ui.R;

public class TopViewpager extends FrameLayout {

    public View rootView;
    public MeasureViewPager viewPager;

    public PagerAdapter adapter;

    /**
     * 是否开始滚动
     */
    public boolean autoScrolling = false;
    /**
     * 小点的位置
     */
    public int position =0;
    /**
     * 自动翻页的间隔（毫秒）
     */
    public static final long AUTO_SCROLL_DELAY = 3000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checks again after each delay while attached, so setting autoScrolling starts it.
            if (msg.what==0) {
                sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY);
            }
            if (msg.what==0&&autoScrolling) {
                if (adapter==null) {
                    return;
                }

                // With fewer than two pages, autoScrolling is turned off, and it stays off until
                // it is set again.
                if (adapter.getCount()<=1) {
                    autoScrolling=false;
                    return;
                }
                // With 4 pages, position 3 wraps to 0 and position 2 goes to 3.
                if (adapter.getCount()-1<=position) {
                    position=0;
                }else{
                    position++;
                }

                viewPager.setCurrentItem(position);

            }
        }
    };

    public TopViewpager(Context context) {
        super(context);
        initView(context);
    }

    public TopViewpager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds wrap-content params centered horizontally, with a 5-pixel margin on every side.
     */
    private LinearLayout.LayoutParams getParam() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;
        return params;
    }

    public final void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.top_viewpager, this);

        viewPager = (MeasureViewPager)rootView.findViewById(R.id.top_viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        LinearLayout indicator_viewpager = (LinearLayout)rootView.findViewById(R.id.indicator_viewpager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the timer loop each time the view is attached.
        handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending message 0 ends the loop, since each tick re-posts itself only while
        // handling message 0.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }
}
