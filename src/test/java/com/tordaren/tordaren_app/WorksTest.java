/*
 * Robolectric tests for the miao/works feature. The "enable" method asks for the notification
 * permission under request code 7028 and answers a status map. The "watch" method schedules
 * JobScheduler job 7028, whose extras hold the id, the base URL, the expiry and a 64-character
 * credential value. GenerationWatchService runs that job against a local HTTPS GenerationServer
 * and posts a notice when a generation ends. One static server is shared by every test; @Before
 * clears its states and request count, installs the in-memory keystore that saving a credential
 * needs, and points the JVM's default TLS factory at the server's certificate.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.PersistableBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import unnamed.AndroidKeyStoreProvider;
import unnamed.GenerationServer;
import unnamed.NotificationChannels;

// The JDK's TLS (which the stand-in server and HttpsURLConnection use) fails with Robolectric's
// Conscrypt provider installed.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WorksTest {
    /**
     * 32 lowercase hex characters. The same id in upper case is refused further down.
     */
    static final String ID = "0123456789abcdef0123456789abcdef";
    static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    /**
     * Static, so the server is started only once for the class. Its states map and request counter
     * are reset before each test instead.
     */
    static GenerationServer server;
    Application app;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Installed before the activity is built, because saving a credential needs a key from the
        // "AndroidKeyStore" provider.
        AndroidKeyStoreProvider.install();
        if (server == null) {
            server = new GenerationServer("secret-token");
        }
        server.states.clear();
        server.requests.set(0);
        // The test trusts the stand-in server's self-signed certificate, not the program.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.context.getSocketFactory());
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Grants the permission, enables through the channel and stores the server's token. */
    void enableAndSave() {
        shadowOf(app).grantPermissions(NOTIFY);
        assertEquals(true, ((Map) Reply.call(activity, "miao/works", "enable", null).value).get("enabled"));
        // Saves the same token the server was built with, so the server accepts the job's
        // requests.
        assertTrue(Reply.call(activity, "miao/credentials", "save", "secret-token").done);
    }

    Reply watch(String id, String base, long expires) {
        return Reply.call(activity, "miao/works", "watch", Map.of("id", id, "base", base, "expires", expires));
    }

    JobInfo pendingJob() {
        // The job id matches the permission request code used by enable.
        return app.getSystemService(JobScheduler.class).getPendingJob(7028);
    }

    /** Runs the generation watch job once with these extras; answers whether it asked to be rescheduled. */
    boolean runJob(PersistableBundle extras) throws Exception {
        GenerationWatchService service = Robolectric.buildService(GenerationWatchService.class).create().get();
        // Only the job id 7028 and the given extras are set; every other argument is left null,
        // zero or false.
        JobParameters params = new JobParameters(null, null, 7028, extras, null, null, 0, false, false, false, null, null, null);
        // onStartJob returning true means the work goes on in the background. The loop below waits
        // up to 20 s for jobFinished.
        assertTrue(service.onStartJob(params));
        long end = System.currentTimeMillis() + 20000;
        while (!shadowOf(service).getIsJobFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        // The answer is the reschedule flag the service passed to jobFinished.
        return shadowOf(service).getIsRescheduleNeeded();
    }

    List<Notification> notices() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void enablePromptsThenStoresFlagAndAnswers() {
        Reply first = new Reply();
        activity.engine.channel("miao/works").invoke("enable", null, first);
        assertEquals(7028, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A second enable while the first prompt is still open is refused with "busy".
        assertEquals("busy", Reply.call(activity, "miao/works", "enable", null).code);

        shadowOf(app).grantPermissions(NOTIFY);
        activity.onRequestPermissionsResult(7028, new String[]{NOTIFY}, new int[]{0});
        // Once the grant result arrives, the first, pending call is answered with the status map.
        // status later returns an equal map.
        Map status = (Map) first.await(1000).value;
        assertEquals(true, status.get("permission"));
        assertEquals(true, status.get("enabled"));
        assertEquals(status, Reply.call(activity, "miao/works", "status", null).value);
    }

    @Test
    public void watchSchedulesJobWithHashedCredential() throws Exception {
        enableAndSave();
        long expires = System.currentTimeMillis() + 3600000;
        assertEquals(true, watch(ID, server.base(), expires).value);
        PersistableBundle extras = pendingJob().getExtras();
        assertEquals(ID, extras.getString("id"));
        assertEquals(server.base(), extras.getString("base"));
        assertEquals(expires, extras.getLong("expires"));
        // The stored credential is a 64-character value that does not contain the token, so the
        // raw token never reaches the job extras.
        assertEquals(64, extras.getString("credential").length());
        assertFalse(extras.getString("credential").contains("secret"));
    }

    @Test
    public void watchRefusesBadIdBaseExpiryOrMissingCredential() {
        long later = System.currentTimeMillis() + 60000;
        shadowOf(app).grantPermissions(NOTIFY);
        Reply.call(activity, "miao/works", "enable", null);
        // With no credential saved yet, watch answers false.
        assertEquals(false, watch(ID, "https://example.com", later).value);
        Reply.call(activity, "miao/credentials", "save", "secret-token");
        // Each of the four calls below breaks one rule: an upper-case id, a path after the host, a
        // plain http scheme, and an expiry already past.
        assertEquals(false, watch(ID.toUpperCase(), "https://example.com", later).value);
        assertEquals(false, watch(ID, "https://example.com/api", later).value);
        assertEquals(false, watch(ID, "http://example.com", later).value);
        assertEquals(false, watch(ID, "https://example.com", System.currentTimeMillis() - 1).value);
        // None of the refused calls left a job behind.
        assertNull(pendingJob());
        // A base of scheme and host with only a trailing slash is accepted.
        assertEquals(true, watch(ID, "https://example.com/", later).value);
    }

    @Test
    public void testNoticeAndOpenedEvent() {
        enableAndSave();
        assertTrue(Reply.call(activity, "miao/works", "test", null).done);
        assertEquals(1, notices().size());

        List<String> sent = new ArrayList<>();
        // Replaces the Flutter side of the channel to record the methods sent to it.
        activity.engine.channel("miao/works").flutterSide = (call, result) -> sent.add((String) call.method);
        activity.onNewIntent(new Intent().putExtra("miao_open_works", true));
        assertEquals(List.of("opened"), sent);
    }

    @Test
    public void blockedNoticeChannelCountsAsOff() {
        // The works notice goes on the alarm channel; with that channel blocked, works notices are off.
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(NotificationChannels.ALARM_ID, "blocked", NotificationManager.IMPORTANCE_NONE));
        shadowOf(app).grantPermissions(NOTIFY);
        Map status = (Map) Reply.call(activity, "miao/works", "enable", null).value;
        assertEquals(false, status.get("channel"));
        assertEquals(false, status.get("enabled"));
    }

    @Test
    public void jobPostsSuccessNoticeOnceThatOpensWorks() throws Exception {
        enableAndSave();
        server.states.put(ID, "succeeded");
        watch(ID, server.base(), System.currentTimeMillis() + 3600000);
        PersistableBundle extras = pendingJob().getExtras();

        // A finished generation posts its notice and does not ask to be rescheduled.
        assertFalse(runJob(extras));
        assertEquals(1, notices().size());
        Notification notice = notices().get(0);
        // The notice text is compared exactly, as is the tap intent below, which targets
        // MainActivity with the same miao_open_works extra that onNewIntent handles.
        assertEquals("我们的合照准备好啦", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("miao_open_works", false));

        // The same id is not announced twice, and is no longer watched.
        app.getSystemService(NotificationManager.class).cancelAll();
        assertFalse(runJob(extras));
        assertEquals(0, notices().size());
        assertEquals(2, server.requests.get());
    }

    @Test
    public void jobFailureNoticeAndRetryDecision() throws Exception {
        enableAndSave();
        watch(ID, server.base(), System.currentTimeMillis() + 3600000);
        PersistableBundle extras = pendingJob().getExtras();

        // server.states holds either a state string or a number for the id. The runs below show
        // that "running" and 503 ask for a retry, while 302, an overlong running body and an
        // unknown id each end the job.
        server.states.put(ID, "running");
        assertTrue(runJob(extras));
        server.states.put(ID, 503);
        assertTrue(runJob(extras));
        server.states.put(ID, 302);
        assertFalse(runJob(extras));
        // "running" padded with 17000 spaces is expected to end the job, not to be retried.
        server.states.put(ID, "running" + " ".repeat(17000));
        assertFalse(runJob(extras));
        server.states.remove(ID);
        assertFalse(runJob(extras));
        // None of the five runs above posted a notice.
        assertEquals(0, notices().size());

        server.states.put(ID, "failed");
        // A failed generation also posts a notice, with its own text, and is not retried.
        assertFalse(runJob(extras));
        assertEquals("萌萌喵有一条合照消息", notices().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Past its expiry the job ends before asking the server.
        PersistableBundle expired = new PersistableBundle(extras);
        expired.putLong("expires", System.currentTimeMillis() - 1);
        int asked = server.requests.get();
        // With the expiry moved into the past, the run ends and the request count stays unchanged.
        assertFalse(runJob(expired));
        assertEquals(asked, server.requests.get());
    }

    @Test
    public void jobDroppedWhenCredentialChangedOrRefused() throws Exception {
        enableAndSave();
        server.states.put(ID, "running");
        watch(ID, server.base(), System.currentTimeMillis() + 3600000);
        PersistableBundle extras = pendingJob().getExtras();

        // After a different token is saved, the job made under the old one ends without any
        // request to the server.
        Reply.call(activity, "miao/credentials", "save", "other-token");
        assertFalse(runJob(extras));
        assertEquals(0, server.requests.get());

        // A watch set under a token the server refuses ends at its 401.
        watch(ID, server.base(), System.currentTimeMillis() + 3600000);
        assertFalse(runJob(pendingJob().getExtras()));
        assertEquals(1, server.requests.get());
    }
}
