package core.image.loader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载（Glide 3）：把 url 的图片以 Bitmap 显示到 ImageView，加载完成或失败时回调
 */
public class ImageLoadHelper {

    public interface LoadCallback {
        void onFailed();

        void onComplete();
    }

    /**
     * @param transformation 图片变换，null 为不变换
     * @param placeholder    加载中和失败时的占位图
     * @param priority       加载优先级：0 立即、1 高、2 普通、3 低
     */
    public static void displayImage(String url, ImageView imageView, Transformation<Bitmap> transformation,
                                    int placeholder, int priority, final LoadCallback callback) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(placeholder).error(placeholder).priority(Priority.values()[priority]);
        if (transformation != null) {
            request.transform(transformation);
        }
        request.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) callback.onFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (callback != null) callback.onComplete();
                return false;
            }
        }).into(imageView);
    }
}
