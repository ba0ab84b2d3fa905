/*
 * Draws a page indicator for a splash pager: every page except the selected one is an oval filled
 * with the shared paint, and the selected page is a bitmap from a drawable resource. The bitmap
 * and its size are loaded in onMeasure, so bitmapWidth and bitmapHeight stay zero until the first
 * measure pass, and onDraw relies on that pass having run. setPageCount and onPageSelected keep
 * selectedIndex and pageCount in step with the pager and trigger a redraw. setColor and
 * setUnselectedColor both recolor the ovals only.
 */
package com.lanvelor.mobiletour.base.foundation.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvelor.mobiletour.base.R;

import app.ui.indicator.PageIndicatorListener;
import androidx.core.content.ContextCompat;

/**
 *
 * 启动页指示器.
 *
 */
public class SplashIndicator extends View implements PageIndicatorListener {

    public int bitmapHeight;
    public int bitmapWidth;
    public Rect dstRect = new Rect();
    public Bitmap dotBitmap;
    public int dotWidth;
    public int gapWidth;
    public int pageCount;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF dotRect = new RectF();
    public Rect srcRect = new Rect();
    public int selectedIndex;

    public SplashIndicator(Context context) {
        super(context);
        this.init();
    }

    public SplashIndicator(Context context, AttributeSet set) {
        super(context, set);
        this.init();
    }

    public SplashIndicator(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.init();
    }

    private float getIndicatorWidth() {
        // With one page only the bitmap is shown; otherwise each extra page adds one dot plus one
        // gap. With bitmapWidth 20, dotWidth 12, gapWidth 6 and 4 pages the width is 20 + 3 × 18 =
        // 74.
        return this.pageCount == 1?(float)this.bitmapWidth:(float)(this.bitmapWidth + (this.pageCount - 1) * (this.dotWidth + this.gapWidth));
    }

    @Override
    public void setPageCount(int pageCount, int position) {
        // A zero count is ignored so the modulo below cannot divide by zero.
        if(pageCount != 0) {
            // Wraps positions past the page count, e.g. position 7 with 3 pages selects index 1.
            this.selectedIndex = position % pageCount;
            this.pageCount = pageCount;
            this.invalidate();
            // The measured width depends on pageCount, so a new layout pass is needed as well as a
            // redraw.
            this.requestLayout();
        }
    }

    public void init() {
        // The paint fills the unselected ovals and is used for nothing else.
        this.paint.setColor(-2130706433);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(3.0F);
        float density = this.getResources().getDisplayMetrics().density;
        // Converts 6 dp to pixels and rounds up, e.g. density 2.75 gives 16.5, stored as 17.
        this.dotWidth = (int)Math.ceil((double)(6.0F * density));
        this.gapWidth = (int)Math.ceil((double)(3.0F * density));
    }

