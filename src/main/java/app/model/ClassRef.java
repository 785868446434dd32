package app.model;

import app.convert.TypeHandler;

/**
 * Pairs a class with its handler; both are stored exactly as passed in.
 */
public final class ClassRef {

    public final Class targetType;
    public final TypeHandler handler;

    public ClassRef(Class aClass, TypeHandler aHandler) {
        targetType = aClass;
        handler = aHandler;
    }

}
