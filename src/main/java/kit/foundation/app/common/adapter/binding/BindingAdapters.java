/*
 * Static data-binding setters that layouts reference by attribute name; the two product adapters
 * choose colour and icon from the same prodType test.
 */
package kit.foundation.app.common.adapter.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.ProductItem;

import core.image.loader.display.ImageLoadHelper;

/**
 * 首页产品卡片用到的绑定方法
 */
public class BindingAdapters {

    /** 加载网络图片 */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String url) {
        // Uses the default cover as both placeholder and error image, at normal priority.
        ImageLoadHelper.displayImage(url, imageView, null, R.drawable.comm_coverdefault_180, 2, null);
    }

    /** 卡片底色按产品类型：线路、酒店、门票 */
    @BindingAdapter("cardBackground")
    public static void setBackgroundCardView(CardView cardView, ProductItem item) {
        // A null item gives white; any prodType other than ROUTE or HOTEL, null included, falls
        // through to the ticket colour. Calling equals on the constant keeps a null prodType from
        // throwing.
        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), item == null ? R.color.color_ffffff
                : "ROUTE".equals(item.getProdType()) ? R.color.home_card_route
                : "HOTEL".equals(item.getProdType()) ? R.color.home_card_hotel : R.color.home_card_ticket));
    }

    /** 产品类型的图标：线路、酒店、门票 */
    @BindingAdapter("prodImage")
    public static void setProdImageResource(ImageView imageView, ProductItem item) {
        // A null item sets resource 0, which leaves the view with no image.
        imageView.setImageResource(item == null ? 0 : "ROUTE".equals(item.getProdType()) ? R.drawable.home_ic_route
                : "HOTEL".equals(item.getProdType()) ? R.drawable.home_ic_hotel : R.drawable.home_ic_ticket);
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
