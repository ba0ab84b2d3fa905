/*
 * Tests that BaseItemAdapter gives each ListView row a ViewHolder, kept as the row's tag, which
 * caches the row's child views and carries its data and position; bind receives the same position
 * that the holder holds.
 */
package ui.adapter;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.items;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** BaseItemAdapter binds rows through ViewHolder, each holder knowing its position. */
@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void rowsAreBoundWithTheirOwnPositionAndCachedViews() {
        final List<String> bound = new ArrayList<>();
        // items(3) supplies the rows, which the assertions below show read "item 0" to "item 2".
        BaseItemAdapter<String> adapter = new BaseItemAdapter<String>(ctx(), items(3), android.R.layout.simple_list_item_1) {
            @Override public void bind(ViewHolder holder, int position, String data) {
                holder.setText(android.R.id.text1, data).setTextColor(android.R.id.text1, 0xFF123456);
                // Records "adapter position/holder position" for every bind call. There may be
                // more than three records, since the list can bind rows more than once during
                // layout.
                bound.add(position + "/" + holder.position);
            }
        };
        ListView list = new ListView(ctx());
        list.setAdapter(adapter);
        // At 200 by 600 the list has room to lay out all three rows.
        host(list, 200, 600);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getChildAt(i);
            assertEquals("item " + i, row.getText().toString());
            assertEquals(0xFF123456, row.getCurrentTextColor());
            ViewHolder holder = (ViewHolder) row.getTag();
            assertEquals("item " + i, holder.data);
            assertEquals(row, holder.getView(android.R.id.text1));
            // Only the last three records are compared, skipping any earlier binds from measuring;
            // the i-th of them must read "i/i".
            assertEquals(i + "/" + i, bound.get(bound.size() - 3 + i));
        }
    }
}
