package com.miui.inputmethod;

import miuix.appcompat.internal.app.widget.ActionBarHeightListener;
import miuix.appcompat.internal.app.widget.ActionBarImpl;

/**
 * popup must be a ActionBarImpl when used through a() and an InputMethodClipboardPhrasePopupView when used
 * through onConfirm().
 */
public final class PopupHeightListener implements InputMethodAlertDialog.ConfirmListener, ActionBarHeightListener {
    public final Object popup;

    public PopupHeightListener(Object popup) {
        this.popup = popup;
    }

    @Override // miuix.appcompat.internal.app.widget.ActionBarHeightListener
    public final void a(int h, int v) {
        ActionBarImpl widget = (ActionBarImpl) popup;
        widget.I = h;
        widget.J = v;
        float height = widget.j.getHeight();
        // Fraction of j still shown: height 400 and translationY -100 give 300 / 400 = 0.75.
        float shownFraction = (widget.j.getTranslationY() + height) / widget.j.getHeight();
        float f = widget.K;
        // A nonzero K replaces the height as the base of the fraction.
        if (f != 0.0f) {
            shownFraction = (f + widget.j.getTranslationY()) / widget.K;
        }
        // A zero height would make the fraction NaN or infinite, so it is treated as fully shown.
        if (widget.j.getHeight() == 0) {
            shownFraction = 1.0f;
        }
        // With I 800 and fraction 0.75, H becomes 600. The cast truncates toward zero.
        widget.H = (int) (widget.I * shownFraction);
    }

    @Override // com.miui.inputmethod.InputMethodAlertDialog.ConfirmListener
    public final void onConfirm() {
        InputMethodClipboardPhrasePopupView.onDialogConfirmed((InputMethodClipboardPhrasePopupView) popup);
    }
}
