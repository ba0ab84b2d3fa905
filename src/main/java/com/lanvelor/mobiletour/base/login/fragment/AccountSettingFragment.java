/*
 * Shows whether WeChat and QQ are linked to the account, and a row tap either links or unlinks
 * that service. Linking starts the provider's authorization. WeChat answers with a LOGIN_RESULT
 * broadcast caught by wechatBindReceiver, and QQ answers through onActivityResult into
 * qqBindListener; both hand the grant to AccountBindPresenter.bindThirdPartyAccount.
 * showWechatBindStatus and showQqBindStatus store the status in flags that decide what the next
 * tap does. The static WeChat request, the receiver registration and the QQ id are reused by
 * LoginFragment2.
 */
package com.lanvelor.mobiletour.base.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.databinding.FragmentAccountSettingBinding;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.util.feedback.ToastHelper;
import k.f.a.a.i.login.AccountBindPresenter;

/**
 * 第三方账号设置：显示微信、QQ 的绑定状态，点一行即绑定（经微信、QQ 授权）或解除绑定
 */
public class AccountSettingFragment extends LvmmBaseFragment {

  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

  public FragmentAccountSettingBinding binding;
  public AccountBindPresenter presenter;
  /**
   * Set only by showWechatBindStatus; when true, a tap on the WeChat row unbinds instead of
   * authorizing.
   */
  public boolean isWechatBound;
  /**
   * QQ counterpart of isWechatBound, set only by showQqBindStatus.
   */
  public boolean isQqBound;

  public BroadcastReceiver wechatBindReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String code = intent.getStringExtra("PARAM_EXTRA_WECHAT");
      // A null code means no grant arrived, so nothing is sent; otherwise the code is bound as
      // type 1, the type this WeChat path uses, while the QQ path uses 2.
      if (code != null) {
        presenter.bindThirdPartyAccount(1, code, null, null, null);
      }
    }
  };

  public IUiListener qqBindListener = new IUiListener() {
    @Override
    public void onComplete(Object response) {
      // The whole QQ response object goes to the presenter as its string form, under type 2.
      presenter.bindThirdPartyAccount(2, null, response.toString(), null, null);
    }

    @Override
    public void onError(UiError error) {
      ToastHelper.showFailToast(getContext(), error.errorMessage);
    }

    @Override
    public void onCancel() {
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_setting, container, false);
    presenter = new AccountBindPresenter(getActivity(), this);
    binding.ibBack.setOnClickListener(v -> hostActivity.finish());
    binding.getRoot().findViewById(R.id.ll_wechat).setOnClickListener(v -> {
      if (isWechatBound) {
        presenter.unbindWechat();
      } else {
        sendWechatAuth(getContext());
      }
    });
    binding.getRoot().findViewById(R.id.ll_qq).setOnClickListener(v -> {
      if (isQqBound) {
        presenter.unbindQq();
      } else {
        Tencent.createInstance(QQ_APP_ID, getContext()).login(this, "all", qqBindListener);
      }
    });
    // Registered here and unregistered in onDestroyView, so the receiver lives as long as the view
    // does; moving only one side breaks that pairing.
    registerLoginResult(getContext(), wechatBindReceiver);
    // Until a status is shown, both flags are false, so taps start authorization.
    presenter.refresh();
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getContext().unregisterReceiver(wechatBindReceiver);
  }

  /** 请微信授权登录，回执经 WXEntryActivity 以 LOGIN_RESULT 广播回来 */
  public static void sendWechatAuth(Context context) {
    // The third argument turns on signature checking in the WeChat SDK, and registerApp runs
    // before sendReq.
    IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
    api.registerApp(WECHAT_APP_ID);
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = "login";
    api.sendReq(req);
  }

  /**
   * Static so that LoginFragment2 can register its own receiver for the same LOGIN_RESULT action.
   */
  public static void registerLoginResult(Context context, BroadcastReceiver receiver) {
    IntentFilter filter = new IntentFilter("LOGIN_RESULT");
    // RECEIVER_NOT_EXPORTED exists only from API 33, so older devices use the two-argument
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The QQ SDK delivers its login result through the activity-result path, so without this
    // forwarding qqBindListener is never called.
    Tencent.onActivityResultData(requestCode, resultCode, data, qqBindListener);
  }

  public void showWechatBindStatus(Boolean bound) {
    // Boolean.TRUE.equals treats a null status as unbound.
    isWechatBound = Boolean.TRUE.equals(bound);
    binding.tvWechat.setText(isWechatBound ? "已绑定" : "未绑定");
  }

  public void showQqBindStatus(Boolean bound) {
    isQqBound = Boolean.TRUE.equals(bound);
    binding.tvQq.setText(isQqBound ? "已绑定" : "未绑定");
  }
}
