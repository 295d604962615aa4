/*
 * Tests the share, wallpaper and pay channels and the two file providers on a MainActivity with
 * native graphics, so Bitmap.compress produces real PNG, JPEG and WEBP bytes. Each image share
 * must reach a chooser wrapping a SEND intent whose stream URI serves back the same bytes. Bad
 * images, a second call while one is still open and missing activities are answered with error
 * codes. The pay stub's static paid flag is reset after each test so it does not carry into the
 * next one.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.alipay.sdk.app.PayTask;

import unnamed.FileUris;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Kept as literal bytes because Bitmap.CompressFormat offers no GIF encoder.
     */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1,
            44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.paid = false;
    }

    static byte[] image(Bitmap.CompressFormat format, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a blank ARGB bitmap at quality 90; choosing the size lets tests reach the
        // dimension limit.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    // Left open: closing a ParcelFileDescriptor here needs java.io opened to reflection.
    static byte[] read(Uri uri) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        return in.readAllBytes();
    }

    @Test
    public void eachImageReachesTheChooserWithAServedUri() throws Exception {
        Object[][] cases = {{image(Bitmap.CompressFormat.PNG, 3, 2), "image/png"},
                {image(Bitmap.CompressFormat.JPEG, 3, 2), "image/jpeg"},
                {image(Bitmap.CompressFormat.WEBP_LOSSY, 3, 2), "image/webp"}, {GIF, "image/gif"}};
        for (Object[] c : cases) {
            // The MIME type must be detected from the bytes of each format.
            Reply r = Reply.call(activity, "miao/share", "shareImage", c[0]);
            assertTrue(r.done);
            // The code doubles as the assertion message, so a failure shows which error came back.
            assertNull(r.code, r.code);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(c[1], send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            // The URI must use the share provider's authority, and reading it must return exactly
            // the bytes that were sent.
            assertEquals("com.tordaren.tordaren_app.share.files", uri.getAuthority());
            assertArrayEquals((byte[]) c[0], read(uri));
        }
        // After all four shares complete, busy must be cleared so that a later share can start.
        assertFalse(activity.shareSession.busy);
    }

    @Test
    public void shareRefusesBadImagesAndBusyAndClearsOldFiles() throws Exception {
        // Three arbitrary bytes and a PNG 16385 pixels wide are both refused as invalid_image.
        assertEquals("invalid_image", Reply.call(activity, "miao/share", "shareImage", new byte[]{1, 2, 3}).code);
        assertEquals("invalid_image",
                Reply.call(activity, "miao/share", "shareImage", image(Bitmap.CompressFormat.PNG, 16385, 1)).code);
        File dir = new File(activity.getCacheDir(), "shared_works");
        dir.mkdirs();
        File old = new File(dir, "miao_old.png");
        File other = new File(dir, "keep.png");
        Files.write(old.toPath(), new byte[]{1});
        Files.write(other.toPath(), new byte[]{1});
        // Both files are back-dated two days. After a share, only miao_old.png is removed and
        // keep.png is left in place.
        old.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        other.setLastModified(System.currentTimeMillis() - 2 * 86400000L);

        Reply first = new Reply();
        Reply second = new Reply();
        byte[] png = image(Bitmap.CompressFormat.PNG, 2, 2);
        activity.engine.channel("miao/share").invoke("shareImage", png, first);
        // Both calls are made before the looper runs, so the second one finds the first still in
        // progress and is answered busy at once.
        activity.engine.channel("miao/share").invoke("shareImage", png, second);
        assertEquals("busy", second.code);
        assertNull(first.await(5000).code);
        assertFalse(old.exists());
        assertTrue(other.exists());
    }

    @Test
    public void shareWithoutShareActivityIsUnavailable() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Reply r = Reply.call(activity, "miao/share", "shareImage", image(Bitmap.CompressFormat.PNG, 2, 2));
        assertEquals("unavailable", r.code);
        // When the share cannot start, the file written for it is removed, leaving the directory
        // empty.
        assertEquals(0, new File(activity.getCacheDir(), "shared_works").listFiles().length);
    }

    @Test
    public void wallpaperIsSetFromPng() {
        // A 4x4 PNG becomes the system wallpaper, and unlockResultSent must stay false afterwards.
        Reply r = Reply.call(activity, "miao/wallpaper", "setHomeWallpaper", image(Bitmap.CompressFormat.PNG, 4, 4));
        assertTrue(r.done);
        assertNull(r.code, r.code);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertEquals(4, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertFalse(activity.unlockResultSent);
    }

    @Test
    public void wallpaperRefusals() {
        byte[] png = image(Bitmap.CompressFormat.PNG, 4, 4);
        // A JPEG is refused as invalid_image on this channel, while the PNG is accepted.
        assertEquals("invalid_image",
                Reply.call(activity, "miao/wallpaper", "setHomeWallpaper", image(Bitmap.CompressFormat.JPEG, 4, 4)).code);
        Reply first = new Reply();
        Reply second = new Reply();
        activity.engine.channel("miao/wallpaper").invoke("setHomeWallpaper", png, first);
        activity.engine.channel("miao/wallpaper").invoke("setHomeWallpaper", png, second);
        assertEquals("busy", second.code);
        assertNull(first.await(5000).code);

        // Once setting the wallpaper is disallowed, the call answers not_allowed.
        shadowOf(WallpaperManager.getInstance(activity)).setIsSetWallpaperAllowed(false);
        assertEquals("not_allowed", Reply.call(activity, "miao/wallpaper", "setHomeWallpaper", png).code);
        assertFalse(activity.unlockResultSent);
    }

    @Test
    public void payAnswersTheResultStatusAndIsBusyWhileOpen() {
        Reply first = new Reply();
        Reply second = new Reply();
        // The second pay call is answered busy while the first is open. With paid false the stub's
        // status is 6001, and with paid true it is 9000; either way the status is returned as the
        // reply value string.
        activity.engine.channel("miao/pay").invoke("pay", "order=1", first);
        activity.engine.channel("miao/pay").invoke("pay", "order=2", second);
        assertEquals("busy", second.code);
        assertEquals("6001", first.await(5000).value);
        PayTask.paid = true;
        assertEquals("9000", Reply.call(activity, "miao/pay", "pay", "order=3").value);
    }

    @Test
    public void bothProvidersServeTheirFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[][] roots = {{"wallpaper", ".wallpaper.files"}, {"shared_works", ".share.files"}};
        for (String[] root : roots) {
            // The space in the name checks that each provider encodes and decodes the path
            // correctly under its cache root.
            File file = new File(app.getCacheDir(), root[0] + "/a b.png");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{7, 8, 9});
            // The authority is the package name plus the provider's suffix.
            Uri uri = FileUris.forFile(app, app.getPackageName() + root[1], file);
            assertArrayEquals(new byte[]{7, 8, 9}, read(uri));
        }
    }
}
