/*
 * Robolectric tests for the PCM audio handler behind the miao/voice channel, reached through
 * activity.audioSession. The recording tests feed fixed bytes through ShadowAudioRecord's static
 * source. Because the handler fills its buffer away from the test thread, each test polls the
 * buffer's size before stopping. The playback tests read the handler's track, playing, endPosition
 * and volume fields directly to check when an AudioTrack starts, what a stale chunk does, and how
 * audio-focus changes are handled. tearDown clears the recording flag and the shadow source, so no
 * capture state carries into the next test.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import unnamed.PcmAudioHandler;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private static final String MIC = "android.permission.RECORD_AUDIO";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PcmAudioHandler voice;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        voice = activity.audioSession;
    }

    @After
    public void tearDown() {
        voice.recording = false;
        // The shadow's audio source is static; clearing it keeps one test's input out of the next.
        ShadowAudioRecord.clearSource();
    }

    private Reply call(String method, Object arguments) {
        return Reply.call(activity, "miao/voice", method, arguments);
    }

    /** Feeds the given bytes as microphone input once; later reads return nothing. */
    private static void feed(byte[] input) {
        // The offset lives in a one-element array so that the anonymous source can advance it,
        // since captured locals must be effectively final.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Copies the lesser of the bytes requested and the bytes left. For example, 5000
                // bytes read 2048 at a time come out as 2048, 2048, 904, and then 0 on every later
                // call.
                int n = Math.min(size, input.length - at[0]);
                if (n <= 0) {
                    try {
                        // Once the input is used up, a short sleep keeps a caller that keeps
                        // polling from spinning at full speed.
                        Thread.sleep(2);
                    } catch (InterruptedException ignored) {
                    }
                    // Returns 0 bytes read rather than a negative error code, so the recorder sees
                    // silence instead of a failure.
                    return 0;
                }
                System.arraycopy(input, at[0], data, offset, n);
                at[0] += n;
                return n;
            }
        });
    }

    /**
     * Polls at most 500 times, 5 ms apart, for about 2.5 s in all. If the size is never reached it
     * returns quietly and leaves the assertion that follows to fail.
     */
    private void awaitBuffered(int size) throws InterruptedException {
        for (int i = 0; i < 500 && voice.buffer.size() < size; i++) {
            Thread.sleep(5);
        }
    }

    @Test
    public void permissionPromptIsAnsweredWithTheResult() {
        Reply reply = new Reply();
        // Invokes the channel with its own Reply, so the test can see that the prompt stays
        // unanswered until the permission result arrives.
        activity.engine.channel("miao/voice").invoke("recordPermission", null, reply);
        // The handler asks for the permission under request code 7041.
        assertEquals(7041, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(reply.done);
        shadowOf(activity).grantPermissions(MIC);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(7041, new String[]{MIC}, new int[]{0});
        assertEquals(true, reply.value);
    }

    @Test
    public void stopAnswersTheRecordedBytes() throws Exception {
        shadowOf(activity).grantPermissions(MIC);
        byte[] input = new byte[5000];
        for (int i = 0; i < input.length; i++) {
            // The cast makes the bytes cycle through every byte value, so a dropped, repeated or
            // reordered chunk would change the array compared below.
            input[i] = (byte) i;
        }
        feed(input);
        assertTrue(call("recordStart", null).done);
        awaitBuffered(input.length);
        assertArrayEquals(input, (byte[]) call("recordStop", null).value);
    }

    @Test
    public void cancelDropsTheAudio() throws Exception {
        shadowOf(activity).grantPermissions(MIC);
        feed(new byte[800]);
        call("recordStart", null);
        awaitBuffered(800);
        Reply reply = call("recordCancel", null);
        assertTrue(reply.done);
        // Cancel answers done with neither a value nor an error code, and the buffer is emptied.
        assertNull(reply.value);
        assertNull(reply.code);
        assertEquals(0, voice.buffer.size());
    }

    @Test
    public void callsAtTheWrongTimeAreRefused() {
        // No permission was granted in this test, so start is refused. A stop with no recording
        // running is refused with its own code.
        assertEquals("permission_denied", call("recordStart", null).code);
        assertEquals("not_recording", call("recordStop", null).code);
    }

    @Test
    public void pauseEndsTheRecordingAndKeepsItsAudio() throws Exception {
        shadowOf(activity).grantPermissions(MIC);
        feed(new byte[600]);
        call("recordStart", null);
        awaitBuffered(600);
        // Pausing the activity ends the recording, but the captured audio is kept, so a later
        // recordStop still returns all 600 bytes.
        controller.pause();
        assertFalse(voice.recording);
        assertEquals(600, ((byte[]) call("recordStop", null).value).length);
    }

    @Test
    public void destroyAnswersThePendingPromptWithClosed() {
        Reply reply = new Reply();
        activity.engine.channel("miao/voice").invoke("recordPermission", null, reply);
        // Tearing the activity down should answer the still-pending permission prompt with the
        // code "closed" rather than leave it unanswered.
        controller.pause().stop().destroy();
        assertEquals("closed", reply.code);
    }

    @Test
    public void playbackStartsAtTheThresholdAndFinishes() {
        assertTrue(call("pcmStart", null).done);
        AudioTrack track = voice.track;
        call("pcmChunk", new byte[8000]);
        // 4000 frames queued, the target is 4800.
        assertFalse(voice.playing);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        // 2000 more bytes add 1000 frames (2 bytes a frame, as the 8000 bytes to 4000 frames above
        // show). The queue reaches 5000 frames, which is at least the 4800 target, so playback
        // starts.
        call("pcmChunk", new byte[2000]);
        assertTrue(voice.playing);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        Reply finish = call("pcmFinish", null);
        assertTrue(finish.done);
        assertNull(finish.code);
        // After finish, the play head stands at 5000 frames, so every queued frame was played.
        assertEquals(5000, track.getPlaybackHeadPosition());
        call("pcmStop", null);
        // Stop releases the track and clears the field.
        assertNull(voice.track);
    }

    @Test
    public void aNewerStartMakesQueuedChunksStale() throws Exception {
        call("pcmStart", null);
        CountDownLatch gate = new CountDownLatch(1);
        // Parks a task on playExecutor until the gate opens, so the chunk sent next waits while
        // the newer pcmStart is invoked.
        voice.playExecutor.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        Reply stale = new Reply();
        activity.engine.channel("miao/voice").invoke("pcmChunk", new byte[4000], stale);
        Reply start = new Reply();
        activity.engine.channel("miao/voice").invoke("pcmStart", null, start);
        gate.countDown();
        start.await(5000);
        stale.await(5000);
        // The stale chunk is still answered without an error, but nothing of it is written: the
        // end position and the play head both stay at 0.
        assertNull(stale.code);
        assertEquals(0L, voice.endPosition);
        assertEquals(0, voice.track.getPlaybackHeadPosition());
    }

    @Test
    public void focusLossDucksThenStops() {
        call("pcmStart", null);
        // Robolectric's shadow AudioManager keeps the last focus request. Its listener lets the
        // test play the part of the system when focus changes.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(activity.getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener();
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A transient loss that allows ducking lowers the volume to exactly 0.2 (the delta is 0).
        assertEquals(0.2f, voice.volume, 0f);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A permanent loss of focus stops playback and releases the track.
        assertNull(voice.track);
    }
}
