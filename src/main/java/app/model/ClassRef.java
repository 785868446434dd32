/*
 * Pairs a class with a Glide Encoder in two final fields fixed at construction.
 */
package app.model;

import com.bumptech.glide.load.Encoder;

public final class ClassRef {

    public final Class targetType;
    public final Encoder handler;

    public ClassRef(Class aClass, Encoder aHandler) {
        targetType = aClass;
        handler = aHandler;
    }

}
