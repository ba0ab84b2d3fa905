/*
 * Seeds two rides, in January and February of last year, loads the ride record list, narrows it
 * with the month picker and opens one ride's detail. The year is taken from the clock so both
 * dates are always in the past. The picker is a PopupWindow found through the application shadow;
 * clicking ok with no other choice is expected to select January of last year. The detail activity
 * is built from the intent the row click starts.
 */
package com.lanvelor.mobiletour.bus.detail;

import static com.lanvelor.mobiletour.bus.detail.BalanceDetailActivityTest.await;
import static com.lanvelor.mobiletour.bus.detail.CardHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.mobiletour.bus.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import server.BusGateway;
import server.TestGateway;

/** Ride records, then those of a month picked; a ride's detail. */
@RunWith(RobolectricTestRunner.class)
public class BusRecordActivityTest {

    @Test
    public void ridesOfThePickedMonthAndARidesDetail() throws Exception {
        BusGateway gateway = TestGateway.start();
        TestGateway.login(RuntimeEnvironment.getApplication());
        BusGateway.Account account = gateway.addAccount(TestGateway.USER, "5");
        // Using last year keeps both months complete and in the past on any run date.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        account.addRide("1路", "2.00", lastYear + "-01-15 08:00:00");
        account.addRide("2路", "1.50", lastYear + "-02-01 09:30:00");
        BusRecordActivity records = Robolectric.buildActivity(BusRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.record_layout);
        SmartRefreshLayout layout = records.findViewById(R.id.refresh_layout);
        // The wait also requires RefreshState.None, so the month click does not arrive while the
        // first refresh is still running.
        await(() -> list.getAdapter().getItemCount() == 2 && layout.getState() == RefreshState.None);

        records.findViewById(R.id.month_view).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Runs the main-thread tasks the popup posted before its ok button is clicked.
        ShadowLooper.idleMainLooper();
        picker.getContentView().findViewById(R.id.ok).performClick();
        // Only the January ride, 1路 at 2.00, remains after the filter.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(lastYear + "-01", text(records, R.id.month_view));

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Activity detail = Robolectric.buildActivity(TravelDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // That ride shows as -2.00, with state 支付成功 and order number T1.
        assertEquals("-2.00", text(detail, R.id.price_view));
        assertEquals("支付成功", text(detail, R.id.pay_state));
        assertEquals("T1", text(detail, R.id.order_tv));
    }
}
