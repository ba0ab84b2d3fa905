/*
 * Turns a list of image URLs into ViewPager pages. When autoSeconds is positive and there is more
 * than one page, the single autoPlay runnable keeps rescheduling itself on the view's handler.
 * setImages rebuilds the pages and restarts the timer, attaching restarts it and detaching cancels
 * it; each of these cancels before posting, so at most one autoPlay is pending.
 */
package com.lanvelor.mobiletour.base.foundation.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lanvelor.mobiletour.base.R;

import java.util.List;

import app.ui.gallery.ImagePagerAdapter;
import core.image.loader.display.ImageLoadHelper;

/**
 * 轮播图：每页一张图片，间隔 autoSeconds 秒自动翻到下一页（0 为不自动），点击回调页码
 */
public class BannerView extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final ImagePagerAdapter adapter = new ImagePagerAdapter();
    public int autoSeconds;
    public final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps from the last page to the first: with 3 pages, item 2 moves to (2 +
            // 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            postDelayed(this, autoSeconds * 1000L);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List<String> urls, int autoSeconds, final OnItemClickListener listener) {
        // Cancelling first keeps the old schedule from advancing the new pages.
        removeCallbacks(autoPlay);
        adapter.getImages().clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is captured for each image, so the listener receives that page's index.
            image.setOnClickListener(v -> listener.onItemClick(position));
            ImageLoadHelper.displayImage(urls.get(i), image, null, R.drawable.comm_coverdefault_180, 2, null);
            adapter.getImages().add(image);
        }
        setAdapter(adapter);
        this.autoSeconds = autoSeconds;
        if (autoSeconds > 0 && urls.size() > 1) {
            postDelayed(autoPlay, autoSeconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        if (autoSeconds > 0 && adapter.getCount() > 1) {
            postDelayed(autoPlay, autoSeconds * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
