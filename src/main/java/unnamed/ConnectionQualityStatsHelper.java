/*
 * Decides once per process whether the push service gathers connection-quality statistics, and
 * caches the answer in a shared static flag that later calls return directly.
 */
package unnamed;

import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.util.Arrays;
import java.util.List;

public abstract class ConnectionQualityStatsHelper {

   /**
    * Null until the first isSampled call, then holds the cached result.
    */
   public static Boolean samplingSwitch = null;
   public static final List SAMPLING_SUFFIXES;


   static {
      String[] suffixes = new String[5];
      suffixes[0] = "001";
      suffixes[1] = "002";
      suffixes[2] = "003";
      suffixes[3] = "004";
      suffixes[4] = "005";
      SAMPLING_SUFFIXES = Arrays.asList(suffixes);
   }

   public static boolean isSampled(XMPushService service) {
      if (samplingSwitch == null) {
          try {
              if (!DeviceChecks.isSupported(service)) {
                  samplingSwitch = false;
              } else {
                  String deviceId = DeviceIdentity.getId(service);
                  if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 3) {
                      // Sampling goes by the id's last three characters, so an id ending in "003"
                      // is sampled and one ending in "010" is not.
                      samplingSwitch = SAMPLING_SUFFIXES.contains(deviceId.substring(deviceId.length() - 3));
                  } else {
                      samplingSwitch = false;
                  }
              }
          } catch (Throwable th) {
              // Any failure counts as not sampled, so the check is not retried later.
              samplingSwitch = false;
              PushLog.logError("Determine sampling switch error: ", th, "Push-ConnectionQualityStatsHelper");
          }
      }
      return samplingSwitch;
   }
}
