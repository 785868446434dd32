// Stand-in for the vendor UI library's reflection helper: calls a declared method by name.
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectHelper {
    public static Object invokeMethod(Class clazz, Object receiver, String name, Class[] parameterTypes,
            Object... args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }
}
