package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.util.function.Consumer;

import java.util.ArrayList;

/**
 * Aggregates multiple {@link ComponentCallbacks} instances and dispatches events
 * such as configuration changes and low-memory notifications to all registered callbacks.
 * <p>
 * Callbacks are stored in an {@link ArrayList} and are invoked on a snapshot
 * to avoid concurrent modification issues.
 */
public final class ComponentCallbacksDispatcher implements ComponentCallbacks {
    /**
     * A null list counts as empty. Code that changes the list must lock this dispatcher, because
     * the snapshot is taken under that monitor.
     */
    public ArrayList callbacks;

    /**
     * Dispatches a consumer to all registered {@link ComponentCallbacks}.
     * <p>
     * The callbacks list is snapshotted under a lock to ensure thread-safety
     * during dispatch.
     * </p>
     *
     * @param action The consumer to invoke with each callback.
     */
    public final void dispatchToCallbacks(Consumer action) {
        Object[] snapshot;
        int length;

        synchronized (this) {
            if (this.callbacks == null || this.callbacks.isEmpty()) {
                return;
            }

            length = this.callbacks.size();
            // The array is typed ComponentCallbacks[], so toArray throws ArrayStoreException if
            // any element is another type.
            snapshot = new ComponentCallbacks[length];
            this.callbacks.toArray(snapshot);
        }

        // Runs outside the lock, so a callback may register or unregister without deadlock. Such a
        // change applies from the next dispatch.
        for (int i = 0; i < length; i++) {
            action.accept(snapshot[i]);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        this.dispatchToCallbacks(new ConfigurationChangedCallback(newConfig));
    }

    @Override
    public final void onLowMemory() {
        this.dispatchToCallbacks(new LowMemoryCallback());
    }
}
