/*
 * Holds typed references to the phone-binding layout's views: the phone and code inputs, their
 * backgrounds, the clear, back and bind controls, and the area-code and name labels. The generated
 * subclass resolves the views from the layout and passes them into the constructor.
 */
package com.lanvelor.mobiletour.base.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentBindPhoneBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBind;

  /**
   * Although named as a button, this control is typed as a TextView.
   */
  @NonNull
  public final TextView btnGetCode;

  /**
   * codeBg and numberBg are plain Views rather than input widgets.
   */
  @NonNull
  public final View codeBg;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final View numberBg;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvName;

  /**
   * Eleven views come in and ten are stored; tvDesc is accepted but not kept as a field.
   */
  public FragmentBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBind, TextView btnGetCode, View codeBg, EditText etCode, EditText etPhoneNum,
      ImageButton ibBack, ImageButton ibClear, View numberBg, TextView tvAreaCode,
      TextView tvDesc, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.btnGetCode = btnGetCode;
    this.codeBg = codeBg;
    this.etCode = etCode;
    this.etPhoneNum = etPhoneNum;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.numberBg = numberBg;
    this.tvAreaCode = tvAreaCode;
    this.tvName = tvName;
  }
}
