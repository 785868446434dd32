/*
 * Defers one of three static operations on the stored popup view, picked by action: 0 runs the
 * deferred layout, 1 the deferred refresh.
 */
package com.miui.inputmethod;

public final class ClipboardPhraseTask implements Runnable {
    public final int action;
    public final InputMethodClipboardPhrasePopupView popupView;

    public ClipboardPhraseTask(InputMethodClipboardPhrasePopupView popupView, int action) {
        this.action = action;
        this.popupView = popupView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                InputMethodClipboardPhrasePopupView.runDeferredLayout(this.popupView);
                return;
            case 1:
                InputMethodClipboardPhrasePopupView.runDeferredRefresh(this.popupView);
                return;
            // Any action other than 0 or 1 lands here and runs the deferred hide, not just 2.
            default:
                InputMethodClipboardPhrasePopupView.runDeferredHide(this.popupView);
                return;
        }
    }
}
