/*
 * Collects a phone number and area code, and requests a verification code only once the number is
 * valid and the agreement box is checked. It then opens the verification-code screen and passes
 * that screen's outcome back to the host activity. The text watchers and the area picker write
 * shared flags (isChineseMainland, isPhoneValid, isProtocolChecked), which updateSubmitButton and
 * the get-code listener read. onCreateView must inflate rootView before initViews and initToolBar,
 * because both look up views in it. The area picker and the verification screen both report back
 * through onActivityResult, told apart by request code.
 */
package com.lanvelor.mobiletour.base.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeBean;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.foundation.widget.edittext.DeleteIconEditText;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.lanvelor.mobiletour.base.login.activity.PhoneAreaCodeActivity;
import com.lanvelor.mobiletour.base.login.activity.VerificationCodeActivity;

import k.f.a.a.i.format.PhoneNumberTextWatcher;
import k.f.a.a.i.login.VerificationCodeRequester;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;

public class LoginFragment extends LvmmBaseFragment {

  public Context context;
  /**
   * Spaces are stripped from this value, and only PhoneNumberWatcher sets it. This is the value
   * sent for the code and passed to the next screen, while the field keeps the spaced text for
   * display.
   */
  public String phoneNumber = "";
  /**
   * These defaults match area 86, so the 13-character limit and the 11-digit rule apply before the
   * user picks any area.
   */
  public String areaNumber = "86";
  public String areaName = "中国大陆";
  public boolean isChineseMainland = true;
  /**
   * Both flags start false, so the get-code button starts dimmed.
   */
  public boolean isPhoneValid = false;
  public boolean isProtocolChecked = false;

  public RelativeLayout areaLayout;
  public Button getCodeButton;
  public TextView areaNameView;
  public TextView areaNumberView;
  public DeleteIconEditText phoneEditText;
  public CheckBox protocolCheckBox;

  /**
   * Read from the fragment arguments and forwarded unchanged to the verification page. It stays
   * null when no arguments were supplied.
   */
  public String registryEntry;
  public View rootView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The activity context is used for toasts, intents and the code requester.
    context = getActivity();

    rootView = inflater.inflate(R.layout.fragment_login, container, false);

    readArguments();

    initViews();

    initToolBar();

