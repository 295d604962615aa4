// Stand-in for the Flutter engine: here only its registry of named method channels, plus the
// engine parts that the plugin registry role of AssetAudioPlayer reads.
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;
import java.util.LinkedHashMap;

public class Engine {
    public final LinkedHashMap<String, WorksListener> channels = new LinkedHashMap<>();
    /** Told of every channel made, so the Flutter side can listen on it. */
    public static ChannelListener onChannel;
    public final PlatformViewsController platformViews = new PlatformViewsController();
    public final FlutterRenderer renderer = new FlutterRenderer();
    public final DartRunner dartExecutor = new DartRunner();
    public final SurfaceViewsController rendererController = new SurfaceViewsController();
    public final Holder controllers = new Holder(platformViews, 0);

    {
        controllers.owner = rendererController;
    }

    /** The channel of this name, made on first use. */
    public WorksListener channel(String name) {
        WorksListener channel = channels.get(name);
        if (channel == null) {
            channel = new WorksListener(name);
            channels.put(name, channel);
            if (onChannel != null) {
                onChannel.made(channel);
            }
        }
        return channel;
    }

    public interface ChannelListener {
        void made(WorksListener channel);
    }
}
