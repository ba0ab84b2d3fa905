/*
 * Abstract binding for a list item that holds an icon ImageView, a title TextView and a bindable
 * Navigation. AdapterHomeFunctionBindingImpl supplies setNavigation, which stores the value in
 * mNavigation and schedules the title refresh.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.base.foundation.bean.Navigation;

public abstract class AdapterHomeFunctionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Holds the last value given to setNavigation and may be null. When it is null, the title is
   * bound to null.
   */
  @Bindable
  public Navigation mNavigation;

  public AdapterHomeFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setNavigation(@Nullable Navigation navigation);
}
