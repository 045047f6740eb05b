/*
 * Checks connection-quality sampling on the push service. A device is sampled by its manufacturer
 * and the suffix of its ANDROID_ID. Only a sampled device records ping and connection statistics
 * when a handler's onPingReceived runs, and recording happens on the main looper.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushInternalsTest {
    private final XMPushService service = Robolectric.setupService(XMPushService.class);

    /**
     * Sets the manufacturer and ANDROID_ID, then clears the cached samplingSwitch so isSampled
     * evaluates afresh, and returns its answer.
     */
    private boolean sampled(String manufacturer, String deviceId) {
        ShadowBuild.setManufacturer(manufacturer);
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        ConnectionQualityStatsHelper.samplingSwitch = null;
        return ConnectionQualityStatsHelper.isSampled(service);
    }

    @Test
    public void samplingTakesXiaomiDevicesWhoseIdEndsInASampledSuffix() {
        // With the same manufacturer, ids ending in 003 and 006 get different answers, and the
        // two-character id 03 is not sampled.
        assertTrue(sampled("Xiaomi", "9f3a003"));
        assertFalse(sampled("Xiaomi", "9f3a006"));
        assertFalse(sampled("Xiaomi", "03"));
        assertFalse(sampled("Google", "9f3a003"));
        ShadowBuild.setManufacturer("Xiaomi");
        // samplingSwitch is not reset here, so the earlier false answer stays in force after the
        // manufacturer changes back.
        assertFalse(ConnectionQualityStatsHelper.isSampled(service));
    }

    @Test
    public void pingsAndOtherPacketsAreRecordedWhenSampled() {
        // The RECORDED lists are static, so they are cleared to keep entries from earlier tests
        // out.
        PingStatsTask.RECORDED.clear();
        ConnectionStatsTask.RECORDED.clear();
        FileSelectorHandler listener = new FileSelectorHandler(0, service);
        assertFalse(sampled("Google", "9f3a001"));
        listener.onPingReceived(new PacketEnvelope(new PushPacket(0, "PING")));
        // Recording is posted to the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PingStatsTask.RECORDED.isEmpty() && ConnectionStatsTask.RECORDED.isEmpty());

        assertTrue(sampled("Xiaomi", "9f3a001"));
        // With no active network, the recorded ping shows connected false and network type -1.
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A type-0 ping, a type-3 ping and a null envelope together yield one ping record and two
        // connection records.
        listener.onPingReceived(new PacketEnvelope(new PushPacket(0, "PING")));
        listener.onPingReceived(new PacketEnvelope(new PushPacket(3, "PING")));
        listener.onPingReceived(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PingStatsTask.RECORDED.size());
        assertFalse(PingStatsTask.RECORDED.get(0).connected);
        assertEquals(-1, PingStatsTask.RECORDED.get(0).networkType);
        assertEquals(2, ConnectionStatsTask.RECORDED.size());
    }
}
