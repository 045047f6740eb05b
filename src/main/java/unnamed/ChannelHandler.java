/*
 * Serves three roles, with the branch chosen by the type code and the object it wraps. As a Gson
 * ObjectConstructor, type 0 calls a no-argument Constructor and any other type allocates the
 * wrapped Class without running a constructor. As a message reply, it reads a "handled" flag from
 * a JSON answer and passes it to the event response handler held by another ChannelHandler. As a
 * method-call handler, type 4 serves reminder, calendar and image-saving calls for the main
 * activity, type 5 passes calls to a push notification handler, and every other type serves
 * update-installer calls. Permission and save flows that need the user park the result on the
 * activity instead of answering at once.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.jinfengzhi.seeding.MainActivity;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements ObjectConstructor, MessageReply, MethodCallHandler {
    /**
     * Selects the branch in construct and onMethodCall; reply does not read it.
     */
    public final int type;
    /**
     * Its runtime class depends on type and role: a Constructor, a Class, another ChannelHandler,
     * the activity, a push handler or an update installer, and every branch casts it without
     * checking.
     */
    public final Object target;

    public ChannelHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object construct() {
        switch (this.type) {
            case 0: {
                Constructor constructor = (Constructor) this.target;
                try {
                    // The null argument array means no arguments are passed, so this works only
                    // for a constructor that takes none.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the constructor body is reported as the cause,
                    // not the reflective wrapper around it.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            }
            // Every type other than 0 lands here, so target must be a Class; the instance is
            // allocated without running any constructor, so field initializers are skipped.
            default: {
                Class cls = (Class) this.target;
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
        }
    }

    @Override
    public void reply(Object message) {
        // The wrapped target is itself a ChannelHandler, and its own target receives the answer.
        ChannelHandler handler = (ChannelHandler) this.target;
        boolean handled = false;
        // A null message stays false; a JSON message without a boolean handled key makes
        // getBoolean throw, which is logged and also leaves the value false.
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((EventResponseHandler) handler.target).onFrameworkResponse(handled);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Object target = this.target;
        // Types 4 and 5 have their own branches; every other type, including 0, falls to the
        // update-installer branch.
        switch (this.type) {
            case 4: {
                MainActivity activity = (MainActivity) target;
                String method = call.method;
                try {
                    switch (method) {
                        case "openReminderSettings":
                            PracticeReminderScheduler.openExactAlarmSettings(activity);
                            result.success(null);
                            return;
                        case "androidSdkVersion":
                            result.success(Integer.valueOf(Build.VERSION.SDK_INT));
                            return;
                        case "replaceReminders": {
                            // A missing userId becomes the empty string and missing rows become an
                            // empty list, so the scheduler never receives null for either; a
                            // missing channelName falls back to a fixed default name.
                            String userId = (String) call.argument("userId");
                            String resolvedUserId = userId != null ? userId : "";
                            List rows = (List) call.argument("rows");
                            List resolvedRows = rows == null ? EmptyList.INSTANCE : rows;
                            String channelName = (String) call.argument("channelName");
                            Map status = PracticeReminderScheduler.INSTANCE.storeSchedule(activity, resolvedUserId, resolvedRows, channelName == null ? "Seeding" : channelName);
                            result.success(status);
                            return;
                        }
                        case "reminderLaunch": {
                            // The launch payload is handed out once: it is returned and then
                            // removed from the intent, so a second call on the same intent gets
                            // null.
                            String payload = activity.getIntent().getStringExtra("seeding_practice_payload");
                            result.success(payload);
                            activity.getIntent().removeExtra("seeding_practice_payload");
                            return;
                        }
                        case "reminderPermission":
                            result.success(PracticeReminderScheduler.getReminderStatus(activity));
                            return;
                        case "openBatterySettings":
                            PracticeReminderScheduler.openAutoStartSettings(activity);
                            result.success(null);
                            return;
                        case "requestReminderPermission": {
                            // Only one permission request may be in flight, because the activity
                            // holds a single pending result slot shared with the calendar flow.
                            if (activity.pendingPermissionResult != null) {
                                result.error(null, "permission_busy", "\u53e6\u4e00\u4e2a\u6388\u6743\u6b63\u5728\u8fdb\u884c");
                                return;
                            }
                            int sdk = Build.VERSION.SDK_INT;
                            // From API 33 without notification permission, the result is parked on
                            // the activity under request code 7401, and this method returns
                            // without answering it.
                            if (sdk >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                activity.pendingPermissionResult = result;
                                activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7401);
                                return;
                            }
                            // Otherwise the current status is sent at once; opening a settings
                            // screen afterwards does not change what was sent.
                            result.success(PracticeReminderScheduler.getReminderStatus(activity));
                            // Without exact alarm access the user is sent to the reminder settings.
                            if (sdk >= 31) {
                                // The status is fetched again rather than reusing the map already
                                // sent.
                                Object exact = PracticeReminderScheduler.getReminderStatus(activity).get("exact");
                                if (!(Boolean) exact) {
                                    PracticeReminderScheduler.openExactAlarmSettings(activity);
                                    return;
                                }
                            }
                            return;
                        }
                        case "syncPracticeCalendar":
                        case "clearPracticeCalendar": {
                            // Both calendar calls share one action, built before the permission
                            // check so it can be stored on the activity next to the parked result.
                            // For a clear, an empty stored calendarEvents object means there is
                            // nothing to remove; unreadable stored JSON throws and ends as
                            // practice_native_error.
                            CalendarAction action = new CalendarAction(call, activity, result);
                            // Nothing stored to clear: no calendar permission is needed.
                            if (method.equals("clearPracticeCalendar")
                                    && new JSONObject(activity.getSharedPreferences("seeding_practice_native_v1", Context.MODE_PRIVATE).getString("calendarEvents", "{}")).length() <= 0) {
                                action.perform();
                                return;
                            }
                            // The loop stops at the first permission not granted; if both are
                            // granted it ends normally and the action runs directly.
                            List permissions = CollectionsKt.listOf(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
                            Iterator iterator = permissions.iterator();
                            while (iterator.hasNext()) {
                                if (ContextCompat.checkSelfPermission(activity, (String) iterator.next()) == PackageManager.PERMISSION_GRANTED) {
                                    continue;
                                }
                                // Without requestPermission set to Boolean true the call fails
                                // instead of prompting, so a missing or non-boolean value counts
                                // as false.
                                if (!Intrinsics.areEqual(call.argument("requestPermission"), Boolean.TRUE)) {
                                    result.error(null, "calendar_permission", "\u8bf7\u5728\u63d0\u9192\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u65e5\u5386\u8bbf\u95ee\u540e\u91cd\u8bd5");
                                    return;
                                }
                                if (activity.pendingPermissionResult != null) {
                                    result.error(null, "permission_busy", "\u53e6\u4e00\u4e2a\u6388\u6743\u6b63\u5728\u8fdb\u884c");
                                    return;
                                }
                                // Both calendar permissions are requested together under code
                                // 7402, even when only one is missing.
                                activity.pendingPermissionResult = result;
                                activity.pendingCalendarAction = action;
                                activity.requestPermissions(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 7402);
                                return;
                            }
                            action.perform();
                            return;
                        }
                        case "saveJpeg":
                        case "savePng": {
                            // Any method reaching this block other than saveJpeg is savePng.
                            boolean jpeg = method.equals("saveJpeg");
                            String extension = jpeg ? "jpg" : "png";
                            String mimeType = jpeg ? "image/jpeg" : "image/png";
                            byte[] bytes = (byte[]) call.argument("bytes");
                            if (bytes == null) {
                                throw new IllegalArgumentException("");
                            }
                            int length = bytes.length;
                            // Accepted sizes run from 8 up to 31457280 bytes, which is 30 MiB; for
                            // example 31457281 bytes throws IllegalArgumentException, which the
                            // outer catch turns into practice_native_error.
                            if (8 > length || length >= 31457281) {
                                throw new IllegalArgumentException("\u56fe\u7247\u5927\u5c0f\u4e0d\u5408\u6cd5");
                            }
                            // Before Android 10 the user picks the destination through the document picker.
                            if (Build.VERSION.SDK_INT < 29) {
                                // Only one picker-based save may be pending; the bytes are kept on
                                // the activity with the result, and the picker is started under
                                // request code 7403.
                                if (activity.pendingSaveResult != null) {
                                    result.error(null, "save_busy", "\u56fe\u7247\u6b63\u5728\u4fdd\u5b58");
                                    return;
                                }
                                activity.pendingSaveResult = result;
                                activity.pendingSaveBytes = bytes;
                                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                                intent.addCategory("android.intent.category.OPENABLE");
                                intent.setType(mimeType);
                                // The suggested name uses the current millisecond time, so two
                                // saves get the same name only if made in the same millisecond.
                                intent.putExtra("android.intent.extra.TITLE", "Seeding-" + System.currentTimeMillis() + "." + extension);
                                activity.startActivityForResult(intent, 7403);
                                return;
                            }
                            ContentValues values = new ContentValues();
                            values.put("_display_name", "Seeding-" + System.currentTimeMillis() + "." + extension);
                            values.put("mime_type", mimeType);
                            values.put("relative_path", "Pictures/Seeding");
                            // The entry is inserted as pending so it stays hidden from other apps
                            // until the bytes are written and the flag is cleared below.
                            values.put("is_pending", Integer.valueOf(1));
                            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            if (uri == null) {
                                throw new IllegalStateException("\u4e0d\u80fd\u521b\u5efa\u56fe\u7247");
                            }
                            try {
                                OutputStream stream = activity.getContentResolver().openOutputStream(uri);
                                if (stream == null) {
                                    throw new IllegalStateException("\u4e0d\u80fd\u5199\u5165\u56fe\u7247");
                                }
                                try {
                                    stream.write(bytes);
                                } catch (Throwable t) {
                                    // closeFinally closes the stream while keeping the write
                                    // failure as the primary exception; rethrowing it reaches the
                                    // catch below, which deletes the entry.
                                    CloseableKt.closeFinally(stream, t);
                                    throw t;
                                }
                                stream.close();
                                ContentResolver contentResolver = activity.getContentResolver();
                                ContentValues doneValues = new ContentValues();
                                doneValues.put("is_pending", Integer.valueOf(0));
                                contentResolver.update(uri, doneValues, null, null);
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                // Remove the unfinished entry before reporting the failure.
                                activity.getContentResolver().delete(uri, null, null);
                                // Rethrown to the outer catch, which reports it as
                                // practice_native_error with the exception message.
                                throw e;
                            }
                        }
                        default:
                            // Any method name not listed above is answered as not implemented.
                            result.notImplemented();
                            return;
                    }
                } catch (Exception e) {
                    // Any exception from the branches above, including failed argument casts and
                    // size checks, becomes an error with code practice_native_error and the
                    // exception's message.
                    result.error(null, "practice_native_error", e.getMessage());
                    return;
                }
            }
            case 5:
                // Type 5 hands the whole call and its result to the push notification handler.
                PushNotificationHandler.handleCall((PushNotificationHandler) target, call, result);
                return;
            default: {
                UpdateInstaller plugin = (UpdateInstaller) target;
                Context context = plugin.activity;
                String method = call.method;
                switch (method) {
                    case "install": {
                        // The pending flag refuses a second install while one is running; it is
                        // set here on the calling thread before the work goes to the executor.
                        if (plugin.pending) {
                            result.error(null, "UPDATE_BUSY", null);
                            return;
                        }
                        plugin.pending = true;
                        Object arguments = call.arguments;
                        // Non-map arguments, including null, are replaced by an empty map.
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        Map options = map == null ? Collections.EMPTY_MAP : map;
                        plugin.executor.execute(new TaskRunnable(plugin, options, result, 2));
                        return;
                    }
                    case "host":
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            String packageName = context.getPackageName();
                            int sdk = Build.VERSION.SDK_INT;
                            // The signing-info flag depends on API level: GET_SIGNING_CERTIFICATES
                            // from API 28, the older GET_SIGNATURES below it.
                            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, sdk >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
                            // Seven fields describe the installed app; version falls back to the
                            // empty string when versionName is null, and channel depends on
                            // isSideloaded.
                            Pair[] pairs = new Pair[7];
                            pairs[0] = new Pair("platform", "ANDROID");
                            pairs[1] = new Pair("architecture", "universal");
                            pairs[2] = new Pair("packageName", context.getPackageName());
                            String versionName = packageInfo.versionName;
                            pairs[3] = new Pair("version", versionName != null ? versionName : "");
                            pairs[4] = new Pair("build", UpdateInstaller.getVersionCode(packageInfo));
                            pairs[5] = new Pair("systemVersion", Integer.valueOf(sdk));
                            pairs[6] = new Pair("channel", plugin.isSideloaded() ? "website" : "development");
                            result.success(MapsKt.mapOf(pairs));
                            return;
                        } catch (Exception e) {
                            // Any failure in building the map, such as the package lookup
                            // throwing, is reported as UPDATE_IDENTITY_MISMATCH with no message.
                            result.error(null, "UPDATE_IDENTITY_MISMATCH", null);
                            return;
                        }
                    case "cacheDirectory":
                        try {
                            // A directory that is missing and can't be created fails the check,
                            // and the exception becomes UPDATE_STORAGE_FAILED.
                            if (!plugin.getUpdateDirectory().exists() && !plugin.getUpdateDirectory().mkdirs()) {
                                throw new IllegalStateException("Check failed.");
                            }
                            // The directory must not be reached through a symbolic link.
                            if (!Intrinsics.areEqual(plugin.getUpdateDirectory().getCanonicalFile(), plugin.getUpdateDirectory().getAbsoluteFile())) {
                                throw new IllegalStateException("Check failed.");
                            }
                            // Once the check above passes, the canonical path equals the absolute
                            // path.
                            result.success(plugin.getUpdateDirectory().getCanonicalPath());
                            return;
                        } catch (Exception e) {
                            result.error(null, "UPDATE_STORAGE_FAILED", null);
                            return;
                        }
                    default:
                        result.notImplemented();
                        return;
                }
            }
        }
    }
}
