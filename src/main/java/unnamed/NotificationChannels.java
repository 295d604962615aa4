package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels (API 26 and above): the reminder channel for the calendar's
 * notices, and the alarm channel for due reminders, the ringing and the works' notices.
 */
public final class NotificationChannels {
    public static final String REMINDER_ID = "miao_calendar_v1";
    public static final String ALARM_ID = "miao_calendar_alarm_v1";

    /** Nothing to set up; callers run it before the first channel call, as the compiled code did. */
    public static void initialize() {
    }

    public static NotificationChannel defaultChannel() {
        return new NotificationChannel(REMINDER_ID, "萌萌喵的提醒", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel alarmChannel() {
        return new NotificationChannel(ALARM_ID, "萌萌喵的闹钟", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyFlags(NotificationChannel channel) {
        channel.setDescription("日历提醒");
        channel.setShowBadge(true);
    }

    /** Reminders show in full on the lock screen and buzz like a message. */
    public static void applyCallSettings(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableVibration(true);
    }

    /** Alarm notices come through Do Not Disturb; the sound is the ringing service's, not the channel's. */
    public static void applyAlarmSettings(NotificationChannel channel) {
        channel.setDescription("到点的日历提醒和合照消息");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setBypassDnd(true);
        channel.setSound(null, null);
        channel.enableVibration(true);
    }

    /** The channel the works notice is posted on (the alarm channel), or null before it was created. */
    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(ALARM_ID);
    }
}
