/*
 * Exercises the push channel. It reads status before any route, configures a route, which creates
 * the notification channel, and enables push to get a token and a queued event. It then runs a
 * permission-gated enable that also forwards an event to the Dart side, and checks disabling and
 * the settings screen. A second test checks that bad route arguments are rejected.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.jinfengzhi.seeding.MainActivity;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Dart.Reply call(String method, Object args) {
        // Sends one call on the push channel and returns the captured reply.
        return Dart.call(activity.flutterEngine, "com.example.seeding/push", method, args);
    }

    /**
     * Returns a valid route argument map with one entry set or replaced, so each case varies only
     * that key.
     */
    private Map<String, Object> route(String key, Object value) {
        Map<String, Object> args = CalendarSyncTest.map("provider", "XIAOMI", "packageName", "com.example.seeding", "appId", "",
                "androidChannelId", "practice_push", "androidChannelName", "Practice");
        args.put(key, value);
        return args;
    }

    @Test
    public void configureEnableAndDisable() {
        // Before configureRoute, status already reports configured and supported for the app's
        // package, with no token.
        Map status = (Map) call("status", null).value;
        assertEquals(Arrays.asList(true, true, "XIAOMI", "com.example.seeding", null), Arrays.asList(status.get("configured"),
                status.get("supported"), status.get("provider"), status.get("packageName"), status.get("token")));
        Map<String, Object> off = Collections.singletonMap("requestPermission", false);
        // Before configureRoute, enable with requestPermission false returns a null token.
        assertNull(((Map) call("enable", off).value).get("token"));

        // configureRoute creates the notification channel under the given id and name.
        assertTrue(call("configureRoute", route("appId", "")).done);
        assertEquals("Practice", activity.getSystemService(NotificationManager.class).getNotificationChannel("practice_push").getName());
        String token = (String) ((Map) call("enable", off).value).get("token");
        assertNotNull(token);
        // takeEvents returns the one queued event, which carries the token that enable produced.
        var events = (List<Object>) call("takeEvents", null).value;
        assertEquals(1, events.size());
        assertEquals(token, ((Map) events.get(0)).get("token"));

        var forwarded = new ArrayList<MethodCall>();
        // Replaces the engine's handler on the push channel so calls the native side sends to Dart
        // are captured.
        activity.flutterEngine.dart.setMessageHandler("com.example.seeding/push", (message, reply) -> forwarded.add(StandardCodec.INSTANCE.decodeMethodCall(message)));
        var asked = call("enable", Collections.singletonMap("requestPermission", true));
        // Asking for permission leaves enable pending, and a second enable in the meantime fails
        // with push_busy.
        assertFalse(asked.done);
        assertEquals("push_busy", call("enable", off).code);
        assertEquals(7451, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting under request code 7451 completes the pending enable with the same token and
        // sends an event call carrying it.
        activity.onRequestPermissionsResult(7451, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        assertEquals(token, ((Map) asked.value).get("token"));
        assertEquals("event", forwarded.get(0).method);
        assertEquals(token, forwarded.get(0).argument("token"));

        // After disable, enable returns no token again.
        assertTrue(call("disable", null).done);
        assertNull(((Map) call("enable", off).value).get("token"));
        call("openSettings", null);
        var settings = shadowOf(activity).getNextStartedActivity();
        // openSettings opens the app notification settings page for this package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.example.seeding", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void configureRouteChecksItsArguments() {
        // A 100-character channel name is accepted; 101 characters are not.
        String longest = "n".repeat(100);
        assertNull(call("configureRoute", route("androidChannelName", longest)).code);
        // Each pair swaps one valid argument for a wrong one: another provider, another package, a
        // non-empty app id, a blank channel id and an over-long name.
        Object[][] wrong = {{"provider", "HUAWEI"}, {"packageName", "com.example.other"}, {"appId", "2882303761"},
            {"androidChannelId", " "}, {"androidChannelName", longest + "n"}};
        for (Object[] argument : wrong) {
            assertEquals("push_native_error", call("configureRoute", route((String) argument[0], argument[1])).code);
        }
        assertTrue(call("unknownMethod", null).notImplemented);
    }
}
