/*
 * Carries one Configuration and calls onConfigurationChanged with it on each ComponentCallbacks it
 * is given; ComponentCallbacksDispatcher applies one instance to every registered callback.
 */
package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.util.function.Consumer;

public final class ConfigurationChangedCallback implements Consumer {
    public final Configuration configuration;

    public ConfigurationChangedCallback(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final void accept(Object callback) {
        ((ComponentCallbacks) callback).onConfigurationChanged(this.configuration);
    }
}
