/*
 * Instantiates startup initializers listed in a Bundle and schedules each at most once per
 * AppInitializer on the frame scheduler. discoverComponents selects keys whose value equals the
 * androidx_startup string and keeps classes assignable to ProfileInstallerInitializer in the
 * discovered set. It then passes each of them to doInitialize with one shared in-progress set.
 * doInitialize records every class it handles in the initialized map, so later calls skip it, and
 * treats re-entry into a class still in progress as a cycle.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.floating.FloatingWindowHelper;
import app.task.ActionRunnable;

import com.miui.phrase.R;

import app.common.ValueFactory;

import frame.FrameScheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    public static final Object LOCK = new Object();
    public static volatile AppInitializer sInstance;
    /**
     * Maps each initialized class to the ValueFactory created for it; membership alone decides
     * whether a class is skipped.
     */
    public final HashMap initialized;
    /**
     * Grows across calls and is never cleared, so each discoverComponents call walks every class
     * found so far.
     */
    public final HashSet discovered;
    public final Context context;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    public final void discoverComponents(Bundle bundle) {
        String startup = this.context.getString(R.string.androidx_startup);
        if (bundle == null) {
            return;
        }
        try {
            // Shared by every doInitialize call in this pass, recursive ones included, to spot
            // cycles.
            HashSet initializing = new HashSet<>();
            for (String key : bundle.keySet()) {
                // Only keys whose value equals the startup string are loaded. An unknown class
                // name is wrapped in StartupException, and classes not assignable to
                // ProfileInstallerInitializer are skipped silently.
                if (startup.equals(bundle.getString(key, null))) {
                    Class component = Class.forName(key);
                    if (ProfileInstallerInitializer.class.isAssignableFrom(component)) {
                        this.discovered.add(component);
                    }
                }
            }
            for (Class cls : (HashSet<Class>) this.discovered) {
                doInitialize(cls, initializing);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final void doInitialize(Class cls, HashSet initializing) {
        if (FloatingWindowHelper.isTraceEnabled()) {
            Trace.beginSection(cls.getSimpleName());
        }
        try {
            // A class already in progress further up the recursion is a cycle; this exception is
            // thrown outside the inner catch, so it escapes without the StartupException wrapper.
            if (initializing.contains(cls)) {
                throw new IllegalStateException(
                        String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initialized.containsKey(cls)) {
                initializing.add(cls);
                try {
                    // Needs an accessible no-argument constructor.
                    ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) cls.getDeclaredConstructor().newInstance();
                    // The initializer declares no dependencies.
                    List<Class> classes = Collections.emptyList();
                    if (!classes.isEmpty()) {
                        for (Class dependency : classes) {
                            if (!this.initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    Context applicationContext = this.context.getApplicationContext();
                    // The initializer is only posted, not run here, so the class is marked
                    // initialized before its work happens.
                    FrameScheduler.post(new ActionRunnable(1, initializer, applicationContext));

                    ValueFactory result = new ValueFactory(8);

                    // Removed from the in-progress set before being recorded; on failure it stays
                    // in the set and is not recorded.
                    initializing.remove(cls);
                    this.initialized.put(cls, result);
                } catch (Throwable th) {
                    // Any failure here, including a missing no-argument constructor, is rethrown
                    // wrapped in StartupException.
                    throw new StartupException(th);
                }
            } else {
                // An already initialized class is looked up and left as is.
                this.initialized.get(cls);
            }
        } finally {
            Trace.endSection();
        }
    }
}
