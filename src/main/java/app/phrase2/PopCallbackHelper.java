/*
 * Keeps a reference to the popup host for later phrase callbacks.
 */
package app.phrase2;

public final class PopCallbackHelper {
    public final PhraseListPopup host;

    public PopCallbackHelper(PhraseListPopup host) {
        this.host = host;
    }
}
