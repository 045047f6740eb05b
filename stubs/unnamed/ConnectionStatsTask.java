/*
 * Stand-in for the Xiaomi push SDK's connection statistics task: when run, it records the packet
 * event it was given.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConnectionStatsTask implements Runnable {
    public static final List<ConnectionStatsTask> RECORDED = Collections.synchronizedList(new ArrayList<>());

    public final Context context;
    public final long timestamp;
    public final boolean connected;
    public final int reason;

    public ConnectionStatsTask(Context context, long timestamp, boolean connected, int reason) {
        this.context = context;
        this.timestamp = timestamp;
        this.connected = connected;
        this.reason = reason;
    }

    @Override
    public void run() {
        RECORDED.add(this);
    }
}
