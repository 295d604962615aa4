/*
 * Runs one of eight unrelated jobs chosen by kind, each reading its inputs from the three untyped
 * slots and casting them to the types that case expects. A slot holding the wrong type fails only
 * at run time with a ClassCastException. Cases 3 and the default do their file or wallpaper work
 * inside run and hand the outcome back through runOnUiThread. Case 1 shares a pending-release
 * counter and executor with other release jobs through ExecutorHolder.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;

import com.tordaren.tordaren_app.CompanionRingService;
import com.tordaren.tordaren_app.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

public final class DispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the branch in run: values 0 to 6 have their own case, and any other value falls
     * through to the image-share default.
     */
    public final int kind;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Same as the other constructor, but the second and third arguments are swapped.
    public DispatchRunnable(Object first, Object third, Object second, int kind, boolean swapped) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Object progress = this.first;
                Object result = this.second;
                String message = (String) this.third;
                
                ((ProgressFlag) progress).inProgress = false;
                // The progress flag is cleared before reporting, and a null message is reported as
                // "unknown", so success never receives null.
                String code;
                if (message == null) {
                    code = "unknown";
                } else {
                    code = message;
                }
                ((MethodResult) result).success(code);
                return;
            }
            case 1: {
                AudioTrack track = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                AudioResource resource = (AudioResource) this.third;
                
                // The finally block runs even if flush or release throws, so the cleanup task is
                // still posted and the pending count still drops.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // Posting is skipped once the handler's looper thread has ended, because a
                    // message sent to a dead looper cannot be delivered.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new RunnableTask(3, resource));
                    }
                    
                    // The counter is shared by all release jobs and guarded by releaseLock; the
                    // job that brings it to 0 shuts the executor down and clears the field, and
                    // getClass throws NullPointerException if the field is already null.
                    synchronized (ExecutorHolder.releaseLock) {
                        ExecutorHolder.pendingReleases--;
                        if (ExecutorHolder.pendingReleases == 0) {
                            ExecutorService executor = ExecutorHolder.releaseExecutor;
                            executor.getClass();
                            executor.shutdown();
                            ExecutorHolder.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 2: {
                CompanionRingService service = (CompanionRingService) this.first;
                JSONObject payload = (JSONObject) this.second;
                String ringId = (String) this.third;
                // The payload is applied first, then the ring is scheduled from the payload's
                // "when" field.
                RingHelper.applyPayload(service, payload, true);
                service.scheduleRing(ringId, payload.optString("when"));
                return;
            }
            case 3: {
                MainActivity self = (MainActivity) this.first;
                byte[] imageBytes = (byte[]) this.third;
                MethodResult result = (MethodResult) this.second;
                
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(self.getApplicationContext());
                    // An unsupported or disallowed wallpaper is raised as a SecurityException, so
                    // it takes the same failure path as a permission denial from setStream.
                    if (!wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed()) {
                        throw new SecurityException("Wallpaper setting is not allowed");
                    }
                    
                    ByteArrayInputStream stream = new ByteArrayInputStream(imageBytes);
                    int wallpaperId;
                    try {
                        // Writes the stream as the system wallpaper (flag 1) without backup; the
                        // returned wallpaper id goes to the UI-thread task.
                        wallpaperId = wallpaperManager.setStream(stream, null, false, 1);
                    } catch (Throwable e) {
                        // closeFinally closes the stream while keeping e as the primary exception,
                        // which is then rethrown to the outer handlers.
                        CloseableKt.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                    self.runOnUiThread(new GenerationJobRunnable(self, wallpaperId, result, 4));
                } catch (SecurityException e) {
                    // Security failures report through WallpaperFailureTask kind 0; any other
                    // exception uses kind 1.
                    self.runOnUiThread(new WallpaperFailureTask(self, result, 0));
                } catch (Exception e) {
                    self.runOnUiThread(new WallpaperFailureTask(self, result, 1));
                }
                return;
            }
            case 4: {
                ServiceContext context = (ServiceContext) this.first;
                ResponseHolder response = (ResponseHolder) this.second;
                UserRecord selected = (UserRecord) this.third;
                
                EventCollector collector = context.collector;
                ItemList items = response.getItems();
                QueueTracker tracker = collector.queueTracker;
                PlayerState player = collector.player;
                // The queue is always replaced by a snapshot of the new items; the playing and
                // reading items change only when the list is non-empty, and the first item becomes
                // the playing one.
                tracker.queue = ItemSnapshot.copyOf(items);
                if (!items.isEmpty()) {
                    tracker.playingItem = (UserRecord) items.get(0);
                    // selected is null-checked only on the non-empty path, where it becomes the
                    // reading item.
                    selected.getClass();
                    tracker.readingItem = selected;
                }
                // A known current item is kept; it is looked up from the player, queue, playing
                // item and period only when none is set yet.
                if ((UserRecord) tracker.currentItem == null) {
                    tracker.currentItem = QueueTracker.findCurrent(player, (ItemSnapshot) tracker.queue,
                            (UserRecord) tracker.playingItem, (PeriodInfo) tracker.period);
                }
                // Timelines are refreshed from the player's timeline on every call, whether or not
                // the list was empty.
                tracker.updateTimelines(((PlayerImpl) player).getTimeline());
                return;
            }
            case 5: {
                PortTask task = (PortTask) this.first;
                String name = (String) this.third;
                BoundSocket socket = (BoundSocket) this.second;
                SocketClient client = (SocketClient) task.owner.client;
                ClientState state = client.state;
                // The client name is always set; the socket's attachment is registered under its
                // local port only when one exists, and state.update runs in both cases.
                client.name = name;
                SocketAttachment attachment = socket.getAttachment();
                if (attachment != null) {
                    PortRegistry registry = state.registry;
                    int localPort = socket.getLocalPort();
                    registry.ports.entries.put(localPort, attachment);
                    state.attached = true;
                }
                state.update();
                return;
            }
            case 6:
                ((LocationResolver) this.first).deliverResult((Location) this.second, null, (MethodResult) this.third);
                return;
            default: {
                byte[] imageBytes = (byte[]) this.first;
                ExecutorHolder handler = (ExecutorHolder) this.third;
                Activity activity = handler.host;
                MethodResult result = (MethodResult) this.second;
                TempFileHolder tempFile = new TempFileHolder();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the header is read: no bitmap is allocated, but
                    // the MIME type and size are filled in.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    String mimeType = options.outMimeType;
                    String extension = null;
                    // Only JPEG, WebP, GIF and PNG are accepted; a null or other MIME type leaves
                    // extension null and is rejected just below.
                    if (mimeType != null) {
                        switch (mimeType) {
                            case "image/jpeg":
                                extension = ".jpg";
                                break;
                            case "image/webp":
                                extension = ".webp";
                                break;
                            case "image/gif":
                                extension = ".gif";
                                break;
                            case "image/png":
                                extension = ".png";
                                break;
                            default:
                                break;
                        }
                    }
                    if (extension == null) {
                        throw new IllegalArgumentException("Unsupported image");
                    }
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // Each side must be 1 to 16384 pixels and the area at most 64,000,000, so
                    // 8000x8000 passes exactly while 8001x8000 (64,008,000) fails.
                    if (outWidth < 1 || outWidth > 16384 || outHeight < 1 || outHeight > 16384
                            || (long) outWidth * outHeight > 64000000L) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    File dir = new File(activity.getCacheDir(), "shared_works");
                    dir.mkdirs();
                    // Drop shared files older than one day
                    File[] files = dir.listFiles();
                    if (files != null) {
                        // Stale files are collected during the scan and deleted afterwards; only
                        // regular files with the share prefix and a modification time more than
                        // 86,400,000 ms old qualify.
                        ArrayList<File> stale = new ArrayList<>();
                        for (File file : files) {
                            if (file.isFile() && file.getName().startsWith("miao_")
                                    && file.lastModified() < System.currentTimeMillis() - 86400000L) {
                                stale.add(file);
                            }
                        }
                        for (File file : stale) {
                            file.delete();
                        }
                    }
                    // Keep the share cache below 200 MB
                    File[] remaining = dir.listFiles();
                    // The cap counts every entry left in the directory whatever its name: with 150
                    // MiB already cached, a 60 MiB image makes 210 MiB, over 209,715,200 bytes,
                    // and is refused.
                    long totalSize = 0L;
                    if (remaining != null) {
                        for (File file : remaining) {
                            totalSize += file.length();
                        }
                    }
                    if (totalSize + imageBytes.length > 209715200L) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // createTempFile adds a unique part between prefix and extension; the file
                    // goes into the holder before writing, so a failed write is still deleted by
                    // the catch blocks.
                    File shared = File.createTempFile("miao_", extension, dir);
                    tempFile.value = shared;
                    FilesKt.writeBytes(shared, imageBytes);
                    Uri uri = FileUris.forFile(activity, activity.getPackageName() + ".share.files", (File) tempFile.value);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType(options.outMimeType);
                    // The URI goes both in the stream extra and in the ClipData, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it; the holder
                    // travels on with the intent.
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setClipData(ClipData.newRawUri("\u661f\u6cb3\u4f5c\u54c1", uri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.runOnUiThread(new BackgroundTask(handler, intent, result, tempFile));
                } catch (IllegalArgumentException e) {
                    // Rejected input (type, size or cache limit) deletes any file already written
                    // and reports ShareErrorTask kind 0; any other exception does the same with
                    // kind 1.
                    File file = (File) tempFile.value;
                    if (file != null) {
                        file.delete();
                    }
                    activity.runOnUiThread(new ShareErrorTask(handler, result, 0));
                } catch (Exception e) {
                    File file = (File) tempFile.value;
                    if (file != null) {
                        file.delete();
                    }
                    activity.runOnUiThread(new ShareErrorTask(handler, result, 1));
                }
                return;
            }
        }
    }
}
