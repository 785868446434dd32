// Stand-in for the miuix dialog builder. setTitle(res) sets the title, setView(view) a custom view,
// setPositiveButton(listener) the positive (OK) button, setNegativeButton(res, listener) the negative
// button, create() builds the BaseAlertDialog.
// The argument-less d(), e() and g() are style switches whose effect the callers don't show: no-ops here.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialogBuilder {
    public final Context context;
    public final int theme;
    private int titleRes;
    private View view;
    private DialogInterface.OnClickListener positive;
    private boolean hasPositive;
    private int negativeRes;
    private DialogInterface.OnClickListener negative;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public AlertDialogBuilder g() {
        return this;
    }

    public AlertDialogBuilder e() {
        return this;
    }

    public AlertDialogBuilder d() {
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        this.positive = listener;
        this.hasPositive = true;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        this.negativeRes = textRes;
        this.negative = listener;
        return this;
    }

    public BaseAlertDialog create() {
        BaseAlertDialog dialog = new BaseAlertDialog(context, theme);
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
