// Stand-in for the Flutter embedding's FlutterPluginBinding.
package unnamed;

import android.content.Context;

public class PluginBinding {
    public PluginBinding(Context context, Engine engine, DartRunner messenger,
            io.flutter.embedding.engine.renderer.e textures, Object platformViews) {
    }
}
