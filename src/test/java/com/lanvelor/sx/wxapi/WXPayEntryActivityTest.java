/*
 * Tests WXPayEntryActivity's mapping from WeChat's pay reply, or its absence, to an activity
 * result code and finish. pay() builds the screen from a fixed WeiXinPayInfoModel passed as the
 * prePayId extra. With WeChatHost installed, the request is captured and a PayResp can be sent
 * back as a new intent.
 */
package com.lanvelor.sx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanvelor.mobiletour.base.foundation.bean.WeiXinPayInfoModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Of the model's fields, only the prepay id is checked later; the rest just fill the request.
     */
    private ActivityController<WXPayEntryActivity> pay() {
        WeiXinPayInfoModel model = new WeiXinPayInfoModel();
        model.setPartnerid("partner");
        model.setPrepayid("prepay-1");
        model.setPack("Sign=WXPay");
        model.setNoncestr("nonce");
        model.setTimestamp("1700000000");
        model.setSign("sign");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("prePayId", model);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** The pay request goes to WeChat; its reply becomes the result code 1 (paid), -1 (cancelled), -3 (failed). */
    @Test
    public void payReplyMapsToResultCode() throws Exception {
        WeChatHost.install();
        // Each pair is {reply errCode, expected result code}, e.g. ERR_USER_CANCEL must give -1.
        int[][] cases = {{BaseResp.ErrCode.ERR_OK, 1}, {BaseResp.ErrCode.ERR_USER_CANCEL, -1}, {BaseResp.ErrCode.ERR_COMM, -3}};
        for (int[] c : cases) {
            // A fresh screen per case, since each one finishes after its reply.
            ActivityController<WXPayEntryActivity> pay = pay();
            PayReq req = new PayReq();
            req.fromBundle(WeChatHost.request());
            // Reads back the prepay id from the request the SDK sent.
            assertEquals("prepay-1", req.prepayId);
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            pay.newIntent(WeChatHost.reply(resp, WXPayEntryActivity.class));
            assertEquals(c[1], shadowOf(pay.get()).getResultCode());
            assertTrue(pay.get().isFinishing());
        }
    }

    /** Without WeChat the screen says so and answers -2 once the alert is closed. */
    @Test
    public void withoutWeChatAnswersMinus2() {
        // Unlike the other tests this one does not install WeChatHost, matching the without-WeChat
        // case the alert belongs to.
        ActivityController<WXPayEntryActivity> pay = pay();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, shadowOf(pay.get()).getResultCode());
        assertTrue(pay.get().isFinishing());
    }

    /** Back from WeChat with no reply (second resume, no new intent): cancelled, and the screen closes. */
    @Test
    public void returnWithoutReplyAnswersMinus1() throws Exception {
        WeChatHost.install();
        ActivityController<WXPayEntryActivity> pay = pay();
        // Pause then resume gives the second resume with no new intent, which counts as returning
        // from WeChat without a reply.
        pay.pause().resume();
        assertEquals(-1, shadowOf(pay.get()).getResultCode());
        assertTrue(pay.get().isFinishing());
    }
}
