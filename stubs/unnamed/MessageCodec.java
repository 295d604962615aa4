// Stand-in for Flutter's MethodCodec: method calls and reply envelopes to and from bytes.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeError(String code, String message);

    ByteBuffer encodeEvent(String code, String message, Object details);

    Object decodeEnvelope(ByteBuffer envelope);
}
