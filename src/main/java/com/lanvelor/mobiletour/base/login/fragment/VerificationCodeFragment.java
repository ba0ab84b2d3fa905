/*
 * Shows where the code was sent, blocks resending for 60 seconds, and submits the entered code for
 * login once the input reports index 6. The number, area code and registryEntry come from the
 * arguments LoginFragment builds. readArguments also creates the presenter, so the presenter
 * exists before initViews starts the timer or any input arrives. onVerificationSuccess sets
 * LOGIN_SUCCESS, which LoginFragment turns into WEB_LOGIN_SUCCESS for its own host.
 */
package com.lanvelor.mobiletour.base.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;
import com.lanvelor.mobiletour.base.login.utils.VerificationCodeEditText;

import k.f.a.a.i.login.VerificationCodePresenter;
import app.util.feedback.AppLog;

public class VerificationCodeFragment extends LvmmBaseFragment {

  public Context context;
  public String phoneNumber = "";
  public String areaNumber = "";
  public String displayPhoneNumber = "";
  /**
   * Passed through to the login call. It stays null if absent.
   */
  public String registryEntry;

  public Button submitButton;
  public VerificationCodePresenter verificationSender;
  public VerificationCodeEditText codeEditText;
  public TextView phoneHintView;

  public View rootView;
  public CodeCountDownTimer countDownTimer = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    context = getActivity();

    rootView = inflater.inflate(R.layout.fragment_verification_code, container, false);

    readArguments();

    initToolBar();

    initViews();

    return rootView;
  }

  public final void readArguments() {
    Bundle argumentsBundle = getArguments();
    if (null != argumentsBundle) {
      displayPhoneNumber = argumentsBundle.getString("showPhoneNumber");
      phoneNumber = argumentsBundle.getString("phoneNumber");
      areaNumber = argumentsBundle.getString("areaNumber");
      registryEntry = argumentsBundle.getString("registryEntry");
    }

    verificationSender = new VerificationCodePresenter(context, this);
  }

  public final void initToolBar() {
    KCToolBarView toolBarView = rootView.findViewById(R.id.toolBar);
    toolBarView.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  public final void initViews() {
    phoneHintView = rootView.findViewById(R.id.tv_vc_phone_number);
    // The hint shows the spaced display number, while requests use the stripped phoneNumber.
    phoneHintView.setText("验证码已发送至 +" + areaNumber + " " + displayPhoneNumber);

    codeEditText = rootView.findViewById(R.id.et_verification_code);
    initCodeInput();

    submitButton = rootView.findViewById(R.id.btn_vc_submit);
    submitButton.setOnClickListener(submitClickListener);
    // setClickable(false) must come after setOnClickListener, because Android marks a view
    // clickable when a listener is set.
    submitButton.setClickable(false);
    submitButton.getBackground().setAlpha(128);

    // The countdown starts as soon as the screen opens, because the login screen has already
    // requested a code. It runs 60000 ms in 1000 ms ticks.
    countDownTimer = new CodeCountDownTimer(60000, 1 * 1000);
    countDownTimer.start();
  }

  public View.OnClickListener submitClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // This click resends the code and restarts the countdown. The previous timer has already
      // ended, because the button only becomes clickable in onFinish.
      countDownTimer = new CodeCountDownTimer(60000, 1 * 1000);
      countDownTimer.start();

      verificationSender.sendVerificationCode(areaNumber, phoneNumber);
    }
  };

  public final void initCodeInput() {
    codeEditText.setTextIndexChangeListener(new VerificationCodeEditText.TextIndexChangeListener() {
      @Override
      public void onTextIndexChanged(CharSequence text, int index) {
        AppLog.infoWithTag("onTextIndexChange", "  " + codeEditText.getText().toString());
        // Login is attempted only when the edit text reports index 6. Other indexes are just
        // logged.
        if (index == 6) {
          submitCode();
        }
      }
    });
  }

  public class CodeCountDownTimer extends CountDownTimer {

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      // setClickable is called before the listener is reattached. Since setting a listener also
      // makes the view clickable, either order ends clickable.
      submitButton.setClickable(true);
      if (getActivity() != null) {
        submitButton.getBackground().setAlpha(255);
      }
      submitButton.setText("获取验证码");
      submitButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Once the fragment is detached, the timer cancels itself so later ticks do not touch the
      // button.
      if (getActivity() == null) {
        cancel();
      } else {
        submitButton.getBackground().setAlpha(128);
        // The label uses whole seconds rounded down. For example, 59400 ms left shows 59.
        submitButton
            .setText(Long.toString(millisUntilFinished / 1000) + "秒" + "后再获取");
        submitButton.setClickable(false);
      }
    }
  }

  public final void submitCode() {
    verificationSender.login(areaNumber, phoneNumber, codeEditText.getText().toString(),
        registryEntry);
  }

  public void onVerificationSuccess() {
    getActivity().setResult(LoginTransferCode.LOGIN_SUCCESS);
    getActivity().finish();
  }
}
