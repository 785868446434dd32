package app.model;

import app.convert.TypeConverter;

/**
 * Holds the key type, value type and converter exactly as passed in.
 */
public final class TypeBinding {
    public final Class keyType;
    public final Class valueType;
    public final TypeConverter converter;

    public TypeBinding(Class keyClass, Class valueClass, TypeConverter valueConverter) {

        this.keyType = keyClass;
        this.valueType = valueClass;
        this.converter = valueConverter;
    }
}
