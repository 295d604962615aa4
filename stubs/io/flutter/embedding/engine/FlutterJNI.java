// Stand-in for the Flutter engine's native interface.
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;

public class FlutterJNI {
    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
    }
}
