/*
 * Drives MainActivity from a JUnit test that replays a JSON-lines script and prints what the app
 * does in response. run gives every engine channel a printing Flutter side, then passes each line
 * to step. step performs one action, chosen by the first key it recognises, and then calls settle.
 * settle runs the main looper, passes started services to CompanionRingService, prints new notices
 * and started activities, and hands the app's own screens to show. The activity controller, the
 * screen in front, the server and the seen notices are fields kept across steps, so each line acts
 * on the state the earlier lines left. The steps that need MainActivity go through activity(),
 * which launches it if no launch line came first.
 */
package com.tordaren.tordaren_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AndroidKeyStoreProvider;
import unnamed.CompanionStore;
import unnamed.Engine;
import unnamed.GenerationServer;
import unnamed.JsonCodec;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * The host's console: plays the Flutter side and the device for MainActivity under Robolectric.
 * Reads -Dconsole.script (one JSON object a line) and prints replies, events sent to Flutter,
 * notices posted, activities started and the app's other screens. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS (the stand-in server, HttpsURLConnection) fails with Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
// Images are decoded for real (share checks their bounds).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The device's geocoder answers with the address a "place" line gives.
@Config(shadows = Console.DeviceGeocoder.class)
public class Console {
    /**
     * The application Robolectric creates for this run; it is set at the start of run and every
     * system service is taken from it.
     */
    Application app;
    /**
     * Null until the first launch line or the first step that needs the activity; each later
     * launch line replaces it with a new controller.
     */
    ActivityController<MainActivity> controller;
    /** The app's own screen in front of MainActivity (the alarm screen), while it is up. */
    ActivityController<? extends Activity> screen;
    /**
     * The prompt answered last, kept so that a second "permission" line with no new request prints
     * "no open prompt" instead of answering the same request again.
     */
    ShadowActivity.PermissionsRequest answered;
    /**
     * Set by a "server" line; while it is set, files replaces "$base" in channel arguments with
     * its address and runJob reports its request count.
     */
    GenerationServer server;
    /**
     * Identity-based, so each Notification object is printed once; a notice reposted as a new
     * object is printed again even when its text is unchanged.
     */
    final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device plays any clip it is given for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every channel the engine opens gets this Flutter side: it prints each event the app
        // sends, decoded through the same codec as replies, and acknowledges it with a null
        // success so the app's call completes.
        Engine.onChannel = channel -> channel.flutterSide = (call, result) -> {
            print("event " + channel.name + " " + text(CompanionStore.INSTANCE.encodeMethodCall(call)));
            result.success(null);
        };
        // Without -Dconsole.script the example script is read; blank lines and lines starting with
        // # are skipped, and every other line must be one JSON object.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("console.script", "console/example.jsonl")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            step(new JSONObject(line));
        }
        Engine.onChannel = null;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Only the first key found, in the order tested below, takes effect, so a line with both
     * "launch" and "channel" only launches. Afterwards the line settles for "wait" ms (300 by
     * default); "channel" and "job" return early because they settle on their own, with defaults
     * of 3000 and 5000.
     */
    void step(JSONObject line) throws Exception {
        long wait = line.optLong("wait", 300);
        if (line.has("keystore")) {
            AndroidKeyStoreProvider.install();
        } else if (line.has("server")) {
            JSONObject spec = line.getJSONObject("server");
            server = new GenerationServer(spec.getString("token"));
            JSONObject states = spec.optJSONObject("states");
            // The optional "states" object is copied entry by entry into the server's states map.
            for (Iterator<String> it = states == null ? Collections.emptyIterator() : states.keys(); it.hasNext(); ) {
                String id = it.next();
                server.states.put(id, states.get(id));
            }
            // Makes HttpsURLConnection in the app use the server's own TLS context, so its
            // connections reach this server.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.context.getSocketFactory());
            print("server " + server.base());
        } else if (line.has("launch")) {
            launch(intent(line.optJSONObject("launch")));
        } else if (line.has("channel")) {
            // The method and args are packed into JSON text and decoded by CompanionStore, so the
            // call reaches the channel in the same form a call from Flutter takes.
            String json = new JSONObject().put("method", line.getString("method")).put("args", line.opt("args")).toString();
            MethodCall call = CompanionStore.INSTANCE.decodeMethodCall(JsonCodec.encode(json));
            Printer reply = new Printer(line.getString("channel") + " " + call.method);
            // Arguments pass through files first, so "@path" and "$base" are resolved; the Printer
            // prints the reply whenever it arrives.
            activity().engine.channel(line.getString("channel")).invoke((String) call.method, files(call.arguments), reply);
            // Stops settling as soon as the reply is printed. If no reply has come within "wait"
            // ms, "(pending)" is printed, and a later reply still prints when it arrives.
            settle(line.optLong("wait", 3000), reply);
            if (!reply.done) {
                print("(pending)");
            }
            return;
        } else if (line.has("permission")) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
            if (request == null || request == answered) {
                print("no open prompt");
            } else {
                answered = request;
                boolean grant = line.getString("permission").equals("grant");
                if (grant) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                } else {
                    shadowOf(app).denyPermissions(request.requestedPermissions);
                }
                // Every requested permission gets the same result, 0 when granted and -1 when
                // denied, the values of PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, grant ? 0 : -1);
                print("prompt " + request.requestCode + " " + String.join(",", request.requestedPermissions) + (grant ? " granted" : " denied"));
                // As the system's dispatch does, the prompt is closed before the result is delivered.
                ReflectionHelpers.setField(activity(), "mHasCurrentPermissionsRequest", false);
                activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        } else if (line.has("intent")) {
            // Called for its effect: it launches MainActivity when none runs yet, so controller is
            // set.
            activity();
            controller.newIntent(intent(line.getJSONObject("intent")));
        } else if (line.has("lifecycle")) {
            activity();
            switch (line.getString("lifecycle")) {
                case "pause" -> controller.pause();
                case "resume" -> controller.resume();
                case "stop" -> controller.stop();
                // "start" goes through restart first, as after a stop.
                case "start" -> controller.restart().start();
                case "destroy" -> controller.destroy();
                default -> print("unknown lifecycle step");
            }
        } else if (line.has("alarms")) {
            fireAlarms();
        } else if (line.has("exactAlarms")) {
            ShadowAlarmManager.setCanScheduleExactAlarms(line.getBoolean("exactAlarms"));
        } else if (line.has("tap")) {
            tap(line.getString("tap"), line.optString("text", null));
        } else if (line.has("provider")) {
            // "enabled" defaults to true.
            locations().setProviderEnabled(line.getString("provider"), line.optBoolean("enabled", true));
        } else if (line.has("fix")) {
            JSONObject spec = line.getJSONObject("fix");
            // The defaults are provider "network" and an accuracy of 20 metres.
            Location fix = new Location(spec.optString("provider", "network"));
            fix.setLatitude(spec.getDouble("lat"));
            fix.setLongitude(spec.getDouble("lon"));
            fix.setAccuracy((float) spec.optDouble("accuracy", 20));
            // "age" in ms backdates the fix. For example, age 5000 sets its elapsed realtime
            // 5,000,000,000 ns before now, and a missing age counts as 0.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - spec.optLong("age") * 1000000L);
            // With "last": true the fix is stored as the provider's last known location and not
            // delivered; otherwise it is delivered as a new location.
            if (spec.optBoolean("last")) {
                locations().setLastKnownLocation(fix.getProvider(), fix);
            } else {
                locations().simulateLocation(fix);
            }
        } else if (line.has("place")) {
            // A "place" value that is not an object, null for example, leaves place null, so the
            // geocoder finds no address until the next "place" line.
            JSONObject spec = line.optJSONObject("place");
            Address place = spec == null ? null : new Address(Locale.SIMPLIFIED_CHINESE);
            if (place != null) {
                place.setAdminArea(spec.optString("adminArea", null));
                place.setSubAdminArea(spec.optString("subAdminArea", null));
                place.setLocality(spec.optString("locality", null));
                place.setSubLocality(spec.optString("subLocality", null));
            }
            DeviceGeocoder.place = place;
        } else if (line.has("press")) {
            press(line.getString("press"));
        } else if (line.has("mic")) {
            // The value must be an "@path", so that files returns the file's bytes for the cast.
            microphone((byte[]) files(line.getString("mic")));
        } else if (line.has("advance")) {
            // Moves the main looper's clock forward by "advance" ms and runs the tasks that fall
            // due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(line.getLong("advance")));
        } else if (line.has("job")) {
            runJob(line.optLong("wait", 5000));
            return;
        }
        settle(wait, null);
    }

    /** The device's geocoder: every lookup finds the one address of the last "place" line, or none. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so one "place" line applies to every Geocoder instance until the next one.
         */
        static Address place;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder, so the app's presence check passes.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (place != null) {
                found.add(place);
            }
            return found;
        }

        @Implementation(minSdk = 33)
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            // On API 33 and later the listener form answers synchronously, before the call
            // returns.
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        }
    }

    /** The user presses the button with that text on the screen in front. */
    void press(String text) {
        // Only the app's own screen in front is searched, never MainActivity; with no such screen,
        // "no such button" is printed.
        Button button = screen == null ? null : button(screen.get().findViewById(android.R.id.content), text);
        if (button == null) {
            print("no such button");
            return;
        }
        print("press [" + text + "] on " + screen.get().getClass().getSimpleName());
        button.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text equals text
     * exactly, or null.
     */
    static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Button that does not match is not searched further; nested ViewGroups are searched
            // recursively.
            Button found = child instanceof Button && text.contentEquals(((Button) child).getText()) ? (Button) child
                    : child instanceof ViewGroup ? button((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * As the system does, the app's own screen is created and resumed, or, when one of its kind is
     * in front (singleTop), gets the intent; then what it shows is printed.
     */
    void show(Intent started) throws ClassNotFoundException {
        // The started intent must name an Activity class, which is loaded by its name.
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // A screen of the same class in front gets the intent, as with singleTop; a screen of
        // another class is closed first and replaced.
        if (screen != null && screen.get().getClass() == type) {
            screen.newIntent(started);
        } else {
            if (screen != null) {
                closeScreen();
            }
            // setup takes the new screen through create, start and resume.
            screen = Robolectric.buildActivity(type, started).setup();
        }
        // A screen that finished during setup prints nothing; the alarm screen does this when
        // nothing rings. settle then closes it at its end.
        if (!screen.get().isFinishing()) {
            StringBuilder shown = new StringBuilder("screen " + type.getSimpleName());
            texts(screen.get().findViewById(android.R.id.content), shown);
            print(shown.toString());
        }
    }

    /** Texts as "text", buttons as [text], in layout order. */
    static void texts(View view, StringBuilder shown) {
        // Button is tested before TextView because a Button is also a TextView; views of any other
        // kind add nothing.
        if (view instanceof Button) {
            shown.append(" [").append(((Button) view).getText()).append("]");
        } else if (view instanceof TextView) {
            shown.append(" \"").append(((TextView) view).getText()).append("\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /**
     * Requires screen to be set. It takes the screen through pause, stop and destroy and then
     * forgets it, so the next show builds a new one.
     */
    void closeScreen() {
        print("screen " + screen.get().getClass().getSimpleName() + " closed");
        screen.pause().stop().destroy();
        screen = null;
    }

    ShadowLocationManager locations() {
        return shadowOf(app.getSystemService(LocationManager.class));
    }

    /** The device's microphone hears these bytes once, then silence. */
    static void microphone(byte[] input) {
        // A one-element array, so the anonymous source can advance its read position.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reads are clamped to the bytes left. For example, a 3000-byte input read in
                // chunks of 2048 gives 2048, then 952, then 0 on every later read, which is the
                // silence.
                int n = Math.max(0, Math.min(size, input.length - at[0]));
                System.arraycopy(input, at[0], data, offset, n);
                at[0] += n;
                // Each read pauses about 10 ms, so the recorder's reads are paced instead of
                // returning back to back.
                sleep();
                return n;
            }
        });
    }

    MainActivity activity() {
        // Lazily launches MainActivity with a plain intent.
        if (controller == null) {
            launch(new Intent(app, MainActivity.class));
        }
        return controller.get();
    }

    void launch(Intent intent) {
        // Whatever the intent named, MainActivity becomes its target; its extras are kept.
        intent.setClass(app, MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Prints the names of the channels the engine registered at creation.
        print("launched MainActivity, channels " + controller.get().engine.channels.keySet());
    }

    void fireAlarms() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only the next scheduled alarm decides how far the clocks move; afterwards every alarm
        // due on its own clock fires.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            print("no alarm");
            return;
        }
        // ahead is in ms on the alarm's own clock: wall time for RTC types, elapsed realtime for
        // the others.
        long ahead = next.triggerAtTime - now(next.type);
        if (ahead > 0) {
            // The app reads wall time from System.currentTimeMillis, which only real waiting moves.
            if (next.type == AlarmManager.RTC || next.type == AlarmManager.RTC_WAKEUP) {
                Thread.sleep(ahead);
            }
            // For either kind, idling moves the looper's clock and SystemClock forward. For
            // example, an RTC alarm due in 1500 ms sleeps the thread for 1.5 s and then idles 1.5
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ahead));
        }
        print("clock " + new java.util.Date(System.currentTimeMillis()));
        // Iterates over a copy, because firing runs app code that may change the scheduled list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.triggerAtTime <= now(alarm.type)) {
                // Shows the saved intent of a PendingIntent alarm, or "listener" for a listener
                // alarm.
                print("alarm fired " + (alarm.operation != null ? shadowOf(alarm.operation).getSavedIntent() : "listener"));
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** The user taps the button of that title on a posted notice (whose text is text, when given). */
    void tap(String title, String text) throws Exception {
        // Sends the PendingIntent of the first matching action among all posted notices. The text
        // filter compares String.valueOf of the notice's text, so a notice without text matches
        // only "null".
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            CharSequence noticeText = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                if (a.title.toString().equals(title) && (text == null || text.equals(String.valueOf(noticeText)))) {
                    print("tap [" + title + "] on \"" + noticeText + "\"");
                    a.actionIntent.send();
                    return;
                }
            }
        }
        print("no such button");
    }

    static long now(int type) {
        // RTC and RTC_WAKEUP read wall time; every other alarm type reads elapsed realtime.
        boolean wall = type == AlarmManager.RTC || type == AlarmManager.RTC_WAKEUP;
        return wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    void runJob(long wait) throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        if (scheduler.getAllPendingJobs().isEmpty()) {
            print("no job");
            return;
        }
        // Only the first pending job runs, one per "job" line.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        // The parameters carry only the job's id and extras; every other field is null, zero or
        // false.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        // A fresh service instance is created for each run, and the job is started directly
        // through onStartJob.
        ServiceController<GenerationWatchService> service = Robolectric.buildService(GenerationWatchService.class).create();
        print("job " + job.getId() + " started " + job.getExtras());
        service.get().onStartJob(params);
        long end = System.currentTimeMillis() + wait;
        // Settles in steps of about 20 ms until the job reports finished or wait ms have passed.
        while (!shadowOf(service.get()).getIsJobFinished() && System.currentTimeMillis() < end) {
            settle(20, null);
        }
        boolean reschedule = shadowOf(service.get()).getIsRescheduleNeeded();
        print("job " + job.getId() + (shadowOf(service.get()).getIsJobFinished() ? " finished, reschedule " + reschedule : " still running")
                + (server != null ? ", server requests " + server.requests.get() : ""));
        // As the system does: a finished job without a reschedule leaves the scheduler.
        if (shadowOf(service.get()).getIsJobFinished() && !reschedule) {
            scheduler.cancel(job.getId());
        }
        // The service is destroyed even when the job is still running; the final settle lets the
        // work it posted run and print.
        service.destroy();
        settle(100, null);
    }

    /** Runs the main looper for up to millis (sooner once the reply came), then prints notices and started activities. */
    void settle(long millis, Printer reply) throws Exception {
        // A do-while, so the looper idles at least once even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply != null && reply.done) {
                break;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        // One more idle after the loop, so tasks posted during the last pause run before anything
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        // As the system does, a started service is created once and then gets each later start.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            print("service started " + started.getComponent().getShortClassName());
            // The first start builds and creates the service with startId 1; while instance is
            // set, later starts go to the running service with startId 2. Idling after each start
            // runs the work it posted before the next one.
            CompanionRingService running = CompanionRingService.instance;
            if (running != null) {
                running.onStartCommand(started, 0, 2);
            } else {
                Robolectric.buildService(CompanionRingService.class, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (seen.add(n)) {
                StringBuilder actions = new StringBuilder();
                for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                    actions.append(" [").append(a.title).append("]");
                }
                print("notice " + n.getChannelId() + " \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"" + actions);
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = started.getComponent();
            // Activities of this package other than MainActivity are shown as screens; all others,
            // including intents without a component, are printed with their action, data and
            // component.
            if (component != null && component.getPackageName().equals(app.getPackageName())
                    && !component.getClassName().equals(MainActivity.class.getName())) {
                show(started);
            } else {
                print("activity " + started.getAction() + " " + started.getData() + " " + started.getComponent());
            }
        }
        // A screen that finished during this step, through its button or by itself, is closed
        // here.
        if (screen != null && screen.get().isFinishing()) {
            closeScreen();
        }
    }

    /**
     * Booleans, ints and longs keep their types; every other value, including doubles and nested
     * objects, becomes a string, so {"count": 2.5} gives the string extra "2.5". A null object
     * gives an intent with no extras.
     */
    static Intent intent(JSONObject extras) throws Exception {
        Intent intent = new Intent();
        for (Iterator<String> it = extras == null ? Collections.emptyIterator() : extras.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = extras.get(key);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    /** "@path" stands for that file's bytes, "$base" for the server stand-in's address. */
    Object files(Object value) throws Exception {
        // "@" is tested first, so a file path never gets "$base" replaced; other strings are
        // changed only while a server exists.
        if (value instanceof String && ((String) value).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) value).substring(1)));
        }
        if (value instanceof String && server != null) {
            return ((String) value).replace("$base", server.base());
        }
        // Objects and arrays are changed in place, recursively, and the same instance is returned.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                object.put(key, files(object.get(key)));
            }
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, files(array.get(i)));
            }
        }
        return value;
    }

    static String text(java.nio.ByteBuffer bytes) {
        String text = JsonCodec.decode(bytes);
        // Long texts are cut: a 1000-character text prints its first 400 characters followed by
        // "...(1000 chars)".
        return text.length() > 400 ? text.substring(0, 400) + "...(" + text.length() + " chars)" : text;
    }

    /**
     * Synchronized, so lines printed from reply and event threads do not interleave.
     */
    static synchronized void print(String text) {
        System.out.println(text);
    }

    static void sleep() {
        try {
            // The 10 ms pause used by settle and by the microphone; an interrupt is ignored.
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    /** Prints the reply through CompanionStore's envelope encoders. */
    static final class Printer implements MethodResult {
        final String call;
        /**
         * Volatile, because the reply may be set on another thread while settle's loop reads it on
         * the test thread.
         */
        volatile boolean done;

        Printer(String call) {
            this.call = call;
        }

        public void success(Object result) {
            done = true;
            print("reply " + call + " " + text(CompanionStore.INSTANCE.encodeSuccessEnvelope(result)));
        }

        public void error(String code, String message, Object details) {
            done = true;
            // Errors are printed through encodeEvent, built from the code, the message and the
            // details.
            print("reply " + call + " " + text(CompanionStore.INSTANCE.encodeEvent(code, message, details)));
        }

        public void notImplemented() {
            done = true;
            print("reply " + call + " notImplemented");
        }
    }
}
