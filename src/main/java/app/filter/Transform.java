package app.filter;

import app.callback.PhraseListCallback;

import app.phrase.Phrase;

public interface Transform {
    /**
     * Returns the phrase to use instead of the input; implementations receive the callback.
     */
    Phrase apply(Phrase phrase, PhraseListCallback callback);
}
