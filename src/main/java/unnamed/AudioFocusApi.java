package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Calls that exist only from API 26, kept apart so older devices never load them. */
public final class AudioFocusApi {
    private AudioFocusApi() {
    }

    /** Nothing to set up; callers run it before the first API 26 call, as the compiled code did. */
    public static void prepare() {
    }

    /** Transient focus, the same gain the pre-26 requestAudioFocus calls ask for. */
    public static AudioFocusRequest.Builder newRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void abandonRequest(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }

    public static Notification.Builder notificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel reminderChannel(NotificationManager manager) {
        return manager.getNotificationChannel("miao_calendar_v1");
    }

    public static NotificationChannel alarmChannel(NotificationManager manager) {
        return manager.getNotificationChannel("miao_calendar_alarm_v1");
    }
}
