package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** Tells listeners the window layout of their context. */
public interface WindowLayoutProvider {
    void addListener(Context context, Executor executor, Consumer listener);

    void removeListener(Consumer listener);
}
