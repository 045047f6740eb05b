/*
 * Drives the practice channel of a launched MainActivity as the Dart side would and checks the
 * native results. Replacing the reminder set arms one alarm at the earliest future time and
 * switches the reschedule receiver on or off. The alarm receiver posts a due reminder once and
 * then rearms. A launch intent's payload is handed out once. Permission, settings and error
 * replies are checked last. Each test gets its own activity, so the alarm, notification and
 * package manager shadows it reads belong to that activity alone.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import com.jinfengzhi.seeding.MainActivity;
import com.jinfengzhi.seeding.PracticeReminderReceiver;
import com.jinfengzhi.seeding.PracticeReminderRescheduleReceiver;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PracticeReminderTest {
    /**
     * One hour in milliseconds, used to place reminder times relative to the current clock.
     */
    private static final long HOUR = 3600000L;
    /**
     * setup() takes the activity through create, start and resume, so its Flutter engine and
     * channel handlers exist before any call is sent.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Sends one method call on the practice channel and returns the captured reply, which may
     * still be pending.
     */
    private Dart.Reply call(String method, Object args) {
        return Dart.call(activity.flutterEngine, "com.example.seeding/practice", method, args);
    }

    /**
     * Builds one reminder row with the fields replaceReminders reads. Title, body and payload are
     * derived from the key, which is how the notification test later finds the row by its payload
     * key.
     */
    private static Map<String, Object> row(String key, long at, boolean daily) {
        return CalendarSyncTest.map("key", key, "at", at, "daily", daily, "title", "Practice " + key, "body", "Time for " + key, "payload", CalendarSyncTest.map("key", key));
    }

    /**
     * Replaces every reminder for user with the given rows. It returns the status map on success,
     * or a one-entry map holding the error code, so callers can read either result through get.
     */
    private Map replace(String user, Object... rows) {
        var reply = call("replaceReminders", CalendarSyncTest.map("userId", user, "rows", Arrays.asList(rows)));
        return reply.code == null ? (Map) reply.value : Collections.singletonMap("code", reply.code);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private int receiverState() {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, PracticeReminderRescheduleReceiver.class));
    }

    @Test
    public void replaceRemindersArmsTheEarliestFutureTime() {
        long now = System.currentTimeMillis();
        // Three rows: a daily row 36 hours ago, a one-off row 13 hours ahead and a one-off row an
        // hour ago. The status counts all three as scheduled and total, needs no refresh, and
        // reports through as the one-off time.
        Map status = replace("u1", row("daily", now - 36 * HOUR, true), row("once", now + 13 * HOUR, false), row("past", now - HOUR, false));
        assertEquals(Arrays.asList(3, 3, false, now + 13 * HOUR), Arrays.asList(status.get("scheduled"), status.get("total"), status.get("needsRefresh"), status.get("through")));
        // The daily row moves to now + 12h; the past one-off row is not armed.
        assertEquals(now + 12 * HOUR, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        // 1 is the enabled state, so arming an alarm switches the reschedule receiver on.
        assertEquals(1, receiverState());

        // An empty user id clears the alarm even though a future row is given, and the receiver
        // moves to state 2, disabled.
        replace("", row("once", now + HOUR, false));
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(2, receiverState());
    }

    @Test
    public void alarmShowsTheDueReminderOnceAndReceiversRearm() {
        // Granting the notification permission lets the receiver post; the size check below
        // depends on it.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        long now = System.currentTimeMillis();
        // One row ten minutes past, one two hours past and one an hour ahead. Only the
        // ten-minute-old row is shown, and the alarm then moves to the future row.
        replace("u1", row("due", now - 600000L, false), row("stale", now - 2 * HOUR, false), row("next", now + HOUR, false));
        var manager = activity.getSystemService(NotificationManager.class);
        new PracticeReminderReceiver().onReceive(activity, new Intent());
        assertEquals(1, shadowOf(manager).size());
        // 740001 is the id under which the receiver posts the reminder notification.
        var notification = shadowOf(manager).getNotification(740001);
        assertEquals("Practice due", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens MainActivity with the row's payload, serialised as JSON,
        // in the seeding_practice_payload extra.
        var tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("seeding_practice_payload").contains("\"key\":\"due\""));
        assertEquals(now + HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());

        manager.cancelAll();
        // The notifications were cleared, yet a second alarm delivery posts nothing, so a due row
        // is shown only once.
        new PracticeReminderReceiver().onReceive(activity, new Intent());
        assertEquals(0, shadowOf(manager).size());
        // Pops the pending alarm, so the next check proves the boot receiver arms it again rather
        // than finding the old entry.
        alarms().getNextScheduledAlarm();
        new PracticeReminderRescheduleReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(now + HOUR, alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void reminderLaunchGivesTheNotificationPayloadOnce() {
        // Delivers a new intent carrying a payload, as a notification tap would.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("seeding_practice_payload", "{\"key\":\"a\"}"));
        assertEquals("{\"key\":\"a\"}", call("reminderLaunch", null).value);
        // The second query completes with null, so the first read consumes the payload.
        var again = call("reminderLaunch", null);
        assertTrue(again.done && again.value == null);
    }

    @Test
    public void permissionSettingsAndErrors() {
        // The request stays pending until onRequestPermissionsResult arrives, and a second request
        // in the meantime fails with permission_busy.
        var asked = call("requestReminderPermission", null);
        assertFalse(asked.done);
        assertEquals("permission_busy", call("requestReminderPermission", null).code);
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7401, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // 0 is PERMISSION_GRANTED. The result completes the pending call with a map whose
        // notifications entry is true, and reminderPermission returns the same map.
        activity.onRequestPermissionsResult(7401, request.requestedPermissions, new int[]{0});
        assertEquals(true, ((Map) asked.value).get("notifications"));
        assertEquals(asked.value, call("reminderPermission", null).value);

        // With exact alarms disallowed, openReminderSettings opens the screen that requests
        // exact-alarm scheduling.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        call("openReminderSettings", null);
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).getNextStartedActivity().getAction());
        call("openBatterySettings", null);
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // 35 is the SDK level this run reports.
        assertEquals(35, call("androidSdkVersion", null).value);
        assertTrue(call("unknownMethod", null).notImplemented);
        // A row that is not a map makes replaceReminders fail with the generic native error code.
        assertEquals("practice_native_error", replace("u1", "not a row").get("code"));
    }
}
