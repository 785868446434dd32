package app.filter;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Shared stateless transform that returns the same resource and never reads the options.
 */
public final class IdentityTransform implements Transform {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public Resource apply(Resource resource, Options options) {
        return resource; /* no-op */
    }
}
