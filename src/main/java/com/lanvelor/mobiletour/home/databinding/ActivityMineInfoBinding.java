/*
 * Holds the mine-info screen's views as final fields, each set once by the constructor.
 * MineInfoActivity gets an instance from DataBindingUtil.setContentView and works on these fields
 * directly.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.base.foundation.widget.imageview.CircleImageView;
import com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView;
import com.lanvelor.mobiletour.home.ui.widget.ChooseAvatarView2;

/**
 * Views of the mine-info screen (activity_mine_info), in the ids' alphabetical order. No variables.
 */
public abstract class ActivityMineInfoBinding extends ViewDataBinding {
  /**
   * Avatar preview panel, shown when a picked image arrives and hidden on cancel or after a
   * successful upload.
   */
  @NonNull
  public final LinearLayout avatarLayout;

  /**
   * Shows the picked image; uploadAvatar reads its imageUri.
   */
  @NonNull
  public final ChooseAvatarView2 avatarView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView nickNameView;

  @NonNull
  public final TextView nickView;

  @NonNull
  public final ShapedTextView saveAvatarView;

  @NonNull
  public final ShapedTextView topView;

  @NonNull
  public final TextView touxiangView;

  /**
   * Shows the current avatar, loaded from the user-info response or the upload response; tapping
   * it opens the photo picker.
   */
  @NonNull
  public final CircleImageView txView;

  /**
   * Each view argument is stored in the field of the same name; the first three arguments go
   * unchanged to ViewDataBinding.
   */
  public ActivityMineInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout avatarLayout, ChooseAvatarView2 avatarView, ImageView backView,
      TextView cancelView, TextView nickNameView, TextView nickView, ShapedTextView saveAvatarView,
      ShapedTextView topView, TextView touxiangView, CircleImageView txView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarLayout = avatarLayout;
    this.avatarView = avatarView;
    this.backView = backView;
    this.cancelView = cancelView;
    this.nickNameView = nickNameView;
    this.nickView = nickView;
    this.saveAvatarView = saveAvatarView;
    this.topView = topView;
    this.touxiangView = touxiangView;
    this.txView = txView;
  }
}
