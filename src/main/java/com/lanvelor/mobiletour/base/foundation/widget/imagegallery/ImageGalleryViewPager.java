/*
 * Shows a swipeable list of remote images with a current/total counter, a placeholder when the
 * list is empty, optional timed auto-advance and a save button for the visible image. setImages
 * builds one ImageView per URL, tags each with its URL and loads only page 0. Page-change
 * listeners load each page when it is selected and keep the counter and save button current, while
 * loadedImages records which positions have finished loading. Auto-play uses a one-thread
 * scheduler that posts message 0 to autoScrollHandler every 4 seconds, and the handler advances
 * the pager. release must be the last call, since it nulls viewPager.
 */
package com.lanvelor.mobiletour.base.foundation.widget.imagegallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvelor.mobiletour.base.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.ui.gallery.ImagePagerAdapter;
import app.ui.gallery.ImageSaveUtils;
import app.util.AndroidUtils;
import core.base.app.common.foundation.util.tools.ImageUtils;
import app.util.StringUtils;
import core.image.loader.display.ImageLoadHelper;

public class ImageGalleryViewPager extends RelativeLayout {

    public ViewPager viewPager;
    public ImageView defaultPic;
    public TextView indicator;
    public int imageHeight;
    public int currentPage = 0;
    public ImagePagerAdapter adapter;
    public boolean autoPlaying = false;
    public Context context;
    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> scheduledFuture;
    /**
     * Maps a page position to its ImageView once that image has finished loading; a position
     * missing here has no bitmap to save.
     */
    public SparseArray loadedImages;
    /**
     * 水平滑动
     */
    public boolean horizontalSwipe;
    /**
     * Cleared when autoScrollHandler receives message 1.
     */
    public boolean scrollLocked;

    public float downX;
    public float downY;

    public View downloadView;

    public boolean fullScreen = false;

