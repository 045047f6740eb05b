/*
 * Answers the app's push method channel. The constructor builds a PushService by reflection and
 * installs a handler, and handleCall dispatches each call by method name. Calls share state across
 * the handler: channelConfigured, which configureRoute sets, disable clears and enable requires;
 * pendingResult, which holds enable's reply while a notification permission request is
 * outstanding; and eventsEnabled, which takeEvents sets. requestToken and buildStatus turn service
 * availability, notification permission and any stored registration token into the status map that
 * several calls return.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.jinfengzhi.seeding.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PushNotificationHandler {
    public final MainActivity activity;
    /**
     * Set only after configureRoute passes all its checks; cleared by disable.
     */
    public boolean channelConfigured;
    public final MethodChannel channel;
    public boolean eventsEnabled;
    /**
     * Set by enable when it starts a permission request; while it is non-null, further enable
     * calls get push_busy.
     */
    public MethodResult pendingResult;
    /**
     * Null when reflective construction failed; every use in this class checks for null first.
     */
    public final PushService pushService;

    public PushNotificationHandler(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.channel = new MethodChannel(messenger, "com.example.seeding/push");
        PushService pushService;
        // Any ReflectiveOperationException leaves the service null, so the channel still answers,
        // reporting configured and supported as false.
        try {
            pushService = PushService.class.getConstructor(Context.class).newInstance(activity.getApplicationContext());
        } catch (ReflectiveOperationException unused) {
            pushService = null;
        }
        this.pushService = pushService;
        this.channel.setMethodCallHandler(new ChannelHandler(5, this));
    }

    /**
     * Every reply goes through result. Any exception, including failed argument checks,
     * becomes push_native_error. Methods not listed here get notImplemented.
     */
    public static void handleCall(PushNotificationHandler pushNotificationHandler, MethodCall methodCall, MethodResult result) {
        PushService pushService = pushNotificationHandler.pushService;
        MainActivity activity = pushNotificationHandler.activity;
        try {
            switch (methodCall.method) {
                case "takeEvents":
                    // Replaces the static EventStream sink with one bound to this handler, then
                    // replies with the snapshot for the activity.
                    pushNotificationHandler.eventsEnabled = true;
                    EventStream eventStream = EventStream.INSTANCE;
                    EventStream.sink = new EventSink(0, pushNotificationHandler);
                    result.success(eventStream.snapshot(activity));
                    return;
                case "enable":
                    // Without a usable service or a prior successful configureRoute, enable
                    // registers nothing and just replies with the current status.
                    if (pushService != null && pushService.isAvailable() && pushService.isSupported() && pushNotificationHandler.channelConfigured) {
                        if (pushNotificationHandler.pendingResult == null) {
                            Object argument = methodCall.argument("requestPermission");
                            // The permission is requested only on API 33+, only when the caller
                            // asks for it, and only when it is not already granted. The reply is
                            // held in pendingResult rather than sent now.
                            if (Intrinsics.areEqual(argument, Boolean.TRUE) && Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                pushNotificationHandler.pendingResult = result;
                                activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7451);
                                return;
                            } else {
                                // The permission is not needed or is already granted, so
                                // registration and the reply happen now.
                                pushNotificationHandler.requestToken(result);
                                return;
                            }
                        }
                        // Reached when pendingResult is already set, so this path keeps at most
                        // one permission request in flight.
                        result.error(null, "push_busy", "通知授权正在进行");
                        return;
                    }
                    result.success(pushNotificationHandler.buildStatus());
                    return;
                case "status":
                    result.success(pushNotificationHandler.buildStatus());
                    return;
                case "openSettings":
                    // Opens the system notification settings for this package. A failure to start
                    // the activity is caught and reported as push_native_error.
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    activity.startActivity(intent);
                    result.success(null);
                    return;
                case "configureRoute":
                    // Each failed check throws before any state changes, so a rejected
                    // configureRoute leaves channelConfigured as it was.
                    if (!Intrinsics.areEqual(methodCall.argument("provider"), "XIAOMI")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    if (!Intrinsics.areEqual(methodCall.argument("packageName"), activity.getPackageName())) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    if (!Intrinsics.areEqual(methodCall.argument("appId"), "")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String channelId = (String) methodCall.argument("androidChannelId");
                    if (channelId == null) {
                        channelId = "seeding_important";
                    }
                    String channelName = (String) methodCall.argument("androidChannelName");
                    if (channelName == null) {
                        channelName = "重要通知";
                    }
                    // Both values must be non-blank and at most 100 characters. The default id
                    // seeding_important, at 17 characters, passes.
                    if (StringsKt.isBlank(channelId) || channelId.length() > 100 || StringsKt.isBlank(channelName) || channelName.length() > 100) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Channels are created only on API 26 and later; on older releases the route
                    // is still marked configured.
                    if (Build.VERSION.SDK_INT >= 26) {
                        activity.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    pushNotificationHandler.channelConfigured = true;
                    result.success(null);
                    return;
                case "disable":
                    if (pushService != null) {
                        // Unregistering happens only when the service is available and supported
                        // and holds a valid, non-blank stored token.
                        Context context = pushService.context;
                        String token;
                        if (pushService.isAvailable() && pushService.isSupported()) {
                            if (RegistrationStore.getInstance(context).info.isValid()) {
                                token = RegistrationStore.getInstance(context).info.token;
                            } else {
                                token = null;
                            }
                            if (token == null || StringsKt.isBlank(token)) {
                                token = null;
                            }
                        } else {
                            token = null;
                        }
                        if (token != null) {
                            PushManager.getInstance(context).unregister(null, true);
                        }
                    }
                    // The route is marked unconfigured even when there is no service or nothing to
                    // unregister.
                    pushNotificationHandler.channelConfigured = false;
                    result.success(null);
                    return;
                default:
                    break;
            }
            result.notImplemented();
        } catch (Exception unused) {
            result.error(null, "push_native_error", "推送配置或系统操作未完成，请核对应用配置");
        }
    }

    /**
     * Registers only when notifications are enabled and a service exists, then replies with the
     * status as read right after register returns. Any exception becomes push_native_error with
     * its own message.
     */
    public final void requestToken(MethodResult result) {
        try {
            MainActivity activity = this.activity;
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                PushService pushService = this.pushService;
                if (pushService != null) {
                    pushService.register();
                }
            }
            result.success(buildStatus());
        } catch (Exception unused) {
            result.error(null, "push_native_error", "无法取得厂商推送标识，请稍后重试");
        }
    }

    /**
     * token is filled only when the service is available and supported and the stored registration
     * is valid and non-blank. provider, appId and reason are fixed values, and reason is included
     * whatever the state.
     */
    public final Map buildStatus() {
        PushService pushService = this.pushService;
        String token = null;
        // configured reflects isAvailable and supported reflects isSupported; both are false
        // without a service.
        Boolean configured = Boolean.valueOf(pushService != null && pushService.isAvailable());
        Boolean supported = Boolean.valueOf(pushService != null && pushService.isSupported());
        String packageName = this.activity.getPackageName();
        Pair pair = new Pair("configured", configured);
        Pair pair2 = new Pair("supported", supported);
        Pair pair3 = new Pair("provider", "XIAOMI");
        Pair pair4 = new Pair("packageName", packageName);
        Pair pair5 = new Pair("appId", "");
        Boolean permissionGranted = Boolean.valueOf(NotificationManagerCompat.from(this.activity).areNotificationsEnabled());
        if (pushService != null && pushService.isAvailable() && pushService.isSupported()) {
            Context context = pushService.context;
            String storedToken = RegistrationStore.getInstance(context).info.isValid() ? RegistrationStore.getInstance(context).info.token : null;
            if (storedToken != null && !StringsKt.isBlank(storedToken)) {
                token = storedToken;
            }
        }
        return MapsKt.mapOf(pair, pair2, pair3, pair4, pair5, new Pair("permissionGranted", permissionGranted), new Pair("token", token), new Pair("reason", "当前安装尚未配置可用的小米推送"));
    }
}
