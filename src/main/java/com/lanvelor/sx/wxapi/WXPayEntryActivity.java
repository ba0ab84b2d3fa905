/*
 * Starts a WeChat payment from a prepay model passed in the launching intent, then reports the
 * outcome to its caller with setResult and closes. onCreate first checks that the client is
 * installed and supports payment, showing an alert otherwise; onResp maps the SDK's error code to
 * a result; onResume treats a second resume with no response as a cancellation. Result codes are 1
 * for success, -1 for cancelled, -3 for failed and -2 for an unavailable client.
 */
package com.lanvelor.sx.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.WeiXinPayInfoModel;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.feedback.ToastHelper;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI api;
    public int resumeCount = 0;
    public boolean newIntentReceived = false;
    /**
     * Stays -1 until onResp sets it to 0, which lets onResume tell whether a response arrived.
     */
    public int payResultCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 检测微信客户端等情况
        if(!isWeChatUnavailable()){
            try{
                // A missing extra gives null, which sendPayRequest handles; an extra of another
                // type throws ClassCastException, caught below.
                WeiXinPayInfoModel prePayId = (WeiXinPayInfoModel) getIntent().getSerializableExtra("prePayId");
                api.handleIntent(this.getIntent(), this);
                sendPayRequest(prePayId);
            }catch (Exception e){
            	// Finishing without setResult leaves the caller with the default RESULT_CANCELED
            	// code.
            	finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        newIntentReceived = true;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Set before the switch, so every response, whatever its code, counts as delivered.
        payResultCode = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: //成功
                setResult(1);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                ToastHelper.showSuccessToast(this, "您取消了本次交易");
                setResult(-1);
                break;
            default:
                ToastHelper.showSuccessToast(this, "支付失败，请重试");
                setResult(-3);
                break;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount += 1;
        // 再次回到页面且未收到支付结果时视为取消
        if (!newIntentReceived && resumeCount == 2 && payResultCode != 0) {
            ToastHelper.showSuccessToast(this, "您取消了本次交易");
            setResult(-1);
            finish();
        }

    }


    public boolean isWeChatUnavailable() {
        // A missing client is checked first; only an installed client whose supported API is below
        // PAY_SUPPORTED_SDK_INT gets the upgrade alert.
        boolean weixinCantUse = false;
        if (!api.isWXAppInstalled()) {
            showAlert(R.string.pay_order_weixin_an);
            weixinCantUse = true;
        } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            showAlert(R.string.pay_order_weixin_up);
            weixinCantUse = true;
        }
        return weixinCantUse;
    }

    public final void showAlert(int resId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(resId)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The -2 result is set only when the user taps the button, so the activity
                        // stays open until then.
                        setResult(-2);
                        finish();
                    }
                })
                .show();

    }

    public final void sendPayRequest(WeiXinPayInfoModel prePayId) {
        // Without a prepay model the activity closes and sets no result.
        if(prePayId == null) {
            finish();
            return;
        }
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = prePayId.getPartnerid();
        req.prepayId = prePayId.getPrepayid();
        req.nonceStr = prePayId.getNoncestr();
        req.timeStamp = prePayId.getTimestamp();
        req.packageValue = prePayId.getPack();
        req.sign = prePayId.getSign();
        api.sendReq(req);
    }
}
