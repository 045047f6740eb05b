/*
 * Runs one launch of the activity and sends a fixed sequence of calls with no assertions.
 * Reminders are replaced before permission and launch are queried, and the push route is
 * configured before enable.
 */
package unnamed;

import com.jinfengzhi.seeding.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host: launches MainActivity and, playing the Dart side's part, sends
 * calls on the app's channels and prints the replies. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private MainActivity activity;

    @Test
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> row = new HashMap<>();
        // One daily reminder an hour ahead, with a payload map holding a route.
        row.put("at", System.currentTimeMillis() + 3600000L);
        row.put("title", "Practice");
        row.put("body", "Time to practise");
        row.put("key", "daily-1");
        row.put("daily", true);
        row.put("payload", Collections.singletonMap("route", "/practice"));
        Map<String, Object> reminders = new HashMap<>();
        reminders.put("userId", "user-1");
        reminders.put("rows", Arrays.asList(row));
        reminders.put("channelName", "Seeding");
        call("com.example.seeding/practice", "androidSdkVersion", null);
        call("com.example.seeding/practice", "replaceReminders", reminders);
        call("com.example.seeding/practice", "reminderPermission", null);
        call("com.example.seeding/practice", "reminderLaunch", null);
        call("com.example.seeding/push", "status", null);
        Map<String, Object> route = new HashMap<>();
        route.put("provider", "XIAOMI");
        route.put("packageName", activity.getPackageName());
        route.put("appId", "");
        // The route is configured before enable, since enable returns a token only once a route
        // exists.
        call("com.example.seeding/push", "configureRoute", route);
        call("com.example.seeding/push", "enable", Collections.singletonMap("requestPermission", false));
        call("com.example.seeding/updates", "host", null);
        call("com.example.seeding/updates", "cacheDirectory", null);
    }

    /**
     * Formats a reply as pending, notImplemented, an error code with its message, or the value's
     * string form, tested in that order.
     */
    private void call(String channel, String method, Object args) {
        Dart.Reply reply = Dart.call(activity.flutterEngine, channel, method, args);
        String answer = !reply.done ? "(pending)" : reply.notImplemented ? "notImplemented"
                : reply.code != null ? "error " + reply.code + ": " + reply.message : String.valueOf(reply.value);
        System.out.println(channel + " " + method + " -> " + answer);
    }
}
