/*
 * Abstract binding base that holds the views of a layout with two included place-intro bindings, a
 * background image, a CardView, a RecyclerView and a TextView. The constructor takes the root
 * first and assigns every reference once to a final field. Which mapped view reaches each
 * parameter is decided by the subclass.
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

public abstract class FragmentTaikoBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPlaceIntroHorBinding placeIntroOne;

  @NonNull
  public final LayoutPlaceIntroHorBinding placeIntroTwo;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final CardView blurry;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerPlaceIntroduce;

  @NonNull
  public final TextView introduce;

  /**
   * The parameter order differs from the field order, and blurBg comes before blurry. Callers must
   * therefore match the parameters by position, not by field order.
   */
  public FragmentTaikoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LayoutPlaceIntroHorBinding placeIntroOne,
      LayoutPlaceIntroHorBinding placeIntroTwo, ImageView blurBg, CardView blurry,
      RecyclerView recyclerPlaceIntroduce, TextView introduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeIntroOne = placeIntroOne;
    this.placeIntroTwo = placeIntroTwo;
    this.blurBg = blurBg;
    this.blurry = blurry;
    this.rootLayout = rootLayout;
    this.recyclerPlaceIntroduce = recyclerPlaceIntroduce;
    this.introduce = introduce;
  }
}
