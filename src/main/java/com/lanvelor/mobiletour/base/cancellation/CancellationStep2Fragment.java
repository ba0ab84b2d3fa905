/*
 * Second step of cancellation: it confirms the user by an SMS code sent to the mobile number
 * stored under "bindmobile". It sends requests through a VerificationPresenter, which reports back
 * through showCodeSent, showCancellationResult, showMessage and the loading hooks.
 * initBeforePresenter must run before initView, which needs the activity and the number, and
 * initView must run before initViews, which attaches listeners to the views it found. A successful
 * send starts a 60-second countdown on the send label, and the check result pushes either step 3
 * or the error step.
 */
package com.lanvelor.mobiletour.base.cancellation;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.mvp.BaseMvpFragment;

import auth.verification.contract.VerificationView;
import auth.verification.presenter.VerificationPresenter;
import app.util.SharedPrefsUtils;
import app.util.feedback.ToastHelper;

public class CancellationStep2Fragment extends BaseMvpFragment<VerificationPresenter> implements VerificationView, View.OnClickListener {

    public CancellationActivity activity;
    /**
     * Empty until initBeforePresenter reads the stored number; both the display and the requests
     * use this value.
     */
    public String mobile = "";
    public TextView errorTipsView;
    public EditText codeEditText;
    public TextView sendCodeView;
    public Button verifyButton;

    /**
     * At most one countdown is referenced at a time; cancelCountDown stops it and clears the
     * field.
     */
    public ResendCountDownTimer countDownTimer;

    public final void setStep2Title() {
        activity.setToolBarTitle("账号注销2/3");
    }

    /**
     * 发送验证码
     */
    public final void sendCode() {
        presenter.requestCode(getContext(), mobile);
    }

    /**
     * 提交验证码验证
     */
    public final void submitCode() {
        // Leading and trailing spaces are dropped before the code is sent together with the mobile
        // number.
        String code = codeEditText.getText().toString().trim();
        presenter.checkCancellation(getContext(), code, mobile);
    }

    @Override
    public void onClick(View v) {
        // Both the send label and the verify button share this listener, so the view id picks the
        // action.
        int vId = v.getId();
        if (vId == R.id.tv_send_code) {
            sendCode();
        } else if (vId == R.id.btn_verify) {
            submitCode();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancellation_setp2;
    }

    @Override
    public VerificationPresenter createPresenter() {
        return new VerificationPresenter();
    }

    @Override
    public void showCodeSent() {
        // Any running countdown is stopped first so two timers never write the label; 60000 ms
        // with 1000 ms ticks gives about a one-minute wait.
        cancelCountDown();
        countDownTimer = new ResendCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showCancellationResult(boolean isSuccess) {
        if (isSuccess) {
            // Both outcomes go onto the back stack, which is why the error step's previous-step
            // button lands back here.
            activity.replaceFragment(new CancellationStep3Fragment(), true);
        } else {
            activity.replaceFragment(new CancellationErrorFragment(), true);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showFailToast(getActivity(), msg);
    }

    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void hideLoading2() {
        hideLoading();
    }

    @Override
    public void initView(@NonNull View view) {
        TextView userTel = view.findViewById(R.id.tv_user_mobile);
        userTel.setText(mobile);
        errorTipsView = view.findViewById(R.id.tv_error_tips_msg_code);
        codeEditText = view.findViewById(R.id.et_msg_code);
        sendCodeView = view.findViewById(R.id.tv_send_code);
        verifyButton = view.findViewById(R.id.btn_verify);
        setStep2Title();
    }

    @Override
    public void initViews() {
        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorTipsView.setVisibility(View.GONE);
                } else {
                    String code = codeEditText.getText().toString();
                    // The blur check needs more than 4 characters, so "1234" shows the error tip
                    // and "12345" hides it; this is stricter than the button rule below.
                    boolean isValid = !TextUtils.isEmpty(code) && code.length() > 4;

                    errorTipsView.setVisibility(isValid ? View.GONE : View.VISIBLE);
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyButton();
            }
        });
        sendCodeView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    /**
     * The button is enabled for any non-blank input; "   " trims to empty and keeps it disabled.
     */
    public final void updateVerifyButton() {
        String txmessageCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(txmessageCode)) {
            verifyButton.setEnabled(false);
        } else {
            verifyButton.setEnabled(true);
        }
    }

    @Override
    public void initBeforePresenter() {
        activity = (CancellationActivity) getActivity();
        mobile = SharedPrefsUtils.getString2(activity, "bindmobile");
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps later ticks from touching views after the fragment is
        // gone.
        cancelCountDown();
    }

    public class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Pressed state gives the label its waiting look while clicks are blocked.
         */
        public final void setViewState(View view, boolean isClickable, boolean isPressed) {
            view.setClickable(isClickable);
            view.setPressed(isPressed);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is made unclickable before the isAdded check, so resends stay blocked even
            // when the text cannot be updated.
            setViewState(getSendCodeView(CancellationStep2Fragment.this), false, true);
            if (!CancellationStep2Fragment.this.isAdded()) return;
            // millisUntilFinished is the remaining milliseconds and division truncates: 59400 ms shows "59秒后重发".
            getSendCodeView(CancellationStep2Fragment.this).setText(String.valueOf(Long.toString(millisUntilFinished / 1000) + "秒后重发"));
        }

        @Override
        public void onFinish() {
            // Clicking is restored first; the text and color are set only while the fragment is
            // still attached, since getResources needs a host.
            setViewState(getSendCodeView(CancellationStep2Fragment.this), true, false);
            if (!CancellationStep2Fragment.this.isAdded()) return;
            getSendCodeView(CancellationStep2Fragment.this).setText("重新发送");
            getSendCodeView(CancellationStep2Fragment.this).setTextColor(CancellationStep2Fragment.this.getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Static accessors that expose this fragment's views and button refresh to code outside the
     * instance.
     */
    public static TextView getErrorTipsView(CancellationStep2Fragment cancellationStep2Fragment) {
        return cancellationStep2Fragment.errorTipsView;
    }

    public static EditText getCodeEditText(CancellationStep2Fragment cancellationStep2Fragment) {
        return cancellationStep2Fragment.codeEditText;
    }

    public static void refreshVerifyButton(CancellationStep2Fragment cancellationStep2Fragment) {
        cancellationStep2Fragment.updateVerifyButton();
    }

    public static TextView getSendCodeView(CancellationStep2Fragment cancellationStep2Fragment) {
        return cancellationStep2Fragment.sendCodeView;
    }
}
