/*
 * Registers a method channel named "flutter/backgesture" that uses the JSON method codec and
 * routes incoming calls to a BackEventHandler. It also converts a platform BackEvent into the map
 * shape sent over such channels.
 */
package unnamed;

import android.window.BackEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class BackGestureChannel {
    public final MethodChannel channel;

    public BackGestureChannel(BinaryMessenger binaryMessenger) {
        BackEventHandler backEventHandler = new BackEventHandler(8);
        this.channel = new MethodChannel(binaryMessenger, "flutter/backgesture", JsonMethodCodec.INSTANCE, null);
        this.channel.setMethodCallHandler(backEventHandler);
    }

    /**
     * Builds a three-entry map. touchOffset becomes null when either coordinate is NaN, so touchX
     * 12.0 with touchY NaN sends null rather than a half-filled pair.
     */
    public static HashMap toMap(BackEvent backEvent) {
        HashMap hashMap = new HashMap(3);
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        List touchOffset = (Float.isNaN(touchX) || Float.isNaN(touchY)) ? null : Arrays.asList(new Float[]{Float.valueOf(touchX), Float.valueOf(touchY)});
        hashMap.put("touchOffset", touchOffset);
        hashMap.put("progress", Float.valueOf(backEvent.getProgress()));
        hashMap.put("swipeEdge", Integer.valueOf(backEvent.getSwipeEdge()));
        return hashMap;
    }
}
