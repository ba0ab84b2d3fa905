/*
 * Tests the card register calls, as made by the card home page and the cancellation flow, with
 * ShadowLocalWarehouse handing the app the register keys. setUp makes one RSA pair per test. The
 * gateway gets both halves. The shadow gets the private half as the params key and the public half
 * as the result key, so app requests and gateway replies check against each other. The signature
 * test breaks that pairing by giving the gateway a different private key. Expected call sequences
 * are compared with the gateway's ordered request log.
 */
package com.lanvelor.mobiletour.bus.mvp;

import static com.lanvelor.mobiletour.bus.detail.BalanceDetailActivityTest.toast;
import static com.lanvelor.mobiletour.bus.detail.CardHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.mobiletour.base.cancellation.CancellationActivity;
import com.lanvelor.mobiletour.base.cancellation.CancellationStep3Fragment;
import com.lanvelor.mobiletour.base.login.activity.AccountSettingActivityTest;
import com.lanvelor.mobiletour.bus.R;
import com.lanvelor.mobiletour.bus.detail.BusCodeActivityTest.ShadowLocalWarehouse;
import com.lanvelor.mobiletour.bus.detail.CardHomeActivity;
import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import server.AppServer;
import server.BusGateway;
import server.TestGateway;
import server.TestServer;

/**
 * The card register service: a card opened for a user the gateway has no account for, the
 * card closed by the account cancellation's last step, a reply whose signature fails refused. The
 * native library's register keys are played by the test: one RSA pair it hands the stand-in too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalWarehouse.class, instrumentedPackages = "react.com.nativeapplication")
public class DetailPresenterTest {
    private BusGateway gateway;

    /**
     * A new 1024-bit pair on each call, so pairs from separate calls never match each other.
     */
    private static KeyPair rsa() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        return rsa.generateKeyPair();
    }

    @Before
    public void setUp() throws Exception {
        gateway = TestGateway.start();
        KeyPair pair = rsa();
        gateway.registerAppKey = pair.getPublic();
        gateway.registerKey = pair.getPrivate();
        // Private keys are passed as base64 of their PKCS#8 encoding and public keys as base64 of
        // their X.509 encoding, the string form the getters return.
        ShadowLocalWarehouse.paramsPrivateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        ShadowLocalWarehouse.resultPublicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    @Test
    public void aUserWithoutAnAccountGetsACardOpened() throws Exception {
        TestGateway.login(RuntimeEnvironment.getApplication());
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        TestServer.await(() -> text(home, R.id.id_view).length() > 0);
        assertEquals("NO.31007001", text(home, R.id.id_view));
        assertEquals("卡片余额：0.00元", text(home, R.id.price_view));
        // With no account at first, three calls go out in order: the info query, then register,
        // which opens the card, then the info query again, which now returns card 31007001 with a
        // zero balance.
        assertEquals(Arrays.asList("gateway/cust/getaccountinfo", "register", "gateway/cust/getaccountinfo"), gateway.requests);
    }

    @Test
    public void aReplyWhoseSignatureFailsIsRefused() throws Exception {
        // The reply is signed with a key that does not match the public key the app holds. The
        // page then shows 验签失败 and finishes, and no second info query follows register.
        gateway.registerKey = rsa().getPrivate();
        TestGateway.login(RuntimeEnvironment.getApplication());
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        TestServer.await(home::isFinishing);
        assertEquals("验签失败", toast());
        assertEquals(Arrays.asList("gateway/cust/getaccountinfo", "register"), gateway.requests);
    }

    @Test
    public void theCancellationsLastStepClosesTheCard() throws Exception {
        AppServer.User user = TestServer.start().addUser("13900000003");
        AccountSettingActivityTest.logIn(user);
        user.profile.put("cancellationChecked", "1");
        gateway.addAccount(user.customerInfoId, "0");
        Robolectric.buildActivity(HomeActivity.class).setup(); // the app's start: the activity AppHolder holds
        CancellationActivity activity = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        // The last step is put in directly, and the main looper is idled so the fragment's view,
        // with tv_ensure, exists before the click.
        activity.replaceFragment(new CancellationStep3Fragment(), false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ensure).performClick();
        TestServer.await(activity::isFinishing);
        // The account is gone from the gateway and the last request was register, so the same
        // endpoint both opens and closes a card.
        assertFalse(gateway.accounts.containsKey(user.customerInfoId));
        assertEquals("register", gateway.requests.get(gateway.requests.size() - 1));
    }
}
