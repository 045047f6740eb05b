/*
 * Plays the Dart side in tests: encodes a method call, sends it on a named channel of an engine or
 * messenger, and decodes the reply envelope into a Reply that tells success, error or not
 * implemented apart.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

import java.nio.ByteBuffer;

/** The Dart side's part in tests: sends a method call on a channel of the engine and decodes the reply. */
final class Dart {
    /**
     * Filled in by the reply callback; done stays false until an answer arrives, which lets a test
     * see that a call is still waiting.
     */
    static final class Reply {
        boolean done;
        Object value;
        String code;
        String message;
        boolean notImplemented;
    }

    static Reply call(BinaryMessenger messenger, String channel, String method, Object args) {
        return call(messenger, channel, StandardCodec.INSTANCE, method, args);
    }

    static Reply call(BinaryMessenger messenger, String channel, MethodCodec codec, String method, Object args) {
        // A FlutterEngine is unwrapped to its Dart executor, which carries the channel messages.
        BinaryMessenger dart = messenger instanceof FlutterEngine ? ((FlutterEngine) messenger).dart : messenger;
        Reply reply = new Reply();
        // The callback may run later, so the returned Reply can still be unfinished.
        dart.send(channel, codec.encodeMethodCall(new MethodCall(method, args)), (ByteBuffer envelope) -> {
            reply.done = true;
            // A null envelope means no handler answered the method.
            if (envelope == null) {
                reply.notImplemented = true;
                return;
            }
            try {
                reply.value = codec.decodeEnvelope(envelope);
            } catch (IllegalStateException e) {
                String text = e.getMessage();
                int colon = text.indexOf(": ");
                reply.code = text.substring(0, colon);
                reply.message = text.substring(colon + 2);
            }
        });
        return reply;
    }
}
