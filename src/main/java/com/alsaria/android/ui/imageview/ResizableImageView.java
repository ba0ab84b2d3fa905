/*
 * Measures an ImageView so that its height follows its current drawable's proportions for whatever
 * width the parent offers. Without a drawable, measuring is the plain ImageView behaviour.
 */
package com.alsaria.android.ui.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <b>可以调整宽高比的ImageView</b><br><br>
 *图片根据宽度等比例缩放
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // height follows the drawable's aspect ratio, rounded up
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 200 by 100 drawable at width 301 gives 150.5, which ceil turns into 151.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            // The height spec is ignored here, so the view can end up taller than the parent
            // allowed.
            setMeasuredDimension(width, height);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