    @SuppressLint("HandlerLeak")
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && autoPlaying) {
                if(adapter == null)
                    return;
                // With one page or none there is nothing to cycle, so auto-play switches itself
                // off.
                if (adapter.getCount() <= 1) {
                    autoPlaying = false;
                    return;
                }
                viewPager.setCurrentItem(currentPage);
                currentPage++;
                if (adapter.getCount() - 1 < currentPage) {
                    currentPage = 0;
                }
            } else if (msg.what == 1) {
                scrollLocked = false;
            }
        }
    };


    public ImageGalleryViewPager(Context context) {
        this(context, false);
    }

    public ImageGalleryViewPager(Context context, boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
        init(context);
    }

    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public final void init(Context context) {
        this.context = context;
        currentPage = 0;
        autoPlaying = false;
        loadedImages = new SparseArray();

        setBackgroundColor(context.getResources().getColor(R.color.color_333333));

        LayoutInflater.from(context).inflate(R.layout.item_home_top, this);
        viewPager = findViewById(R.id.home_page);
        defaultPic = findViewById(R.id.default_pic);
        indicator = findViewById(R.id.indicator);
        downloadView = findViewById(R.id.download_view);
        // The default height keeps a 640:260 width-to-height ratio; for example, a 1080 px wide
        // screen gives 1080*260/640 = 438 px after integer division.
        imageHeight = AndroidUtils.getScreenWidth(context) * 260 / 640;
        if (imageHeight > 0) {
            setImageHeight(imageHeight);
        }
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                // Saving only acts on a page whose image has finished loading, and the ImageView's
                // tag supplies the URL passed to the save helper.
                if (loadedImages.get(position) == null) {
                    return;
                }
                ImageView imageView = (ImageView) loadedImages.get(position);
                String imagePath = (String) imageView.getTag();
                ImageSaveUtils.saveImageViewBitmap(context, imageView, imagePath);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs alongside pageChangeListener on each selection; the save button shows only
                // if this position is already in loadedImages, and otherwise loadImage's
                // completion callback reveals it later.
                downloadView.setVisibility(loadedImages.get(position) == null ? GONE : VISIBLE);
                indicator.setText(String.format("%s/%s张", position + 1, adapter.getCount()));
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here shuts down the scheduler thread once the view leaves the window.
        autoPlaying = false;
        stopAutoPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Ending or cancelling a gesture clears horizontalSwipe, so auto-play ticks take effect
        // again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            horizontalSwipe = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                horizontalSwipe = true;
                downX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = ev.getX() - downX;
                float dY = ev.getY() - downY;
                // A move counts as horizontal when its horizontal distance from the down point is
                // at least the vertical one: dX=30, dY=10 gives true, dX=5, dY=20 gives false, and
                // equal distances count as horizontal. While the flag is true, auto-play ticks do
                // nothing.
                horizontalSwipe = Math.abs(dX) >= Math.abs(dY);
                break;
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
                break;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setImages(List<String> images, boolean autoPlay, int fillParent) {

        // The previous images are emptied first, so the adapter and loadedImages never mix
        // positions from the old list with the new one.
        if (null != adapter && adapter.getImages() != null) {
            adapter.getImages().clear();
            adapter.notifyDataSetChanged();
        }
        loadedImages.clear();
        downloadView.setVisibility(GONE);
        if (null != images && images.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            defaultPic.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);

            // Drops any pending advance tick so it cannot act on an index from the old list.
            autoScrollHandler.removeMessages(0);

            // The adapter and pageChangeListener are created once and reused by later calls.
            if (null == adapter) {
                adapter = new ImagePagerAdapter();
                viewPager.setOnPageChangeListener(pageChangeListener);
            }

            viewPager.setAdapter(adapter);

            for (int i = 0, l = images.size(); i < l; i++) {
                String image = images.get(i);
                ImageView imageView = new ImageView(context);
                if (fullScreen) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
                }
                // fillParent 0 stretches each image to the pager and crops it, while any other
                // value wraps the image's own size.
                if (fillParent == 0) {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                imageView.setTag(image);
                // Tapping an image finishes the host screen when the context is an Activity.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
                adapter.getImages().add(imageView);
                indicator.setText(String.format("%s/%s张", 1, adapter.getCount()));
            }
            adapter.notifyDataSetChanged();
            currentPage = 0;
            // Only the first page is loaded here; later pages load as they are selected.
            loadImage(currentPage);
            if (autoPlay) {
                startAutoPlay();
            }
        } else {
            // A null or empty list shows the placeholder and hides the pager and the counter.
            showDefaultImage();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            loadImage(position);
            currentPage = position;
        }
    };

    public final void loadImage(final int position) {
        // position must lie within the adapter's image list; an empty URL tag skips loading and
        // leaves the placeholder in place.
        final ImageView imageView = (ImageView) adapter.getImages().get(position);
        String url = (String) imageView.getTag();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImageLoadHelper.displayImage(url, imageView, null, R.drawable.comm_coverdefault_180, 2, new ImageLoadHelper.LoadCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onComplete() {
                // Recording the position tells the save button and the page listener that this
                // page has a bitmap, and the button is revealed only if this page is still the one
                // shown. A failed load records nothing, so the button stays hidden for that page.
                loadedImages.put(position, imageView);
                if (viewPager != null && position == viewPager.getCurrentItem()) {
                    downloadView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void release() {
        // Stopping auto-play and removing pending ticks first means no handler message reaches
        // viewPager after it is nulled below.
        resetAutoPlay();
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (adapter != null) {
            adapter.getImages().clear();
        }
        removeAllViews();
    }

    public final void showDefaultImage() {
        autoPlaying = false;
        defaultPic.setVisibility(View.VISIBLE);
        ImageUtils.setDrawable(defaultPic,context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    public void setImageHeight(int height) {
        if (viewPager != null && viewPager.getLayoutParams() != null) {
            viewPager.getLayoutParams().height = height;
        }

        if (defaultPic != null && defaultPic.getLayoutParams() != null) {
            defaultPic.getLayoutParams().height = height;
        }
    }

    public void setViewPagerHeight(int height) {
        // Unlike setImageHeight, this changes only the pager's height and leaves the placeholder
        // as it is.
        if (viewPager != null) {
            viewPager.getLayoutParams().height = height;
        }
    }

    public final void stopAutoPlay() {
        if (null != scheduledFuture) {
            // cancel(true) may interrupt a tick in progress, and shutdownNow ends the scheduler's
            // thread, so restarting needs a new scheduler.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (null != scheduler && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }

    public final void startAutoPlay() {

        // A call made while already playing is ignored. autoPlaying is set before stopAutoPlay,
        // which does not touch the flag, so the old scheduler is shut down without ending play.
        if (autoPlaying) {
            return;
        }
        autoPlaying = true;
        stopAutoPlay();
        scheduler = Executors.newScheduledThreadPool(1);
        // The first tick fires 4 seconds after start and then every 4 seconds; the tick only posts
        // a message, so the pager itself moves on the handler's thread.
        scheduledFuture = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (autoPlaying && !horizontalSwipe) {
                    Handler h = new WeakReference<>(autoScrollHandler).get();
                    if (h != null) {
                        h.removeMessages(0);
                        h.sendEmptyMessage(0);
                    }
                }
            }
        }, 4, 4, TimeUnit.SECONDS);
    }

    public void resetAutoPlay() {
        autoPlaying = false;
        // Setting horizontalSwipe to true makes every tick a no-op until the next gesture ends and
        // clears it.
        horizontalSwipe = true;
        stopAutoPlay();
        autoScrollHandler.removeMessages(0);
    }
}
