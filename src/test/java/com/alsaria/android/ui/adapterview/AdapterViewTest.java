/*
 * Tests three adapter-backed widgets. LineGridView must draw its cell lines, LoadMoreListView must
 * trigger loads and set its footer text, and SimpleListView keeps adapter rows as child views
 * ahead of a footer. Lines are found by pixel colour with lineNear. List behaviour is driven by
 * re-layouts, footer clicks and adapter changes.
 */
package com.alsaria.android.ui.adapterview;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.items;
import static com.alsaria.android.ui.WidgetsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdapterViewTest {

    /**
     * Checks the pixel on the line and one either side across it (x ± 1 for a vertical line, y ± 1
     * for a horizontal one). A pixel matches when its alpha exceeds 0x60 and its low (blue) byte
     * lies strictly between 0xC0 and 0xE0.
     */
    static boolean lineNear(Bitmap bitmap, int x, int y, boolean vertical) {
        for (int d = -1; d <= 1; d++) {
            int px = bitmap.getPixel(vertical ? x + d : x, vertical ? y : y + d);
            if ((px >>> 24) > 0x60 && (px & 0xFF) > 0xC0 && (px & 0xFF) < 0xE0) return true;
        }
        return false;
    }

    @Test
    public void lineGridDrawsCellLinesAndFillsShortLastRow() {
        LineGridView grid = new LineGridView(ctx());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, items(7)));
        // Even with at most 50 px of height, all seven children must be laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        assertEquals(7, grid.getChildCount());
        Bitmap bitmap = draw(grid);
        // Seven items in three columns leave one cell in the last row. Lines at its right edge and
        // one cell width further show that empty cells are outlined too.
        View first = grid.getChildAt(0), last = grid.getChildAt(6);
        int midFirst = first.getHeight() / 2, midLast = (last.getTop() + last.getBottom()) / 2;
        assertTrue(lineNear(bitmap, first.getRight(), midFirst, true));
        assertTrue(lineNear(bitmap, first.getWidth() / 2, first.getBottom(), false));
        // The middle of a cell must be fully transparent, so cells are outlined, not filled.
        assertEquals(0, bitmap.getPixel(first.getWidth() / 2, midFirst));
        assertTrue(lineNear(bitmap, last.getRight(), midLast, true));
        assertTrue(lineNear(bitmap, last.getRight() + last.getWidth(), midLast, true));
    }

    @Test
    public void loadMoreListLoadsOncePerPageUntilNoMore() {
        LoadMoreListView list = new LoadMoreListView(ctx());
        final int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        list.setAdapter(new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, items(3)));
        // Three rows fit in 600 px, so the first layout starts one load and the footer shows the
        // loading text.
        layout(list, 200, 600);
        assertEquals(1, loads[0]);
        assertEquals("正在加载…", list.footer.tipView.getText().toString());
        // While that page loads, neither a re-layout nor a footer tap starts another load.
        layout(list, 200, 601);
        assertEquals(1, loads[0]);
        list.footer.performClick(); // tap while a page is loading
        assertEquals(1, loads[0]);
        // After setNoMore(false), the next layout loads again, making 2.
        list.setNoMore(false);
        layout(list, 200, 600);
        assertEquals(2, loads[0]);
        // With setNoMore(true), neither a layout nor a footer tap loads, and the footer shows the
        // end text.
        list.setNoMore(true);
        layout(list, 200, 601);
        assertEquals(2, loads[0]);
        assertEquals("没有更多了", list.footer.tipView.getText().toString());
        list.footer.performClick(); // tap after the last page
        assertEquals(2, loads[0]);
    }

    @Test
    public void simpleListKeepsRowOrderBeforeFooterAndReportsClicks() {
        SimpleListView list = new SimpleListView(ctx(), Robolectric.buildAttributeSet().build());
        // footerLast is set before the footer and adapter are added; rows are expected ahead of
        // the footer.
        list.footerLast = true;
        TextView footer = new TextView(ctx());
        list.addView(footer);
        List<String> data = new ArrayList<>(items(3));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx(), android.R.layout.simple_list_item_1, data);
        list.setAdapter(adapter);
        // A row added after setAdapter must appear as a child view, giving four rows with the
        // footer at index 4.
        adapter.add("item 3");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 4; i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(items(4), texts);
        assertEquals(footer, list.getChildAt(4));

        final List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);

        View empty = new View(ctx());
        list.setEmptyView(empty);
        // Clearing the adapter shows the empty view, hides the list and leaves only the footer, at
        // index 0.
        adapter.clear();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(footer, list.getChildAt(0));

        // a new adapter after a reload, set twice: rows replaced, list shown again, rows clickable
        ArrayAdapter<String> fresh = new ArrayAdapter<String>(ctx(), android.R.layout.simple_list_item_1, items(2)) {
            // Passing null convertView makes a new view on every call, so setting this adapter
            // twice must still leave exactly two rows plus the footer.
            @Override public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return super.getView(position, null, parent); // never reuses convertView
            }
        };
        list.setAdapter(fresh);
        list.setAdapter(fresh);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals(footer, list.getChildAt(2));
        clicked.clear();
        // After the repeated setAdapter, a click still reports its adapter position.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
