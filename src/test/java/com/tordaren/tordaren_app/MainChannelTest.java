/*
 * Checks the main channel of a freshly set-up MainActivity. version returns the manifest version
 * name. openDownloadPage starts a VIEW intent whose selector asks for a browser app, or answers
 * browser_unavailable when nothing can handle it. The story view choice is stored only when a
 * boolean is passed.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainChannelTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and stored choice.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void versionIsTheManifestVersionName() {
        assertEquals("1.0.0", Reply.call(activity, "miao/main", "version", null).value);
    }

    @Test
    public void openDownloadPageStartsABrowserIntent() {
        Reply reply = Reply.call(activity, "miao/main", "openDownloadPage", null);
        assertTrue(reply.done);
        assertNull(reply.code);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://downloads.example/nfc", started.getDataString());
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
    }

    @Test
    public void openDownloadPageWithoutABrowserAnswersBrowserUnavailable() {
        // checkActivities(true) makes startActivity fail when no activity matches the intent,
        // which produces the no-browser case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("browser_unavailable", Reply.call(activity, "miao/main", "openDownloadPage", null).code);
    }

    @Test
    public void storyViewChoiceIsRememberedAndOnlyABooleanIsTaken() {
        assertEquals(false, Reply.call(activity, "miao/main", "storyUsesPlatformView", null).value);
        assertTrue(Reply.call(activity, "miao/main", "rememberStoryView", true).done);
        assertEquals(true, Reply.call(activity, "miao/main", "storyUsesPlatformView", null).value);
        // A non-boolean argument is answered notImplemented and leaves the remembered true value
        // unchanged.
        assertTrue(Reply.call(activity, "miao/main", "rememberStoryView", "yes").notImplemented);
        assertEquals(true, Reply.call(activity, "miao/main", "storyUsesPlatformView", null).value);
    }
}
