// Stand-in for the miuix AlertDialog.Builder (R8 name l_2). l(res) sets the title, n(view) a custom
// view, k(listener) the positive (OK) button, h(res, listener) the negative button, a() builds the q_2.
// The argument-less switches: d() lets a tap outside (and back) cancel the dialog, e() lets back cancel
// it, g() shows the title text as the dialog's message. Without d() or e() the dialog is not cancelable.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class l_2 {
    public final Context context;
    public final int theme;
    private int titleRes;
    private boolean titleAsMessage;
    private View view;
    private DialogInterface.OnClickListener positive;
    private boolean hasPositive;
    private int negativeRes;
    private DialogInterface.OnClickListener negative;
    private boolean cancelable;
    private boolean cancelOnTouchOutside;

    public l_2(Context context) {
        this(context, 0);
    }

    public l_2(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public l_2 l(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public l_2 g() {
        this.titleAsMessage = true;
        return this;
    }

    public l_2 e() {
        this.cancelable = true;
        return this;
    }

    public l_2 d() {
        this.cancelable = true;
        this.cancelOnTouchOutside = true;
        return this;
    }

    public l_2 n(View view) {
        this.view = view;
        return this;
    }

    public l_2 k(DialogInterface.OnClickListener listener) {
        this.positive = listener;
        this.hasPositive = true;
        return this;
    }

    public l_2 h(int textRes, DialogInterface.OnClickListener listener) {
        this.negativeRes = textRes;
        this.negative = listener;
        return this;
    }

    public q_2 a() {
        q_2 dialog = new q_2(context, theme);
        if (titleRes != 0) {
            if (titleAsMessage) {
                dialog.setMessage(context.getText(titleRes));
            } else {
                dialog.setTitle(titleRes);
            }
        }
        if (view != null) {
            dialog.setView(view);
        }
        if (hasPositive) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), positive);
        }
        if (negativeRes != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(negativeRes), negative);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
