/*
 * Exercises ride-code generation with ShadowLocalWarehouse replacing LocalWarehouse's static key
 * getters by public static fields the test sets before the activity starts. The test makes an RSA
 * pair: the public half goes to the gateway and the private half to the shadow's sdkPrivateKey.
 * sdkPublicKey is given the gateway's issuer key. Signing requests are counted from the gateway's
 * request log, and the remaining quota is read from the library's shared preferences under
 * PRODUCE_QR_COUNT. DetailPresenterTest reuses this shadow for its register keys.
 */
package com.lanvelor.mobiletour.bus.detail;

import static com.lanvelor.mobiletour.bus.detail.BalanceDetailActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.jalrodex.TQR.ridingcodelib.service.QrCodeService;
import com.lanvelor.mobiletour.bus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;

import react.com.nativeapplication.LocalWarehouse;
import server.BusGateway;
import server.TestGateway;
import tqr.ridecode.lib.sdk.model.result.CodeResult;
import tqr.ridecode.lib.sdk.util.SpUtil;

/**
 * The ride QR code: a user key pair, the issuing info signed for it, a code drawn per quota
 * unit, and a new issuing info once the quota is used up. The SDK keys of the native library
 * (not in the first commit) are played by the test: its own RSA pair and the platform's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusCodeActivityTest.ShadowLocalWarehouse.class, instrumentedPackages = "react.com.nativeapplication")
public class BusCodeActivityTest {

    /** The native library's keys, as the tests hand them. */
    @Implements(LocalWarehouse.class)
    public static class ShadowLocalWarehouse {
        /**
         * These are static because the getters they back are static on LocalWarehouse. A getter
         * returns whatever its field holds at call time.
         */
        public static String sdkPrivateKey, sdkPublicKey, paramsPrivateKey, resultPublicKey;

        /**
         * Left empty so LocalWarehouse's own static initializer does not run under the test.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static String getSdkPrivateKey(Context context) {
            return sdkPrivateKey;
        }

        @Implementation
        protected static String getSdkPublicKey(Context context) {
            return sdkPublicKey;
        }

        @Implementation
        protected static String getParamsPrivateKey(Context context) {
            return paramsPrivateKey;
        }

        @Implementation
        protected static String getResultPublicKey(Context context) {
            return resultPublicKey;
        }
    }

    /**
     * Counts every occurrence of the signing path in the gateway's request list, repeats included.
     */
    private static int signings(BusGateway gateway) {
        return Collections.frequency(gateway.requests, "code/security/signWithCustom");
    }

    @Test
    public void eachCodeUsesAQuotaUnitAndAnEmptyQuotaIsRenewed() throws Exception {
        BusGateway gateway = TestGateway.start();
        Context app = RuntimeEnvironment.getApplication();
        TestGateway.login(app);
        // With a quota of 2, the first code shown leaves 1. A click draws the second code and
        // leaves 0. The next click finds the quota empty, causes a second signing, and leaves 1
        // again.
        gateway.qrCount = 2;
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair pair = rsa.generateKeyPair();
        gateway.appPublicKey = pair.getPublic();
        // The private key is passed as base64 of its PKCS#8 encoding, the string form the shadow's
        // getter hands out.
        ShadowLocalWarehouse.sdkPrivateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        ShadowLocalWarehouse.sdkPublicKey = gateway.issuerPublicKey();

        BusCodeActivity page = Robolectric.buildActivity(BusCodeActivity.class, new Intent().putExtra("cardNo", "31007001")).setup().get();
        ImageView code = page.findViewById(R.id.code_view);
        await(() -> code.getDrawable() != null);
        assertEquals(1, signings(gateway));
        assertEquals(1, SpUtil.get("PRODUCE_QR_COUNT", 0, app));
        // A code is generated directly through the library's service to check its format: 728
        // characters starting with a fixed prefix.
        CodeResult content = new QrCodeService(app).generateCode();
        assertEquals(728, content.getData().length());
        assertTrue(content.getData().startsWith("800169"));

        code.performClick();
        // The first click is checked without waiting because drawing from the quota completes at
        // once. Only the renewal goes to the gateway and needs the await.
        assertEquals(0, SpUtil.get("PRODUCE_QR_COUNT", 0, app));
        code.performClick();
        await(() -> signings(gateway) == 2 && (int) SpUtil.get("PRODUCE_QR_COUNT", 0, app) == 1);
    }
}