    /** Vertical offset that centres the dot (false) or the selected bitmap (true) against the taller of the two. */
    public final float getDotOffset(boolean isSelected) {
        // With bitmapHeight 20 and dotWidth 12, dots sit 4 px down and the bitmap at 0; with a dot
        // taller than the bitmap the bitmap is the one pushed down.
        return this.dotWidth <= this.bitmapHeight?(isSelected?0.0F:(float)(this.bitmapHeight - this.dotWidth) / 2.0F):(isSelected?(float)(this.dotWidth - this.bitmapHeight) / 2.0F:0.0F);
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        float result;
        if(specMode == MeasureSpec.EXACTLY) {
            result = (float)specSize;
        } else {
            // Unspecified and AT_MOST heights use the taller of dot and bitmap, plus both paddings
            // and a fixed 10 px.
            result = (float)(10 + this.getPaddingTop() + this.getPaddingBottom() + (this.dotWidth <= this.bitmapHeight?this.bitmapHeight:this.dotWidth));
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, (float)specSize);
            }
        }

        return (int)Math.ceil((double)result);
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        float result;
        if(specMode == MeasureSpec.EXACTLY) {
            result = (float)specSize;
        } else {
            // In the layout editor a fixed count of 7 is stored into pageCount so the preview
            // shows a full row.
            if(this.isInEditMode()) {
                this.pageCount = 7;
            }

            // Fewer than two pages draw nothing in onDraw, so only the padding is requested.
            if(this.pageCount > 1) {
                result = this.getIndicatorWidth() + (float)this.getPaddingLeft() + (float)this.getPaddingRight();
            } else {
                result = (float)(this.getPaddingLeft() + this.getPaddingRight());
            }

            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, (float)specSize);
            }
        }

        return (int)Math.ceil((double)result);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count;
        if(this.isInEditMode()) {
            count = 7;
            this.selectedIndex = 2;
        } else {
            count = this.pageCount;
        }

        if(count >= 2) {
            float unit = (float)(this.dotWidth + this.gapWidth);
            float indicatorWidth = this.getIndicatorWidth();
            // Centres the row inside the padded area: width 200, no padding and an indicator of 74
            // gives startX (200 − 74) / 2 = 63.
            float startX = (float)(this.getWidth() + this.getPaddingLeft() - this.getPaddingRight()) - indicatorWidth;
            startX /= 2.0F;
            // Vertically centres the taller of the dot and the bitmap, so getDotOffset values
            // below are relative to this top edge.
            float startY = (float)(this.getHeight() + this.getPaddingTop() - this.getPaddingBottom() - Math.max(this.dotWidth, this.bitmapHeight)) / 2.0F;
            canvas.save();
            canvas.translate(startX, startY);

            // Items before the selected one sit at i × unit; the selected bitmap also starts at i
            // × unit but is bitmapWidth wide, so later dots are shifted by bitmapWidth + gap
            // instead of one unit.
            for(int i = 0; i < count; ++i) {
                int curIndex = this.selectedIndex;
                float position;
                if(i < curIndex) {
                    position = (float)i * unit;
                    this.dotRect.set(position, this.getDotOffset(false), position + (float)this.dotWidth, this.getDotOffset(false) + (float)this.dotWidth);
                    canvas.drawOval(this.dotRect, this.paint);
                } else if(i == curIndex) {
                    this.dstRect.set((int)((float)i * unit), (int)this.getDotOffset(true), (int)((float)i * unit) + this.bitmapWidth, (int)(this.getDotOffset(true) + (float)this.bitmapHeight));
                    // A null paint draws the bitmap with its own colors, unaffected by setColor;
                    // srcRect covers the whole bitmap.
                    canvas.drawBitmap(this.dotBitmap, this.srcRect, this.dstRect, null);
                } else if(i > curIndex) {
                    // With bitmapWidth 20, gap 6, unit 18 and selection at 1, the dot at index 2
                    // starts at 26 + 18 = 44, which is 20 + 6 after the bitmap's start at 18.
                    float x = (float)(this.bitmapWidth + this.gapWidth) + (float)(i - 1) * unit;
                    this.dotRect.set(x, this.getDotOffset(false), x + (float)this.dotWidth, this.getDotOffset(false) + (float)this.dotWidth);
                    canvas.drawOval(this.dotRect, this.paint);
                }
            }

            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Loads the selected-page bitmap once and caches its intrinsic size, which both measure
        // methods and onDraw read.
        if(this.dotBitmap == null) {
            BitmapDrawable dotDrawable = (BitmapDrawable)ContextCompat.getDrawable(this.getContext(), R.drawable.splash_dot);
            this.bitmapWidth = dotDrawable.getIntrinsicWidth();
            this.bitmapHeight = dotDrawable.getIntrinsicHeight();
            this.dotBitmap = dotDrawable.getBitmap();
            this.srcRect.set(0, 0, this.bitmapWidth, this.bitmapHeight);
        }

        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setColor(int color) {
        this.paint.setColor(color);
        this.invalidate();
    }

    @Override
    public void setSelectedColor(int color) {
    }

    @Override
    public void setUnselectedColor(int color) {
        this.paint.setColor(color);
        this.invalidate();
    }

    @Override
    public void setSelectedPaintStyle(Paint.Style style) {
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onPageSelected(int position) {
        // Ignored until setPageCount has supplied a non-zero count.
        if(this.pageCount != 0) {
            this.selectedIndex = position % this.pageCount;
            this.invalidate();
        }
    }

    public void setDotWidth(float dotWidth) {
        // Takes a value in dp and stores it in pixels, rounded up like the defaults in init.
        this.dotWidth = (int)Math.ceil((double)(dotWidth * this.getResources().getDisplayMetrics().density));
        this.invalidate();
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = (int)Math.ceil((double)(gapWidth * this.getResources().getDisplayMetrics().density));
        this.invalidate();
    }
}
