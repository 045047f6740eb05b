/*
 * Stand-in for the Xiaomi push SDK's ping statistics task: when run, it records the ping it was given.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PingStatsTask implements Runnable {
    public static final List<PingStatsTask> RECORDED = Collections.synchronizedList(new ArrayList<>());

    public final Context context;
    public final long timestamp;
    public final boolean connected;
    public final int networkType;

    public PingStatsTask(Context context, long timestamp, boolean connected, int networkType) {
        this.context = context;
        this.timestamp = timestamp;
        this.connected = connected;
        this.networkType = networkType;
    }

    @Override
    public void run() {
        RECORDED.add(this);
    }
}
