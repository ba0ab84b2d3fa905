/*
 * Offers WeChat and QQ login buttons beside the phone form and turns each provider's grant into a
 * LoginHelper.thirdPartyLogin call carrying registryEntry and su from the arguments. WeChat grants
 * come back as a LOGIN_RESULT broadcast, registered for the lifetime of the view. QQ grants arrive
 * through onActivityResult, which also closes the page when the phone-binding step reports
 * success. It reuses AccountSettingFragment's static WeChat request, receiver registration and QQ
 * id.
 */
package com.lanvelor.mobiletour.base.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.util.feedback.ToastHelper;
import k.f.a.a.i.login.LoginHelper;

/**
 * 第三方登录（微信、QQ）：授权结果交给 LoginHelper，新用户去绑定手机号（请求码 504），老用户直接登录
 */
public class LoginFragment2 extends LvmmBaseFragment {

  public LoginHelper loginHelper;
  /**
   * Both stay null when the fragment has no arguments, and they are passed as they are to every
   * thirdPartyLogin call.
   */
  public String registryEntry;
  public String su;

  /** 微信授权回执：WXEntryActivity 的 LOGIN_RESULT 广播，授权码为空即取消或拒绝 */
  public BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String code = intent.getStringExtra("PARAM_EXTRA_WECHAT");
      if (code != null) {
        loginHelper.thirdPartyLogin(1, code, null, registryEntry, su);
      }
    }
  };

  public IUiListener qqLoginListener = new IUiListener() {
    @Override
    public void onComplete(Object response) {
      // QQ grants use type 2 and put the response's string form in the third slot, where WeChat
      // puts its code in the second.
      loginHelper.thirdPartyLogin(2, null, response.toString(), registryEntry, su);
    }

    @Override
    public void onError(UiError error) {
      // Shows the QQ SDK's error message; a cancel is silent.
      ToastHelper.showFailToast(getContext(), error.errorMessage);
    }

    @Override
    public void onCancel() {
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_login2, container, false);
    Bundle arguments = getArguments();
    if (arguments != null) {
      registryEntry = arguments.getString("registryEntry");
      su = arguments.getString("su");
    }
    loginHelper = new LoginHelper(getActivity(), this);
    rootView.findViewById(R.id.btn_login_wechat).setOnClickListener(v -> AccountSettingFragment.sendWechatAuth(getContext()));
    rootView.findViewById(R.id.btn_login_qq).setOnClickListener(
        v -> Tencent.createInstance(AccountSettingFragment.QQ_APP_ID, getContext()).login(this, "all", qqLoginListener));
    // Pairs with the unregister in onDestroyView; both login fragments use the same helper and
    // LOGIN_RESULT action.
    AccountSettingFragment.registerLoginResult(getContext(), wechatLoginReceiver);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getContext().unregisterReceiver(wechatLoginReceiver);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded first, so a QQ login result reaches qqLoginListener whatever the bind-page check
    // below decides.
    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    // 943: BindPhoneFragment finished the login with the bound phone.
    if (requestCode == LoginTransferCode.BP_PAGE && resultCode == LoginTransferCode.LOGIN_SUCCESS) {
      onLoginSuccess();
    }
  }

  public void showLoadingDialog(boolean cancelable) {
    // Does nothing when the host is not an LvmmBaseActivity; the flag becomes showLoading's
    // cancelable argument.
    if (hostActivity instanceof LvmmBaseActivity) {
      ((LvmmBaseActivity) hostActivity).showLoading(cancelable);
    }
  }

  /** Same result as the phone login (LoginFragment): 395, then the login page closes. */
  public void onLoginSuccess() {
    hostActivity.setResult(CommTransferKeys.WEB_LOGIN_SUCCESS);
    hostActivity.finish();
  }

  /** This page sends no SMS code itself: the phone form beside it is LoginFragment. */
  public void onVerificationCodeSent() {
  }

  public void onBindVerificationCodeSent() {
  }
}
