/*
 * Abstract binding for a layout holding a title, a picture, a CardView, a RecyclerView and two
 * copies of one horizontal intro layout. Each copy is exposed as its own
 * LayoutPlaceIntroHorBinding. No bindable variables are declared, so data reaches these views
 * through the fields directly or through the nested bindings.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentGreatWallBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * introTop and introBottom each hold the binding of one included copy of the same layout. Their
   * views are reached through these nested bindings rather than through fields of this class.
   */
  @NonNull
  public final LayoutPlaceIntroHorBinding introTop;

  @NonNull
  public final LayoutPlaceIntroHorBinding introBottom;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  public FragmentGreatWallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LayoutPlaceIntroHorBinding introTop,
      LayoutPlaceIntroHorBinding introBottom, ImageView picture, CardView cardView,
      RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.introTop = introTop;
    this.introBottom = introBottom;
    this.picture = picture;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
}
