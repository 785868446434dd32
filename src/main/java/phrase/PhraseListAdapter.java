package phrase;

/**
 * The adapter of a phrase list shown in a popup; the popup tells it when it closes. Only
 * com.miui.inputmethod.DismissDispatcher (kind 1) names it, and nothing in the app builds one.
 */
public class PhraseListAdapter {
    public void onPopupDismissed() {
    }
}
