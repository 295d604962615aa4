/*
 * Tests the sound channel and a plugin registry on a MainActivity held through an
 * ActivityController, so tests can pause and resume it. play is answered when the effect ends, or
 * at once when nothing plays. Local paths play only when they name a hashed file inside the media
 * cache directory. Effect names and owners are checked, stop ends only the named owner, and
 * nothing plays while the activity is paused.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.ActivityAwarePlugin;
import unnamed.ActivityBinding;
import unnamed.AssetAudioPlayer;
import unnamed.Engine;
import unnamed.EnginePlugin;
import unnamed.EngineSettings;
import unnamed.HostActivity;
import unnamed.PluginBinding;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Asset paths resolve against this base, so the shadow media info is registered under BASE
     * plus the asset path.
     */
    private static final String BASE = "https://media-assets.example/app/0.2.102/";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // ShadowMediaPlayer needs media info for every data source it plays; this one has a 300 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BASE + "assets/audio/tap.mp3"),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private Reply play(String asset, String owner, String localPath) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("asset", asset);
        arguments.put("owner", owner);
        arguments.put("localPath", localPath);
        Reply reply = new Reply();
        activity.engine.channel("miao/sound").invoke("play", arguments, reply);
        // Idling once lets playback start, and the reply stays open until the effect ends.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private boolean isPlaying() {
        return (Boolean) Reply.call(activity, "miao/sound", "isPlaying", null).value;
    }

    @Test
    public void playIsAnsweredWhenTheEffectEnds() {
        Reply reply = play("assets/audio/tap.mp3", "action", null);
        assertFalse(reply.done);
        assertTrue(isPlaying());
        // One second covers the 300 ms clip, so completion answers play with null and isPlaying
        // turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reply.done);
        assertNull(reply.value);
        assertFalse(isPlaying());
    }

    @Test
    public void hashedFileInTheMediaCachePlays() throws Exception {
        File cache = new File(activity.getFilesDir(), "jumengjia-media-v2");
        cache.mkdirs();
        // A name of 64 hex characters plus .mp3 inside the cache directory is played from its
        // canonical path, and media info is registered for that path.
        File clip = new File(cache, "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef.mp3");
        clip.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getCanonicalPath()),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        assertFalse(play("assets/audio/tap.mp3", "reply", clip.getPath()).done);
        assertTrue(isPlaying());
    }

    @Test
    public void pathsOutsideTheCacheOrUnhashedPlayNothing() throws Exception {
        // A 64-character name outside the cache directory and an unhashed name inside it are both
        // answered at once with nothing playing.
        File outside = new File(activity.getFilesDir(), "a".repeat(64) + ".mp3");
        outside.createNewFile();
        Reply reply = play("assets/audio/tap.mp3", "reply", outside.getPath());
        assertTrue(reply.done);
        assertFalse(isPlaying());
        File unhashed = new File(new File(activity.getFilesDir(), "jumengjia-media-v2"), "clip.mp3");
        assertTrue(play("assets/audio/tap.mp3", "reply", unhashed.getPath()).done);
        assertFalse(isPlaying());
    }

    @Test
    public void badEffectNamesAndOwnersAreRefused() {
        // Tap.mp3 with a capital letter and the owner "other" are both refused as invalid_effect.
        assertEquals("invalid_effect", play("assets/audio/Tap.mp3", "action", null).code);
        assertEquals("invalid_effect", play("assets/audio/tap.mp3", "other", null).code);
    }

    @Test
    public void stopEndsOnlyTheNamedOwner() {
        Reply reply = play("assets/audio/tap.mp3", "action", null);
        // Stopping owner "reply" leaves the action effect playing; stopping "action" ends it and
        // answers its pending play.
        Reply.call(activity, "miao/sound", "stop", "reply");
        assertTrue(isPlaying());
        assertTrue(Reply.call(activity, "miao/sound", "stop", "action").done);
        assertTrue(reply.done);
        assertFalse(isPlaying());
    }

    @Test
    public void silentWhilePaused() {
        // While paused, play answers at once without sound; after resume the same call plays
        // again.
        controller.pause();
        assertTrue(play("assets/audio/tap.mp3", "action", null).done);
        assertFalse(isPlaying());
        controller.resume();
        assertFalse(play("assets/audio/tap.mp3", "action", null).done);
        assertTrue(isPlaying());
    }

    /**
     * Records lifecycle callbacks so the test can check the order in which the registry delivers
     * them.
     */
    private static class AwarePlugin implements EnginePlugin, ActivityAwarePlugin {
        final List<String> events = new ArrayList<>();

        public void onAttachedToEngine(PluginBinding binding) {
        }

        public void onAttachedToActivity(ActivityBinding binding) {
            events.add("attached");
        }

        public void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
            events.add("reattached");
        }

        public void onDetachedFromActivity() {
            events.add("detached");
        }
    }

    @Test
    public void pluginRegistryAttachesPluginsToItsActivity() {
        // The registry gets its own Engine and settings. A plugin added while the registry is
        // attached is attached at once. Detaching and then attaching again delivers detached and
        // attached, not reattached.
        AssetAudioPlayer registry = new AssetAudioPlayer(activity, new Engine(), new EngineSettings());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).get();
        registry.attachToActivity(host, null);
        AwarePlugin plugin = new AwarePlugin();
        registry.add(plugin);
        registry.detachFromActivity();
        registry.attachToActivity(host, null);
        assertEquals(List.of("attached", "detached", "attached"), plugin.events);
    }
}
