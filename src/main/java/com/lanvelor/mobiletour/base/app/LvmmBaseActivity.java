/*
 * A base activity that owns one loading dialog, created on first use. showLoadingText reuses it
 * and re-applies the text, dim and cancel settings on every call. dismissLoading stops its
 * animation and hides it only while it is showing. onResponseError and onDestroy both go through
 * dismissLoading, so a visible dialog is dismissed before the activity is destroyed.
 */
package com.lanvelor.mobiletour.base.app;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvelor.mobiletour.base.foundation.widget.dialog.CommLoadingDialog;

/**
 * 全局Activity基类：加载框，以及服务端返回错误时的处理
 */
public class LvmmBaseActivity extends AppCompatActivity {

    public CommLoadingDialog loadingDialog;

    public void showLoading(boolean cancelable) {
        // Delegates with no text and a dim amount of 0.
        showLoadingText(null, 0f, cancelable);
    }

    /**
     * 显示加载框：text 为空时只显示转圈，dimAmount 为背后变暗的程度
     */
    public void showLoadingText(String text, float dimAmount, boolean cancelable) {
        // Skipped while finishing, so no dialog is created or shown for an activity on its way
        // out.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(this);
        }
        loadingDialog.setContentText(text);
        loadingDialog.setDimAmount(dimAmount);
        loadingDialog.setCancelable(cancelable);
        // Outside taps follow the same flag, so a non-cancelable dialog ignores both back presses
        // and outside taps.
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
        loadingDialog.startAnimation();
    }

    public void dismissLoading() {
        // Calls made before any show, or repeated calls, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求的错误码被拦截（回调不再执行）时调用：收起加载框
     */
    public void onResponseError() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
