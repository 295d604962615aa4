/*
 * Runs one of five tasks, chosen by kind, each casting the shared payload, target and argument
 * fields to the types it needs. Kind 0 forwards an event to a player. Kind 1 polls a generation
 * job over HTTPS for a job service, posts a notification and asks for a reschedule. Kind 2
 * notifies subscribers, and kind 3 pads and drains a PCM AudioTrack before replying on the UI
 * thread. Any other kind answers a wallpaper call. Kinds 1 and 3 compare a generation counter with
 * argument to detect that newer work has replaced them.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.tordaren.tordaren_app.GenerationWatchService;
import com.tordaren.tordaren_app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public final class GenerationJobRunnable implements Runnable {
    /**
     * Selects the branch of run. The other three fields are cast without checks, so they must hold
     * the types that branch expects.
     */
    public final int kind;
    public final Object payload;
    public final Object target;
    public final int argument;

    /**
     * Builds the kind 1 polling task from the job's parameters, the service running it and the
     * generation number it was started under.
     */
    public GenerationJobRunnable(JobParameters jobParams, GenerationWatchService service, int requestCode) {
        this.kind = 1;
        this.payload = jobParams;
        this.target = service;
        this.argument = requestCode;
    }

    /**
     * The parameter order puts argument before target, unlike the field order.
     */
    public GenerationJobRunnable(Object payload, int argument, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((PlayerSink) ((AssetAudioPlayer) this.payload).player).onEvent(this.argument, this.target);
                return;
            }
            case 1: {
                CompanionStore companionStore = CompanionStore.INSTANCE;
                JobParameters jobParams = (JobParameters) this.payload;
                GenerationWatchService service = (GenerationWatchService) this.target;
                int requestCode = this.argument;
                int result = GenerationWatchService.STABILITY;
                // Decide which condition allows the job to be rescheduled once the connection is released
                boolean retryIfReminderOn = false;
                boolean retryIfNotificationsOn = false;
                // The finally block runs on every exit, including each early return. So the
                // connection is always released, and jobFinished is reported whenever the
                // generation still matches.
                try {
                    String code;
                    String base;
                    String token;
                    String credential;
                    try {
                        // A missing id becomes an empty string, which fails the 32-character
                        // pattern below and ends the job with no retry.
                        code = jobParams.getExtras().getString("id");
                        if (code == null) {
                            code = "";
                        }
                        base = jobParams.getExtras().getString("base");
                        if (base == null) {
                            base = "";
                        }
                        // An expires extra that is absent reads as 0, so the job counts as expired
                        // and stops.
                        if (!CompanionStore.isReminderEnabled(service) || !CompanionStore.canNotifyOnChannel(service)
                                || jobParams.getExtras().getLong("expires") <= System.currentTimeMillis()) {
                            return;
                        }
                        // The id must be exactly 32 characters from 0-9 and a-f. An uppercase
                        // letter or a 31-character id stops the job.
                        if (!Pattern.compile("[a-f0-9]{32}").matcher(code).matches()
                                || !CompanionStore.isPlainHttpsUrl(base)) {
                            return;
                        }
                        // An empty token, or any exception in this block, returns with both retry
                        // flags still false, so the job is not rescheduled.
                        token = new MethodCall(service, false).read();
                        if (token.length() == 0) {
                            return;
                        }
                        // The hash of the stored token must match the credential extra, or the job
                        // stops without a retry.
                        credential = CompanionStore.hashCredential(token);
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        if (!credential.equals(jobParams.getExtras().getString("credential"))) {
                            return;
                        }
                        // Strip trailing slashes from the base address
                        char[] delimiters = {'/'};
                        // Starts empty, so a base made only of slashes gives an empty prefix. For
                        // example, "host/api//" becomes "host/api".
                        CharSequence trimmed = "";
                        for (int end = base.length() - 1; end >= 0; end--) {
                            char ch = base.charAt(end);
                            boolean isDelimiter = false;
                            for (char delimiter : delimiters) {
                                if (ch == delimiter) {
                                    isDelimiter = true;
                                    break;
                                }
                            }
                            if (!isDelimiter) {
                                trimmed = base.subSequence(0, end + 1);
                                break;
                            }
                        }
                        String endpoint = trimmed.toString() + "/api/jobs/" + code;
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(endpoint).openConnection();
                        // Kept on the service so the finally block can disconnect it, even after
                        // an exception.
                        service.connection = connection;
                        connection.setRequestMethod("GET");
                        // Redirects are not followed, so a 3xx response arrives here and is
                        // treated as final below.
                        connection.setInstanceFollowRedirects(false);
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(15000);
                        connection.setRequestProperty("Authorization", "Bearer ".concat(token));
                        int code2 = connection.getResponseCode();
                        // Codes 401, 403 and 404, and any code from 300 to 399, end the job with
                        // no retry. For example, 302 returns with both flags false.
                        if (CollectionsKt.listOf(new Integer[]{401, 403, 404}).contains(code2)
                                || (300 <= code2 && code2 < 400)) {
                            return;
                        }
                        // Any other non-200 code, such as 500, asks for a reschedule if reminders
                        // stay on and the job has not expired.
                        if (code2 != 200) {
                            retryIfReminderOn = true;
                            return;
                        }
                        InputStream input = connection.getInputStream();
                        byte[] bytes;
                        try {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            byte[] buffer = new byte[2048];
                            // Reads at most 16385 bytes, one more than the limit, so an oversized
                            // body is detected without reading all of it. For example, after 16380
                            // bytes the next read asks for min(2048, 5) = 5 bytes, and reaching
                            // 16385 ends the loop.
                            while (output.size() <= 16384) {
                                int read = input.read(buffer, 0, Math.min(2048, 16385 - output.size()));
                                if (read < 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            bytes = output.toByteArray();
                        } catch (Throwable error) {
                            CloseableKt.closeFinally(input, error);
                            throw error;
                        }
                        CloseableKt.closeFinally(input, null);
                        // A body over 16384 bytes is dropped with no retry.
                        if (bytes.length > 16384) {
                            return;
                        }
                        // A newer generation started on the service while this request ran. The
                        // result is ignored, and the finally block also skips jobFinished.
                        if (service.generation.get() != requestCode) {
                            return;
                        }
                        String body = new String(bytes, Charsets.UTF_8);
                        // A malformed body or a missing state key throws JSONException, which is
                        // caught below as a retryable error.
                        JSONObject json = new JSONObject(body);
                        String str = json.getString("state");
                        if (str != null) {
                            // Failure states and success states each post a notification, with the
                            // boolean giving the outcome, and end without retry. "running" asks
                            // for another poll, and unknown states end quietly.
                            switch (str) {
                                case "interrupted":
                                case "failed":
                                    companionStore.showGenerationNotification(service, code, false, false);
                                    break;
                                case "delivered":
                                case "succeeded":
                                    companionStore.showGenerationNotification(service, code, true, false);
                                    break;
                                case "running":
                                    retryIfNotificationsOn = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e2) {
                        // Any exception after the credential check, including network and JSON
                        // errors, asks for a retry under the notifications setting.
                        retryIfNotificationsOn = true;
                    }
                } finally {
                    // Disconnects and clears even when no request was sent, so the service keeps
                    // no stale connection.
                    HttpURLConnection httpsURLConnection = service.connection;
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                    service.connection = null;
                    // Only a task whose generation is still current calls jobFinished. A
                    // superseded one leaves it uncalled.
                    if (service.generation.get() == requestCode) {
                        boolean reschedule;
                        // The reminder flag, set by a bad status, rechecks the reminder setting.
                        // The notification flag, set by a running state or an error, rechecks the
                        // enabled key in the notifications preferences (default false). Both also
                        // need the expiry to lie in the future.
                        if (retryIfReminderOn) {
                            reschedule = CompanionStore.isReminderEnabled(service)
                                    && jobParams.getExtras().getLong("expires") > System.currentTimeMillis();
                        } else if (retryIfNotificationsOn) {
                            reschedule = service.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE).getBoolean("enabled", false)
                                    && jobParams.getExtras().getLong("expires") > System.currentTimeMillis();
                        } else {
                            reschedule = false;
                        }
                        service.jobFinished(jobParams, reschedule);
                    }
                }
                return;
            }
            case 2: {
                int argument = this.argument;
                StateListener listener = (StateListener) this.target;
                // The CopyOnWriteArraySet iterator walks a snapshot, so changes during delivery
                // don't disturb the loop. Cancelled subscribers are skipped. An argument of -1
                // skips the callback but still marks the subscriber delivered and passes its value
                // to the listener.
                for (Subscriber subscriber : (CopyOnWriteArraySet<Subscriber>) this.payload) {
                    if (!subscriber.cancelled) {
                        if (argument != -1) {
                            subscriber.callback.accept(argument);
                        }
                        subscriber.delivered = true;
                        listener.accept(subscriber.value);
                    }
                }
                return;
            }
            case 3: {
                // Each step below checks that the handler's generation still equals argument, so
                // starting newer playback cuts this task short.
                PcmAudioHandler pcmAudioHandler = (PcmAudioHandler) this.payload;
                int i = this.argument;
                MethodResult result2 = (MethodResult) this.target;
                try {
                    AudioTrack audioTrack = pcmAudioHandler.track;
                    // Before API 31 (Android 12), a track that holds fewer frames than its buffer
                    // size and has not yet started gets silence to fill the rest of the buffer.
                    if (i == pcmAudioHandler.generation && audioTrack != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S && pcmAudioHandler.endPosition > 0 && pcmAudioHandler.endPosition < audioTrack.getBufferSizeInFrames() && audioTrack.getPlaybackHeadPosition() == 0) {
                        // Treats each frame as 2 bytes. For example, a 4096-frame buffer with
                        // endPosition 1000 gives (4096 - 1000) * 2 = 6192 bytes.
                        int silence = (audioTrack.getBufferSizeInFrames() - ((int) pcmAudioHandler.endPosition)) * 2;
                        byte[] quiet = new byte[silence];
                        int offset = 0;
                        while (offset < silence && i == pcmAudioHandler.generation) {
                            // The mode 1 is AudioTrack.WRITE_NON_BLOCKING. A zero or negative
                            // return throws, which ends in replyError.
                            int written = audioTrack.write(quiet, offset, silence - offset, 1);
                            if (written <= 0) {
                                throw new IllegalStateException("Check failed.");
                            }
                            offset += written;
                            // Advances endPosition by the padded frames, so the wait below also
                            // covers the silence.
                            pcmAudioHandler.endPosition += (long) (written / 2);
                        }
                    }
                    // Starts playback only once, because playing stays true afterwards.
                    if (i == pcmAudioHandler.generation && pcmAudioHandler.endPosition > 0 && !pcmAudioHandler.playing) {
                        AudioTrack audioTrack2 = pcmAudioHandler.track;
                        if (audioTrack2 != null) {
                            audioTrack2.play();
                        }
                        pcmAudioHandler.playing = true;
                    }
                    // Polls every 25 ms for up to 90 seconds, and past the deadline it throws.
                    // Without a track the position is taken as endPosition, which ends the wait at
                    // once.
                    long deadline = System.currentTimeMillis() + 90000L;
                    while (i == pcmAudioHandler.generation) {
                        AudioTrack audioTrack3 = pcmAudioHandler.track;
                        long position = audioTrack3 != null ? audioTrack3.getPlaybackHeadPosition() : pcmAudioHandler.endPosition;
                        if (position >= pcmAudioHandler.endPosition) {
                            break;
                        }
                        if (System.currentTimeMillis() >= deadline) {
                            throw new IllegalStateException("Check failed.");
                        }
                        Thread.sleep(25L);
                    }
                    // Logs the frame and underrun counts only while this task is still current.
                    if (i == pcmAudioHandler.generation) {
                        long position2 = pcmAudioHandler.endPosition;
                        AudioTrack audioTrack4 = pcmAudioHandler.track;
                        int underruns = audioTrack4 != null ? audioTrack4.getUnderrunCount() : 0;
                        Log.i("MiaoVoice", "pcm_finished frames=" + position2 + " underruns=" + underruns);
                    }
                    // The success reply is posted to the UI thread even when a newer generation
                    // cut the wait short.
                    pcmAudioHandler.activity.runOnUiThread(new CallbackRunnable(14, result2, null));
                    return;
                } catch (Exception error) {
                    // Any exception, including an interrupted sleep and the failed checks, replies
                    // with an error instead.
                    pcmAudioHandler.replyError(result2);
                    return;
                }
            }
            default: {
                // A positive argument reports success and zero or less reports set_failed. In both
                // cases unlockResultSent is cleared first.
                MainActivity mainActivity = (MainActivity) this.payload;
                int fontScale = this.argument;
                MethodResult result3 = (MethodResult) this.target;
                mainActivity.unlockResultSent = false;
                if (fontScale > 0) {
                    result3.success(null);
                    return;
                } else {
                    result3.error("set_failed", "Wallpaper was not applied", null);
                    return;
                }
            }
        }
    }
}
