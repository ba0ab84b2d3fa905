/*
 * Holds typed references to the account-setting layout's views for its generated subclass, which
 * resolves the views and passes them into the constructor.
 */
package com.lanvelor.mobiletour.base.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAccountSettingBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final View view1;

  /**
   * Seven views come in, but only ibBack, tvQq, tvWechat and view1 are kept; llQq, llWechat and
   * tvTitle are accepted and not stored.
   */
  public FragmentAccountSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibBack, LinearLayout llQq, LinearLayout llWechat, TextView tvQq,
      TextView tvTitle, TextView tvWechat, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.tvQq = tvQq;
    this.tvWechat = tvWechat;
    this.view1 = view1;
  }
}
