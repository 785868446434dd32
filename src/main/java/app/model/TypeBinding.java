/*
 * Groups a key class, a value class and a ResourceTranscoder in final fields set once by the
 * constructor, which accepts nulls unchecked.
 */
package app.model;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class TypeBinding {
    public final Class keyType;
    public final Class valueType;
    public final ResourceTranscoder converter;

    public TypeBinding(Class keyClass, Class valueClass, ResourceTranscoder valueConverter) {

        this.keyType = keyClass;
        this.valueType = valueClass;
        this.converter = valueConverter;
    }
}
