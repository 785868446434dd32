package com.miui.inputmethod;

import android.widget.PopupWindow;

import phrase.PhraseListAdapter;

import miuix.popupwidget.widget.n_2;

/**
 * One dismiss listener for three targets. kind picks the action, and target must have the matching
 * type, or the cast throws when the popup is dismissed.
 */
public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissDispatcher(int index, Object obj) {
        this.kind = index;
        this.target = obj;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((InputMethodAlertDialog) obj).dismiss();
                return;
            case 1:
                ((PhraseListAdapter) obj).onPopupDismissed();
                return;
            // Every kind other than 0 and 1 ends up here.
            default:
                n_2.b((n_2) obj);
                return;
        }
    }
}
