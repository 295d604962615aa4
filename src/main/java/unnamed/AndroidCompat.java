/*
 * Static wrappers that each make one platform call with a fixed argument or a forwarded one. They
 * cover ImageReader builder setup, PackageManager flag objects, SurfaceControl visibility and
 * crop, fence waits, handwriting and back-callback registration. No method holds state, and
 * nothing here requires the methods to be called in any order.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class AndroidCompat {
    public static void setPrivateFormat(final ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void setGpuSampledUsage(final ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void setMaxImagesFour(final ImageReader.Builder builder) {
        // Sets the limit on how many images the reader can hold acquired at once; the other
        // variant sets it to 7.
        builder.setMaxImages(4);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // GET_PERMISSIONS makes the returned PackageInfo carry the package's permission data.
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }

    public static PackageManager.ResolveInfoFlags defaultOnlyResolveFlags() {
        // MATCH_DEFAULT_ONLY limits intent resolution to activities that accept the default
        // category.
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void doNothing() {
    }

    public static void awaitFence(SyncFence SyncFence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        SyncFence.awaitForever();
    }

    public static void setMaxImagesSeven(final ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    public static void showSurface(final SurfaceControl.Builder builder) {
        // setHidden(false) makes the surface visible once the builder creates it.
        builder.setHidden(false);
    }

    public static void setSurfaceCrop(
        final SurfaceControl.Transaction transaction,
        final SurfaceControl surfaceControl,
        final Rect rect
    ) {
        transaction.setCrop(surfaceControl, rect);
    }

    public static PackageManager.ResolveInfoFlags zeroResolveInfoFlags() {
        // A flag value of 0 asks for resolution without any extra matching options.
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static void disableAutoHandwriting(final View view) {
        // Turns off the view's automatic start of stylus handwriting input.
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(final OnBackInvokedDispatcher onBackInvokedDispatcher, final OnBackInvokedCallback onBackInvokedCallback) {
        // The callback is registered at default priority, not overlay priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            onBackInvokedCallback
        );
    }
}
