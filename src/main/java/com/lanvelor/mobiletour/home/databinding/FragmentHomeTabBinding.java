/*
 * Abstract binding base for a layout whose only view is a RecyclerView; the constructor stores
 * that view once in a final field.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentHomeTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public FragmentHomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
