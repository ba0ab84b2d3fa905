/*
 * Abstract binding for a product card with five views (photo, price, buy count, name and type) and
 * a bindable ProductItem. AdapterHomePlaceRecyBindingImpl fills these fields from the inflated
 * layout and implements setProductItem to redraw them.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.base.foundation.bean.ProductItem;

public abstract class AdapterHomePlaceRecyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView buyCountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeText;

  /**
   * Holds the last ProductItem passed to setProductItem and is null until one is set.
   * executeBindings reads it fresh on each pass rather than caching its fields.
   */
  @Bindable
  public ProductItem mProductItem;

  public AdapterHomePlaceRecyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView photo, TextView priceText, TextView buyCountText, TextView nameText,
      TextView typeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photo = photo;
    this.priceText = priceText;
    this.buyCountText = buyCountText;
    this.nameText = nameText;
    this.typeText = typeText;
  }

  public abstract void setProductItem(@Nullable ProductItem productItem);
}
