/*
 * Covers window support classes. WindowLayoutManager shares one device registration per context,
 * and the continuation adapter suspends until the next layout arrives. The remaining tests cover
 * the fold predicate, edge-to-edge window flags, one data-store connection per file, and tint
 * application.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.util.Consumer;
import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.sidecar.SidecarDisplayFeature;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {
    /**
     * A fake layout component that only records listeners, so the test can count registrations and
     * push layout info by hand.
     */
    static final class Device implements WindowLayoutComponent {
        final List<java.util.function.Consumer<WindowLayoutInfo>> consumers = new ArrayList<>();

        public void addWindowLayoutInfoListener(Activity a, java.util.function.Consumer<WindowLayoutInfo> c) {
            consumers.add(c);
        }

        public void removeWindowLayoutInfoListener(java.util.function.Consumer<WindowLayoutInfo> c) {
            consumers.remove(c);
        }
    }

    @Test
    public void listenersOfOneContextShareOneRegistration() {
        Device device = new Device();
        WindowLayoutManager m = new WindowLayoutManager(device, new WindowAdapter());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Object> a = new ArrayList<>(), b = new ArrayList<>(), app = new ArrayList<>();
        Consumer la = a::add, lb = b::add;
        // Runnable::run as the executor delivers on the calling thread, so the assertions can
        // follow at once.
        m.addListener(activity, Runnable::run, la);
        WindowLayoutInfo info = new WindowLayoutInfo(List.of());
        // Pushes one layout before the second listener joins, and the second listener still
        // receives it.
        device.consumers.get(0).accept(info);
        m.addListener(activity, Runnable::run, lb);
        // Both listeners share one registration, which is removed only when the last of them goes.
        assertEquals(1, device.consumers.size());
        assertEquals(List.of(info), a);
        assertEquals(List.of(info), b);
        m.removeListener(la);
        assertEquals(1, device.consumers.size());
        m.removeListener(lb);
        assertTrue(device.consumers.isEmpty());
        // For an application context, the listener receives one value at once.
        m.addListener(RuntimeEnvironment.getApplication(), Runnable::run, app::add);
        assertEquals(1, app.size());
    }

    @Test
    public void continuationResumesWithTheNextLayout() {
        Object[] done = new Object[1];
        // Stores whatever the continuation is resumed with into done.
        ContinuationImpl caller = new ContinuationImpl(new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                done[0] = result;
            }
        }) {
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        WindowAdapter adapter = new WindowAdapter();
        WindowLayoutObserver observer = new WindowLayoutObserver(null);
        // With no layout yet, continueWith returns the suspended marker.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(),
                adapter.continueWith(observer, new ContinuationWrapper(adapter, caller)));
        WindowLayoutInfo info = new WindowLayoutInfo(List.of());
        // The first layout resumes the caller with that layout, and the observer drops its
        // listener.
        observer.accept(info);
        assertSame(info, done[0]);
        assertTrue(observer.listeners.isEmpty());
        // Once a layout is known, continueWith returns it directly without suspending.
        assertSame(info, adapter.continueWith(observer, new ContinuationWrapper(adapter, caller)));
    }

    @Test
    public void foldAndEdgeToEdge() {
        FoldFeaturePredicate p = FoldFeaturePredicate.INSTANCE;
        // Type 1 over a 10x20 rectangle is false; type 2, or a zero-width rectangle at x 5, is
        // true.
        assertEquals(false, p.invoke(new SidecarDisplayFeature(1, new Rect(0, 0, 10, 20))));
        assertEquals(true, p.invoke(new SidecarDisplayFeature(2, new Rect(0, 0, 10, 20))));
        assertEquals(true, p.invoke(new SidecarDisplayFeature(1, new Rect(5, 0, 5, 20))));

        Window w = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // Starts with translucent status set, to prove that edge-to-edge clears it.
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View d = w.getDecorView();
        d.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        new EdgeToEdgeWindow(w).setEdgeToEdge(true);
        // Enabling leaves only draws-system-bar-backgrounds of the two flags, and adds the light
        // status bar flag while keeping layout stable.
        assertEquals(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, w.getAttributes().flags
                & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, d.getSystemUiVisibility());
        new EdgeToEdgeWindow(w).setEdgeToEdge(false);
        // Disabling removes only the light status bar flag.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, d.getSystemUiVisibility());
    }

    @Test
    public void oneConnectionPerFile() throws Exception {
        File dir = Files.createTempDirectory("store").toFile();
        File file = new File(dir, "prefs.pb").getCanonicalFile();
        // The path goes through x/.., so the check proves files are compared after
        // canonicalisation.
        FileStorage holder = new FileStorage(new FileStorageAction(1, new File(dir, "x/../prefs.pb")));
        DataStoreImpl first = new DataStoreImpl(holder), second = new DataStoreImpl(holder);
        // The provider for the first store opens the handler for the canonical file.
        assertEquals(file, ((StorageHandler) new DataStoreProvider(first, 0).invoke()).file);
        // A second store on the same file fails while the first connection is open, and the
        // message names the file.
        IllegalStateException e = assertThrows(IllegalStateException.class, second.connection::getValue);
        assertTrue(e.getMessage().contains(file.getPath()));
        ((FileConnection) first.connection.getValue()).close();
        // Once the first connection is closed, the second store can connect to the same file.
        assertEquals(file, ((FileConnection) second.connection.getValue()).file);
    }

    @Test
    public void applyTintPicksColorForStateAndMode() {
        ColorDrawable d = new ColorDrawable(Color.WHITE);
        TintInfo t = new TintInfo();
        t.hasTintList = true;
        // Pressed maps to red, and any other state to blue.
        t.tintList = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        // With only a tint list, the filter uses the pressed colour with SRC_IN.
        ResourceManagerInternal.applyTint(d, t, new int[] {android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), d.getColorFilter());
        t.hasTintMode = true;
        t.tintMode = PorterDuff.Mode.MULTIPLY;
        // With an explicit mode, the empty state picks blue with MULTIPLY.
        ResourceManagerInternal.applyTint(d, t, new int[0]);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY), d.getColorFilter());
        t.hasTintList = false;
        // Without a tint list the filter is cleared, even though a mode is set.
        ResourceManagerInternal.applyTint(d, t, new int[0]);
        assertNull(d.getColorFilter());
        // An existing filter is also cleared when neither a list nor a mode is set.
        d.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        t.hasTintMode = false;
        ResourceManagerInternal.applyTint(d, t, new int[0]);
        assertNull(d.getColorFilter());
    }
}
