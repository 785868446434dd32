/*
 * Scans Throwable's public methods once, at class initialization, and keeps the first
 * addSuppressed that takes exactly one Throwable. The field is left null when the runtime has no
 * such method.
 */
package util.reflect;

import app.sync.AtomicHelper;

import java.lang.reflect.Method;

/**
 * Looks up Throwable's addSuppressed(Throwable) method by reflection.
 */
public abstract class SuppressedMethodFinder {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        AtomicHelper.checkNotNull(methods, "throwableMethods");
        Method method = null;
        for (Method m : methods) {
            if (AtomicHelper.areEqual(m.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                AtomicHelper.checkNotNull(parameterTypes, "it.parameterTypes");
                // Any other parameter count compares null with Throwable.class, so overloads with
                // zero or several parameters are rejected.
                if (AtomicHelper.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = m;
                    break;
                }
            }
        }
        // Stays null if no match was found, so callers have to check it before invoking.
        addSuppressedMethod = method;
        // The result of this lookup is not kept.
        for (Method m : methods) {
            if (AtomicHelper.areEqual(m.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
