/*
 * Schedules a daily broadcast to itself and, on each one, posts a reminder notification titled
 * with the app's label that opens the app when tapped.
 */
package org.cocos2dx.cpp.kd.local_notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.R;

/** Sets the daily reminder alarm, and posts the reminder when it fires. */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    /** An inexact alarm once a day, the first a day from now. */
    public void setAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and the same explicit intent each time make the PendingIntent
        // match earlier ones, so AlarmManager replaces a previous alarm instead of adding another;
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; inexact repeating lets the
        // system shift delivery to batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Android 8.0 and later need a channel; creating one with an existing id leaves that
        // channel in place, so doing it on every receive is harmless.
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.notification_text))
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        // The fixed id 1 makes each day's reminder replace the previous one rather than stack.
        manager.notify(1, notification);
    }
}
