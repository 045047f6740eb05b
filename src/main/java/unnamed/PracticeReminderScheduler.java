/*
 * Keeps one signed-in user's practice reminders in a single shared preferences file and turns them
 * into one AlarmManager alarm, system notifications and events in a local device calendar.
 * storeSchedule saves the user, rows and channel name, then calls rescheduleAlarms. That pass can
 * post reminders missed by up to an hour, moves past daily rows forward, and arms one alarm for
 * the earliest pending time or cancels it and disables the reschedule receiver. syncCalendarEvents
 * compares a fingerprint of the rows, clears earlier events through clearCalendarEvents, and
 * writes one event with an alert per row, recording each event id and marker under calendarEvents.
 * The instance methods are synchronized, so calls made through INSTANCE never interleave their
 * read-modify-write passes over the preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jinfengzhi.seeding.MainActivity;
import com.jinfengzhi.seeding.PracticeReminderReceiver;
import com.jinfengzhi.seeding.PracticeReminderRescheduleReceiver;
import com.jinfengzhi.seeding.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PracticeReminderScheduler {
    /**
     * Shared instance: the synchronized methods lock on the object they are called on, so callers
     * that all go through INSTANCE get serialized preference updates.
     */
    public static final PracticeReminderScheduler INSTANCE = new PracticeReminderScheduler();

    public static PendingIntent createReminderPendingIntent(Context context) {
        // Request code 740000 and the same action are reused everywhere, so cancel() matches the
        // alarm set earlier.
        return PendingIntent.getBroadcast(context, 740000, new Intent(context, PracticeReminderReceiver.class).setAction("com.example.seeding.PRACTICE_REMINDER"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * DONT_KILL_APP keeps the process alive. The setting is written only when it differs.
     */
    public static void setRescheduleReceiverEnabled(Context context, boolean enabled) {
        ComponentName componentName = new ComponentName(context, PracticeReminderRescheduleReceiver.class);
        int enabledState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        if (!enabled) {
            enabledState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        if (context.getPackageManager().getComponentEnabledSetting(componentName) != enabledState) {
            context.getPackageManager().setComponentEnabledSetting(componentName, enabledState, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Finds the app's local calendar by account name, account type and internal name, and
     * refreshes its display name when found; otherwise it inserts that calendar. Returns the row
     * id, or 0 when the insert yields no URI.
     */
    public static long getOrCreatePracticeCalendar(Context context, String displayName) throws IOException {
        long calendarId;
        ContentResolver resolver = context.getContentResolver();
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        String[] projection = new String[]{"_id"};
        String[] selectionArgs = new String[]{"Seeding", "LOCAL", "Seeding Practice"};
        // A null cursor skips straight to creating a new calendar.
        Cursor cursor = resolver.query(calendars, projection, "account_name=? AND account_type=? AND name=?", selectionArgs, null);
        if (cursor != null) {
            Throwable throwable = null;

            try {
                try {
                    // Only the first match is used; an empty result falls through to the insert
                    // below once the finally block has closed the cursor.
                    if (cursor.moveToFirst()) {
                        calendarId = cursor.getLong(0);
                        Uri calendarUri = ContentUris.withAppendedId(calendars, calendarId);
                        calendarUri.getClass();
                        // Writes as a sync adapter for the same local account, and only
                        // calendar_displayName is changed, so the name passed in replaces the
                        // stored one on every call.
                        Uri syncCalendarUri = calendarUri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "Seeding").appendQueryParameter("account_type", "LOCAL").build();
                        ContentValues values = new ContentValues();
                        values.put("calendar_displayName", displayName);
                        resolver.update(syncCalendarUri, values, null, null);
                        return calendarId;
                    }
                } catch (Throwable t) {
                    throwable = t;
                    throw t;
                }
            } finally {
                if (throwable == null) {
                    cursor.close();
                } else {
                    CloseableKt.closeFinally(cursor, throwable);
                }
            }
        }
        ContentValues values = new ContentValues();
        // The same account name, type and calendar name as the lookup above, so the next call
        // finds this row instead of inserting another.
        values.put("account_name", "Seeding");
        values.put("account_type", "LOCAL");
        values.put("name", "Seeding Practice");
        values.put("calendar_displayName", displayName);
        values.put("calendar_color", Integer.valueOf(-13142445));
        values.put("calendar_access_level", Integer.valueOf(CalendarContract.Calendars.CAL_ACCESS_OWNER));
        values.put("ownerAccount", "Seeding");
        values.put("calendar_timezone", "Asia/Shanghai");
        values.put("visible", 1);
        values.put("sync_events", 1);
        calendars.getClass();
        // The calendar provider accepts new calendars only from a caller marked as sync adapter
        // with the account name and type in the URI.
        Uri uri = resolver.insert(calendars.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "Seeding").appendQueryParameter("account_type", "LOCAL").build(), values);
        if (uri != null) {
            calendarId = ContentUris.parseId(uri);
        } else {
            Logger.info("无法创建练习日历");
            // No exception is raised here; the caller receives 0 as the calendar id.
            calendarId = 0;
        }

        return calendarId;
    }

    /**
     * Deletes each recorded calendar event whose description still equals its saved marker and
     * removes each record as it goes. It then drops calendarFingerprint so the next sync rewrites
     * the events. With nothing recorded it returns early without checking permissions; otherwise a
     * missing calendar permission throws before anything changes.
     */
    public final synchronized void clearCalendarEvents(Context context) throws IOException, JSONException {
        context.getClass();
        JSONObject saved = new JSONObject(context.getSharedPreferences("seeding_practice_native_v1", 0).getString("calendarEvents", "{}"));
        if (saved.length() == 0) {
            return;
        }
        if (!hasCalendarPermission(context)) {
            throw new IllegalStateException("请允许日历访问后重试清除");
        }
        Iterator<String> it = saved.keys();
        it.getClass();
        // Keys are copied into a list first, because the loop removes entries from saved while
        // iterating.
        for (String key : (List<String>) SequencesKt.toList(SequencesKt.asSequence(it))) {
            JSONObject stored = saved.getJSONObject(key);
            Uri target = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, stored.getLong("id"));
            target.getClass();
            Cursor cursor = context.getContentResolver().query(target, new String[]{"description"}, null, null, null);
            if (cursor != null) {
                Throwable throwable = null;

                try {
                    try {
                        // Only delete events that still carry the marker this app wrote.
                        if (cursor.moveToFirst() && Intrinsics.areEqual(cursor.getString(0), stored.getString("marker"))) {
                            // An event whose description was changed, or an id that no longer
                            // resolves, is left in place; its record is still removed below.
                            context.getContentResolver().delete(target, null, null);
                        }
                    } catch (Throwable t) {
                        throwable = t;
                        throw t;
                    }
                } finally {
                    if (throwable == null) {
                        cursor.close();
                    } else {
                        CloseableKt.closeFinally(cursor, throwable);
                    }
                }
            }
            // Each removal is committed at once, so if a later key throws, the keys already
            // handled are not revisited on the next call; a failed commit throws.
            saved.remove(key);
            if (!context.getSharedPreferences("seeding_practice_native_v1", 0).edit().putString("calendarEvents", saved.toString()).commit()) {
                throw new IllegalStateException("Check failed.");
            }
        }
        // Removing the fingerprint disables the unchanged-rows shortcut in syncCalendarEvents,
        // forcing the next sync to write events again.
        context.getSharedPreferences("seeding_practice_native_v1", 0).edit().remove("calendarFingerprint").commit();
    }

    /**
     * Both read and write calendar permissions must be granted.
     */
    public static boolean hasCalendarPermission(Context context) {
        context.getClass();
        Iterable<String> permissions = CollectionsKt.listOf(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the reminder for row at its scheduled time at, using row's title and body. The row
     * must hold payload, title and body, or a JSONException propagates. On API 33 and above it
     * returns without posting when POST_NOTIFICATIONS is not granted.
     */
    public static void showReminderNotification(Context context, JSONObject row, long at) throws JSONException {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= 26) {
            String channelName = context.getSharedPreferences("seeding_practice_native_v1", 0).getString("channelName", "Seeding");
            // Re-creating a channel with the same id keeps a single channel; the channel name
            // saved by storeSchedule, or a fixed default when unset, is the one shown.
            manager.createNotificationChannel(new NotificationChannel("seeding_practice_v1", channelName, NotificationManager.IMPORTANCE_HIGH));
        }
        // put modifies the payload object inside row itself, so scheduledAt also ends up in the
        // rows that rescheduleAlarms commits afterwards.
        String payload = row.getJSONObject("payload").put("scheduledAt", at).toString();
        payload.getClass();
        // CLEAR_TOP together with SINGLE_TOP delivers the payload to an existing MainActivity at
        // the top instead of stacking another copy.
        Intent launchIntent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("seeding_practice_payload", payload);
        launchIntent.getClass();
        // A fixed request code with FLAG_UPDATE_CURRENT means a single PendingIntent whose extra
        // is replaced by the newest payload.
        PendingIntent targetIntent = PendingIntent.getActivity(context, 740001, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "seeding_practice_v1");
        builder.setSmallIcon(R.drawable.ic_practice_notification);
        builder.setContentTitle(row.getString("title"));
        builder.setContentText(row.getString("body"));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(row.getString("body"));
        builder.setStyle(style);
        builder.setContentIntent(targetIntent);
        // FLAG_AUTO_CANCEL, so a tap dismisses the notification.
        builder.setAutoCancel(true);
        builder.setCategory("reminder");

        Notification notification = builder.build();
        notification.getClass();
        // A null tag and the fixed id 740001 make each reminder replace the previous one;
        // storeSchedule cancels this same tag and id when the user changes.
        NotificationManagerCompat.from(context).notify(null, 740001, notification);
    }

    /**
     * Tries the auto-start or battery screens chosen from the lowercased Build.MANUFACTURER, in
     * list order, and stops at the first that opens; an unmatched manufacturer gets an empty list.
     * It then falls back to the battery-optimization list and, if that activity is missing, to the
     * app's details page.
     */
    public static void openAutoStartSettings(Activity activity) {
        activity.getClass();
        String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        String lower = manufacturer.toLowerCase(Locale.ROOT);
        lower.getClass();
        List<String> components;

        // Uses contains rather than equals, so a brand string inside a longer manufacturer name
        // still matches.
        if (lower.contains("xiaomi") || lower.contains("redmi")) {
            components = CollectionsKt.listOf("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (lower.contains("huawei")) {
            components = CollectionsKt.listOf("com.huawei.systemmanager/com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (lower.contains("honor")) {
            components = CollectionsKt.listOf("com.hihonor.systemmanager/com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (lower.contains("oppo") || lower.contains("realme") || lower.contains("oneplus")) {
            components = CollectionsKt.listOf(new String[]{"com.oplus.safecenter/com.oplus.safecenter.startupapp.StartupAppListActivity", "com.coloros.safecenter/com.coloros.safecenter.permission.startup.StartupAppListActivity"});
        } else if (lower.contains("vivo") || lower.contains("iqoo")) {
            components = CollectionsKt.listOf(new String[]{"com.vivo.permissionmanager/com.vivo.permissionmanager.activity.BgStartUpManagerActivity", "com.iqoo.secure/com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"});
        } else if (lower.contains("samsung")) {
            components = CollectionsKt.listOf("com.samsung.android.lool/com.samsung.android.sm.ui.battery.BatteryActivity");
        } else if (lower.contains("meizu")) {
            components = CollectionsKt.listOf("com.meizu.safe/com.meizu.safe.security.SHOW_APPSEC");
        } else if (lower.contains("asus")) {
            components = CollectionsKt.listOf("com.asus.mobilemanager/com.asus.mobilemanager.autostart.AutoStartActivity");
        } else if (lower.contains("lenovo")) {
            components = CollectionsKt.listOf("com.lenovo.security/com.lenovo.security.purebackground.PureBackgroundActivity");
        } else {
            components = EmptyList.INSTANCE;
        }
        // A missing or non-exported component raises one of the caught exceptions, and the next
        // candidate is tried.
        for (String component : components) {
            try {
                activity.startActivity(new Intent().setComponent(ComponentName.unflattenFromString(component)));
                return;
            } catch (ActivityNotFoundException | SecurityException ignored) {
                continue;
            }
        }

        try {
            activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        } catch (ActivityNotFoundException ignored) {
            // This last fallback is not wrapped, so an ActivityNotFoundException from it reaches
            // the caller.
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * Opens the exact-alarm grant page on API 31 and above when exact alarms are not allowed.
     * Otherwise it opens the app's notification settings on API 26 and above, else the app details
     * page.
     */
    public static void openExactAlarmSettings(Activity activity) {
        activity.getClass();
        Intent intent;
        if (Build.VERSION.SDK_INT >= 31 && !activity.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + activity.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.getClass();
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        }

        activity.startActivity(intent);
    }

    /**
     * Returns a map with notifications (whether notifications are enabled), exact (whether exact
     * alarms can be scheduled) and manufacturer (the raw Build.MANUFACTURER string).
     */
    public static Map getReminderStatus(Context context) {
        context.getClass();
        Pair notificationEntry = new Pair("notifications", NotificationManagerCompat.from(context).areNotificationsEnabled());
        boolean exact = true;
        // Below API 31 there is no exact-alarm grant to check, so exact stays true.
        if (Build.VERSION.SDK_INT >= 31) {
            exact = context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        }

        return MapsKt.mapOf(notificationEntry, new Pair("exact", exact), new Pair("manufacturer", Build.MANUFACTURER));
    }

    /**
     * Recomputes the single reminder alarm from the stored rows. With no stored user, or with
     * notifications disabled, it cancels the alarm and disables the reschedule receiver. Otherwise
     * it can post recently missed reminders, moves past daily rows to their next occurrence, saves
     * the rows back, and arms one alarm at the earliest future time.
     */
    public final synchronized void rescheduleAlarms(Context context, boolean showDueNotification) {
        try {
            context.getClass();
            String user = context.getSharedPreferences("seeding_practice_native_v1", 0).getString("user", "");
            if (user == null || user.isEmpty() || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                context.getSystemService(AlarmManager.class).cancel(createReminderPendingIntent(context));
                setRescheduleReceiverEnabled(context, false);
                return;
            }
            // Every row needs a numeric at field; a missing one throws a JSONException, which
            // sneakyThrow passes on unchanged.
            JSONArray rows = new JSONArray(context.getSharedPreferences("seeding_practice_native_v1", 0).getString("rows", "[]"));
            long now = System.currentTimeMillis();
            Long next = null;
            int i = 0;
            int size = rows.length();
            while (i < size) {
                JSONObject row = rows.getJSONObject(i);
                long at = row.getLong("at");
                // A row whose at equals now counts as due.
                if (at <= now) {
                    // Deliver reminders missed by at most an hour, once per scheduled time.
                    if (showDueNotification && now - at <= 3600000L && row.optLong("deliveredAt") != at) {
                        showReminderNotification(context, row, at);
                        // Records the occurrence just shown, before a daily row moves on, so a
                        // later pass over the same at does not post it again.
                        row.put("deliveredAt", at);
                    }
                    if (row.optBoolean("daily")) {
                        // Advances by whole days until the time is past now. With at 2.5 days
                        // behind, (now - at) / 86400000 is 2, plus 1 gives 3 days, landing 0.5 day
                        // ahead. With at exactly now it moves one full day.
                        at += ((now - at) / 86400000L + 1L) * 86400000L;
                        row.put("at", at);
                    } else {

                        // A past one-time row stays in the stored list but never competes for the
                        // next alarm.
                        i++;
                        continue;
                    }
                }
                // next ends as the smallest future at across all rows, or null when none remain.
                if (next == null || at < next) {
                    next = at;
                }

                i++;
            }
            // Saved even when nothing was due, so advanced daily times, deliveredAt marks and
            // added scheduledAt values persist.
            context.getSharedPreferences("seeding_practice_native_v1", 0).edit().putString("rows", rows.toString()).commit();
            if (next != null) {
                // The reschedule receiver is enabled only while an alarm is pending.
                setRescheduleReceiverEnabled(context, true);
                // Without the exact-alarm grant the alarm is inexact and may fire late.
                if (Build.VERSION.SDK_INT >= 31 && !context.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
                    context.getSystemService(AlarmManager.class).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, createReminderPendingIntent(context));
                } else {
                    // Reusing the same PendingIntent replaces any alarm set earlier instead of
                    // adding a second one.
                    context.getSystemService(AlarmManager.class).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.longValue(), createReminderPendingIntent(context));
                }
            } else {
                context.getSystemService(AlarmManager.class).cancel(createReminderPendingIntent(context));
                setRescheduleReceiverEnabled(context, false);
            }
        } catch (Throwable thrown) {
            // sneakyThrow is declared to return RuntimeException only so this statement compiles;
            // it throws the original throwable, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mirrors rows into the practice calendar as one event per row, each with an alert at its
     * start, and returns rows.size(). Each row map needs at (Number), body (String) and key
     * (String); daily set to true makes the event repeat every day. A missing calendar permission
     * throws IllegalStateException. When user plus the normalized rows matches the saved
     * fingerprint, nothing is written.
     */
    public final synchronized int syncCalendarEvents(Context context, String user, List rows, String calendarName) throws IOException, JSONException {
        context.getClass();
        if (!hasCalendarPermission(context)) {
            throw new IllegalStateException("需要日历权限");
        }
        List<Object> fingerprintRows = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (Object row : rows) {
            Map rowMap = (Map) row;
            HashMap normalizedRow = new HashMap(rowMap);
            if (Intrinsics.areEqual(rowMap.get("daily"), true)) {
                Object at = rowMap.get("at");
                at.getClass();
                // Daily rows only differ by their time of day in UTC+8.
                normalizedRow.put("at", (((Number)at).longValue() + 28800000L) % 86400000L);
            }

            fingerprintRows.add(normalizedRow);
        }
        // user is prefixed so that switching user with identical rows still forces a rewrite.
        String fingerprint = user + new JSONArray(fingerprintRows);
        if (Intrinsics.areEqual(context.getSharedPreferences("seeding_practice_native_v1", 0).getString("calendarFingerprint", ""), fingerprint)) {
            return rows.size();
        }
        // Old events are removed before new ones are inserted. clearCalendarEvents also removes
        // the stored fingerprint, so a failure below leaves no stale match.
        clearCalendarEvents(context);
        long calendarId = getOrCreatePracticeCalendar(context, calendarName);
        JSONObject storedEvents = new JSONObject();
        Iterator<Map> iterator = rows.iterator();
        while (iterator.hasNext()) {
            Map row = iterator.next();
            // A random marker per event lets clearCalendarEvents recognize its own events later by
            // their description.
            String marker = "Seeding:" + UUID.randomUUID();
            Object at = row.get("at");
            at.getClass();
            long start = ((Number)at).longValue();
            ContentValues values = new ContentValues();
            values.put("calendar_id", calendarId);
            Object body = row.get("body");
            body.getClass();
            values.put("title", (String)body);
            values.put("description", marker);
            values.put("dtstart", start);
            values.put("eventTimezone", "Asia/Shanghai");
            values.put("hasAlarm", 1);
            if (Intrinsics.areEqual(row.get("daily"), true)) {
                // A recurring event carries a duration instead of dtend, here 15 minutes, the same
                // span as a one-time event whose dtend is start plus 900000 ms.
                values.put("rrule", "FREQ=DAILY");
                values.put("duration", "PT15M");
            } else {
                values.put("dtend", start + 900000L);
            }
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (eventUri == null) {
                throw new IllegalStateException("保存日程失败");
            }
            long eventId = ContentUris.parseId(eventUri);
            Object key = row.get("key");
            key.getClass();
            storedEvents.put((String)key, new JSONObject().put("id", eventId).put("marker", marker));
            // Committed after each insert so that, if a later row fails, the events already
            // created are recorded and the next clear removes them.
            if (!context.getSharedPreferences("seeding_practice_native_v1", 0).edit().putString("calendarEvents", storedEvents.toString()).commit()) {
                throw new IllegalStateException("Check failed.");
            }
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("event_id", eventId);
            reminderValues.put("minutes", 0);
            // An alert at the start time (0 minutes).
            reminderValues.put("method", CalendarContract.Reminders.METHOD_ALERT);
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) == null) {
                throw new IllegalStateException("保存日程提醒失败");
            }
        }
        // The fingerprint is saved only after every event and reminder was written, so a failed
        // run is redone in full next time.
        if (!context.getSharedPreferences("seeding_practice_native_v1", 0).edit().putString("calendarFingerprint", fingerprint).commit()) {
            throw new IllegalStateException("Check failed.");
        }
        return rows.size();
    }

    /**
     * Replaces the stored schedule. It cancels the pending alarm, removes the posted reminder when
     * user differs from the stored one, commits user, rows and channel name in one edit, then
     * reschedules without posting missed reminders. Returns scheduled and total, both rows.size(),
     * needsRefresh false, and through as the largest numeric at, or null.
     */
    public final synchronized Map storeSchedule(Context context, String user, List rows, String channel) {
        context.getClass();
        context.getSystemService(AlarmManager.class).cancel(createReminderPendingIntent(context));
        if (!Intrinsics.areEqual(context.getSharedPreferences("seeding_practice_native_v1", 0).getString("user", ""), user)) {
            NotificationManagerCompat.from(context).cancel(null, 740001);
        }
        JSONArray array = new JSONArray();
        Iterator<Map> iterator = rows.iterator();
        while (iterator.hasNext()) {
            // Each row map becomes a JSONObject; rescheduleAlarms later reads at, daily,
            // deliveredAt, payload, title and body from these.
            array.put(new JSONObject(iterator.next()));
        }
        if (!context.getSharedPreferences("seeding_practice_native_v1", 0).edit().putString("user", user).putString("rows", array.toString()).putString("channelName", channel).commit()) {
            throw new IllegalStateException("Check failed.");
        }
        // Passing false means a new schedule only arms the next alarm and posts no past-due rows.
        rescheduleAlarms(context, false);
        Pair scheduledEntry = new Pair("scheduled", rows.size());
        Pair totalEntry = new Pair("total", rows.size());
        Pair refreshEntry = new Pair("needsRefresh", false);
        ArrayList<Object> times = new ArrayList<Object>();
        Iterator<Map> rowIterator = rows.iterator();
        while (rowIterator.hasNext()) {
            // through is taken from the rows as passed in, not from the daily times that
            // rescheduleAlarms may have advanced in storage.
            Object at = rowIterator.next().get("at");
            // A non-numeric or missing at value is skipped rather than failing.
            Number atNumber = at instanceof Number ? (Number) at : null;
            Long atMillis = atNumber != null ? Long.valueOf(atNumber.longValue()) : null;
            if (atMillis != null) {
                times.add(atMillis);
            }
        }
        Iterator<Object> timeIterator = times.iterator();
        Comparable<Object> latest = (Comparable<Object>) (timeIterator.hasNext() ? timeIterator.next() : null);
        // Keeps the maximum: times 100, 300, 200 give 300, and an empty list leaves latest null.
        while (latest != null && timeIterator.hasNext()) {
            Comparable<Object> candidate = (Comparable<Object>) timeIterator.next();
            latest = (Comparable<Object>) (latest.compareTo(candidate) < 0 ? candidate : latest);
        }

        return MapsKt.mapOf(scheduledEntry, totalEntry, refreshEntry, new Pair("through", latest));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is, without
        // wrapping.
        throw (T) thrown;
    }
}
