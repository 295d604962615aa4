/*
 * Robolectric tests that build MainActivity and check its wiring: that every session object
 * exists, that the engine holds eleven channels, and that each channel answers one of its methods.
 * The last test hooks channel creation through the static Engine.onChannel to record the messages
 * the activity sends to Flutter, both when it launches and when it gets a new intent. An @After
 * step clears that hook again.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Engine;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void forget() {
        // Engine.onChannel is static, so without this reset a recording hook set by one test could
        // carry into channels built by later tests in the same JVM.
        Engine.onChannel = null;
    }

    @Test
    public void mainActivityComesUpWithEverySession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.worksSession);
        assertNotNull(activity.calendarSession);
        assertNotNull(activity.shareSession);
        assertNotNull(activity.locationSession);
        assertNotNull(activity.signalingSession);
        assertNotNull(activity.audioSession);
        // Eleven, the same count as the channel names called one by one in the next test.
        assertEquals(11, activity.engine.channels.size());
    }

    @Test
    public void aKnownMethodOfEachChannelReachesItsHandler() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each entry maps a channel name to {method, argument}. A LinkedHashMap keeps insertion
        // order, so the channels are checked, and any failure is reported, in a fixed order.
        Map<String, Object[]> calls = new LinkedHashMap<>();
        calls.put("miao/main", new Object[] {"version", null});
        calls.put("miao/wallpaper", new Object[] {"setHomeWallpaper", "no image"});
        calls.put("miao/account", new Object[] {"read", null});
        calls.put("miao/credentials", new Object[] {"save", null});
        calls.put("miao/works", new Object[] {"status", null});
        calls.put("miao/calendar", new Object[] {"status", null});
        calls.put("miao/share", new Object[] {"shareImage", "no image"});
        calls.put("miao/location", new Object[] {"cancel", null});
        calls.put("miao/sound", new Object[] {"isPlaying", null});
        calls.put("miao/voice", new Object[] {"pcmStop", null});
        calls.put("miao/pay", new Object[] {"pay", 7});
        for (Map.Entry<String, Object[]> call : calls.entrySet()) {
            // done is expected even when the answer is an error, as the codes checked below show
            // for wallpaper, credentials and pay. So this loop only proves that each method is
            // recognised and answered, not that it succeeds.
            Reply reply = Reply.call(activity, call.getKey(), (String) call.getValue()[0], call.getValue()[1]);
            assertTrue(call.getKey(), reply.done);
            assertFalse(call.getKey(), reply.notImplemented);
        }
        // An argument that is not an image is answered with an error code rather than left
        // unanswered.
        assertEquals("invalid_image", Reply.call(activity, "miao/wallpaper", "setHomeWallpaper", "x").code);
        assertEquals("credential_storage_failed", Reply.call(activity, "miao/credentials", "save", null).code);
        // A bare integer such as 7 is not accepted as an order.
        assertEquals("invalid_order", Reply.call(activity, "miao/pay", "pay", 7).code);
    }

    @Test
    public void launchAndNewIntentsTellFlutterOpened() {
        List<String> sent = new ArrayList<>();
        // The hook runs as each channel is created and replaces its Flutter side with a recorder
        // of "channel method". It must be set before the activity is built so that the launch
        // message is captured.
        Engine.onChannel = channel -> channel.flutterSide = (call, result) -> sent.add(channel.name + " " + call.method);
        // The miao_open_calendar extra on the launch intent should yield exactly one "opened" on
        // miao/calendar during setup.
        Intent launch = new Intent().putExtra("miao_open_calendar", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(List.of("miao/calendar opened"), sent);
        // Calling onNewIntent directly should append a second "opened", on the channel named by
        // the new extra.
        activity.onNewIntent(new Intent().putExtra("miao_open_works", true));
        assertEquals(List.of("miao/calendar opened", "miao/works opened"), sent);
    }
}
