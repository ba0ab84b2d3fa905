/*
 * Schedules a single one-shot broadcast one day after each call.
 */
package tour.mobile.base.core.common.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 站内通知闹钟：登录后定一个闹钟，到点向本应用发出站内通知广播
 */
public class InnerNotifyAlarm {

    public static final String ACTION = "com.lanvelor.sx.INNER_NOTIFY";

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setPackage limits delivery to receivers inside this app.
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new schedule
        // replaces the alarm already pending.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC, not RTC_WAKEUP: a sleeping device receives it only when it next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, operation);
    }
}
