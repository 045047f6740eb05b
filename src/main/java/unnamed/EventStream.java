package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push events (registration results) on their way to the Dart side. While a sink is installed and
 * enabled they are forwarded at once; otherwise they are kept in preferences, so events of a
 * process without the Dart side survive until takeEvents hands them over, once.
 */
public final class EventStream {
    public static final EventStream INSTANCE = new EventStream();
    public static EventSink sink;

    private EventStream() {
    }

    public synchronized void add(Context context, Map<String, Object> event) {
        EventSink current = sink;
        if (current != null && current.send(event)) {
            return;
        }
        try {
            JSONArray kept = new JSONArray(context.getSharedPreferences("seeding_push_events", 0).getString("events", "[]"));
            kept.put(new JSONObject(event));
            context.getSharedPreferences("seeding_push_events", 0).edit().putString("events", kept.toString()).commit();
        } catch (JSONException e) {
            Logger.logError("push event not kept: " + e.getMessage());
        }
    }

    /** Returns the kept events, oldest first, and forgets them. */
    public synchronized List<Map<String, Object>> snapshot(Context context) throws JSONException {
        JSONArray kept = new JSONArray(context.getSharedPreferences("seeding_push_events", 0).getString("events", "[]"));
        List<Map<String, Object>> events = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            JSONObject object = kept.getJSONObject(i);
            Map<String, Object> event = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                event.put(key, value == JSONObject.NULL ? null : value);
            }
            events.add(event);
        }
        context.getSharedPreferences("seeding_push_events", 0).edit().remove("events").commit();
        return events;
    }
}
