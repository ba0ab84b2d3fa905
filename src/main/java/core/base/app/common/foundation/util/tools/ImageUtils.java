/*
 * Thin wrapper over setImageDrawable; passing a null drawable clears the view's image.
 */
package core.base.app.common.foundation.util.tools;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片工具
 */
public class ImageUtils {

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
