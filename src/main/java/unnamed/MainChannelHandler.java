/*
 * Answers method calls for the main activity, with kind choosing the set of methods. Kind 0
 * reports the app version, opens a download page in a browser, and reads or writes one stored
 * boolean preference. Every other kind accepts only setHomeWallpaper with PNG bytes and queues
 * that work on the activity's executor; a busy flag turns away overlapping requests. Any method
 * name that is not recognised gets notImplemented.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.tordaren.tordaren_app.MainActivity;

import java.util.Arrays;

public final class MainChannelHandler implements MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public MainChannelHandler(final MainActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // The call's first value is the method name, the second its argument.
    @Override
    public final void onMethodCall(final MethodCall methodCall, final MethodResult methodResult) throws PackageManager.NameNotFoundException {
    switch (this.kind) {
        default:
            methodCall.getClass();
            final Object image = methodCall.arguments;
            if (!((String) methodCall.method).equals("setHomeWallpaper")) {
                methodResult.notImplemented();
                return;
            }
            // An argument that is not a byte[] leaves imageBytes null and falls through to
            // invalid_image.
            byte[] imageBytes = null;
            if (image instanceof byte[]) {
                imageBytes = (byte[]) image;
            }

            final byte[] pngSignature = {-119, 80, 78, 71, 13, 10, 26, 10};
            if (imageBytes != null) {
                final int length = imageBytes.length;
                // Accepts 8 through 16,777,216 bytes; a 7-byte array or a 16,777,217-byte array is
                // rejected before its header is read.
                if (8 <= length && length < 16777217) {
                    ObjectsUtils.checkRangeEnd(8, imageBytes.length);
                    final byte[] header = Arrays.copyOfRange(imageBytes, 0, 8);
                    header.getClass();
                    // Only the first 8 bytes are compared with the signature; nothing here
                    // inspects the rest of the data.
                    if (Arrays.equals(header, pngSignature)) {
                        final MainActivity activity = this.activity;
                        // The flag is set before the task is queued, so a second request made
                        // while it stays true gets "busy".
                        if (activity.unlockResultSent) {
                            methodResult.error("busy", "Wallpaper action in progress", null);
                            return;
                        }
                        activity.unlockResultSent = true;
                        // This branch returns without replying, because methodResult is handed to
                        // the queued task.
                        activity.executor.execute(
                                new DispatchRunnable(
                                        activity,
                                        imageBytes,
                                        methodResult,
                                        3,
                                        false
                                )
                        );
                        return;
                    }
                }
            }
            // Reached for a non-byte[] argument, a length out of range, or a header that does not
            // match.
            methodResult.error("invalid_image", "Expected a PNG image under 16 MB", null);
            return;
        case 0:
            methodCall.getClass();
            final Object arguments = methodCall.arguments;
            final String method = (String) methodCall.method;
            if (method.equals("version")) {
                final Context context = this.activity;
                // If the package lookup fails, getPackageInfo throws NameNotFoundException, which
                // propagates out of onMethodCall.
                methodResult.success(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                return;
            }
            if (method.equals("openDownloadPage")) {
                final Uri uri = Uri.parse("https://downloads.example/nfc");
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The selector restricts resolution to apps in the browser category; if none
                // exists, the reply is browser_unavailable.
                intent.setSelector(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.APP_BROWSER"));
                try {
                    this.activity.startActivity(intent);
                    methodResult.success(null);
                    return;
                }
                catch (ActivityNotFoundException ex) {
                    methodResult.error("browser_unavailable", "No browser found", null);
                    return;
                }
            }
            if (method.equals("storyUsesPlatformView")) {
                // When the key was never stored, the default is true only if Build.MANUFACTURER
                // matches one fixed name, ignoring case.
                methodResult.success(this.activity.getSharedPreferences("story_playback", Context.MODE_PRIVATE).getBoolean("platform_view", Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")));
                return;
            }
            if (method.equals("rememberStoryView") && arguments instanceof Boolean) {
                // apply() writes asynchronously; a rememberStoryView call whose argument is not a
                // Boolean falls through to notImplemented.
                this.activity.getSharedPreferences("story_playback", Context.MODE_PRIVATE).edit().putBoolean("platform_view", ((Boolean)arguments).booleanValue()).apply();
                methodResult.success(null);
                return;
            }
            methodResult.notImplemented();
    }
}

}
