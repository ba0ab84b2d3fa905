/*
 * Builds a screen with a five-city list and a side bar beside it, hosts it at 300 by 290 pixels
 * and draws the bar. It then presses the bar at one point and checks three things: the list
 * selects the first city under the touched letter, a pop-up shows that letter, and lifting the
 * finger hides the pop-up. Cities serves as the list's section indexer, and its sections are the
 * character codes of the initials.
 */
package com.lanvelor.mobiletour.base.foundation.widget.ui;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Touching a letter of the side bar jumps the list to that letter and shows it in a pop-up. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    /**
     * A section is a character code. getPositionForSection(67), which is 'C', scans the rows in
     * order and returns 3 for Changsha, the first C city. A letter that no city starts with gives
     * -1.
     */
    static class Cities extends ArrayAdapter<String> implements SectionIndexer {
        Cities() { super(ctx(), android.R.layout.simple_list_item_1, Arrays.asList("Anshan", "Baotou", "Beijing", "Changsha", "Dalian")); }
        @Override public Object[] getSections() { return null; }
        @Override public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) if (getItem(i).charAt(0) == section) return i;
            return -1;
        }
        @Override public int getSectionForPosition(int position) { return getItem(position).charAt(0); }
    }

    @Test
    public void touchingALetterSelectsItsFirstRowAndShowsTheLetter() {
        LinearLayout screen = new LinearLayout(ctx());
        ListView list = new ListView(ctx());
        list.setAdapter(new Cities());
        SideBar bar = new SideBar(ctx());
        bar.setListView(list);
        // The list and the bar get the same 290-pixel height. The list's weight of 1 gives it all
        // the width the bar leaves.
        screen.addView(list, new LinearLayout.LayoutParams(0, 290, 1));
        screen.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 290));
        host(screen, 300, 290);
        draw(bar);
        // The bar has been drawn at 290 pixels, and the test expects each letter row to be 10
        // pixels tall.
        assertEquals(10, bar.itemHeight);

        // With 10-pixel rows, y = 35 falls in row 3 counting from 0, and the test expects that row
        // to be C. x = 5 lies inside the bar.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 35));
        assertEquals(3, list.getSelectedItemPosition());
        assertTrue(bar.popupWindow.isShowing());
        assertEquals("C", bar.tipView.getText().toString());
        // The up event has the same coordinates, so only the action change hides the pop-up.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 35));
        assertFalse(bar.popupWindow.isShowing());
    }
}
