/*
 * Stateless Consumer that calls onLowMemory on each ComponentCallbacks object it is given.
 */
package app.callbacks;

import android.content.ComponentCallbacks;

import java.util.function.Consumer;

public final class LowMemoryCallback implements Consumer {
    @Override
    public final void accept(Object callback) {
        ((ComponentCallbacks) callback).onLowMemory();
    }
}
