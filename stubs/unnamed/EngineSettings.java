// Stand-in for the Flutter engine's settings (FlutterLoader settings).
package unnamed;

public class EngineSettings {
    public boolean softwareRendering;
}
