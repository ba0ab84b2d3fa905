/*
 * Tests WheelDatePicker shown in a popup: the year wheel lists the keys of the SparseArray, and
 * the month wheel lists that year's months. When the year changes, the month wheel is refilled and
 * reset to its first entry, and OK passes the year and the month index to the callback, then
 * closes the popup.
 */
package wheel.date.picker;

import static com.alsaria.android.ui.WidgetsTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alsaria.android.ui.wheel.WheelView;
import com.lanvelor.mobiletour.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The year and month wheels pick a month; OK hands back the year and the month (0-based). */
@RunWith(RobolectricTestRunner.class)
public class WheelDatePickerTest {

    /**
     * Drags the finger upward by rows times the item height, which moves the wheel forward by that
     * many entries; with rows = 2 the finger goes from y 100 to 100 − 2 × itemHeight.
     */
    static void drag(WheelView wheel, int rows) {
        wheel.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 100));
        wheel.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 10, 100 - rows * wheel.itemHeight));
        wheel.onTouchEvent(ev(MotionEvent.ACTION_UP, 10, 100 - rows * wheel.itemHeight));
    }

    @Test
    public void pickingAYearRefillsTheMonthsAndOkReturnsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SparseArray<int[]> months = new SparseArray<>();
        months.put(2023, new int[]{10, 11, 12});
        months.put(2024, new int[]{1, 2, 3});
        final List<String> picked = new ArrayList<>();
        new WheelDatePicker(activity, activity.getWindow().getDecorView(), months)
                .show((year, month) -> { picked.add(year + "/" + month); return kotlin.Unit.INSTANCE; });
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Idling lets the popup lay out, so that itemHeight and getHeight hold real values.
        com.alsaria.android.ui.WidgetsTest.idle(0);
        View root = popup.getContentView();
        WheelView years = root.findViewById(R.id.hour), monthWheel = root.findViewById(R.id.mins);
        assertEquals("2023年", years.getAdapter().getItemText(0));
        assertEquals("10月", monthWheel.getAdapter().getItemText(0));
        // The year wheel is exactly five items tall.
        assertEquals(5 * years.itemHeight, years.getHeight());

        drag(monthWheel, 2);
        assertEquals(2, monthWheel.getCurrentItem());
        drag(years, 1);
        // Changing the year resets the month wheel to index 0 and refills it with the months for
        // 2024.
        assertEquals(0, monthWheel.getCurrentItem());
        assertEquals("1月", monthWheel.getAdapter().getItemText(0));
        drag(monthWheel, 2);
        root.findViewById(R.id.ok).performClick();
        // The choice is year 2024 and the third entry, month 3, which is index 2, so the callback
        // receives "2024/2".
        assertEquals("[2024/2]", picked.toString());
        assertFalse(popup.isShowing());
    }
}