    return rootView;
  }

  public final void readArguments() {
    Bundle argumentsBundle = getArguments();
    if (null != argumentsBundle) {
      registryEntry = argumentsBundle.getString("registryEntry");
    }
  }

  public final void initToolBar() {
    KCToolBarView toolBarView = rootView.findViewById(R.id.toolBar);
    toolBarView.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hostActivity.setResult(CommTransferKeys.WEB_LOGIN_CANCEL);
        hostActivity.finish();
      }
    });
  }

  /**
   * updatePhoneFilter runs last because it needs phoneEditText to be bound already.
   */
  public final void initViews() {
    areaLayout = rootView.findViewById(R.id.rl_login_area);
    areaLayout.setOnClickListener(areaClickListener);

    areaNameView = rootView.findViewById(R.id.tv_login_area_name);
    areaNameView.setText(areaName);

    areaNumberView = rootView.findViewById(R.id.tv_login_area_number);
    areaNumberView.setText(areaNumber);

    phoneEditText = rootView.findViewById(R.id.et_login_phone_number);
    // PhoneNumberWatcher is added before PhoneNumberTextWatcher, so it is notified first. It reads
    // the field's current text rather than the Editable it is given.
    phoneEditText.addTextChangedListener(new PhoneNumberWatcher());

    getCodeButton = rootView.findViewById(R.id.btn_login_get_verification_code);
    getCodeButton.setOnClickListener(getCodeClickListener);
    // Dimming only changes the look. The button stays clickable, and getCodeClickListener
    // re-checks the flags and tells the user which one is missing.
    getCodeButton.getBackground().setAlpha(128);

    protocolCheckBox = rootView.findViewById(R.id.cb_login_protocol);
    protocolCheckBox.setOnCheckedChangeListener(protocolCheckListener);
    phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(phoneEditText));
    TextView userProtocolTxt = rootView.findViewById(R.id.login_user_protocol);
    userProtocolTxt.setOnClickListener(userProtocolClickListener);
    TextView privacyProtocolTxt = rootView.findViewById(R.id.login_privacy_protocol);
    privacyProtocolTxt.setOnClickListener(privacyProtocolClickListener);
    updatePhoneFilter();
  }

  /**
   * Both agreement links open WebViewActivity with a "url" extra. They differ only in the path
   * passed to Urls.buildUrl.
   */
  public View.OnClickListener userProtocolClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent userProtocolIntent = new Intent(getContext(), WebViewActivity.class);
      String url = Urls.buildUrl(1, "sx/me/#/agreement", true);
      userProtocolIntent.putExtra("url",url);
      startActivity(userProtocolIntent);
    }
  };
  public View.OnClickListener privacyProtocolClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent privacyIntent = new Intent(getContext(), WebViewActivity.class);
      String url = Urls.buildUrl(1, "sx/me/#/Privacy", true);
      privacyIntent.putExtra("url",url);
      startActivity(privacyIntent);
    }
  };

  public CompoundButton.OnCheckedChangeListener protocolCheckListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            isProtocolChecked = true;
          } else {
            isProtocolChecked = false;
          }
          updateSubmitButton();
          updatePhoneFilter();
        }
      };

  /**
   * Only the background alpha changes here. Fully opaque means both conditions hold, and half
   * alpha (128) means at least one is missing.
   */
  public final void updateSubmitButton() {
    if (isProtocolChecked && isPhoneValid) {
      getCodeButton.getBackground().setAlpha(255);
    } else {
      getCodeButton.getBackground().setAlpha(128);
    }
  }

  public final void updatePhoneFilter() {
    AppLog.infoWithTag("isChineseMainland", "" + isChineseMainland);
    if (isChineseMainland) {
      // 11 digits plus the separating spaces
      phoneEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
    } else {
      // setFilters replaces the whole filter list, so an empty array removes the length limit for
      // non-mainland areas.
      phoneEditText.setFilters(new InputFilter[] {});
    }
  }

  /**
   * Mainland rules apply only when the phone code equals the string "86" exactly. Any other code,
   * such as "852", turns off both the length limit and the 11-digit check.
   */
  public final void onAreaCodeSelected(PhoneAreaCodeBean phoneAreaCode) {
    areaName = phoneAreaCode.getChineseName();
    areaNumber = phoneAreaCode.getPhoneCode();
    areaNameView.setText(areaName);
    areaNumberView.setText(areaNumber);
    if (!phoneAreaCode.getPhoneCode().equals("86")) {
      isChineseMainland = false;
    } else {
      isChineseMainland = true;
    }
    // isPhoneValid is recomputed here against the rules of the newly selected area.
    new PhoneNumberWatcher().afterTextChanged(phoneEditText.getText());
    updateSubmitButton();
    updatePhoneFilter();
  }

  public View.OnClickListener areaClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      openAreaCodePicker();
    }

  };
  public View.OnClickListener getCodeClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      // When both flags are false, the invalid-number message wins because the phone check comes
      // first.
      if (isProtocolChecked && isPhoneValid) {
        sendVerificationCode();
      } else {
        if (!isPhoneValid) {
          ToastHelper.showSuccessToast(context, "请填写正确的手机号");
        } else {
          ToastHelper.showSuccessToast(context, "请勾选阅读并同意《服务协议》和《隐私说明》");
        }
      }
    }


  };

  public final void sendVerificationCode() {
    // Sends the area code together with the space-free number, not the displayed text.
    new VerificationCodeRequester(context, this).sendCode(areaNumber, phoneNumber);
  }

  public final void openAreaCodePicker() {
    Intent intent = new Intent(context, PhoneAreaCodeActivity.class);
    startActivityForResult(intent, LoginTransferCode.PHONE_AREA_CODE_PAGE);
  }


  public void openVerificationPage() {

    Intent intent = new Intent(context, VerificationCodeActivity.class);
    Bundle bundle = new Bundle();
    // The trimmed, spaced text goes under "showPhoneNumber" for display, and the stripped digits
    // go under "phoneNumber" for requests.
    bundle.putString("showPhoneNumber", phoneEditText.getText().toString().trim());
    bundle.putString("phoneNumber", phoneNumber);
    bundle.putString("areaNumber", areaNumber);
    bundle.putString("registryEntry", registryEntry);
    // The values are nested inside a Bundle under the "bundle" extra, not placed directly on the
    // intent.
    intent.putExtra("bundle", bundle);
    startActivityForResult(intent, LoginTransferCode.VC_PAGE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only LOGIN_SUCCESS is acted on. Any other result, including backing out of the verification
    // screen, leaves the user on this login screen.
    if (requestCode == LoginTransferCode.VC_PAGE) {
      if (resultCode == LoginTransferCode.LOGIN_SUCCESS) {
        getActivity().setResult(CommTransferKeys.WEB_LOGIN_SUCCESS);
        getActivity().finish();
      }
    }

    if (requestCode == LoginTransferCode.PHONE_AREA_CODE_PAGE) {
      if (resultCode == LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS) {
        // A null intent is skipped, so the previous area selection stays in effect.
        if (null != data) {
          PhoneAreaCodeBean phoneAreaCode =
              (PhoneAreaCodeBean) data.getSerializableExtra("PHONE_AREA_CODE_DATA");
          onAreaCodeSelected(phoneAreaCode);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the stored "uuid" preference every time this fragment is created, before any view
    // exists.
    SharedPrefsUtils.remove(getActivity(), "uuid");
  }

  /**
   * Recomputes phoneNumber and isPhoneValid from the field's text, then refreshes the button.
   * Because it ignores its argument, onAreaCodeSelected can call it directly to re-validate after
   * an area change.
   */
  public class PhoneNumberWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

      String phoneNumberString = phoneEditText.getText().toString().trim();

      if (isChineseMainland) {
        phoneNumber = phoneNumberString.replaceAll(" ", "");
        // For example, with digits shown as "138 0000 0000", removing spaces leaves 11 characters,
        // so isPhoneValid becomes true. Ten digits or any longer run sets it false.
        if (!StringUtils.isEmpty(phoneNumberString.trim()) && phoneNumber.length() == 11) {
          isPhoneValid = true;
        } else {
          isPhoneValid = false;
        }
      } else {
        // Other areas accept any non-blank value, sent without the spaces PhoneNumberTextWatcher inserts.
        phoneNumber = phoneNumberString.replaceAll(" ", "");
        if (!StringUtils.isEmpty(phoneNumberString.trim())) {
          isPhoneValid = true;
        } else {
          isPhoneValid = false;
        }
      }
      updateSubmitButton();
    }
  }
}
