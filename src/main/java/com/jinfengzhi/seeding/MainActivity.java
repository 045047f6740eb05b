/*
 * Connects the Dart side to Android: onCreate registers the "com.example.seeding/practice" channel
 * with a ChannelHandler bound to this activity, then creates the push and update helpers on the
 * same engine. Channel calls that need a permission prompt or a document pick leave their
 * MethodResult, plus a CalendarAction or the bytes to save, in the public pending fields. The
 * permission and activity result callbacks take these values, clear the fields, and only then
 * answer, so each pending result gets one reply.
 */
package com.jinfengzhi.seeding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.OutputStream;

import unnamed.CalendarAction;
import unnamed.ChannelHandler;
import unnamed.MethodResult;
import unnamed.PracticeReminderScheduler;
import unnamed.PushNotificationHandler;
import unnamed.MethodChannel;
import unnamed.UpdateInstaller;

/**
 * The app's start: sets up its channels on the Flutter engine and finishes the permission
 * requests and the document pick that the channels start.
 */
public class MainActivity extends Activity {
    public final FlutterEngine flutterEngine = new FlutterEngine();
    /**
     * Shared by request codes 7401 and 7402, so only one of those requests can wait at a time; a
     * second request overwrites the first's result.
     */
    public MethodResult pendingPermissionResult;
    public CalendarAction pendingCalendarAction;
    public MethodResult pendingSaveResult;
    public byte[] pendingSaveBytes;
    public PushNotificationHandler pushHandler;
    public UpdateInstaller updateInstaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MethodChannel(flutterEngine, "com.example.seeding/practice").setMethodCallHandler(new ChannelHandler(4, this));
        pushHandler = new PushNotificationHandler(this, flutterEngine);
        updateInstaller = new UpdateInstaller(this, flutterEngine);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // reminderLaunch reads the payload of the notification that brought the activity back.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7401) {
            MethodResult result = pendingPermissionResult;
            // Cleared before replying, so a repeated callback for the same code finds null and
            // sends nothing.
            pendingPermissionResult = null;
            if (result != null) {
                result.success(PracticeReminderScheduler.getReminderStatus(this));
            }
        } else if (requestCode == 7402) {
            MethodResult result = pendingPermissionResult;
            CalendarAction action = pendingCalendarAction;
            pendingPermissionResult = null;
            pendingCalendarAction = null;
            // Starts false when grantResults is empty, as with an interrupted request; with
            // [GRANTED, DENIED] the loop ends false.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (granted && action != null) {
                // The action replies through its own result, so the pending result is not used
                // here.
                action.perform();
            } else if (result != null) {
                result.error(null, "calendar_permission", "\u8bf7\u5728\u63d0\u9192\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u65e5\u5386\u8bbf\u95ee\u540e\u91cd\u8bd5");
            }
        } else if (requestCode == 7451) {
            // This result is kept on the push handler, not in this activity; the token is
            // requested whether or not the permission was granted.
            MethodResult result = pushHandler.pendingResult;
            pushHandler.pendingResult = null;
            if (result != null) {
                pushHandler.requestToken(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 7403) {
            return;
        }
        MethodResult result = pendingSaveResult;
        byte[] bytes = pendingSaveBytes;
        pendingSaveResult = null;
        pendingSaveBytes = null;
        if (result == null) {
            return;
        }
        // A cancelled pick gives a non-OK result code, and may give no data, so it answers false
        // rather than an error.
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null || bytes == null) {
            result.success(Boolean.FALSE);
            return;
        }
        // try-with-resources closes the stream before success is sent; a null stream and any write
        // or close failure all reach the single error reply.
        try (OutputStream stream = getContentResolver().openOutputStream(uri)) {
            if (stream == null) {
                throw new IllegalStateException("\u4e0d\u80fd\u5199\u5165\u56fe\u7247");
            }
            stream.write(bytes);
        } catch (Exception e) {
            result.error(null, "practice_native_error", e.getMessage());
            return;
        }
        result.success(Boolean.TRUE);
    }
}
