package app.filter;

import engine.Resource;

import load.LoadOptions;

/**
 * Shared stateless transform that returns the same resource and never reads the options.
 */
public final class IdentityTransform implements Transform {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public Resource apply(Resource resource, LoadOptions options) {
        return resource; /* no-op */
    }
}
