// Stand-in for the Flutter embedding's FlutterRenderer.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterRenderer {
    public final FlutterJNI flutterJNI = new FlutterJNI();
}
