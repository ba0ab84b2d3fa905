/*
 * Tests the login flow across LoginActivity, VerificationCodeActivity, PhoneAreaCodeActivity and
 * BindPhoneActivity against an AppServer started for each test. Each following screen is built by
 * hand from the intent the previous one started for a result, and its result is handed back with
 * receiveResult. The server records requests, SMS codes and sessions, and the tests read these to
 * type the right code and to check what was sent. requestCode keeps the code page's started intent
 * in codePage so that a test can return that page's result to login.
 */
package com.lanvelor.mobiletour.base.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.lanvelor.sx.wxapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** From the login screen: phone + SMS code, a wrong code, area code and resend, WeChat with a phone bound, QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppServer server;
    private Context app;
    private LoginActivity login;
    /**
     * Set by requestCode and used to hand the code page's result back to login.
     */
    private ShadowActivity.IntentForResult codePage;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("registryEntry", "mobiletour");
        // The registryEntry in this bundle is what wrongCodeStaysLoggedOut later expects in the
        // appLoginOrRegister request.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("bundle", bundle)).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so its effects can be seen when
        // the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the text from the app's own toast layout, or gives null if no toast has been shown
        // yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** The activity the screen started for a result, once it has. */
    private static ShadowActivity.IntentForResult started(Activity activity) throws InterruptedException {
        // Waits until a start for a result is recorded and then consumes it, so the next call
        // returns the start after it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private AppServer.Request request(String path) {
        AppServer.Request found = null;
        // Keeps the last match, so when several requests hit the same path the most recent one is
        // returned, and null when none did.
        for (AppServer.Request request : server.requests) if (request.path.endsWith(path)) found = request;
        return found;
    }

    private VerificationCodeActivity requestCode(String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_login_phone_number)).setText(phone);
        click(login, R.id.cb_login_protocol);
        click(login, R.id.btn_login_get_verification_code);
        codePage = started(login);
        // The code page is built from the intent login started, so it receives the phone and area
        // that login passed on.
        return Robolectric.buildActivity(VerificationCodeActivity.class, codePage.intent).setup().get();
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        SharedPrefsUtils.putString(app, "uuid", "old-device");
        // This login screen is built without the bundle, and building it clears the stored uuid,
        // as the next assertion checks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(SharedPrefsUtils.getStringValue(app, "uuid"));
        VerificationCodeActivity page = requestCode("13912345678");
        // The number is shown after +86 and split 3-4-4, so 13912345678 reads as 139 1234 5678.
        assertEquals("验证码已发送至 +86 139 1234 5678", text(page, R.id.tv_vc_phone_number));

        ((EditText) page.findViewById(R.id.et_verification_code)).setText(server.smsCodes.get("13912345678"));
        // Typing the code is enough to submit it, with no button click, and the test waits for the
        // page to finish.
        TestServer.await(page::isFinishing);
        assertEquals(LoginTransferCode.LOGIN_SUCCESS, shadowOf(page).getResultCode());
        // The page's result is passed back to login by hand, and login then finishes with
        // WEB_LOGIN_SUCCESS.
        shadowOf(login).receiveResult(codePage.intent, LoginTransferCode.LOGIN_SUCCESS, null);
        assertTrue(login.isFinishing());
        assertEquals(CommTransferKeys.WEB_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertTrue(UserSession.isLoggedIn(app));
        // The token saved in the session maps to the server user who owns this phone.
        assertEquals(server.sessions.get(UserSession.getToken(app)).phone, "13912345678");
        assertEquals("1", request("appLoginOrRegister").params.get("uniqueId"));
    }

    @Test
    public void wrongCodeStaysLoggedOut() throws Exception {
        VerificationCodeActivity page = requestCode("13912345679");
        String code = server.smsCodes.get("13912345679");
        ((EditText) page.findViewById(R.id.et_verification_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The typed code always differs from the one sent: 111111 if the server sent 000000, and
        // 000000 otherwise. The screen answers with a 验证码错误 toast and stays open.
        TestServer.await(() -> "验证码错误".equals(toast()));
        assertFalse(page.isFinishing());
        assertFalse(UserSession.isLoggedIn(app));
        // The registryEntry from setUp's bundle is carried into the login request.
        assertEquals("mobiletour", request("appLoginOrRegister").params.get("registryEntry"));
    }

    @Test
    public void areaCodeAgreementAndResend() throws Exception {
        click(login, R.id.login_user_protocol);
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens WebViewActivity on the agreement page.
        assertTrue(agreement.getStringExtra("url").endsWith("sx/me/#/agreement"));

        click(login, R.id.rl_login_area);
        ShadowActivity.IntentForResult picker = started(login);
        PhoneAreaCodeActivity areas = Robolectric.buildActivity(PhoneAreaCodeActivity.class, picker.intent).setup().get();
        ListView list = areas.findViewById(R.id.lv_phone_area_code);
        // Row 2 of the picker is area 852, and clicking it sets the picker's result.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS, shadowOf(areas).getResultCode());
        // The picker's result intent goes back to login, which then shows 852 as the area.
        shadowOf(login).receiveResult(picker.intent, LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS, shadowOf(areas).getResultIntent());
        assertEquals("852", text(login, R.id.tv_login_area_number));

        // An 8-digit number is accepted for area 852, and both the area and the number are sent to
        // sendMessageToLogin.
        VerificationCodeActivity page = requestCode("91234567");
        assertEquals("852", request("sendMessageToLogin").params.get("nationcode"));
        assertEquals("91234567", request("sendMessageToLogin").params.get("phoneNum"));
        // Advancing the clock 61 seconds lets the resend countdown run out, so the button sends a
        // second SMS request and then shows the countdown text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(page, R.id.btn_vc_submit);
        TestServer.await(() -> server.requests.stream().filter(r -> r.path.endsWith("sendMessageToLogin")).count() == 2);
        assertTrue(text(page, R.id.btn_vc_submit).endsWith("秒后再获取"));
    }

    /** Opens the area code picker from page's area view and picks the row-th area. */
    private static void pickArea(Activity page, int areaView, int row) throws InterruptedException {
        click(page, areaView);
        ShadowActivity.IntentForResult picker = started(page);
        PhoneAreaCodeActivity areas = Robolectric.buildActivity(PhoneAreaCodeActivity.class, picker.intent).setup().get();
        ListView list = areas.findViewById(R.id.lv_phone_area_code);
        list.getAdapter().getView(row, null, list).performClick();
        // The result is returned to page rather than to login, so this helper serves the bind page
        // as well.
        shadowOf(page).receiveResult(picker.intent, LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS, shadowOf(areas).getResultIntent());
    }

    /** Logs in through WeChat as a user with no bound phone: the login screen opens the bind page. */
    private ShadowActivity.IntentForResult wechatLogInAsksToBind(String code) throws Exception {
        // WeChatHost is installed only here, because setUp in this class does not install it.
        WeChatHost.install();
        click(login, R.id.btn_login_wechat);
        AccountSettingActivityTest.wechatReplies(code);
        // For a WeChat user with no phone, login starts the bind page for a result.
        return started(login);
    }

    @Test
    public void switchingBackToTheMainlandRechecksTheNumber() throws Exception {
        for (int row : new int[] {2, 1}) {   // 中国香港 852, then 中国大陆 86
            pickArea(login, R.id.rl_login_area, row);
            // A 7-digit number is typed while 852 is picked, and then the area is switched back to
            // 86.
            if (row == 2) ((EditText) login.findViewById(R.id.et_login_phone_number)).setText("9123456");
        }
        assertEquals("86", text(login, R.id.tv_login_area_number));
        click(login, R.id.cb_login_protocol);
        click(login, R.id.btn_login_get_verification_code);
        // Back on 86, the same number is checked again and refused with a toast, and no code page
        // is started.
        assertEquals("请填写正确的手机号", toast());
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
    }

    @Test
    public void bindPhoneSendsThePickedAreaCode() throws Exception {
        ShadowActivity.IntentForResult bind = wechatLogInAsksToBind("wx-hk");
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        // The picked area shows as +852 on the bind page, and the SMS request sends it as 852.
        pickArea(page, R.id.tv_area_code, 2);
        assertEquals("+852", text(page, R.id.tv_area_code));

        ((EditText) page.findViewById(R.id.et_phone_num)).setText("91234567");
        click(page, R.id.btn_get_code);
        // smsCodes gains the number once the server has handled the SMS request.
        TestServer.await(() -> server.smsCodes.containsKey("91234567"));
        assertEquals("852", request("sendMessageToLogin").params.get("nationcode"));
    }

    @Test
    public void newWechatUserBindsAPhone() throws Exception {
        ShadowActivity.IntentForResult bind = wechatLogInAsksToBind("wx-new");
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        assertEquals("您好,微信用户", text(page, R.id.tv_name));

        ((EditText) page.findViewById(R.id.et_phone_num)).setText("13912345670");
        click(page, R.id.btn_get_code);
        TestServer.await(() -> server.smsCodes.containsKey("13912345670"));
        ((EditText) page.findViewById(R.id.et_code)).setText(server.smsCodes.get("13912345670"));
        click(page, R.id.btn_bind);
        TestServer.await(page::isFinishing);
        // The bind page's own result code is passed on to login, which then finishes with
        // WEB_LOGIN_SUCCESS.
        shadowOf(login).receiveResult(bind.intent, shadowOf(page).getResultCode(), null);

        assertEquals(CommTransferKeys.WEB_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        AppServer.User user = server.sessions.get(UserSession.getToken(app));
        assertEquals("13912345670", user.phone);
        // The code from WeChat's reply is stored on the server as this user's wechat link.
        assertEquals("wx-new", user.profile.get("wechat"));
        assertEquals("shanxi_jin_one_tour_wechat", request("appLoginOrRegister").params.get("twoChannelEnglishName"));
    }

    @Test
    public void knownQqUserLogsIn() throws Exception {
        AppServer.User user = server.addUser("13912345671");
        // The server already links qq-7 to this user, so the QQ reply logs in directly without
        // opening a bind page.
        user.profile.put("qq", "qq-7");
        click(login, R.id.btn_login_qq);
        AccountSettingActivityTest.qqReplies(login, "qq-7");
        TestServer.await(login::isFinishing);
        assertEquals(CommTransferKeys.WEB_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertEquals(user.token, UserSession.getToken(app));
        // The token that qqReplies builds from the openid reaches the getQQInfo request.
        assertEquals("at-qq-7", request("getQQInfo").params.get("access_token"));
    }
}
