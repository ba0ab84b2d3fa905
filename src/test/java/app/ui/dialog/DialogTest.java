/*
 * Checks two dialogs in a Robolectric activity by reading their views and clicking their buttons.
 * AlertDialog2 shows its message and reports confirm and cancel to its listener in click order. It
 * closes on a click unless autoDismiss is off. SimpleDialog shows its title and message, hides
 * cancel when that text is null, and closes after running its OK handler.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's dialogs show their message and report the button pressed. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void alertDialogShowsMessageAndReportsConfirmAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AlertDialog2.ConfirmListener listener = new AlertDialog2.ConfirmListener() {
            @Override public void onConfirm() { events.add("confirm"); }
            @Override public void onCancel() { events.add("cancel"); }
        };
        AlertDialog2 dialog = new AlertDialog2(activity, "确认删除？", listener);
        dialog.show();
        assertEquals("确认删除？", dialog.contentView.getText().toString());
        assertEquals(View.VISIBLE, dialog.contentView.getVisibility());
        // The window's dim amount must match this value within 0.00001.
        assertEquals(0.56789f, dialog.getWindow().getAttributes().dimAmount, 0.00001f);
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        // showCancelButton returns the cancel button, which is clicked at once; that click adds
        // "cancel" and closes the dialog.
        dialog.showCancelButton().performClick();
        assertFalse(dialog.isShowing());
        // With autoDismiss off, a confirm still reaches the listener, hence the third "confirm",
        // but the dialog stays open.
        dialog.autoDismiss = false;
        dialog.show();
        dialog.confirmButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel", "confirm"), events);
    }

    @Test
    public void simpleDialogShowsTitleAndMessageAndRunsOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count OK clicks.
        final int[] oks = {0};
        SimpleDialog dialog = new SimpleDialog(activity, "温馨提示", "确定注销吗？", v -> oks[0]++);
        dialog.setOkText("注销");
        // A null cancel text leaves the cancel view GONE, as asserted below.
        dialog.setCancelText(null);
        dialog.show();
        TextView title = dialog.findViewById(R.id.msg_title_view);
        assertEquals("温馨提示", title.getText().toString());
        assertEquals("确定注销吗？", dialog.messageView.getText().toString());
        assertEquals(View.GONE, dialog.cancelView.getVisibility());
        assertEquals("注销", dialog.okView.getText().toString());
        dialog.okView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, oks[0]);
    }
}
