/*
 * Orders popups so they appear one at a time by integer slot. A static TreeMap keyed by slot
 * starts with five placeholder items under keys 0 to 4. canShow lets slot n show only once every
 * lower key has been removed, and showNext removes finished slots and then shows the lowest
 * remaining PopupWindow or Dialog. The whole mechanism is bypassed when the preference flag read
 * at class load is false. Showing windows and the Handler in showNext need a thread with a Looper,
 * normally the main thread.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.TreeMap;

import app.common.AppHolder;
import app.util.SharedPrefsUtils;
import app.util.feedback.AppLog;

public class PopupQueue {

    /**
     * A queued popup. target is shown only if it is a PopupWindow or Dialog, anchorView is the
     * parent passed to showAtLocation, and delayMillis is the auto-dismiss delay, which is used
     * for slot 3 only.
     */
    public static class PopupItem {
        public Object target;
        public View anchorView;
        public long delayMillis;

        public PopupItem(Object t) {
            this.target = t;
        }
    }

    public static TreeMap<Integer, PopupItem> queue;
    public static boolean enabled = true;
    static {
        queue = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        // Read once at class load, so AppHolder must already hold the application, and later
        // changes to the preference take effect only in a new process.
        enabled = SharedPrefsUtils.getBoolean2(AppHolder.getInstance().getApplication(), "homePopToSort");
        AppLog.debugWithTag("myTag", "开关是否打开：" + (enabled ? "打开" : "关闭"));
        // Placeholders hold an empty string, which showNext does not show. The queue stops on such
        // a slot until it is replaced or removed.
        for (int i = 0; i < 5; ++i) {
            queue.put(i, new PopupItem(""));
        }
    }

    public static boolean canShow(int index) {
        if (!enabled) {
            return true;
        }
        if (queue.isEmpty()) {
            return true;
        } else {
            AppLog.debugWithTag("myTag", String.format("firstKey=%s, currentIndex=%s", queue.firstKey(), index));
            // Example: with keys {2,3,4} left, canShow(1) and canShow(2) are true and canShow(3)
            // is false.
            return queue.firstKey() >= index;
        }
    }

    public static void showNext(@NonNull int... indexs) {
        if (!enabled) {
            return;
        }
        if (queue.size() == 0) {
            return;
        }
        // Removing an absent key does nothing, so a repeated or unknown index is harmless.
        for (int index : indexs) {
            queue.remove(index);
            AppLog.debugWithTag("myTag", "remove index = " + index);
        }
        if (queue.size() == 0) {
            return;
        }
        // Only the lowest key is examined. If it holds a placeholder, nothing is shown and later
        // slots wait.
        PopupItem item = queue.firstEntry().getValue();
        AppLog.debugWithTag("myTag", "popObject index = " + queue.firstKey());
        if (item == null) {
            return;
        }
        if (item.target instanceof PopupWindow) {
            if (!((PopupWindow) (item.target)).isShowing()) {
                ((PopupWindow) (item.target)).showAtLocation(item.anchorView, Gravity.CENTER, 0, 0);
                // Slot 3 alone auto-dismisses after delayMillis, and only when that value is
                // non-zero. The no-argument Handler posts to the calling thread's Looper.
                if (queue.firstKey() == 3 && item.delayMillis != 0L) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((PopupWindow) (item.target)).isShowing()) {
                                ((PopupWindow) (item.target)).dismiss();
                            }
                        }
                    }, item.delayMillis);
                }
            }
        } else if (item.target instanceof Dialog) {
            // A dialog that is already showing is not shown again, so repeated showNext calls are
            // harmless.
            if (!((Dialog) (item.target)).isShowing()) {
                ((Dialog) (item.target)).show();
            }
        }

    }
}
