/*
 * Pages a ViewPager over a prebuilt, publicly editable list of ImageViews. Each page object is the
 * ImageView itself. getItemPosition always reports POSITION_NONE, so after notifyDataSetChanged
 * the pager rebuilds every page and list edits show.
 */
package app.ui.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public List<ImageView> images = new ArrayList<>();

    public List<ImageView> getImages() {
        return this.images;
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The list may have changed since the page was created, so the page object itself is
        // removed rather than the item now at that position.
        container.removeView((View) object);

    }

    public int getCount() {
        return this.images.size();
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // This is the parent of the pager container, not of the image. The view is removed from it
        // and from the container before being re-added.
        ViewGroup parentViewGroup = (ViewGroup) container.getParent();
        ImageView childView = this.images.get(position);
        if (null != parentViewGroup) {
            parentViewGroup.removeView(childView);
        }

        // addView fails for a view that already has a parent, so a view still attached from an
        // earlier instantiate is detached first.
        container.removeView(childView);
        container.addView(childView, 0);
        return childView;
    }

    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check works because instantiateItem returns the view itself as the page object.
        return view == object;
    }
}
