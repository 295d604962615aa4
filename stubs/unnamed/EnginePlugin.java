// Stand-in for the Flutter embedding's FlutterPlugin.
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);
}
