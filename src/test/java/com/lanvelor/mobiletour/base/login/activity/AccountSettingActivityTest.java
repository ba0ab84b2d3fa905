/*
 * Drives the account settings screen against an AppServer started for each test, checking how the
 * WeChat and QQ rows show, bind and unbind a user's links. logIn stores a session the way a login
 * reply would, so the screen can load the user. wechatReplies and qqReplies then play each app's
 * side of authorization, and LoginActivityTest calls them too. Each reply works only after a click
 * on the matching row has started a request: wechatReplies reads the request WeChatHost captured,
 * and qqReplies answers the next activity started for a result.
 */
package com.lanvelor.mobiletour.base.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.sx.wxapi.WXEntryActivity;
import com.lanvelor.sx.wxapi.WeChatHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** Linked WeChat/QQ accounts on the account settings screen: status, bind through each app's reply, unbind. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    private AppServer server;

    /** Signs the user in as a login reply of the server would. */
    public static void logIn(AppServer.User user) {
        // The user's login data is wrapped in a code-200 envelope, and the same JSON string is
        // both parsed into UserInfo and saved as it is.
        String reply = new Gson().toJson(Map.of("code", "200", "data", user.loginData()));
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), UserInfo.parseFromJson(reply), reply);
    }

    /** WeChat's part: it got the app's authorization request and answers WXEntryActivity with a code. */
    public static void wechatReplies(String code) {
        SendAuth.Req req = new SendAuth.Req();
        // Rebuilds the authorization request from the bundle WeChatHost recorded, which exists
        // only after a click following WeChatHost.install. The scope check fails the test if the
        // screen asked for anything other than user info.
        req.fromBundle(WeChatHost.request());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The reply intent launches WXEntryActivity, and setup takes it through create, start and
        // resume as a real launch would.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.reply(resp, WXEntryActivity.class)).setup();
    }

    /** QQ's part: the login reply to the authorization the screen asked the QQ app for. */
    public static void qqReplies(Activity activity, String openid) {
        ShadowActivity shadow = shadowOf(activity);
        // The access token is built from the openid, so openid qq-7 gets the token at-qq-7, which
        // LoginActivityTest looks for in the getQQInfo request.
        Intent reply = new Intent().putExtra("key_response", "{\"openid\":\"" + openid + "\",\"access_token\":\"at-" + openid + "\"}");
        // Consumes the activity the screen started for a result most recently and answers it with
        // RESULT_OK.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, reply);
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Installed before each test so that WeChat requests made by clicks are captured for
        // wechatReplies.
        WeChatHost.install();
    }

    @Test
    public void bindsAndUnbindsWechatAndQq() throws Exception {
        AppServer.User user = server.addUser("13900000001");
        // The user starts with QQ linked and WeChat not, so the first wait expects WeChat unbound
        // (未绑定) and QQ bound (已绑定).
        user.profile.put("qq", "qq-old");
        logIn(user);
        Activity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        TextView wechat = activity.findViewById(R.id.tv_wechat);
        TextView qq = activity.findViewById(R.id.tv_qq);
        TestServer.await(() -> "未绑定".equals(wechat.getText().toString()) && "已绑定".equals(qq.getText().toString()));

        activity.findViewById(R.id.ll_wechat).performClick();
        wechatReplies("wx-code-1");
        TestServer.await(() -> "已绑定".equals(wechat.getText().toString()));
        assertEquals("wx-code-1", user.profile.get("wechat"));

        // Clicking a bound row unbinds it with no app reply, and QQ is removed from the server
        // profile. The second click on the now unbound row starts QQ authorization.
        activity.findViewById(R.id.ll_qq).performClick();
        TestServer.await(() -> "未绑定".equals(qq.getText().toString()));
        assertFalse(user.profile.containsKey("qq"));
        activity.findViewById(R.id.ll_qq).performClick();
        qqReplies(activity, "qq-1");
        TestServer.await(() -> "已绑定".equals(qq.getText().toString()));
        assertEquals("qq-1", user.profile.get("qq"));

        // WeChat, bound earlier, unbinds the same way as QQ.
        activity.findViewById(R.id.ll_wechat).performClick();
        TestServer.await(() -> "未绑定".equals(wechat.getText().toString()));
        assertFalse(user.profile.containsKey("wechat"));
    }
}
