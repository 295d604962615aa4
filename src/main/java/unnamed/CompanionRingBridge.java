/*
 * Bridges method-channel calls from the app's UI layer to Android services for a companion
 * calendar alarm. It saves and reads calendar items through CompanionStore, checks and requests
 * notification, exact-alarm, full-screen and battery permissions, opens the matching system
 * settings screens, and plays a spoken reply. onMethodCall dispatches on the method name and
 * answers each call through its MethodResult, turning any exception into one generic error.
 * Playback state (player, temporary reply file, audio focus request and pending play result) is
 * shared by the "play", "stop" and "isPlaying" cases and is torn down only through releasePlayer.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.tordaren.tordaren_app.CompanionRingService;
import com.tordaren.tordaren_app.MainActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;

public final class CompanionRingBridge implements MethodCallHandler {
    public final MainActivity activity;
    public final WorksListener eventSink;
    public final AudioManager audioManager;
    public final AudioFocusDispatcher focusListener;
    /**
     * player, replyFile, focusRequest and playbackResult are set together by a successful "play"
     * and cleared together by releasePlayer.
     */
    public MediaPlayer player;
    public File replyFile;
    /**
     * Reset to full volume on each play before being applied to both channels of the new player.
     */
    public float volume;
    public MethodResult playbackResult;
    /**
     * Holds the result of an "enable" call while the notification permission dialog is shown;
     * non-null means a dialog is already pending.
     */
    public MethodResult pendingResult;
    public AudioFocusRequest focusRequest;

    public CompanionRingBridge(MainActivity activity, WorksListener eventSink) {
        this.activity = activity;
        this.eventSink = eventSink;
        Object systemService = activity.getSystemService(AudioManager.class);
        this.audioManager = (AudioManager) systemService;
        this.volume = 1.0f;
        // The focus listener is built once and reused, so the pre-O abandonAudioFocus call in
        // releasePlayer passes the same object that requestAudioFocus received.
        this.focusListener = new AudioFocusDispatcher(2, this);
        CompanionStore.listener = new ReadyCallback(0, this);
        Intent intent = activity.getIntent();
        // A launch intent carrying this extra is reported to the event sink at once; "takeOpen"
        // later reads and clears the same extra.
        if (intent.getBooleanExtra("miao_open_calendar", false)) {
            eventSink.send("opened", null, null);
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        CompanionStore helper = CompanionStore.INSTANCE;
        Object arguments = call.arguments;
        // All branches run inside one try, so any failure, including a bad cast of the arguments
        // or a failed check, becomes the single "companion_unavailable" error.
        try {
            String method = (String) call.method;
            switch (method) {
                case "write":
                    // The "write" argument is a JSON string with an items array and a numeric
                    // revision; the answer is the revision read back from the store after saving.
                    JSONObject payload = new JSONObject((String) arguments);
                    JSONArray items = payload.getJSONArray("items");
                    helper.saveChecked(this.activity, items, payload.getLong("revision"));
                    result.success(CompanionStore.getCalendarRevision(this.activity));
                    break;
                case "test":
                    Context context = this.activity;
                    // Throws when notifications cannot be posted, which the catch block reports as
                    // an error instead of silently showing nothing.
                    if (!CompanionStore.canPostNotifications(context)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    CompanionRingService companionRingService = CompanionRingService.instance;
                    // Builds a sample entry stamped with the current time so the test notification
                    // has the shape of a calendar item.
                    JSONObject sample = new JSONObject().put("id", "sample").put("when", CompanionStore.formatWhen(System.currentTimeMillis()))
                            .put("title", "起来伸个懒腰，萌萌喵在等你～");
                    CompanionUtil.showNotification(context, sample);
                    result.success(null);
                    break;
                case "settings":
                    openNotificationSettings();
                    result.success(null);
                    break;
                case "status":
                    result.success(collectStatus());
                    break;
                case "enable":
                    // Only API 33 and later need the runtime POST_NOTIFICATIONS permission; older
                    // releases go straight to the status branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        if (this.pendingResult != null) {
                            // A second "enable" while the dialog is open is rejected rather than
                            // overwriting the stored result, which would leave the first caller
                            // unanswered.
                            result.error("busy", "Permission dialog open", null);
                        } else {
                            // The result is not answered here; it stays pending in pendingResult
                            // while the dialog for request code 7040 is shown.
                            this.pendingResult = result;
                            this.activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7040);
                        }
                    } else {
                        // The status is returned before settings are opened, so the caller sees
                        // the state as it was, for example permitted false when notifications are
                        // blocked.
                        result.success(collectStatus());
                        if (!CompanionStore.canPostNotifications(this.activity)) {
                            openNotificationSettings();
                        }
                    }
                    break;
                case "read":
                    // Each read also reschedules all stored items before returning them with the
                    // current revision as one JSON string.
                    helper.rescheduleAll(this.activity);
                    result.success(new JSONObject().put("items", CompanionStore.loadCalendarItems(this.activity)).put("revision", CompanionStore.getCalendarRevision(this.activity)).toString());
                    break;
                case "play":
                    byte[] replyBytes = (byte[]) arguments;
                    boolean passed = true;
                    // Accepts 100 to 4194304 bytes inclusive: a 99-byte or a 4194305-byte array
                    // clears passed and throws below.
                    if (100 > replyBytes.length || replyBytes.length >= 4194305) {
                        passed = false;
                    }
                    if (!passed) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Any earlier playback is released first, which also answers that earlier play
                    // call with null.
                    releasePlayer();
                    this.volume = 1.0f;
                    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                    int focusResult;
                    // API 26 and later request focus with an AudioFocusRequest kept for release;
                    // older releases request transient focus on the music stream with the listener
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioFocusApi.prepare();
                        AudioFocusRequest.Builder builder = AudioFocusApi.newRequestBuilder();
                        builder.setAudioAttributes(attributes);
                        builder.setOnAudioFocusChangeListener(this.focusListener);
                        AudioFocusRequest audioFocusRequest = builder.build();
                        this.focusRequest = audioFocusRequest;
                        focusResult = this.audioManager.requestAudioFocus(audioFocusRequest);
                    } else {
                        focusResult = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // Playback only proceeds when audio focus was granted
                    if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        passed = false;
                    }
                    if (!passed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // The bytes go to a fixed name in the cache dir, so each play overwrites the
                    // previous reply, and releasePlayer deletes the file.
                    File cacheDir = this.activity.getCacheDir();
                    File file = new File(cacheDir, "companion-reply.mp3");
                    FilesKt.writeBytes(file, replyBytes);
                    this.replyFile = file;
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    this.player = mediaPlayer;
                    // The play call is not answered here; it stays in playbackResult until
                    // releasePlayer completes it with null.
                    this.playbackResult = result;
                    mediaPlayer.setVolume(this.volume, this.volume);
                    mediaPlayer.setAudioAttributes(attributes);
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.setOnCompletionListener(new CompletionListener(this, 1));
                    mediaPlayer.setOnErrorListener(new ErrorListener(2, this));
                    mediaPlayer.setOnPreparedListener(new PreparedListener(2, this));
                    // Preparation is asynchronous; the prepared, completion and error listeners
                    // take over from this point.
                    mediaPlayer.prepareAsync();
                    break;
                case "stop":
                    releasePlayer();
                    result.success(null);
                    break;
                case "isPlaying":
                    MediaPlayer mediaPlayer2 = this.player;
                    // False when no player exists, including after stop or a failed play.
                    result.success(Boolean.valueOf(mediaPlayer2 != null && mediaPlayer2.isPlaying()));
                    break;
                case "testLocked":
                    helper.addLockscreenTest(this.activity);
                    result.success(null);
                    break;
                case "stopAlarm":
                    CompanionRingService companionRingService2 = CompanionRingService.instance;
                    if (companionRingService2 != null) {
                        companionRingService2.stopAlarm(false);
                    }
                    result.success(null);
                    break;
                case "fullScreen":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // Below API 34 nothing is opened, but the call still succeeds.
                        this.activity.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + this.activity.getPackageName())));
                    }
                    result.success(null);
                    break;
                case "backgroundSettings":
                    this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName())));
                    result.success(null);
                    break;
                case "takeOpen":
                    Intent intent = this.activity.getIntent();
                    boolean booleanExtra = intent.getBooleanExtra("miao_open_calendar", false);
                    // The extra is removed after reading, so only the first takeOpen after such a
                    // launch returns true.
                    this.activity.getIntent().removeExtra("miao_open_calendar");
                    result.success(Boolean.valueOf(booleanExtra));
                    break;
                case "exact":
                    // Before API 31 no screen is opened; the call still succeeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        this.activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + this.activity.getPackageName())));
                    }
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception unused) {
            // The failing call's result is detached first so releasePlayer does not also answer it
            // with success, which would reply to it twice.
            if (this.playbackResult == result) {
                this.playbackResult = null;
            }
            // A failed play releases the player, reply file and audio focus that it took.
            if ("play".equals(call.method)) {
                releasePlayer();
            }
            result.error("companion_unavailable", "Could not complete device operation", null);
        }
    }

    /**
     * Tears down playback in a fixed order: player, reply file, audio focus, then the pending play
     * result; with nothing playing each null step is skipped, though pre-O still calls
     * abandonAudioFocus.
     */
    public final void releasePlayer() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.player = null;
        File file = this.replyFile;
        if (file != null) {
            file.delete();
        }
        this.replyFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = this.focusRequest;
            if (audioFocusRequest != null) {
                AudioFocusApi.abandonRequest(this.audioManager, audioFocusRequest);
            }
        } else {
            this.audioManager.abandonAudioFocus(this.focusListener);
        }
        this.focusRequest = null;
        MethodResult methodResult = this.playbackResult;
        // Completing the stored result here is how a play call finishes after stop, a new play, or
        // a failure in the catch block.
        if (methodResult != null) {
            methodResult.success(null);
        }
        this.playbackResult = null;
    }

    public final void openNotificationSettings() {
        Intent intentPutExtra;
        // API 26 and later open the settings of the specific alarm channel; older releases open
        // the app's general notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentPutExtra = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "miao_calendar_alarm_v1");
        } else {
            intentPutExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName());
        }
        this.activity.startActivity(intentPutExtra);
    }

    /**
     * Returns seven flags in a fixed order, kept by the LinkedHashMap, for the "status" and
     * "enable" calls.
     */
    public final Map collectStatus() {
        Context context = this.activity;
        ValuePair permitted = new ValuePair("permitted", Boolean.valueOf(CompanionStore.canPostNotifications(context)));
        ValuePair exact = new ValuePair("exact", Boolean.valueOf(CompanionStore.canScheduleExactAlarms2(context)));
        CompanionRingService companionRingService = CompanionRingService.instance;
        ValuePair ringing = new ValuePair("ringing", Boolean.valueOf(CompanionUtil.isRinging()));
        int sdkInt = Build.VERSION.SDK_INT;
        // Before API 34 full-screen intents need no grant, so the flag is true without asking the
        // system.
        ValuePair fullScreen = new ValuePair("fullScreen", Boolean.valueOf(sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || context.getSystemService(NotificationManager.class).canUseFullScreenIntent()));
        // These two flags tell the caller whether "exact" and "fullScreen" can open a settings
        // screen on this device.
        ValuePair canConfigureExact = new ValuePair("canConfigureExact", Boolean.valueOf(sdkInt >= Build.VERSION_CODES.S));
        ValuePair canConfigureFullScreen = new ValuePair("canConfigureFullScreen", Boolean.valueOf(sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE));
        ValuePair batteryUnrestricted = new ValuePair("batteryUnrestricted", Boolean.valueOf(context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName())));
        ValuePair[] entries = new ValuePair[]{permitted, exact, ringing, fullScreen, canConfigureExact, canConfigureFullScreen, batteryUnrestricted};
        Map map = new LinkedHashMap<>(MapsKt.mapCapacity(7));
        for (int i = 0; i < 7; i++) {
            ValuePair entry = entries[i];
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
