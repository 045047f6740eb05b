/*
 * Checks the two kinds of TaskRunnable: kind 0 sends a method call through the session's channel,
 * and kind 1 reports an error to a MethodResult.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskRunnableTest {
    @Test
    public void kindZeroCallsTheDartSideAndKindOneReportsAnError() {
        FlutterEngine engine = new FlutterEngine();
        List<Object> seen = new ArrayList<>();
        engine.dart.setMessageHandler("events", (message, reply) -> {
            MethodCall call = StandardCodec.INSTANCE.decodeMethodCall(message);
            seen.add(call.method + "=" + call.arguments);
        });
        Session session = new Session();
        // The session has no channel yet, so this run sends nothing; the expected list holds a
        // single tick.
        new TaskRunnable(session, "tick", 7, 0).run();
        session.channel = new MethodChannel(engine, "events");
        new TaskRunnable(session, "tick", 7, 0).run();
        MethodResult result = new MethodResult() {
            public void success(Object value) {
                seen.add(value);
            }

            public void error(Object details, String code, String message) {
                seen.add(code + ":" + message + ":" + details);
            }

            public void notImplemented() {
                seen.add("notImplemented");
            }
        };
        // Kind 1 passes the code and message to error with null details, which the result records
        // as UPDATE_BUSY:busy:null.
        new TaskRunnable(result, "UPDATE_BUSY", "busy", 1).run();
        assertEquals(List.of("tick=7", "UPDATE_BUSY:busy:null"), seen);
    }
}
