/*
 * Abstract binding base that holds the views of a layout with a TextView, a RecyclerView, two
 * included place-intro bindings, a background ImageView, a CardView and a root ConstraintLayout.
 * The constructor assigns each reference once to a final field. The subclass chooses which mapped
 * view goes into each parameter.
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

public abstract class FragmentYellowRiverBinding extends ViewDataBinding {
  @NonNull
  public final TextView introduce;

  @NonNull
  public final RecyclerView recyclerPlaceIntroduce;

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

  /**
   * The parameters run root first, then the two includes, blurBg, blurry, the RecyclerView and the
   * TextView. This differs from the field order, so arguments must be matched by position.
   */
  public FragmentYellowRiverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LayoutPlaceIntroHorBinding placeIntroOne,
      LayoutPlaceIntroHorBinding placeIntroTwo, ImageView blurBg, CardView blurry,
      RecyclerView recyclerPlaceIntroduce, TextView introduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introduce = introduce;
    this.recyclerPlaceIntroduce = recyclerPlaceIntroduce;
    this.placeIntroOne = placeIntroOne;
    this.placeIntroTwo = placeIntroTwo;
    this.blurBg = blurBg;
    this.blurry = blurry;
    this.rootLayout = rootLayout;
  }
}
