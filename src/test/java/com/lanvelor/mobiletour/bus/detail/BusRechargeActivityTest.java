/*
 * Runs a recharge of 20 for an account holding 5 through the gateway and follows it to the result
 * page. The payment ends unpaid, so the test expects three things: an income record of 20.00 with
 * status "1", a balance still at 5.00, and a result-page button that starts a new recharge
 * carrying the same price.
 */
package com.lanvelor.mobiletour.bus.detail;

import static com.lanvelor.mobiletour.bus.detail.BalanceDetailActivityTest.await;
import static com.lanvelor.mobiletour.bus.detail.CardHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvelor.mobiletour.bus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BusGateway;
import server.TestGateway;

/** A recharge makes an order at the gateway, Alipay's stand-in leaves it unpaid, the result page says so. */
@RunWith(RobolectricTestRunner.class)
public class BusRechargeActivityTest {

    @Test
    public void rechargeOrderEndsUnpaid() throws Exception {
        BusGateway gateway = TestGateway.start();
        TestGateway.login(RuntimeEnvironment.getApplication());
        BusGateway.Account account = gateway.addAccount(TestGateway.USER, "5");
        BusRechargeActivity recharge = Robolectric.buildActivity(BusRechargeActivity.class,
                new Intent().putExtra("rechargePrice", "20")).setup().get();
        recharge.findViewById(R.id.pay_view).performClick();
        // The recharge page finishes after starting PayResultActivity; that started intent is read
        // next.
        await(recharge::isFinishing);

        Intent result = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("paySuccess", true));
        assertEquals("20.00", account.records.get(0).get("income"));
        assertEquals("1", account.records.get(0).get("status"));
        // setScale(2) lets the stored balance compare as "5.00" whatever scale the gateway keeps
        // it in.
        assertEquals("5.00", account.balance.setScale(2).toPlainString());

        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // The result page shows the price exactly as it was passed in the intent, "20", not
        // reformatted.
        assertEquals("20", text(page, R.id.desc_view));
        page.findViewById(R.id.home_tv).performClick();
        assertEquals("20", shadowOf(page).getNextStartedActivity().getStringExtra("rechargePrice"));
    }
}
