package com.tordaren.tordaren_app;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioFocusApi;
import unnamed.AudioFocusDispatcher;
import unnamed.CompanionStore;
import unnamed.DispatchRunnable;

/**
 * Rings the alarm tone for one due calendar item, in the foreground, until stopAlarm, the item's
 * silence broadcast, a change of the item, or a loss of audio focus ends it. instance is the
 * running service, ringId and ringWhen the item and occurrence it rings for.
 */
public final class CompanionRingService extends Service {
    public static CompanionRingService instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AudioManager audioManager;
    public AudioFocusDispatcher focusListener;
    public AudioFocusRequest focusRequest;
    public MediaPlayer player;
    public JSONObject payload;
    public String ringId;
    public String ringWhen;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        audioManager = getSystemService(AudioManager.class);
        focusListener = new AudioFocusDispatcher(3, this);
        CompanionStore.ensureNotificationChannels(this);
    }

    /** The intent's payload is the due item, with the when of the occurrence just delivered. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        String text = intent == null ? null : intent.getStringExtra("payload");
        if (text == null) {
            stopAll(false);
            return START_NOT_STICKY;
        }
        try {
            JSONObject payload = new JSONObject(text);
            handler.post(new DispatchRunnable(this, payload, payload.optString("id"), 2));
        } catch (JSONException e) {
            CompanionStore.traceEvent(this, "ring_failed", null, e, 4);
            stopAll(false);
        }
        return START_NOT_STICKY;
    }

    /**
     * Rings for this item and occurrence in place of any earlier one. Without a playable alarm tone
     * the ring still stands, shown by its notice and the alarm screen.
     */
    public void scheduleRing(String id, String when) {
        releasePlayer();
        ringId = id;
        ringWhen = when;
        CompanionStore.traceEvent(this, "ring_started", payload, null, 8);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        if (focusRequest == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusApi.prepare();
                focusRequest = AudioFocusApi.newRequestBuilder()
                        .setAudioAttributes(attributes)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            player = mediaPlayer;
            mediaPlayer.setAudioAttributes(attributes);
            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            CompanionStore.traceEvent(this, "ring_failed", null, e, 4);
            releasePlayer();
        }
    }

    /** Ends the ringing if it is for this item and, unless when is null, this occurrence. */
    public void cancelAlarm(String id, String when) {
        if (id.equals(ringId) && (when == null || when.equals(ringWhen))) {
            stopAll(true);
        }
    }

    /** Stopped by the user: from the alarm screen, which closes itself, or through the channel. */
    public void stopAlarm(boolean fromScreen) {
        CompanionStore.traceEvent(this, "ring_stopped", payload, null, 8);
        stopAll(!fromScreen);
    }

    /** Silences the tone, gives up focus and ends the service; closeScreen also closes an open alarm screen. */
    public void stopAll(boolean closeScreen) {
        releasePlayer();
        abandonFocus();
        ringId = null;
        ringWhen = null;
        if (instance == this) {
            instance = null;
        }
        CompanionAlarmActivity screen = CompanionAlarmActivity.current;
        if (closeScreen && screen != null) {
            screen.finish();
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    public void releasePlayer() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        player = null;
    }

    public void abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                AudioFocusApi.abandonRequest(audioManager, focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
        focusRequest = null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        abandonFocus();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
