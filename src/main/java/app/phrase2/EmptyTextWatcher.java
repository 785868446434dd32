/*
 * Enables the button only while the edited text contains something other than whitespace.
 */
package app.phrase2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

public final class EmptyTextWatcher implements TextWatcher {
    public final Button button;

    public EmptyTextWatcher(Button button) {
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // getTrimmedLength ignores leading and trailing characters up to the space character, so "
        // " disables the button and " a " enables it.
        if (TextUtils.isEmpty(editable) || TextUtils.getTrimmedLength(editable) == 0) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
