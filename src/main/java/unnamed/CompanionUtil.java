package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tordaren.tordaren_app.CompanionRingService;

import org.json.JSONObject;

public final class CompanionUtil {
    /** True while CompanionRingService rings for an item. */
    public static boolean isRinging() {
        CompanionRingService service = CompanionRingService.instance;
        return service != null && service.ringId != null;
    }

    /**
     * A due reminder: its notice with snooze and complete on the alarm channel, then the ringing,
     * which CompanionRingService takes from the item handed over as its payload.
     */
    public static void showReminder(Context context, JSONObject obj) {
        CompanionStore.showReminderNotification(context, obj, true);
        Intent intent = new Intent(context, CompanionRingService.class).putExtra("payload", obj.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** A reminder notice on the plain calendar channel, without ringing. */
    public static void showNotification(Context context, JSONObject obj) {
        CompanionStore.showReminderNotification(context, obj, false);
    }

    public static void ensureChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannels.initialize();
            NotificationChannel channel = NotificationChannels.alarmChannel();
            NotificationChannels.applyAlarmSettings(channel);
            manager.createNotificationChannel(channel);
        }
    }
}
