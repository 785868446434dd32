/*
 * Defines a listener that reports a state object and takes configuration updates; the default
 * change callback ignores the flag and just reapplies the configuration.
 */
package app.config;

import android.content.res.Configuration;

import app.common.ValueFactory;

public interface ConfigurationListener {
    Object getState();

    void applyConfiguration(Configuration configuration, ValueFactory valueFactory);

    default void onConfigurationChanged(Configuration configuration, ValueFactory valueFactory, boolean flag) {
        applyConfiguration(configuration, valueFactory);
    }
}
