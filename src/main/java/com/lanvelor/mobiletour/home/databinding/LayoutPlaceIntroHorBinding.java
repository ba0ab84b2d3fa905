/*
 * Declares one horizontal product intro's views and its bindable ProdInfo.
 * LayoutPlaceIntroHorBindingImpl fills the views, and HomeFragment puts two of these on each place
 * page.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.base.foundation.bean.ProdInfo;

/**
 * A place's product shown across (layout_place_intro_hor): photo, name and introduction.
 */
public abstract class LayoutPlaceIntroHorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView introText;

  /**
   * Null until setProductInfo runs; HomeFragment passes null when the tab's product list is too
   * short for this slot.
   */
  @Bindable
  public ProdInfo mProductInfo;

  public LayoutPlaceIntroHorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView photo, TextView nameText, TextView introText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photo = photo;
    this.nameText = nameText;
    this.introText = introText;
  }

  /**
   * Overridden in the Impl to store the value and schedule a rebind.
   */
  public abstract void setProductInfo(@Nullable ProdInfo productInfo);
}
