/*
 * Puts a ringing item on CompanionRingService and, only when foreground is requested, builds the
 * ongoing alarm notice and moves the service to the foreground under it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.tordaren.tordaren_app.CompanionAlarmActivity;
import com.tordaren.tordaren_app.CompanionRingService;
import com.tordaren.tordaren_app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RingHelper {
    /**
     * Serves as both the notice id and the request code of the alarm-screen PendingIntent.
     */
    public static final int RING_NOTICE_ID = 7043;

    /**
     * Hands the ringing item to the service; with foreground, the service also goes to the
     * foreground under the ringing notice, whose full-screen intent opens the alarm screen and
     * whose button sends the item's silence broadcast.
     */
    public static void applyPayload(CompanionRingService service, JSONObject payload, boolean foreground) {
        // Stored before the foreground check, so a non-foreground call still replaces the ringing
        // item.
        service.payload = payload;
        if (!foreground) {
            return;
        }
        Intent screen = new Intent(service, CompanionAlarmActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_UPDATE_CURRENT, a later notice under the same request code updates the
        // existing intent rather than adding a second one.
        PendingIntent screenIntent = PendingIntent.getActivity(service, RING_NOTICE_ID, screen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // From API 26 a notice must name a channel, so the builder is bound to the alarm channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = AudioFocusApi.notificationBuilder(service, NotificationChannels.ALARM_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(R.drawable.ic_miao)
                .setContentTitle("萌萌喵的闹钟")
                .setContentText(payload.optString("title"))
                .setCategory(Notification.CATEGORY_ALARM)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setContentIntent(screenIntent)
                .setFullScreenIntent(screenIntent, true);
        try {
            PendingIntent silence = CompanionStore.buildReminderIntent(service, payload, "silence");
            builder.addAction(new Notification.Action.Builder(null, "关闭提醒", silence).build());
        } catch (JSONException e) {
            // Rethrown unchecked, so startForeground is never reached with a notice that lacks its
            // silence button.
            throw new IllegalArgumentException(e);
        }
        service.startForeground(RING_NOTICE_ID, builder.build());
    }
}
