/*
 * One PopupWindow dismiss listener shared by three owners: the int kind decides how target is cast
 * and which teardown runs when the popup closes.
 */
package com.miui.inputmethod;

import android.widget.PopupWindow;

import phrase.PhraseListAdapter;

import miuix.popupwidget.widget.MiuixPopupWindow;

public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                ((InputMethodAlertDialog) this.target).dismiss();
                return;
            case 1:
                ((PhraseListAdapter) this.target).onPopupDismissed();
                return;
            default:
                // Every kind other than 0 or 1 expects target to be a MiuixPopupWindow; a kind and
                // target that do not match throw ClassCastException when the popup is dismissed.
                MiuixPopupWindow.dismissIfShowing((MiuixPopupWindow) this.target);
                return;
        }
    }
}
