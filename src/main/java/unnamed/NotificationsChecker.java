package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** The notification manager of a context, and the post of the works notice. */
public final class NotificationsChecker {
    public static final int WORKS_NOTICE_ID = 7028;
    public final Context context;
    public final NotificationManager manager;

    public NotificationsChecker(Context context) {
        this.context = context;
        this.manager = context.getSystemService(NotificationManager.class);
    }

    public void post(Notification notification) {
        manager.notify(WORKS_NOTICE_ID, notification);
    }
}
