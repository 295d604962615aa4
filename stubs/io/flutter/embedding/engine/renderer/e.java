// Stand-in for the Flutter embedding's FlutterRenderer.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public class e {
    public final FlutterJNI a = new FlutterJNI();
}
