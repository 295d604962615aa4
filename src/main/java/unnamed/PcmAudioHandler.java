package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The voice session: microphone recording into a PCM buffer, and streamed PCM playback through
 * one AudioTrack. Both sides use 24 kHz mono 16-bit audio.
 *
 * Playback work runs in call order on playExecutor and carries the generation it was called in;
 * every pcmStart and stopPlayback moves the generation on, so older work ends quietly.
 */
public final class PcmAudioHandler implements MethodCallHandler {
    private static final int SAMPLE_RATE = 24000;

    public final Activity activity;
    public final AudioManager audioManager;
    public final AudioFocusDispatcher focusListener;
    public AudioFocusRequest focusRequest;
    public AudioRecord audioRecord;
    public Thread recordThread;
    public volatile boolean recording;
    // Set by the recording thread when a read fails; the next stop answers with an error.
    public volatile boolean finished;
    public MethodResult pendingResult;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final Object bufferLock = new Object();
    public final ExecutorService playExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService stopExecutor = Executors.newSingleThreadExecutor();
    public volatile AudioTrack track;
    public volatile float volume = 1.0f;
    public volatile int generation;
    // Frames written to the current track.
    public volatile long endPosition;
    public volatile boolean playing;
    // 200 ms at 24 kHz: play() waits until this much is queued.
    public volatile long targetBufferFrames = 4800L;

    public PcmAudioHandler(Activity activity) {
        this.activity = activity;
        this.audioManager = activity.getSystemService(AudioManager.class);
        this.focusListener = new AudioFocusDispatcher(4, this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch ((String) call.method) {
            case "recordPermission":
                if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    result.success(true);
                } else if (pendingResult != null) {
                    result.error("busy", "\u6743\u9650\u8bf7\u6c42\u8fdb\u884c\u4e2d", null);
                } else {
                    // MainActivity answers with the permission state once the prompt closes.
                    pendingResult = result;
                    activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 7041);
                }
                return;
            case "recordStart":
                startRecording(result);
                return;
            case "recordStop":
            case "recordCancel":
                // Stopping ends the read loop; BackgroundTask waits for it and answers with the
                // bytes (stop) or null (cancel).
                Thread thread = recordThread;
                if (thread == null) {
                    result.error("not_recording", "\u6ca1\u6709\u5728\u5f55\u97f3", null);
                    return;
                }
                recordThread = null;
                recording = false;
                try {
                    AudioRecord record = audioRecord;
                    if (record != null) {
                        record.stop();
                    }
                } catch (Exception ignored) {
                }
                stopExecutor.execute(new BackgroundTask(thread, this, call, result, 2));
                return;
            case "pcmStart":
                startPlayback(result);
                return;
            case "pcmChunk":
                playExecutor.execute(new AudioTrackTask((byte[]) call.arguments, generation, this, result));
                return;
            case "pcmFinish":
                playExecutor.execute(new GenerationJobRunnable(this, generation, result, 3));
                return;
            case "pcmStop":
                stopPlayback();
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    private void startRecording(MethodResult result) {
        if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            result.error("permission_denied", "\u6ca1\u6709\u9ea6\u514b\u98ce\u6743\u9650", null);
            return;
        }
        // A recording ended by pause still holds its audio until stop or cancel collects it.
        if (recording || recordThread != null) {
            result.error("busy", "\u6b63\u5728\u5f55\u97f3", null);
            return;
        }
        AudioRecord record = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 9600));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("Check failed.");
            }
            synchronized (bufferLock) {
                buffer.reset();
            }
            finished = false;
            record.startRecording();
            audioRecord = record;
            recording = true;
            AudioRecord source = record;
            Thread thread = new Thread(() -> readLoop(source), "MiaoVoiceRecord");
            recordThread = thread;
            thread.start();
            result.success(null);
        } catch (Exception e) {
            recording = false;
            if (record != null) {
                record.release();
            }
            audioRecord = null;
            result.error("record_failed", "\u65e0\u6cd5\u5f00\u59cb\u5f55\u97f3", null);
        }
    }

    /** The recording thread: copies the microphone into buffer until recording is cleared. */
    private void readLoop(AudioRecord record) {
        byte[] chunk = new byte[3200];
        try {
            while (recording) {
                int read = record.read(chunk, 0, chunk.length);
                if (read < 0) {
                    finished = true;
                    break;
                }
                synchronized (bufferLock) {
                    buffer.write(chunk, 0, read);
                }
            }
        } finally {
            recording = false;
            record.release();
            if (audioRecord == record) {
                audioRecord = null;
            }
        }
    }

    private void startPlayback(MethodResult result) {
        // A new start replaces whatever played before.
        stopPlayback();
        volume = 1.0f;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        int focus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusApi.prepare();
            AudioFocusRequest request = AudioFocusApi.newRequestBuilder()
                    .setAudioAttributes(attributes)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            focusRequest = request;
            focus = audioManager.requestAudioFocus(request);
        } else {
            focus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        if (focus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            abandonFocus();
            result.error("focus_denied", "\u97f3\u9891\u88ab\u5360\u7528", null);
            return;
        }
        playExecutor.execute(new AudioTrackTask(generation, this, attributes, result));
    }

    /**
     * Ends playback: queued and running work of the old generation stops, and the track is
     * released on playExecutor after that work, never under a write.
     */
    public void stopPlayback() {
        generation++;
        AudioTrack old = track;
        track = null;
        playing = false;
        endPosition = 0L;
        if (old != null) {
            try {
                old.pause();
            } catch (Exception ignored) {
            }
            playExecutor.execute(old::release);
        }
        abandonFocus();
    }

    private void abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest request = focusRequest;
            if (request != null) {
                AudioFocusApi.abandonRequest(audioManager, request);
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
        focusRequest = null;
    }

    /** Answers the call with an error on the UI thread; safe to call from any thread. */
    public void replyError(MethodResult result) {
        activity.runOnUiThread(new BackgroundTask(result, "audio_failed",
                "\u97f3\u9891\u5904\u7406\u5931\u8d25", new StringBuilder()));
    }
}
