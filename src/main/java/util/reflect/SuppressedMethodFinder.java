package util.reflect;

import com.bumptech.glide.d_2;

import java.lang.reflect.Method;

/**
 * Looks up Throwable's addSuppressed(Throwable) method by reflection.
 */
public abstract class SuppressedMethodFinder {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        d_2.i(methods, "throwableMethods");
        Method method = null;
        for (Method m : methods) {
            if (d_2.c(m.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                d_2.i(parameterTypes, "it.parameterTypes");
                if (d_2.c(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = m;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        // The result of this lookup is not kept.
        for (Method m : methods) {
            if (d_2.c(m.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
