/*
 * Hosts the engine and attaches one handler object per named method channel, keeping the stateful
 * handlers in fields so lifecycle callbacks and permission results can reach them. Until
 * configureFlutterEngine has run those fields are null, and every callback null-checks them and
 * skips them. Pause and stop halt recording, and stop also halts playback. Resume re-enables
 * fallback sound, runs a deferred location request and brings up the alarm screen while ringing.
 * Permission results are routed by request code to the session waiting on them, and destroy fails
 * outstanding results with a "closed" error before shutting executors down.
 */
package com.tordaren.tordaren_app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AssetAudioPlayer;
import unnamed.BaseActivity;
import unnamed.CompanionRingBridge;
import unnamed.CompanionStore;
import unnamed.CompanionUtil;
import unnamed.Engine;
import unnamed.ExecutorHolder;
import unnamed.LocationResolver;
import unnamed.MainChannelHandler;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.NotificationChannels;
import unnamed.NotificationsChecker;
import unnamed.PcmAudioHandler;
import unnamed.ProgressFlag;
import unnamed.StorageBridgeHandler;
import unnamed.WorksListener;
import unnamed.WorksSession;

public final class MainActivity extends BaseActivity {
    public static final int STABILITY = 0;
    /**
     * Notification permission results are matched on this code; the calendar, voice and location
     * sessions use the literal codes 7040, 7041 and 7045 in onRequestPermissionsResult.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST = 7028;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public WorksSession worksSession;
    public CompanionRingBridge calendarSession;
    public ExecutorHolder shareSession;
    public LocationResolver locationSession;
    public AssetAudioPlayer signalingSession;
    public PcmAudioHandler audioSession;
    public boolean unlockResultSent;

    /** The start: each session on its own channel (names listed in README.md). */
    @Override
    public void configureFlutterEngine(Engine engine) {
        // The works and calendar sessions also keep their channel objects, which lets onNewIntent
        // push "opened" events back through them.
        WorksListener works = engine.channel("miao/works");
        worksSession = new WorksSession(this, works);
        works.setMethodCallHandler(worksSession);
        WorksListener calendar = engine.channel("miao/calendar");
        calendarSession = new CompanionRingBridge(this, calendar);
        calendar.setMethodCallHandler(calendarSession);
        // These handlers receive only the activity; their channels are looked up and bound in one
        // step.
        shareSession = new ExecutorHolder(this);
        engine.channel("miao/share").setMethodCallHandler(shareSession);
        locationSession = new LocationResolver(this);
        engine.channel("miao/location").setMethodCallHandler(locationSession);
        signalingSession = new AssetAudioPlayer(this);
        engine.channel("miao/sound").setMethodCallHandler(signalingSession);
        audioSession = new PcmAudioHandler(this);
        engine.channel("miao/voice").setMethodCallHandler(audioSession);
        // One handler class serves two channels, distinguished by the integer selector 0 or 1.
        engine.channel("miao/main").setMethodCallHandler(new MainChannelHandler(this, 0));
        engine.channel("miao/wallpaper").setMethodCallHandler(new MainChannelHandler(this, 1));
        // The account and credentials channels share StorageBridgeHandler and differ only in the
        // boolean passed to MethodCall and in the selector.
        engine.channel("miao/account").setMethodCallHandler(new StorageBridgeHandler(new MethodCall(this, true), 0));
        engine.channel("miao/credentials").setMethodCallHandler(new StorageBridgeHandler(new MethodCall(this, false), 1));
        engine.channel("miao/pay").setMethodCallHandler(new ProgressFlag(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the one that first launched the activity.
        setIntent(intent);
        WorksSession worksSession = this.worksSession;
        if (worksSession != null) {
            // An intent carrying a true "miao_open_works" extra sends an "opened" event with null
            // arguments on the works channel; the calendar check below works the same way with
            // "miao_open_calendar".
            boolean working = intent.getBooleanExtra("miao_open_works", false);
            if (working) {
                ((WorksListener) worksSession.listener).send("opened", null, null);
            }
        }
        CompanionRingBridge calendarSession = this.calendarSession;
        if (calendarSession != null) {
            boolean unlockedRing = intent.getBooleanExtra("miao_open_calendar", false);
            if (unlockedRing) {
                calendarSession.eventSink.send("opened", null, null);
            }
        }
    }

    @Override
    public void onStop() {
        PcmAudioHandler audioSession = this.audioSession;
        if (audioSession != null) {
            // The flag is cleared before stop is called on the recorder. Any exception from stop,
            // such as an IllegalStateException on a recorder that never started, is swallowed so
            // the remaining cleanup still runs.
            audioSession.recording = false;
            try {
                AudioRecord record = audioSession.audioRecord;
                if (record != null) {
                    record.stop();
                }
            } catch (Exception ignored) {
            }
            audioSession.stopPlayback();
        }
        CompanionRingBridge calendarSession = this.calendarSession;
        if (calendarSession != null) {
            calendarSession.releasePlayer();
        }
        LocationResolver locationSession = this.locationSession;
        if (locationSession != null) {
            locationSession.visible = false;
            // A pending resolution is only finished here when no permission request is
            // outstanding. Otherwise it is left for the 7045 branch of onRequestPermissionsResult,
            // which decides between failing, requesting at once or deferring to onResume.
            if ((locationSession.permissionRequested == false)) {
                locationSession.finishResolution(null, "cancelled_or_denied");
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        AssetAudioPlayer signalingSession = this.signalingSession;
        if (signalingSession != null) {
            // useFallback is false while paused and set back to true in onResume.
            signalingSession.useFallback = false;
            signalingSession.stopPlayer(null);
        }
        PcmAudioHandler audioSession = this.audioSession;
        if (audioSession != null) {
            // Pausing stops recording but leaves playback running; playback is stopped only in
            // onStop and onDestroy.
            audioSession.recording = false;
            try {
                AudioRecord record = audioSession.audioRecord;
                if (record != null) {
                    record.stop();
                }
            } catch (Exception ignored) {
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WorksSession worksSession = this.worksSession;
        if (worksSession != null) {
            Context context = (Activity) worksSession.activity;
            // The context comes from the session's activity, which is also where the
            // "miao_notifications_v1" preferences are read and written.
            if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
                SharedPreferences.Editor editor = context.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE).edit();
                // Notifications count as enabled only if the app, the runtime permission and the channel all allow them.
                boolean enabled;
                // Traced: on API 33 or later with POST_NOTIFICATIONS denied, the result is false;
                // on API 26 or later with the channel at IMPORTANCE_NONE, it is also false. If
                // findChannel returns null, the channel counts as allowing notifications.
                if (new NotificationsChecker(context).manager.areNotificationsEnabled()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = NotificationChannels.findChannel(context.getSystemService(NotificationManager.class));
                            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                                enabled = false;
                            } else {
                                enabled = true;
                            }
                        } else {
                            enabled = true;
                        }
                    } else {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                // This stored flag is the same one GenerationWatchService.onStopJob reads when
                // deciding whether to reschedule.
                editor.putBoolean("enabled", enabled).apply();
                MethodResult result = (MethodResult) worksSession.pendingResult;
                if (result != null) {
                    result.success(worksSession.notificationStatus());
                }
                // Clearing the field after answering means a second result with the same code
                // finds null and answers nothing, so the Dart side never gets two replies.
                worksSession.pendingResult = null;
            }
        }
        CompanionRingBridge calendarSession = this.calendarSession;
        if (calendarSession != null) {
            // Code 7040 answers the calendar session's pending call with collectStatus, whatever
            // the user chose.
            boolean popup = requestCode == 7040;
            if ((popup)) {
                MethodResult result = calendarSession.pendingResult;
                if (result != null) {
                    result.success(calendarSession.collectStatus());
                }
                calendarSession.pendingResult = null;
            }
        }
        PcmAudioHandler audioSession = this.audioSession;
        if (audioSession != null) {
            // Code 7041 answers with a plain boolean taken from a fresh RECORD_AUDIO permission
            // check, not from grantResults.
            boolean grantedResult = requestCode == 7041;
            if ((grantedResult)) {
                MethodResult result = audioSession.pendingResult;
                if (result != null) {
                    result.success(audioSession.activity.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED);
                }
                audioSession.pendingResult = null;
            }
        }
        LocationResolver locationSession = this.locationSession;
        if (locationSession != null) {
            boolean resolved = requestCode == 7045;
            // Results for 7045 are ignored unless a request was actually marked outstanding, which
            // guards against stray or duplicate results.
            if ((resolved && locationSession.permissionRequested)) {
                locationSession.permissionRequested = false;
                // The request is settled here, so its pending timeout is removed before any
                // outcome is chosen.
                locationSession.handler.removeCallbacks(locationSession.timeoutRunnable);
                if (locationSession.activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    locationSession.finishResolution(null, "cancelled_or_denied");
                    // The early returns end the method; the location block is the last one, so no
                    // other session's handling is skipped.
                    return;
                }
                if ((locationSession.visible)) {
                    locationSession.requestLocation();
                    return;
                }
                // When the activity is not visible, the fix is deferred, and onResume picks up the
                // flag and calls requestLocation.
                locationSession.fixRequested = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AssetAudioPlayer signalingSession = this.signalingSession;
        if (signalingSession != null) {
            // This reverses the false that onPause writes.
            signalingSession.useFallback = true;
        }
        LocationResolver locationSession = this.locationSession;
        if (locationSession != null) {
            locationSession.visible = true;
            if ((locationSession.fixRequested)) {
                locationSession.fixRequested = false;
                locationSession.requestLocation();
            }
        }
        CompanionRingService service = CompanionRingService.instance;
        // While ringing, the alarm activity is started with SINGLE_TOP and CLEAR_TOP, so an
        // existing instance on top of the task is reused rather than another one being stacked.
        if (CompanionUtil.isRinging()) {
            Intent overlay = new Intent(this, CompanionAlarmActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(overlay);
        }
    }

    @Override
    public void onDestroy() {
        LocationResolver locationSession = this.locationSession;
        if (locationSession != null) {
            // Any resolution still waiting is failed with "cancelled_or_denied" before the
            // location executor is stopped; shutdownNow also interrupts a running task.
            locationSession.finishResolution(null, "cancelled_or_denied");
            locationSession.executor.shutdownNow();
        }
        AssetAudioPlayer signalingSession = this.signalingSession;
        if (signalingSession != null) {
            signalingSession.stopPlayer(null);
        }
        PcmAudioHandler audioSession = this.audioSession;
        if (audioSession != null) {
            audioSession.recording = false;
            try {
                AudioRecord record = audioSession.audioRecord;
                if (record != null) {
                    record.stop();
                }
            } catch (Exception ignored) {
            }
            audioSession.stopPlayback();
            MethodResult result = audioSession.pendingResult;
            if (result != null) {
                // A pending voice result is failed with the error code "closed" and then cleared,
                // so the caller does not wait forever on a destroyed activity.
                result.error("closed", "\u9875\u9762\u5df2\u5173\u95ed", null);
            }
            audioSession.pendingResult = null;
            // shutdown, unlike shutdownNow, lets tasks already queued on these executors run to
            // completion.
            audioSession.playExecutor.shutdown();
            audioSession.stopExecutor.shutdown();
        }
        WorksSession worksSession = this.worksSession;
        if (worksSession != null) {
            MethodResult result = (MethodResult) worksSession.pendingResult;
            if (result != null) {
                result.error("closed", "Activity closed", null);
            }
            worksSession.pendingResult = null;
        }
        CompanionRingBridge calendarSession = this.calendarSession;
        if (calendarSession != null) {
            // The static CompanionStore.listener field is cleared before the player is released
            // and the pending calendar result is failed.
            CompanionStore.listener = null;
            calendarSession.releasePlayer();
            MethodResult result = calendarSession.pendingResult;
            if (result != null) {
                result.error("closed", "Activity closed", null);
            }
            calendarSession.pendingResult = null;
        }
        ExecutorHolder shareSession = this.shareSession;
        if (shareSession != null) {
            shareSession.executor.shutdown();
        }
        // The activity's own executor is shut down last, after each session has been torn down.
        executor.shutdown();
        super.onDestroy();
    }
}
