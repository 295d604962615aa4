package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The action is picked by kind, and what first through fourth hold depends on it, so each
 * constructor must store them where the matching case casts them.
 */
public final class BackgroundTask implements Runnable {

    public final int kind;
    public final Object fourth;
    public final Object second;
    public final Object first;
    public final Object third;

    public BackgroundTask(
            ExecutorHolder executorHolder,
            Intent intent,
            MethodResult result,
            TempFileHolder tempFileHolder
    ) {
        // Kind 4 has no case of its own and runs the default share branch.
        this.kind = 4;
        this.first = executorHolder;
        this.second = intent;
        this.fourth = result;
        this.third = tempFileHolder;
    }

    public BackgroundTask(
            MethodResult result,
            String code,
            String message,
            StringBuilder details
    ) {
        this.kind = 1;
        this.fourth = result;
        // Code goes in second and message in first, matching how case 1 reads them.
        this.second = code;
        this.first = message;
        this.third = details;
    }

    /**
     * Objects must have the types the chosen kind casts to, or run throws ClassCastException.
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
                Activity AV_AB = (Activity) first;
                String orderInfo_AB = (String) second;
                ProgressFlag ProgressFlag_AB = (ProgressFlag) third;
                MethodResult MethodResult_AB = (MethodResult) fourth;
                try {
                    PayTask PayTask_AB = new PayTask(AV_AB);
                    Map payV2_AB = PayTask_AB.payV2(orderInfo_AB, true);
                    // Only resultStatus is kept; any exception from the payment call yields null,
                    // which is still posted to the UI thread.
                    result = (String) payV2_AB.get("resultStatus");
                } catch (Exception e_AB) {
                    result = null;
                }
                AV_AB.runOnUiThread(new DispatchRunnable(ProgressFlag_AB, MethodResult_AB, result, 0));
                return;
            case 1:
                MethodResult methodResult = (MethodResult) fourth;
                String code = (String) second;
                String message = (String) first;
                StringBuilder details = (StringBuilder) third;
                Uri ignoredUri = UriConstants.BASE_URI;

                methodResult.error(code, message, details.toString());
                return;
            case 2:
                Thread thread_AB = (Thread) first;
                PcmAudioHandler PcmAudioHandler_AB = (PcmAudioHandler) second;
                MethodCall target_AB = (MethodCall) third;
                MethodResult pendingResult_AB = (MethodResult) fourth;
                try {
                    if (thread_AB != null) {
                        // Waits at most 2500 ms for the recording thread; if it is still alive,
                        // the check below fails into the error reply.
                        thread_AB.join(2500);
                    }
                    if (thread_AB != null) {
                        if (thread_AB.isAlive()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                    byte[] audioBytes_AB;
                    // Copy and reset happen together under bufferLock, so bytes are neither lost
                    // between them nor delivered twice.
                    synchronized (PcmAudioHandler_AB.bufferLock) {
                        audioBytes_AB = PcmAudioHandler_AB.buffer.toByteArray();
                        PcmAudioHandler_AB.buffer.reset();
                    }
                    // Cancel replies with null; the buffer was already drained, so the recorded
                    // audio is discarded.
                    if (((String) target_AB.method).equals("recordCancel")) {
                        PcmAudioHandler_AB.activity.runOnUiThread(new CallbackRunnable(14, pendingResult_AB, null));
                    } else {
                        // A handler already marked finished gets the error reply instead of audio.
                        if (PcmAudioHandler_AB.finished) {
                            throw new IllegalStateException("Check failed.");
                        }
                        PcmAudioHandler_AB.activity.runOnUiThread(new CallbackRunnable(14, pendingResult_AB, audioBytes_AB));
                    }
                } catch (Exception exception_AB) {
                    PcmAudioHandler_AB.replyError(pendingResult_AB);
                }
                return;
            case 3:
                LocationResolver LocationResolver_AB = (LocationResolver) first;
                MethodResult callback_AB = (MethodResult) second;
                Location location_AB = (Location) third;
                List results_AB = (List) fourth;

                // Results for a callback that is no longer current are dropped without any reply.
                if (LocationResolver_AB.callback == callback_AB) {
                    Address address_AB = null;
                    if (results_AB != null) {
                        // Only the first geocoder result is used; a null or empty list leaves
                        // address null.
                        address_AB = results_AB.isEmpty() ? null : (Address) results_AB.get(0);
                    }

                    float accuracyMeters_AB = location_AB.getAccuracy();

                    String city_AB = null;
                    if (address_AB != null) {
                        String locality_AB = address_AB.getLocality();
                        // A missing or blank locality falls back to the sub-admin area.
                        if (locality_AB != null) {
                            city_AB = (!StringChecks.isBlank(locality_AB)) ? locality_AB : null;
                            if (city_AB == null) {
                                city_AB = address_AB.getSubAdminArea();
                            }
                        } else {
                            city_AB = address_AB.getSubAdminArea();
                        }

                        String subLocality_AB = address_AB.getSubLocality();
                        // Sub-locality is kept only when the fix is accurate to 5000 m or better.
                        String district_AB = (subLocality_AB != null && accuracyMeters_AB <= 5000.0f)
                                ? subLocality_AB : null;
                        if (district_AB != null) {
                            // District must be 1 to 30 letters ending in one of the three listed
                            // suffix characters; otherwise it is dropped.
                            Pattern pattern_AB = Pattern.compile("[\\p{L}]{1,30}[区县旗]");
                            boolean matches_AB = pattern_AB.matcher(district_AB).matches();
                            if (!matches_AB) district_AB = null;
                        }

                        String[] pieces_AB = {
                                address_AB.getAdminArea(),
                                city_AB,
                                district_AB
                        };

                        Iterable iterable_AB = ListUtils.asList(pieces_AB);
                        ArrayList destination_AB = new ArrayList();
                        for (Object element_AB : iterable_AB) {
                            String part_AB = (String) element_AB;
                            String string;
                            if (part_AB != null) {
                                int rangeIndex = 0;
                                int length = part_AB.length();
                                int end = length - 1;
                                boolean startFound = false;

                                // Trims leading and trailing whitespace, including Unicode space characters.
                                while (rangeIndex <= end) {
                                    char currentChar = part_AB.charAt(!startFound ? rangeIndex : end);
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
                                String substring_AB = part_AB.subSequence(rangeIndex, end + 1)
                                        .toString();
                                String value_AB = substring_AB;
                                CharSequence charSequence_AB = value_AB;
                                // A part that trims to empty is treated as missing.
                                string = (charSequence_AB.length() > 0) ? value_AB : null;
                            } else {
                                string = null;
                            }
                            if (string != null) destination_AB.add(string);
                        }
                        // Repeats are dropped with first-seen order kept, so a city equal to the
                        // admin area appears once.
                        LinkedHashSet uniqueParts_AB = new LinkedHashSet();
                        for (Object uniqueElement_AB : destination_AB) {
                            String uniquePart_AB = (String) uniqueElement_AB;
                            uniqueParts_AB.add(uniquePart_AB);
                        }
                        String summary_AB =
                                CollectionUtils.joinToString(CollectionUtils.toList(uniqueParts_AB), "", null, null, null, 62);
                        int summaryLength_AB = summary_AB.length();
                        String safeAddress = null;
                        // Accepts 1 to 80 characters; an empty or longer summary leaves city null.
                        boolean validSummary = summaryLength_AB >= 1 && summaryLength_AB < 81;
                        if (validSummary) {
                            // Only letters, digits, spaces and the listed punctuation are allowed;
                            // anything else also leaves city null.
                            Pattern pattern_AB = Pattern.compile("[\\p{L}\\p{N} ·.'’()（）-]+");
                            boolean addressMatched_AB = pattern_AB.matcher(summary_AB).matches();
                            if (addressMatched_AB) safeAddress = summary_AB;
                        }
                        city_AB = safeAddress;
                    }

                    // Without an address city is null, but the location is still delivered.
                    LocationResolver_AB.deliverResult(location_AB, city_AB, callback_AB);
                }
                return;
            default:
                ExecutorHolder ExecutorHolder_AB = (ExecutorHolder) first;
                Intent intent_AB = (Intent) second;
                MethodResult result_AB = (MethodResult) fourth;
                TempFileHolder tempFileHolder_AB = (TempFileHolder) third;
                try {
                    // host must be an Activity; a finishing or destroyed one throws and ends in
                    // share_failed.
                    Activity activity_AB = (Activity) ExecutorHolder_AB.host;
                    if (activity_AB.isFinishing() ||
                            activity_AB.isDestroyed()) throw new IllegalStateException(
                            "Check failed.");
                    Intent chooser_AB = Intent.createChooser(intent_AB, "分享这张作品");
                    activity_AB.startActivity(chooser_AB);
                    result_AB.success(null);
                } catch (ActivityNotFoundException exception_AB) {
                    File file_AB = (File) tempFileHolder_AB.value;
                    if (file_AB != null) file_AB.delete();
                    result_AB.error("unavailable", "No share activity", null);
                } catch (Exception exception_AB) {
                    File file_AB = (File) tempFileHolder_AB.value;
                    if (file_AB != null) file_AB.delete();
                    result_AB.error("share_failed", "Could not open share", null);
                } finally {
                    // busy is reset on every path, success included, so another share can start.
                    ExecutorHolder_AB.busy = false;
                }
        }
    }
}
