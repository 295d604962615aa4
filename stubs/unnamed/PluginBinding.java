// Stand-in for the Flutter embedding's FlutterPluginBinding.
package unnamed;

import android.content.Context;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class PluginBinding {
    /**
     * Ignores its arguments, unlike Flutter's.
     */
    public PluginBinding(Context context, Engine engine, DartRunner messenger,
            FlutterRenderer textures, Object platformViews) {
    }
}
