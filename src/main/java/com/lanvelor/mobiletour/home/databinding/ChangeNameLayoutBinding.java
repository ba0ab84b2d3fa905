/*
 * Abstract binding for a layout that exposes a back image, a clear image, a finish button and an
 * EditText as final fields. It declares no bindable variables, so code works with these views
 * directly.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChangeNameLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView clearView;

  @NonNull
  public final Button finButton;

  /**
   * Calling code reads and changes the text in this EditText, and nothing in the binding observes
   * it.
   */
  @NonNull
  public final EditText nameEdit;

  public ChangeNameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backView, ImageView clearView, Button finButton, EditText nameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.clearView = clearView;
    this.finButton = finButton;
    this.nameEdit = nameEdit;
  }
}
