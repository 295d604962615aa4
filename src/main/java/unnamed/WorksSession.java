/*
 * Every branch of onMethodCall runs inside one try, so any failure is answered with the single
 * works_unavailable error. That covers a cast or unboxing failure from a missing "watch" argument
 * and the explicit check failure in "test". "enable" either answers at once with
 * notificationStatus, or parks the result in pendingResult and leaves the answer to the permission
 * callback. notificationStatus is shared by "status" and the granted path of "enable", so both
 * answer with the same map.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The works channel: notification status, enabling (prompt 7028, answered by MainActivity's
 * onRequestPermissionsResult), watching a generation job, a test notice, and the "opened" event
 * for an intent with miao_open_works. In its library roles (the allocator EmsgTrackOutput hands
 * on, the handle GuardedHandle guards) it is only held.
 */
public final class WorksSession implements MethodCallHandler {
    /**
     * Typed Object but set from an Activity; onMethodCall and notificationStatus cast it back.
     */
    public final Object activity;
    public final Object listener;
    /**
     * Non-null while the permission prompt is out; a second "enable" in that time is answered busy
     * rather than overwriting it.
     */
    public Object pendingResult;

    public WorksSession(Activity activity, WorksListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Checked once at construction, so only the intent that created the activity can fire
        // "opened" here.
        if (activity.getIntent().getBooleanExtra("miao_open_works", false)) {
            listener.send("opened", null, null);
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        Activity activity = (Activity) this.activity;
        try {
            switch ((String) call.method) {
                case "status":
                    result.success(notificationStatus());
                    break;
                case "enable":
                    // The runtime prompt is needed only from API 33 and only while the permission
                    // is missing; otherwise the branch below stores the current channel state and
                    // answers immediately.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        if (this.pendingResult != null) {
                            result.error("busy", "Permission dialog open", null);
                        } else {
                            this.pendingResult = result;
                            // The result is not answered here; whoever handles request code 7028
                            // must answer it.
                            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7028);
                        }
                    } else {
                        // apply() writes asynchronously, so the stored flag may land after the
                        // reply is sent.
                        activity.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE).edit()
                                .putBoolean("enabled", CompanionStore.canNotifyOnChannel(activity)).apply();
                        result.success(notificationStatus());
                    }
                    break;
                case "watch":
                    String id = (String) call.argument("id");
                    String base = (String) call.argument("base");
                    // A missing or non-numeric "expires" throws here and is answered as
                    // works_unavailable.
                    long expires = ((Number) call.argument("expires")).longValue();
                    result.success(CompanionStore.scheduleGenerationWatch(activity, id, base, expires));
                    break;
                case "test":
                    // The test notice is refused unless reminders are on and the channel can
                    // notify; the thrown exception becomes the works_unavailable error below.
                    if (!CompanionStore.isReminderEnabled(activity) || !CompanionStore.canNotifyOnChannel(activity)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    CompanionStore.INSTANCE.showGenerationNotification(activity, "test", false, true);
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            result.error("works_unavailable", "Could not complete works operation", null);
        }
    }

    /**
     * The app switch, the runtime permission (granted below API 33), the works channel (open when
     * missing or below API 26) and the stored enabled flag.
     */
    public final Map notificationStatus() {
        Context context = (Context) this.activity;
        Map map = new LinkedHashMap();
        map.put("appEnabled", new NotificationsChecker(context).manager.areNotificationsEnabled());
        // Below API 33 the notification permission does not exist as a runtime grant, so it counts
        // as granted.
        map.put("permission", Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
        // findChannel is only asked from API 26, where channels exist; below that channel stays
        // null.
        NotificationChannel channel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? NotificationChannels.findChannel(context.getSystemService(NotificationManager.class)) : null;
        // A missing channel counts as open, and only importance NONE counts as blocked.
        map.put("channel", channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
        map.put("enabled", CompanionStore.isReminderEnabled(context));
        return map;
    }
}
