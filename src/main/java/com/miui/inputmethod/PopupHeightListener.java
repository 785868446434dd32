package com.miui.inputmethod;

import miuix.appcompat.internal.app.widget.ActionBarHeightListener;
import miuix.appcompat.internal.app.widget.ActionBarImpl;

/**
 * popup must be a ActionBarImpl when used through onHeightChanged() and an InputMethodClipboardPhrasePopupView when used
 * through onConfirm().
 */
public final class PopupHeightListener implements InputMethodAlertDialog.ConfirmListener, ActionBarHeightListener {
    public final Object popup;

    public PopupHeightListener(Object popup) {
        this.popup = popup;
    }

    @Override // miuix.appcompat.internal.app.widget.ActionBarHeightListener
    public final void onHeightChanged(int barHeight, int visibleBarHeight) {
        ActionBarImpl widget = (ActionBarImpl) popup;
        widget.barHeight = barHeight;
        widget.visibleBarHeight = visibleBarHeight;
        float height = widget.containerView.getHeight();
        // Fraction of containerView still shown: height 400 and translationY -100 give 300 / 400 = 0.75.
        float shownFraction = (widget.containerView.getTranslationY() + height) / widget.containerView.getHeight();
        float base = widget.baseHeight;
        // A nonzero baseHeight replaces the height as the base of the fraction.
        if (base != 0.0f) {
            shownFraction = (base + widget.containerView.getTranslationY()) / widget.baseHeight;
        }
        // A zero height would make the fraction NaN or infinite, so it is treated as fully shown.
        if (widget.containerView.getHeight() == 0) {
            shownFraction = 1.0f;
        }
        // With barHeight 800 and fraction 0.75, shownBarHeight becomes 600. The cast truncates toward zero.
        widget.shownBarHeight = (int) (widget.barHeight * shownFraction);
    }

    @Override // com.miui.inputmethod.InputMethodAlertDialog.ConfirmListener
    public final void onConfirm() {
        InputMethodClipboardPhrasePopupView.onDialogConfirmed((InputMethodClipboardPhrasePopupView) popup);
    }
}
