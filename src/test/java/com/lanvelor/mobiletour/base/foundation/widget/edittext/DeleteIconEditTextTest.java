/*
 * Checks DeleteIconEditText's right compound drawable as a clear button. It is present while the
 * field is focused and holds non-blank text, and a touch down inside it empties the field.
 */
package com.lanvelor.mobiletour.base.foundation.widget.edittext;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clear button shows while the focused field has text and a tap on it clears the text. */
@RunWith(RobolectricTestRunner.class)
public class DeleteIconEditTextTest {

    @Test
    public void clearButtonShowsWithTextAndClearsOnTap() {
        DeleteIconEditText edit = new DeleteIconEditText(ctx());
        // Hosting at 300 by 60 gives the field a real width, needed to compute where the drawable
        // sits.
        host(edit, 300, 60);
        edit.requestFocus();
        edit.setText("138");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // A touch at x 100 lies left of the drawable, so the text stays.
        edit.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 30));
        assertEquals("138", edit.getText().toString());

        // x is the drawable's horizontal centre: view width minus right padding minus half its
        // intrinsic width.
        int x = edit.getWidth() - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getIntrinsicWidth() / 2;
        edit.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, 30));
        // ACTION_DOWN alone clears the text; no ACTION_UP is sent.
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        // Text of only spaces leaves the button hidden.
        edit.setText("   ");
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void clearButtonFollowsFocus() {
        // Two focusable fields in one box let focus move away and come back.
        android.widget.LinearLayout box = new android.widget.LinearLayout(ctx());
        DeleteIconEditText edit = new DeleteIconEditText(ctx());
        android.widget.EditText other = new android.widget.EditText(ctx());
        box.addView(edit);
        box.addView(other);
        host(box, 300, 120);
        edit.requestFocus();
        edit.setText("138");
        assertNotNull(edit.getCompoundDrawables()[2]);
        other.requestFocus();
        // Losing focus removes the button even though the text remains; focusing again brings it
        // back.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
    }
}
