/*
 * Shows a progress notification that is updated in place. The constructor creates a silent,
 * high-importance channel on Android 8 and later, and then a builder. updateProgress rebuilds the
 * notification and posts it under the fixed id 1, and cancel removes that same id, so every
 * instance shares one notification slot.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvelor.mobiletour.base.R;

public class ProgressNotification {

    public NotificationManager manager;
    public NotificationCompat.Builder builder;


    public ProgressNotification(Context ctx, String channelId, String title, String content, int layoutId,
                                PendingIntent intent) {
        initNotification(ctx, channelId, title, content, layoutId, intent);
    }

    public final void initNotification(Context ctx, String channelId, String title, String content, int layoutId,
                                  PendingIntent intent) {
        manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that, NotificationCompat ignores the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound, lights and vibration are turned off on the channel, so progress updates stay
            // silent despite the high importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    title, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(content);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        RemoteViews updateRemoteView = new RemoteViews(ctx.getPackageName(),
                layoutId);

        // setOnlyAlertOnce keeps later updates from alerting again, and setAutoCancel removes the
        // notification when its content intent is tapped.
        builder = new NotificationCompat.Builder(ctx, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.comm_ic_launcher)
                .setOnlyAlertOnce(true)
                .setSound(null)
                .setContentIntent(intent)
                .setAutoCancel(true);
    }

    public void updateProgress(int progress, String content) {
        // Max is 100, so progress is a percentage; for example, 45 fills 45% of the bar.
        builder.setProgress(100, progress, false);
        builder.setContentText(content);
        manager.notify(1, builder.build());
    }

    public void cancel(){
        // Same id 1 as updateProgress, so this removes whatever the last update posted.
        manager.cancel(1);
    }


}
