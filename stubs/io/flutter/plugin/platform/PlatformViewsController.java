// Stand-in for the Flutter embedding's PlatformViewsController.
package io.flutter.plugin.platform;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import unnamed.HostActivity;
import unnamed.Holder;

public class PlatformViewsController {
    public Object registry;
    public HostActivity context;
    public FlutterRenderer textureRegistry;
    public Holder platformViewsChannel;
    public boolean usesSoftwareRendering;

    /**
     * Empty here, while Flutter's controller releases and removes its overlay surfaces.
     */
    public void destroyOverlaySurfaces() {
    }
}
