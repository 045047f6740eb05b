/*
 * Checks several platform channels of a FlutterEngine by playing the Dart side with message
 * handlers or Dart.call. It covers key-event replies, the back-gesture event map and its handler,
 * settings sent as JSON, scribe and spell-check calls routed to a settable handler, a render
 * callback that must fire once, and a popup WebView that hands its URL to the activity's WebView.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.webkit.WebView;
import android.window.BackEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private final FlutterEngine engine = new FlutterEngine();

    @Test
    public void keyEventReplyTellsWhetherTheFrameworkHandledIt() {
        // The fake framework replies "handled" true only for keydown; for "bad" it replies with no
        // "handled" key at all.
        engine.dart.setMessageHandler("flutter/keyevent", (message, reply) -> {
            String type = ((JSONObject) JsonCodec.INSTANCE.decodeMessage(message)).optString("type");
            reply.reply(JsonCodec.INSTANCE.encodeMessage(type.equals("bad") ? Map.of() : Map.of("handled", type.equals("keydown"))));
        });
        // The handler's delegate is the message channel that sends to the keyevent handler
        // registered above.
        MessageChannel keys = (MessageChannel) new FileSelectorHandler(engine).delegate;
        List<Boolean> answers = new ArrayList<>();
        EventResponseHandler responses = answers::add;
        for (String type : new String[]{"keydown", "keyup", "bad"}) {
            // Each send gets its own pair of wrappers, so each answer is added to the list once.
            keys.send(Map.of("type", type), new ChannelHandler(0, new ChannelHandler(0, responses)));
        }
        // A reply without "handled" is read as false.
        assertEquals(Arrays.asList(true, false, false), answers);
    }

    @Test
    public void backGestureMapsEventsAndAnswersCalls() {
        // Touch at x 3 and y 4, half progress, swipe from the right edge.
        Map map = BackGestureChannel.toMap(new BackEvent(3f, 4f, 0.5f, BackEvent.EDGE_RIGHT));
        assertEquals(Arrays.asList(3f, 4f), map.get("touchOffset"));
        assertEquals(0.5f, map.get("progress"));
        assertEquals(BackEvent.EDGE_RIGHT, map.get("swipeEdge"));
        // A NaN touch position leaves touchOffset out of the map.
        assertNull(BackGestureChannel.toMap(new BackEvent(Float.NaN, 4f, 0f, 0)).get("touchOffset"));

        // The constructor registers the back-gesture handler on the engine; the object itself is
        // not needed.
        new BackGestureChannel(engine);
        Dart.Reply reply = Dart.call(engine, "flutter/backgesture", JsonMethodCodec.INSTANCE, "backGestureInvoked", null);
        // The handler answers with a success whose value is null.
        assertTrue(reply.done && !reply.notImplemented && reply.value == null);
    }

    @Test
    public void settingsReachTheDartSideAsJson() {
        List<Object> received = new ArrayList<>();
        engine.dart.setMessageHandler("flutter/settings", (message, reply) -> received.add(JsonCodec.INSTANCE.decodeMessage(message)));
        // Sent without a reply callback; only the delivered JSON is checked.
        new SettingsChannelHost(engine).settingsChannel.send(Map.of("alwaysUse24HourFormat", true), null);
        assertTrue(((JSONObject) received.get(0)).optBoolean("alwaysUse24HourFormat"));
    }

    @Test
    public void scribeCallsGoToTheHandler() {
        HandlerChannel scribe = new HandlerChannel(engine, "flutter/scribe", JsonMethodCodec.INSTANCE, 10);
        // While the handler is null the call gets no reply at all.
        assertFalse(call("Scribe.isFeatureAvailable").done);
        scribe.handler = new ScribeHandler() {
            public boolean isFeatureAvailable() {
                return true;
            }

            public void startStylusHandwriting() {
                throw new IllegalStateException("no view");
            }

            public boolean isStylusHandwritingAvailable() {
                return false;
            }
        };
        assertEquals(true, call("Scribe.isFeatureAvailable").value);
        assertEquals(false, call("Scribe.isStylusHandwritingAvailable").value);
        Dart.Reply failed = call("Scribe.startStylusHandwriting");
        // An exception thrown by the handler becomes an error reply with code "error" and the
        // exception's message.
        assertEquals("error", failed.code);
        assertEquals("no view", failed.message);
        // A method the channel does not know is answered as not implemented.
        assertTrue(call("Scribe.other").notImplemented);
    }

    private Dart.Reply call(String method) {
        return Dart.call(engine, "flutter/scribe", JsonMethodCodec.INSTANCE, method, null);
    }

    @Test
    public void spellCheckPassesLocaleAndText() {
        HandlerChannel spell = new HandlerChannel(engine, "flutter/spellcheck", StandardCodec.INSTANCE, 11);
        spell.handler = (SpellCheckHandler) (locale, text, result) -> result.success(locale + ":" + text);
        // The call's argument list holds the locale first and then the text.
        assertEquals("en:helo", Dart.call(engine, "flutter/spellcheck", "SpellCheck.initiateSpellCheck", Arrays.asList("en", "helo")).value);
        assertTrue(Dart.call(engine, "flutter/spellcheck", "SpellCheck.other", null).notImplemented);
    }

    @Test
    public void renderCallbackRunsOnceWhenTheUiIsDisplayed() {
        RenderHost host = new RenderHost();
        host.renderer = new FlutterRenderer();
        int[] runs = {0};
        RenderCompletionCallback callback = new RenderCompletionCallback(host, () -> runs[0]++);
        host.renderer.addIsDisplayingFlutterUiListener(callback);
        host.renderer.onFirstFrame();
        // A second first-frame signal must not run the callback again.
        host.renderer.onFirstFrame();
        assertEquals(1, runs[0]);
    }

    @Test
    public void popupWindowOpensItsUrlInTheActivityWebView() {
        WebViewActivity activity = Robolectric.setupActivity(WebViewActivity.class);
        WebView[] popup = new WebView[1];
        // Records the popup WebView that the transport carries when the message is delivered.
        Handler target = new Handler(Looper.getMainLooper(), m -> (popup[0] = ((WebView.WebViewTransport) m.obj).getWebView()) != null);
        Message message = target.obtainMessage();
        message.obj = activity.webview.new WebViewTransport();
        // Returning true accepts the new window; the transport is sent to the target, and the
        // popup only becomes available after the looper runs.
        assertTrue(new PopupWebChromeClient(activity).onCreateWindow(activity.webview, false, true, message));
        shadowOf(Looper.getMainLooper()).idle();
        // The popup overrides its own loading and passes the URL on to the activity's WebView.
        assertTrue(shadowOf(popup[0]).getWebViewClient().shouldOverrideUrlLoading(popup[0], "https://example.com/a"));
        assertEquals("https://example.com/a", shadowOf(activity.webview).getLastLoadedUrl());
    }
}
