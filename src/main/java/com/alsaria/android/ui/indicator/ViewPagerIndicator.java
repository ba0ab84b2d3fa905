/*
 * Hosts a ViewPager and a CirclePageIndicator inflated from a layout, and pages through them
 * automatically on a background Timer. setAdapter connects the adapter and the page listener, and
 * on its first call schedules AutoScrollTask to run after 3 s and then every 5 s. Each run posts
 * to the UI thread, which shows currentPage and then advances it, wrapping past pageCount - 1. The
 * shared touching flag, set by touch interception and by the pager's scroll states, pauses the
 * task. Detaching cancels the timer, and reattaching makes a new one.
 */
package com.alsaria.android.ui.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.ui.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ViewPagerIndicator extends LinearLayout {
    public ViewPager pager = null;
    public CirclePageIndicator indicator = null;
    public Timer timer = null;
    public int currentPage = 0;
    public boolean touching = false;
    public boolean active = false;
    public int pageCount = 0;
    private boolean autoScroll = false;
    private boolean timerCancelled = false;

    public final void init(Context context) {
        initLayout(context, -1);
    }

    /**
     * A layout of -1 selects the default layout. Any other layout needs views with the ids pager
     * and indicator; if one is missing, its field stays null, and a view of another type makes the
     * cast throw.
     */
    public final void initLayout(Context context, int layout) {
        if (layout == -1) {
            inflate(context, R.layout.viewpager_indicator_layout, this);
        } else {
            inflate(context, layout, this);
        }
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        timer = new Timer();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only records whether a finger is down; the interception decision itself is left to the
        // superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled java.util.Timer cannot schedule again, so a new one is built. It is
        // rescheduled only if setAdapter had already started auto-scroll.
        if (timerCancelled) {
            timerCancelled = false;
            timer = new Timer();
            if (autoScroll) {
                timer.schedule(new AutoScrollTask(), 3000, 5000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending runs so that nothing is posted to a detached view.
        timer.cancel();
        timerCancelled = true;
        super.onDetachedFromWindow();
    }

    /** Advances the pager to the next page unless the user is touching it, wrapping to the first page. */
    public class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Skips this tick while the user is touching. The page change is posted because
            // ViewPager must be changed on the UI thread.
            if (!touching) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // With pageCount 3, this shows 0, 1 and 2 in turn. After 2, currentPage
                        // becomes 3, which is greater than 2, so it resets to 0.
                        pager.setCurrentItem(currentPage);
                        currentPage++;
                        if (currentPage > pageCount - 1) {
                            currentPage = 0;
                        }
                    }
                });
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
            indicator.setOnPageChangerListener(pageChangeListener);
            indicator.setCurrentItem(0);
            currentPage = 0;
            // The active flag stops repeated calls from scheduling a second task, and
            // setActive(true) beforehand turns auto-scroll off. If scheduling throws, autoScroll
            // is still set, so reattaching schedules the task.
            if (!active) {
                try {
                    timer.schedule(new AutoScrollTask(), 3000, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                autoScroll = true;
                active = true;
            }
            pageCount = adapter.getCount();
            // A single page hides the dots; zero pages leaves them visible.
            if (pageCount == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The values 1, 2 and 0 are ViewPager's dragging, settling and idle states. Only
            // dragging pauses auto-scroll.
            switch (state) {
                case 2:
                    touching = false;
                    break;
                case 1:
                    touching = true;
                    break;
                case 0:
                    touching = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // After a manual swipe, the next tick re-shows the selected page before moving on.
            currentPage = arg0;
        }
    };

}
