/*
 * Stand-in for the Xiaomi push SDK: its client service. There is no push server here, so register()
 * makes the registration on this machine: a new token, kept by RegistrationStore and reported as a
 * push event.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PushService {
    public final Context context;

    public PushService(Context context) {
        this.context = context;
    }

    /** The push connection needs the app to declare the INTERNET permission. */
    public boolean isAvailable() {
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains("android.permission.INTERNET");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pushes are shown through the system's notification manager. */
    public boolean isSupported() {
        return context.getSystemService(NotificationManager.class) != null;
    }

    /** Keeps a valid registration, or makes a new one, and reports its token. */
    public void register() {
        RegistrationStore store = RegistrationStore.getInstance(context);
        String token = store.info.isValid() ? store.info.token : store.save(UUID.randomUUID().toString());
        Map<String, Object> event = new HashMap<>();
        event.put("type", "registered");
        event.put("provider", "XIAOMI");
        event.put("token", token);
        EventStream.INSTANCE.add(context, event);
    }
}
