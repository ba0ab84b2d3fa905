/*
 * Drives the balance detail page and the withdrawal flow in Robolectric against the test gateway,
 * whose account records and status fields each test seeds and then reads back. setUp starts the
 * gateway and logs the app in before each test. Each test calls TestGateway.start() again to get
 * the gateway it adds its own account to. The static helpers await and toast are also imported by
 * the other tests in this package. The withdrawal test chains three activities: the intent each
 * one starts is fed into the next one's build, so the order of clicks and waits matters.
 */
package com.lanvelor.mobiletour.bus.detail;

import static com.lanvelor.mobiletour.bus.detail.CardHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.mobiletour.bus.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.BusGateway;
import server.TestGateway;
import server.TestServer;

/** The balance with its paged records; a withdrawal applied for, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest {
    private BusGateway.Account account;

    @Before
    public void setUp() throws Exception {
        TestGateway.start();
        TestGateway.login(RuntimeEnvironment.getApplication());
    }

    /** Lets the main thread's time pass (refresh animations, replies) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The check runs inside TestServer.await's loop. Each pass first advances the main looper
        // by 100 ms, so posted callbacks, replies and refresh animations get to run before done is
        // checked again.
        TestServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** The text of the last toast shown (ToastHelper's toasts have their own view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet. Otherwise it reads the text from the
        // TextView with id toast_tv inside the toast's own view, not from the toast's plain
        // message.
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    private BalanceDetailActivity open(String balance) throws Exception {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the balance view shows the expected text, e.g. "30.00" for an account seeded with "30".
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        await(() -> balance.equals(text(detail, R.id.balance_view)));
        return detail;
    }

    @Test
    public void showsTheBalanceAndPagesOfRecords() throws Exception {
        account = TestGateway.start().addAccount(TestGateway.USER, "30");
        for (int i = 0; i < 20; i++) {
            // Twenty income records with amounts 0.00 to 19.00. Each is copied into a HashMap
            // because Map.of returns an immutable map.
            account.records.add(new HashMap<>(Map.of("type", "1", "busName", "支付宝充值", "income", i + ".00", "status", "2")));
        }
        // The withdrawal record goes in at index 0, making 21 records in all. With 15 rows on the
        // first page, one load-more brings the remaining 6 (15 + 6 = 21).
        account.records.add(0, new HashMap<>(Map.of("type", "2", "busName", "提现", "expense", "5.00", "status", "4")));
        BalanceDetailActivity detail = open("30.00");
        RecyclerView list = detail.findViewById(R.id.detail_layout);
        await(() -> list.getAdapter().getItemCount() == 15);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The first row is the type "2" record with status "4". Its expense of 5.00 is shown with
        // a minus sign, and its state is shown as 提现撤销.
        assertEquals("-5.00", ((android.widget.TextView) row.itemView.findViewById(R.id.price_view)).getText().toString());
        assertEquals("提现撤销", ((android.widget.TextView) row.itemView.findViewById(R.id.state_view)).getText().toString());

        SmartRefreshLayout layout = detail.findViewById(R.id.refresh_layout);
        await(() -> {
            // autoLoadMore is called again on every pass until all 21 rows are in, rather than
            // once.
            layout.autoLoadMore();
            return list.getAdapter().getItemCount() == 21;
        });
    }

    @Test
    public void withdrawalIsAppliedForThenCancelled() throws Exception {
        account = TestGateway.start().addAccount(TestGateway.USER, "8.8");
        // The refund account stored on the gateway is what the refund form later shows in
        // account_edit.
        account.refundAccount = "buyer@example.com";
        BalanceDetailActivity detail = open("8.80");
        // The click opens a confirm dialog. Its ok button starts BalanceRefundActivity for a
        // result, and that intent is taken from the shadow to build the form.
        detail.findViewById(R.id.refund_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        BalanceRefundActivity refund = Robolectric.buildActivity(BalanceRefundActivity.class, form).setup().get();
        EditText accountEdit = refund.findViewById(R.id.account_edit);
        await(() -> accountEdit.getText().length() > 0);
        assertEquals("buyer@example.com", accountEdit.getText().toString());
        ((EditText) refund.findViewById(R.id.name_edit)).setText("张三");
        refund.findViewById(R.id.submit_view).performClick();
        // Once the form finishes, the gateway has set the account status to "2" and put a new
        // first record whose expense is the whole balance, 8.80.
        await(refund::isFinishing);
        assertEquals("2", account.status);
        assertEquals("8.80", account.records.get(0).get("expense"));

        PayResultActivity state = Robolectric.buildActivity(PayResultActivity.class, shadowOf(refund).getNextStartedActivity()).setup().get();
        // While reviewing is set, the cancel click is refused with a toast and the page stays
        // open. After it is cleared, the same click cancels: status goes back to "1", the
        // withdrawal record gets status "4", and RESULT_OK is returned.
        account.reviewing = true;
        state.findViewById(R.id.home_tv).performClick();
        await(() -> "提现申请审核中，暂不能撤销提现".equals(toast()));
        assertFalse(state.isFinishing());
        account.reviewing = false;
        state.findViewById(R.id.home_tv).performClick();
        await(state::isFinishing);
        assertEquals("1", account.status);
        assertEquals("4", account.records.get(0).get("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(state).getResultCode());
    }
}
