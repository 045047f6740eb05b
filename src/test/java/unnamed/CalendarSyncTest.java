/*
 * Checks the practice-calendar channel of the app's main activity against an in-memory content
 * provider registered under the calendar authority. Each call is sent through Dart.call on the
 * activity's engine. The activity writes calendars, events and reminders through the content
 * resolver, and the test then reads the provider's tables to see what was written. Row ids come
 * from one counter shared by every table, so the test can name rows by number. Permissions are
 * granted or denied through Robolectric's shadows.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.jinfengzhi.seeding.MainActivity;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    private static final String[] PERMISSIONS = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
    /**
     * Not final because the permission test swaps in a new activity halfway through.
     */
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Registered under the calendar authority, so the activity's calendar URIs reach this provider
     * and not the real one.
     */
    private final TableProvider calendar = Robolectric.setupContentProvider(TableProvider.class, "com.android.calendar");

    /** The host's provider (calendar, media): a table per first path segment; selections "a=? AND b=?". */
    public static final class TableProvider extends ContentProvider {
        /**
         * One map per first path segment ("calendars", "events", "reminders"); LinkedHashMap keeps
         * rows in insertion order, so ids() and query() list them by ascending id.
         */
        final Map<String, Map<Long, ContentValues>> tables = new HashMap<>();
        /**
         * Shared by all tables, so ids never repeat across tables: the first sync gives id 1 to
         * the calendar and ids 2 and 4 to the events, as the test expects.
         */
        long nextId = 1;

        Map<Long, ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new LinkedHashMap<>());
        }

        List<Long> ids(Uri uri, String selection, String[] args) {
            List<Long> ids = new ArrayList<>();
            // Only the "a=? AND b=?" form is parsed: "a=? AND b=?" becomes {"a", "b"}, and args[i]
            // is matched against column keys[i]; a null selection gives no keys and so matches
            // every row.
            String[] keys = selection == null ? new String[0] : selection.replace("=?", "").split(" AND ");
            for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
                // A URI with an id segment, such as ".../events/4", matches only that row; a bare
                // table URI matches all rows.
                boolean match = uri.getPathSegments().size() < 2 || row.getKey() == ContentUris.parseId(uri);
                for (int i = 0; i < keys.length; i++) {
                    // Compared as strings, so a number stored in the row matches its string
                    // argument; a missing column gives null and never matches.
                    match &= args[i].equals(row.getValue().getAsString(keys[i]));
                }
                if (match) {
                    ids.add(row.getKey());
                }
            }
            return ids;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are exactly the projection, and "_id" is filled from the map key because
            // stored values don't hold it.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id : ids(uri, selection, args)) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    row.add(column.equals("_id") ? id : table(uri).get(id).get(column));
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied, so later changes to the caller's ContentValues don't reach
            // the stored row.
            table(uri).put(nextId, new ContentValues(values));
            // Returns the new id appended to the URI, then advances the shared counter.
            return ContentUris.withAppendedId(uri, nextId++);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            ids(uri, selection, args).forEach(id -> table(uri).get(id).putAll(values));
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 if at least one row was removed, otherwise 0.
            return table(uri).keySet().removeAll(ids(uri, selection, args)) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The arguments of a call: keys and values in turn. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments in pairs: an even index is a key and the next index is its value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Dart.Reply call(String method, String user, boolean requestPermission) {
        // Both rows start at the same time, and only "scales" is daily, so only its event should
        // get a recurrence rule.
        Object rows = Arrays.asList(map("key", "scales", "at", 1700000000000L, "body", "Scales", "daily", true),
                map("key", "etude", "at", 1700000000000L, "body", "Etude", "daily", false));
        return Dart.call(activity.flutterEngine, "com.example.seeding/practice", method,
                map("userId", user, "rows", rows, "calendarName", "Practice", "requestPermission", requestPermission));
    }

    private Map<Long, ContentValues> table(String name) {
        // Builds a URI whose first segment is the table name, so it reaches the same map the
        // activity writes to.
        return calendar.table(Uri.parse("content://com.android.calendar/" + name));
    }

    @Test
    public void syncWritesEachRowOnceAndClearRemovesOnlyMarkedEvents() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // The reply value is the number of rows written, here both practice rows.
        assertEquals(2, call("syncPracticeCalendar", "u1", false).value);
        var practice = table("calendars").get(1L);
        assertEquals(Arrays.asList("Seeding Practice", "Practice"), Arrays.asList(practice.get("name"), practice.get("calendar_displayName")));
        // The daily row (event 2) is stored with a recurrence rule and a 15-minute duration in
        // place of an end time.
        assertEquals(Arrays.asList("FREQ=DAILY", "PT15M"), Arrays.asList(table("events").get(2L).get("rrule"), table("events").get(2L).get("duration")));
        // The one-off row gets an end time instead: 1700000000000 + 900000 ms (15 minutes) =
        // 1700000900000.
        assertEquals(1700000900000L, table("events").get(4L).get("dtend"));
        assertEquals(2, table("reminders").size());

        long next = calendar.nextId;
        assertEquals(2, call("syncPracticeCalendar", "u1", false).value);
        // A repeat sync for the same user must insert nothing, so the shared counter stays where
        // it was.
        assertEquals(next, calendar.nextId);
        // Another user: the old events go, the calendar is found again and new events are written.
        assertEquals(2, call("syncPracticeCalendar", "u2", false).value);
        // Still one calendar and only the two events of the new user.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(table("calendars").size(), table("events").size()));

        // After the u2 sync, event 6 is one of that user's events; changing its description should
        // make clear leave it in place.
        table("events").get(6L).put("description", "edited in the calendar app");
        assertTrue(call("clearPracticeCalendar", "u2", false).done);
        // Only the edited event survives the clear; the other u2 event is gone.
        assertEquals(Collections.singleton(6L), table("events").keySet());
    }

    @Test
    public void withoutPermissionTheCallAsksOrFails() {
        var nothingToClear = call("clearPracticeCalendar", "u1", false);
        // With nothing granted, clearing still finishes and reports no error.
        assertTrue(nothingToClear.done && nothingToClear.code == null);
        // Without a grant and without asking, sync fails with the calendar_permission code.
        assertEquals("calendar_permission", call("syncPracticeCalendar", "u1", false).code);

        var denied = call("syncPracticeCalendar", "u1", true);
        // When asked to request permission, the reply stays open until the permission result comes
        // back.
        assertFalse(denied.done);
        assertEquals(7402, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        activity.onRequestPermissionsResult(7402, PERMISSIONS, new int[]{-1, -1});
        assertEquals("calendar_permission", denied.code);
        // The waiting action is dropped once the denial has been answered.
        assertNull(activity.pendingCalendarAction);

        // A new activity: the framework refuses a second request of one activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        var granted = call("syncPracticeCalendar", "u1", true);
        // Granted before the result is delivered, so the activity's own permission check passes
        // when it resumes the sync.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // 0 is PackageManager.PERMISSION_GRANTED; the waiting sync runs and fills in the reply.
        activity.onRequestPermissionsResult(7402, PERMISSIONS, new int[]{0, 0});
        assertEquals(2, granted.value);
        assertEquals(2, table("events").size());
        assertNull(activity.pendingPermissionResult);
    }
}
