/*
 * Builds a BaseRVAdapter over three items with the platform one-line row layout and hosts it in a
 * 200 by 600 RecyclerView so rows are laid out. It then checks the third row's bound text and that
 * the click and long-click listeners receive the row position.
 */
package com.lanvelor.mobiletour.base.foundation.adapter;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.items;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.adapter.ViewHolder;

/** BaseRVAdapter inflates rows from its layout id, binds them and reports clicks. */
@RunWith(RobolectricTestRunner.class)
public class BaseRVAdapterTest {

    @Test
    public void rowsAreBoundAndClicksReportTheirPosition() {
        BaseRVAdapter<String> adapter = new BaseRVAdapter<String>() {
            @Override public void bind(ViewHolder holder, int position, String data) {
                holder.setText(android.R.id.text1, data);
            }
        };
        adapter.context = ctx();
        adapter.items = items(3);
        // The layout id is passed through defaultViewType, and the adapter inflates it for each
        // row.
        adapter.defaultViewType = android.R.layout.simple_list_item_1;
        final List<String> clicks = new ArrayList<>();
        adapter.clickListener = (holder, view, position) -> clicks.add("click " + position);
        adapter.longClickListener = (holder, view, position) -> clicks.add("long " + position);
        RecyclerView recycler = new RecyclerView(ctx());
        recycler.setLayoutManager(new LinearLayoutManager(ctx()));
        recycler.setAdapter(adapter);
        // Hosting gives the recycler a size, so the layout manager creates child views that
        // getChildAt can reach.
        host(recycler, 200, 600);
        // The row at position 2 shows "item 2".
        assertEquals("item 2", ((TextView) recycler.getChildAt(2)).getText().toString());
        recycler.getChildAt(2).performClick();
        recycler.getChildAt(1).performLongClick();
        // The list follows the order of the calls: a click at position 2, then a long click at
        // position 1.
        assertEquals(Arrays.asList("click 2", "long 1"), clicks);
    }
}
