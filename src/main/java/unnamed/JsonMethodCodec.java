/*
 * Encodes method calls and result envelopes as JSON through JsonCodec: a call is an object with
 * method and args keys, a success a one-element array and an error a three-element array.
 * decodeEnvelope tells them apart only by array length, returning the success value or throwing
 * IllegalStateException with "code: message" for an error.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON method codec: a call is {"method", "args"}, a result [value] and an error
 * [code, message, details].
 */
public final class JsonMethodCodec implements MethodCodec {
    public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", call.method);
            // wrap turns null arguments into JSONObject.NULL, so the args key is still written;
            // decodeMethodCall maps that marker back to null.
            json.put("args", JSONObject.wrap(call.arguments));
            return JsonCodec.INSTANCE.encodeMessage(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object json = JsonCodec.INSTANCE.decodeMessage(message);
        if (!(json instanceof JSONObject)) {
            throw new IllegalArgumentException("Invalid method call: " + json);
        }
        JSONObject map = (JSONObject) json;
        Object args = map.opt("args");
        // optString yields an empty method name when the method key is absent, rather than
        // failing.
        return new MethodCall(map.optString("method"), args == JSONObject.NULL ? null : args);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // The result is wrapped so maps and collections become JSON values; e.g. a result of 5 is
        // sent as [5].
        return JsonCodec.INSTANCE.encodeMessage(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return JsonCodec.INSTANCE.encodeMessage(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object json = JsonCodec.INSTANCE.decodeMessage(envelope);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            // One element is a success; a JSON null element comes back as Java null.
            if (array.length() == 1) {
                Object value = array.opt(0);
                return value == JSONObject.NULL ? null : value;
            }
            // Three elements are an error; e.g. ["bad","oops",null] throws IllegalStateException
            // "bad: oops", and the details are dropped.
            if (array.length() == 3) {
                throw new IllegalStateException(array.opt(0) + ": " + array.opt(1));
            }
        }
        // Anything else, such as an object or a two-element array, is rejected as malformed.
        throw new IllegalArgumentException("Invalid envelope: " + json);
    }
}
