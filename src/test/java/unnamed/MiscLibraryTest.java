/*
 * Covers a Base64 codec against the JDK encoder, an event dispatcher that delivers only to
 * activities with an event registry, and a background handler thread that runs posted work under
 * its own name.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Process;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscLibraryTest {
    static class EventActivity extends Activity implements EventSourceActivity {
        EventRegistry registry;
        public EventRegistry getEventRegistry() { return registry; }
    }

    @Test
    public void base64RoundTripPaddingAndBadInput() {
        // A fixed seed makes the random data repeat on every run.
        Random random = new Random(7);
        // Lengths 0 to 39 cover every remainder mod 3, and so every padding case.
        for (int n = 0; n < 40; n++) {
            byte[] data = new byte[n];
            random.nextBytes(data);
            String text = java.util.Base64.getEncoder().encodeToString(data);
            assertEquals(text, Base64Codec.encode(data));
            assertArrayEquals(data, Base64Codec.decode(text));
        }
        // Whitespace is skipped anywhere, even between the two padding signs.
        assertArrayEquals("ABCD".getBytes(), Base64Codec.decode(" QUJD\r\nRA=\t= "));
        // Input without its padding is still accepted.
        assertArrayEquals("AB".getBytes(), Base64Codec.decode("QUI"));
        for (String bad : new String[] {"QU*I", "QUJD-", "Q", "QQ=", "QUI=Q", "QUé="}) {
            // Each malformed input decodes to null rather than throwing.
            assertNull(bad, Base64Codec.decode(bad));
        }
    }

    @Test
    public void dispatchReachesOnlyARegistry() {
        List<ActivityEvent> got = new ArrayList<>();
        EventActivity activity = new EventActivity();
        ActivityEvent event = new ActivityEvent() {};
        // Dropped, because the registry is still null.
        ActivityEventDispatcher.dispatchEvent(activity, event);
        activity.registry = got::add;
        ActivityEventDispatcher.dispatchEvent(activity, event);
        // A plain Activity has no registry, so nothing is delivered.
        ActivityEventDispatcher.dispatchEvent(new Activity(), event);
        assertEquals(List.of(event), got);
    }

    @Test
    public void startRunsHandlerThread() throws Exception {
        BackgroundHandlerThread bg = new BackgroundHandlerThread("bg", Process.THREAD_PRIORITY_BACKGROUND);
        // The handler is usable once start returns, since work is posted to it right away.
        bg.start(new ThreadListener() {});
        FutureTask<String> name = new FutureTask<>(() -> Thread.currentThread().getName());
        assertTrue(bg.handler.post(name));
        // The task runs on the new thread, which has the name given to the constructor.
        assertEquals("bg", name.get(5, TimeUnit.SECONDS));
        // Stops the thread's looper after the work already queued.
        bg.thread.quitSafely();
    }
}
