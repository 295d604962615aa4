/*
 * Robolectric tests drive the calendar channel through MainActivity's engine and check the stored
 * items, scheduled alarms, posted notices, ring state and the methods the Flutter side received.
 * setUp grants the notification permission and gives every clip a fixed one-second length, so
 * playback and ringing end on looper time. tearDown clears the ring service and alarm-screen
 * statics, so a ring left by one test cannot leak into the next. Alarm, broadcast and service work
 * runs only when the main looper is idled, which is why the helpers idle it before returning.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.CompanionStore;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    static final String CH = "miao/calendar";
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowAlarmManager alarms;
    ShadowNotificationManager notices;
    final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so writes can post notices; the enable test denies it again to reach
        // the prompt path.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Robolectric's MediaInfo takes a duration and a preparation delay: each clip lasts 1000
        // ms and prepares at once, which lets the play test reach completion by idling two
        // seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Replaces the Flutter side of the channel so every event the native side sends is
        // recorded by method name in sent.
        activity.engine.channel(CH).flutterSide = (call, result) -> sent.add((String) call.method);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        notices = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        // Both are static, so they are reset here or the next test would see this test's service
        // or alarm screen.
        CompanionRingService.instance = null;
        CompanionAlarmActivity.current = null;
    }

    static JSONObject item(String id, String title, long when, String repeat) throws Exception {
        // Every item starts enabled and not done, so a test only changes the field it is
        // exercising.
        return new JSONObject().put("id", id).put("title", title).put("when", CompanionStore.formatWhen(when))
                .put("repeat", repeat).put("enabled", true).put("done", false);
    }

    Reply call(String method, Object args) {
        return Reply.call(activity, CH, method, args);
    }

    Reply write(long revision, JSONObject... items) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) list.put(item);
        // The channel takes the list as one JSON string carrying the revision the caller last saw;
        // write(0, ...) on an empty store is answered with 1.
        return call("write", new JSONObject().put("items", list).put("revision", revision).toString());
    }

    JSONObject stored(String id) throws Exception {
        JSONArray items = CompanionStore.loadCalendarItems(app);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i);
        }
        // A linear search through the stored list; null means the id is absent, for example after
        // a refused write.
        return null;
    }

    void broadcast(String action, String id, String when) {
        app.sendBroadcast(new Intent(app, CompanionAlarmReceiver.class).setAction(action).putExtra("id", id).putExtra("when", when));
        // Idling runs the receiver before the caller asserts on the store or notices.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the ring service as the system would for the next started service intent. */
    CompanionRingService runRingService() {
        // Consumes the next recorded start, so each call checks the next service the code asked to
        // start.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CompanionRingService.class.getName(), intent.getComponent().getClassName());
        // Creates the service with the intent the code sent and delivers it as start id 1, as the
        // system would.
        Robolectric.buildService(CompanionRingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return CompanionRingService.instance;
    }

    void ring(CompanionRingService service) {
        // Re-delivers the item already on the service as start id 2, to start a second ring after
        // the previous one has been stopped.
        service.onStartCommand(new Intent().putExtra("payload", service.payload.toString()), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unnamed.CompanionUtil.isRinging());
    }

    @Test
    public void writeThenReadStoresListArmsAndCancelsAlarms() throws Exception {
        long later = System.currentTimeMillis() + 3600000;
        // Two future items arm one alarm each; rewriting at revision 1 with only "a" cancels b's
        // alarm, bumps the revision to 2 and leaves one alarm whose intent data ends in "/a".
        assertEquals(1L, write(0, item("a", "喝水", later, "daily"), item("b", "散步", later, "once")).value);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(2L, write(1, item("a", "喝水", later, "daily")).value);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getData().toString().endsWith("/a"));
        JSONObject read = new JSONObject((String) call("read", null).value);
        assertEquals(2, read.getLong("revision"));
        assertEquals("a", read.getJSONArray("items").getJSONObject(0).getString("id"));
    }

    @Test
    public void staleRevisionOrBadItemsAreRefusedAndNothingSaved() throws Exception {
        long later = System.currentTimeMillis() + 3600000;
        write(0, item("a", "喝水", later, "daily"));
        JSONObject[] many = new JSONObject[51];
        for (int i = 0; i < 51; i++) many[i] = item("i" + i, "t", later, "once");
        List<Reply> refused = new ArrayList<>();
        // Each of these writes is refused: revision 0 is stale once the store is at 1, 51 items
        // are too many, and the next four are an empty title, a 41-character title, the unknown
        // repeat "weekly" and a when string that cannot be parsed.
        refused.add(write(0, item("a", "喝水", later, "daily")));
        refused.add(write(1, many));
        refused.add(write(1, item("c", "", later, "once")));
        refused.add(write(1, item("c", "x".repeat(41), later, "once")));
        refused.add(write(1, item("c", "t", later, "weekly")));
        refused.add(write(1, item("c", "t", later, "once").put("when", "2026-13-40T99:00:00.000")));
        for (Reply r : refused) assertEquals("companion_unavailable", r.code);
        // After every refusal the revision is still 1 and the single earlier item is still stored,
        // so a refused write changes nothing.
        assertEquals(1L, CompanionStore.getCalendarRevision(app));
        assertEquals(1, CompanionStore.loadCalendarItems(app).length());
    }

    @Test
    public void nextOccurrenceForWeekdaysSkipsTheWeekend() throws Exception {
        Calendar friday = Calendar.getInstance();
        friday.set(2026, Calendar.DECEMBER, 18, 9, 30, 0);
        friday.set(Calendar.MILLISECOND, 0);
        JSONObject item = item("w", "上班", friday.getTimeInMillis(), "weekdays");
        // Asked at exactly the Friday 9:30 occurrence, the next weekday occurrence must be
        // strictly later, so Saturday and Sunday are skipped and the answer is Monday 9:30, three
        // days on.
        long next = CompanionStore.nextOccurrence(item, friday.getTimeInMillis());
        Calendar monday = (Calendar) friday.clone();
        monday.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(monday.getTimeInMillis(), next);
        // A once item asked from time 0 is expected to have no next occurrence.
        assertNull(CompanionStore.nextOccurrence(item.put("repeat", "once"), 0));
    }

    @Test
    public void statusAndEnablePromptAnsweredByPermissionResult() {
        Map status = (Map) call("status", null).value;
        assertEquals(Boolean.TRUE, status.get("permitted"));
        assertEquals(Boolean.FALSE, status.get("ringing"));
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        Reply pending = new Reply();
        // Invoked without waiting for an answer, so pending stays open while the prompt is up; a
        // second enable in that time must be answered busy.
        activity.engine.channel(CH).invoke("enable", null, pending);
        assertEquals(7040, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("busy", call("enable", null).code);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Grant result 0 is PERMISSION_GRANTED; the permission result should answer the parked
        // reply with a status that reports permitted.
        activity.onRequestPermissionsResult(7040, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        assertEquals(Boolean.TRUE, ((Map) pending.value).get("permitted"));
    }

    @Test
    public void settingsScreensOpen() {
        String[] expected = {"android.settings.CHANNEL_NOTIFICATION_SETTINGS", "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", "android.settings.APPLICATION_DETAILS_SETTINGS"};
        // Parallel to expected: each method must start an activity with the action at the same
        // index.
        String[] methods = {"settings", "exact", "fullScreen", "backgroundSettings"};
        for (int i = 0; i < methods.length; i++) {
            assertTrue(call(methods[i], null).done);
            assertEquals(expected[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void testNoticeHasNoButtonsAndTestLockedReplacesEarlier() throws Exception {
        call("test", null);
        // The sample notice is posted under tag "sample" with id 7040 and carries no action
        // buttons.
        Notification sample = notices.getNotification("sample", 7040);
        assertNotNull(sample);
        assertNull(sample.actions);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        call("testLocked", null);
        // A second testLocked still succeeds, and the store ends with one lockscreen-test item, so
        // the earlier test item is replaced rather than added.
        assertNull(call("testLocked", null).code);
        JSONArray items = CompanionStore.loadCalendarItems(app);
        assertEquals(1, items.length());
        assertEquals("lockscreen-test", items.getJSONObject(0).getString("id"));
        assertNotNull(alarms.peekNextScheduledAlarm().getAlarmClockInfo());
    }

    @Test
    public void playIsAnsweredWhenClipEndsOrIsStopped() {
        // A 99-byte clip is refused, while a 200-byte one is accepted and plays.
        assertEquals("companion_unavailable", call("play", new byte[99]).code);
        Reply play = new Reply();
        activity.engine.channel(CH).invoke("play", new byte[200], play);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, call("isPlaying", null).value);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // A duck-able transient loss lowers the clip to 0.2 volume instead of stopping it.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, activity.calendarSession.volume, 0f);
        // Two seconds exceeds the one-second clip length from setUp, so the clip completes and the
        // first play is answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(play.done);
        Reply second = new Reply();
        activity.engine.channel(CH).invoke("play", new byte[200], second);
        // Stopping answers the second play even though its clip never finished.
        call("stop", null);
        assertTrue(second.done);
        assertEquals(Boolean.FALSE, call("isPlaying", null).value);
    }

    @Test
    public void takeOpenAndOpenedEvent() {
        // The extra delivered to a running activity should send "opened"; takeOpen should then
        // report true exactly once.
        activity.onNewIntent(new Intent().putExtra("miao_open_calendar", true));
        assertEquals(List.of("opened"), sent);
        assertEquals(Boolean.TRUE, call("takeOpen", null).value);
        assertEquals(Boolean.FALSE, call("takeOpen", null).value);
    }

    @Test
    public void dueSnoozeCompleteAndStaleBroadcasts() throws Exception {
        long past = System.currentTimeMillis() - 60000;
        String when = CompanionStore.formatWhen(past);
        write(0, item("a", "喝水", past, "daily"), item("b", "吃药", past, "once"));
        // The list is copied before firing, since firing an alarm can change the scheduled list
        // while it is being walked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the overdue alarms should post a notice with two buttons for "a", move the daily
        // item to a future time, disable the once item, tell the Flutter side "changed" and start
        // the ring service.
        assertEquals(2, notices.getNotification("a", 7040).actions.length);
        assertTrue(CompanionStore.parseWhenMillis(stored("a")) > System.currentTimeMillis());
        assertFalse(stored("b").getBoolean("enabled"));
        assertTrue(sent.contains("changed"));
        CompanionRingService service = runRingService();
        String ringing = service.ringId;

        String afterDue = CompanionStore.loadCalendarItems(app).toString();
        broadcast("due", "a", when);
        broadcast("due", "nobody", when);
        broadcast("snooze", "nobody", when);
        broadcast("silence", ringing, when);
        // A repeated due, a due or snooze for an unknown id, and a silence for the ringing item
        // must leave the store as it was; silence clears only the notice and the ring.
        assertEquals(afterDue, CompanionStore.loadCalendarItems(app).toString());
        assertNull(notices.getNotification(ringing, 7040));
        assertFalse(unnamed.CompanionUtil.isRinging());

        broadcast("snooze", "a", when);
        // Snoozing "a" is expected to add a third stored item and clear a's notice.
        assertEquals(3, CompanionStore.loadCalendarItems(app).length());
        assertNull(notices.getNotification("a", 7040));
        broadcast("complete", "b", when);
        assertTrue(stored("b").getBoolean("done"));
        assertNull(notices.getNotification("b", 7040));
    }

    @Test
    public void ringingShowsInStatusBringsAlarmScreenAndStops() throws Exception {
        long past = System.currentTimeMillis() - 60000;
        write(0, item("a", "喝水", past, "daily"));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        CompanionRingService service = runRingService();
        assertTrue(service.player.isPlaying());
        assertEquals(Boolean.TRUE, ((Map) call("status", null).value).get("ringing"));

        // Pausing and resuming the activity while a ring is active should bring up the alarm
        // screen.
        controller.pause().resume();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanionAlarmActivity.class.getName(), screen.getComponent().getClassName());
        CompanionAlarmActivity alarmScreen = Robolectric.buildActivity(CompanionAlarmActivity.class, screen).setup().get();
        // The stop button should end the ring and finish the alarm screen.
        alarmScreen.stopButton.performClick();
        assertFalse(unnamed.CompanionUtil.isRinging());
        assertTrue(alarmScreen.isFinishing());

        ring(service);
        call("stopAlarm", null);
        assertFalse(unnamed.CompanionUtil.isRinging());

        // Each re-ring checks another stop path in turn: the stopAlarm method, a permanent audio
        // focus loss, and a write that changes the ringing item.
        ring(service);
        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(unnamed.CompanionUtil.isRinging());

        ring(service);
        write(CompanionStore.getCalendarRevision(app), item("a", "喝水啦", past, "daily"));
        assertFalse(unnamed.CompanionUtil.isRinging());
    }
}
