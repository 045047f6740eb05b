package unnamed;

import java.nio.ByteBuffer;

/**
 * Encodes method calls and their result envelopes. decodeEnvelope throws IllegalStateException
 * "code: message" for an error envelope.
 */
public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    Object decodeEnvelope(ByteBuffer envelope);
}
