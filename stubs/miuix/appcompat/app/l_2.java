// Stand-in for the miuix AlertDialog.Builder (R8 name l_2). l(res) sets the title, n(view) a custom
// view, k(listener) the positive (OK) button, h(res, listener) the negative button, a() builds the q_2.
// The argument-less d(), e() and g() are style switches whose effect the callers don't show: no-ops here.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class l_2 {
    public final Context context;
    public final int theme;
    private int titleRes;
    private View view;
    private DialogInterface.OnClickListener positive;
    private boolean hasPositive;
    private int negativeRes;
    private DialogInterface.OnClickListener negative;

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
        return this;
    }

    public l_2 e() {
        return this;
    }

    public l_2 d() {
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
            dialog.setTitle(titleRes);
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
        return dialog;
    }
}
