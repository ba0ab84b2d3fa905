/*
 * Exposes one product card's views and a bindable ProductItem. ProductAdapter inflates it for each
 * row, sets the item by variable id BR.productItem and runs the pending bindings at once.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.base.foundation.bean.ProductItem;

/**
 * Views of a product card (adapter_home_product) and the ProductItem shown in them.
 */
public abstract class AdapterHomeProductBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvIntroPic;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView buyCountText;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView typeText;

  /**
   * The item last handed to this binding; null until a product is set.
   */
  @Bindable
  public ProductItem mProductItem;

  /**
   * Views arrive in the order of the fields above and are stored unchanged.
   */
  public AdapterHomeProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvIntroPic, ImageView photo, ImageView ivLocation, TextView addressText,
      TextView buyCountText, TextView introText, TextView nameText, TextView priceText,
      TextView typeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvIntroPic = cvIntroPic;
    this.photo = photo;
    this.ivLocation = ivLocation;
    this.addressText = addressText;
    this.buyCountText = buyCountText;
    this.introText = introText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.typeText = typeText;
  }

  /**
   * Declared abstract, so the implementing subclass stores the item and refreshes the views;
   * callers may pass null.
   */
  public abstract void setProductItem(@Nullable ProductItem productItem);
}
