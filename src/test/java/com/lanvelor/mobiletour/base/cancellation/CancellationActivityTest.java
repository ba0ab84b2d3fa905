/*
 * Drives the cancellation screen end to end against a local test server: intro, agreement, SMS
 * code (a wrong one first, then the right one), reason and confirm. It then checks that the server
 * stored the reason and dropped the session, and that local login data is gone. The activity is
 * recreated after step 1 to show that the current step and the user's phone survive recreation.
 * Clicks idle the main looper so fragment changes finish at once, while server replies arrive
 * later and are waited for with TestServer.await.
 */
package com.lanvelor.mobiletour.base.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.login.activity.AccountSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** Account cancellation in three steps, with a wrong code on the way. */
@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {

    /**
     * Clicks a view by id, then drains the main looper so handlers posted by the click, such as
     * fragment replacements, have run before the caller asserts.
     */
    private static void click(CancellationActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when the fragment now in the container is of the given step type; false for any other
     * fragment or an empty container, since isInstance(null) is false.
     */
    private static boolean showing(CancellationActivity activity, Class<?> step) {
        return step.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void cancelsTheAccountAfterTheSmsCheck() throws Exception {
        AppServer server = TestServer.start();
        AppServer.User user = server.addUser("13900000002");
        AccountSettingActivityTest.logIn(user);
        ActivityController<CancellationActivity> controller = Robolectric.buildActivity(CancellationActivity.class).setup();
        CancellationActivity first = controller.get();

        // The first Next leaves the intro for step 1. The agreement checkbox is ticked there
        // before the second Next.
        click(first, R.id.tv_next_step);
        assertTrue(showing(first, CancellationStep1Fragment.class));
        click(first, R.id.protocal_checkbox);
        click(first, R.id.tv_next_step);
        // recreate keeps the controller but builds a new activity instance, so later lookups go
        // through `activity`, not `first`.
        CancellationActivity activity = controller.recreate().get();
        assertTrue(showing(activity, CancellationStep2Fragment.class));
        assertEquals("13900000002", ((TextView) activity.findViewById(R.id.tv_user_mobile)).getText().toString());

        click(activity, R.id.tv_send_code);
        // Waits for the send button's countdown label, which ends in "秒后重发", before reading the
        // code the server issued for this phone.
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.tv_send_code)).getText().toString().endsWith("秒后重发"));
        String code = server.smsCodes.get(user.phone);
        EditText codeText = activity.findViewById(R.id.et_msg_code);
        // Enters a code sure to differ from the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        codeText.setText(code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_verify);
        // The wrong code leads to the error step. Its previous-step button returns to step 2,
        // where the real code is then entered.
        TestServer.await(() -> showing(activity, CancellationErrorFragment.class));
        click(activity, R.id.tv_pre_step);
        assertTrue(showing(activity, CancellationStep2Fragment.class));

        ((EditText) activity.findViewById(R.id.et_msg_code)).setText(code);
        click(activity, R.id.btn_verify);
        TestServer.await(() -> showing(activity, CancellationStep3Fragment.class));
        click(activity, R.id.rb_reason_other);
        ((EditText) activity.findViewById(R.id.et_other_reason)).setText("不再需要");
        // Confirming with the "other" reason sends the typed text. The activity finishing marks
        // the end of the flow.
        click(activity, R.id.tv_ensure);
        TestServer.await(activity::isFinishing);

        // The result code, the server's stored reason, the server session, the local login state
        // and the saved "loginData" string are each checked afterwards.
        assertEquals(CommTransferKeys.WEB_CANCELLATION_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("不再需要", server.cancellations.get(user.phone));
        assertFalse(server.sessions.containsKey(user.token));
        assertFalse(UserSession.isLoggedIn(activity));
        assertEquals("", SharedPrefsUtils.getString2(activity, "loginData"));
    }
}
