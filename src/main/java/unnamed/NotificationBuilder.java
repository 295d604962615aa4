package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a works notice: the small icon and flags go straight into `notification`, the texts
 * and tap target into fields. build() makes the notice on the alarm channel, which
 * showGenerationNotification creates just before, with the long text as its expanded style and auto-cancel when flag 16 is set.
 */
public final class NotificationBuilder {
    public final Context context;
    public final Notification notification = new Notification();
    public CharSequence contentText;
    public CharSequence bigText;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public final Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NotificationChannels.ALARM_ID) : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (bigText != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
        }
        return builder.build();
    }
}
