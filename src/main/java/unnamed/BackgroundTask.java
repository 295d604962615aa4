/*
 * Runs one of five jobs on whatever thread executes it, chosen by kind, with four untyped slots
 * whose meaning depends on kind. Kind 0 makes an Alipay payment and posts the result status to the
 * UI thread. Kind 1 reports an error to a MethodResult, and kind 2 waits for a recording thread
 * and returns the captured PCM bytes. Kind 3 turns a geocoded address into a short place string
 * for LocationResolver, and every other kind opens a share chooser. run casts the slots back, so
 * each constructor must fill them in the arrangement its branch reads.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Location;

import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run; values 0 to 3 have their own case and every other value takes the
     * share branch.
     */
    public final int kind;
    /**
     * The slots first to fourth carry the task's inputs; their types are fixed only by the casts
     * in the branch that kind selects.
     */
    public final Object fourth;
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * Share task: kind 4 reaches the default branch, with the temp-file holder in third and the
     * result in fourth, as that branch casts them.
     */
    public BackgroundTask(
            ExecutorHolder executorHolder,
            Intent intent,
            MethodResult result,
            TempFileHolder tempFileHolder
    ) {
        this.kind = 4;
        this.first = executorHolder;
        this.second = intent;
        this.fourth = result;
        this.third = tempFileHolder;
    }

    /**
     * Error task for case 1; message goes in first and code in second, which is the pairing case 1
     * reads back when calling error.
     */
    public BackgroundTask(
            MethodResult result,
            String code,
            String message,
            StringBuilder details
    ) {
        this.kind = 1;
        this.fourth = result;
        this.second = code;
        this.first = message;
        this.third = details;
    }

    /**
     * General form used for the other kinds; slots are filled in parameter order, so callers must
     * match the casts of the branch for kind.
     */
    public BackgroundTask(
            Object first,
            Object second,
            Object third,
            Object fourth,
            int kind
    ) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        String result;
        switch (kind) {
            case 0:
                Activity activity = (Activity) first;
                String orderInfo = (String) second;
                ProgressFlag progressFlag = (ProgressFlag) third;
                MethodResult payResult = (MethodResult) fourth;
                // Any exception from the payment call leaves the status null, so the UI-thread
                // callback below still runs exactly once.
                try {
                    PayTask payTask = new PayTask(activity);
                    Map response = payTask.payV2(orderInfo, true);
                    // Only the resultStatus entry of the SDK's response map is passed on; a
                    // missing entry also yields null.
                    result = (String) response.get("resultStatus");
                } catch (Exception e) {
                    result = null;
                }
                // Hands the flag, the pending result and the status, possibly null, to the UI
                // thread rather than replying from this worker thread.
                activity.runOnUiThread(new DispatchRunnable(progressFlag, payResult, result, 0));
                return;
            case 1:
                MethodResult methodResult = (MethodResult) fourth;
                String code = (String) second;
                String message = (String) first;
                StringBuilder details = (StringBuilder) third;
                // Details are flattened with toString when the task runs, so text appended to the
                // builder before then is included.
                methodResult.error(code, message, details.toString());
                return;
            case 2:
                Thread recordingThread = (Thread) first;
                PcmAudioHandler pcmHandler = (PcmAudioHandler) second;
                MethodCall call = (MethodCall) third;
                MethodResult pendingResult = (MethodResult) fourth;
                try {
                    if (recordingThread != null) {
                        // Waits at most 2500 ms for the recording thread to end; a null thread
                        // skips both the wait and the check.
                        recordingThread.join(2500);
                    }
                    if (recordingThread != null) {
                        // A thread still alive after the wait throws, and the catch below turns
                        // that into an error reply.
                        if (recordingThread.isAlive()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                    byte[] audioBytes;
                    // The copy and the reset happen inside one bufferLock block, so the bytes
                    // returned are exactly what was cleared, and the buffer is empty afterwards in
                    // both branches.
                    synchronized (pcmHandler.bufferLock) {
                        audioBytes = pcmHandler.buffer.toByteArray();
                        pcmHandler.buffer.reset();
                    }
                    // A cancel call discards the captured bytes and answers null; any other method
                    // returns them.
                    if (((String) call.method).equals("recordCancel")) {
                        pcmHandler.activity.runOnUiThread(new CallbackRunnable(14, pendingResult, null));
                    } else {
                        // If the handler is marked finished, the bytes are not sent and the error
                        // reply is used instead.
                        if (pcmHandler.finished) {
                            throw new IllegalStateException("Check failed.");
                        }
                        pcmHandler.activity.runOnUiThread(new CallbackRunnable(14, pendingResult, audioBytes));
                    }
                } catch (Exception exception) {
                    // Every failure, including both checks above, ends in replyError on the same
                    // pending result.
                    pcmHandler.replyError(pendingResult);
                }
                return;
            case 3:
                LocationResolver resolver = (LocationResolver) first;
                MethodResult callback = (MethodResult) second;
                Location location = (Location) third;
                List results = (List) fourth;

                // Delivers only if the resolver still holds the callback this task was created
                // for; otherwise the task ends without replying.
                if (resolver.callback == callback) {
                    Address address = null;
                    // Only the first geocoder result is used; a null or empty list leaves address
                    // null, so the location is delivered with a null place.
                    if (results != null) {
                        address = results.isEmpty() ? null : (Address) results.get(0);
                    }

                    float accuracyMeters = location.getAccuracy();

                    String city = null;
                    // City prefers a non-blank locality and falls back to the sub-admin area,
                    // which may itself be null.
                    if (address != null) {
                        String locality = address.getLocality();
                        if (locality != null) {
                            city = (!StringsKt.isBlank(locality)) ? locality : null;
                            if (city == null) {
                                city = address.getSubAdminArea();
                            }
                        } else {
                            city = address.getSubAdminArea();
                        }

                        String subLocality = address.getSubLocality();
                        // The sub-locality is kept only when the reported accuracy is 5000 m or
                        // better, since getAccuracy reports metres.
                        String district = (subLocality != null && accuracyMeters <= 5000.0f)
                                ? subLocality : null;
                        if (district != null) {
                            // The district must be 1 to 30 letters followed by one of the three
                            // listed suffix characters, otherwise it is dropped.
                            Pattern pattern = Pattern.compile("[\\p{L}]{1,30}[区县旗]");
                            boolean matches = pattern.matcher(district).matches();
                            if (!matches) district = null;
                        }

                        String[] pieces = {
                                address.getAdminArea(),
                                city,
                                district
                        };

                        Iterable iterable = CollectionsKt.listOf(pieces);
                        ArrayList destination = new ArrayList();
                        for (Object element : iterable) {
                            String part = (String) element;
                            String string;
                            if (part != null) {
                                int rangeIndex = 0;
                                int length = part.length();
                                int end = length - 1;
                                boolean startFound = false;

                                // Trims leading and trailing whitespace, including Unicode space characters.
                                while (rangeIndex <= end) {
                                    // Scans from the front until the first non-space, then from
                                    // the back; for "  Xi  " rangeIndex stops at 2 and end at 3,
                                    // giving "Xi", while an all-space string ends empty and
                                    // becomes null below.
                                    char currentChar = part.charAt(!startFound ? rangeIndex : end);
                                    boolean matchesWhitespace = Character.isWhitespace(currentChar) ||
                                            Character.isSpaceChar(currentChar);
                                    boolean terminatingBoundary = !startFound;
                                    if (terminatingBoundary) {
                                        if (!matchesWhitespace) {
                                            startFound = true;
                                        } else {
                                            ++rangeIndex;
                                        }
                                    } else if (!matchesWhitespace) {
                                        break;
                                    } else {
                                        --end;
                                    }
                                }
                                String substring = part.subSequence(rangeIndex, end + 1)
                                        .toString();
                                string = (substring.length() > 0) ? substring : null;
                            } else {
                                string = null;
                            }
                            if (string != null) destination.add(string);
                        }
                        // LinkedHashSet drops repeats while keeping first-seen order, so an admin
                        // area of " Shanghai" and a city of "Shanghai" trim and merge into one
                        // "Shanghai".
                        LinkedHashSet uniqueParts = new LinkedHashSet();
                        for (Object uniqueElement : destination) {
                            uniqueParts.add(uniqueElement);
                        }
                        String summary =
                                CollectionUtils.joinToString(CollectionUtils.toList(uniqueParts), "", null, null, null, 62);
                        int summaryLength = summary.length();
                        String safeAddress = null;
                        // The text, joined with no separator, must be 1 to 80 characters long.
                        boolean validSummary = summaryLength >= 1 && summaryLength < 81;
                        if (validSummary) {
                            // Only letters, digits, spaces and the listed punctuation may appear;
                            // any other character makes the whole result null.
                            Pattern pattern = Pattern.compile("[\\p{L}\\p{N} ·.'’()（）-]+");
                            boolean addressMatched = pattern.matcher(summary).matches();
                            if (addressMatched) safeAddress = summary;
                        }
                        // The value delivered as city is the combined summary, or null when it
                        // failed either check, not the bare city name.
                        city = safeAddress;
                    }

                    // Reached whenever the callback matched, even when no address or summary was
                    // found.
                    resolver.deliverResult(location, city, callback);
                }
                return;
            default:
                ExecutorHolder shareHandler = (ExecutorHolder) first;
                Intent intent = (Intent) second;
                MethodResult shareResult = (MethodResult) fourth;
                TempFileHolder tempFileHolder = (TempFileHolder) third;
                try {
                    Activity hostActivity = shareHandler.host;
                    // A finishing or destroyed host throws into the generic catch, so the caller
                    // gets share_failed and the temp file is removed.
                    if (hostActivity.isFinishing() ||
                            hostActivity.isDestroyed()) throw new IllegalStateException(
                            "Check failed.");
                    Intent chooser = Intent.createChooser(intent, "分享这张作品");
                    hostActivity.startActivity(chooser);
                    // Success is reported as soon as the chooser is started, not when the user
                    // picks a target.
                    shareResult.success(null);
                } catch (ActivityNotFoundException exception) {
                    File file = (File) tempFileHolder.value;
                    if (file != null) file.delete();
                    shareResult.error("unavailable", "No share activity", null);
                } catch (Exception exception) {
                    File file = (File) tempFileHolder.value;
                    if (file != null) file.delete();
                    shareResult.error("share_failed", "Could not open share", null);
                } finally {
                    // busy is cleared on every outcome, so a failed share does not block a later
                    // one.
                    shareHandler.busy = false;
                }
        }
    }
}
