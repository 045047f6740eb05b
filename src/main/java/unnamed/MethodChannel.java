/*
 * Joins a method call handler and outgoing calls to the messenger under one channel name, using a
 * MethodCodec (StandardCodec by default) both ways. Incoming bytes are decoded into a MethodCall
 * and passed to the handler with a MethodResult whose methods encode the answer into an envelope
 * and reply. invokeMethod encodes a call and turns the reply back into success, error or
 * notImplemented on the callback.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A method channel: calls from the Dart side go to the handler, and invokeMethod calls a method on
 * the Dart side.
 */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardCodec.INSTANCE, null);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        // A null handler unregisters the channel name instead of installing a wrapper.
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                // Decoding sits outside the try, so a malformed call throws out of onMessage
                // instead of being answered with an error envelope.
                MethodCall call = codec.decodeMethodCall(message);
                try {
                    handler.onMethodCall(call, new MethodResult() {
                        @Override
                        public void success(Object result) {
                            reply.reply(codec.encodeSuccessEnvelope(result));
                        }

                        @Override
                        public void error(Object details, String code, String errorMessage) {
                            reply.reply(codec.encodeErrorEnvelope(code, errorMessage, details));
                        }

                        @Override
                        public void notImplemented() {
                            // An empty reply means the method is not implemented; invokeMethod
                            // reads a null reply the same way.
                            reply.reply(null);
                        }
                    });
                } catch (RuntimeException e) {
                    // A RuntimeException from the handler is logged and answered with code
                    // "error", the exception's message and no details.
                    Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            }
        });
    }

    public void invokeMethod(String method, Object arguments, final MethodResult callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                // A null reply, as sent by notImplemented, means the other side has no such
                // method.
                if (reply == null) {
                    callback.notImplemented();
                    return;
                }
                Object result;
                try {
                    result = codec.decodeEnvelope(reply);
                } catch (IllegalStateException e) {
                    callback.error(null, "error", e.getMessage());
                    return;
                }
                callback.success(result);
            }
        });
    }
}
