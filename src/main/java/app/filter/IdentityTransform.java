package app.filter;

import app.callback.PhraseListCallback;

import app.phrase.Phrase;

/**
 * Shared stateless transform that returns the same phrase and never touches the callback.
 */
public final class IdentityTransform implements Transform {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public Phrase apply(Phrase inPhrase, PhraseListCallback callback) {
        return inPhrase; /* no-op */
    }
}
