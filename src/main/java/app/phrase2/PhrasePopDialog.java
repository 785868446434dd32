/*
 * Shows the phrase popup dialog and handles clicks on its outside area, its add button and its
 * edit button. Adding is refused with a toast once 20 phrases exist; otherwise AddPhraseActivity
 * is started. The edit button starts PhraseEditActivity. Every handled click dismisses the dialog.
 */
package app.phrase2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.miui.phrase.AddPhraseActivity;
import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import java.util.List;

public final class PhrasePopDialog extends Dialog implements View.OnClickListener {
    /**
     * Read by PopupItemClickListener to reach the popup host when a phrase is picked.
     */
    public PopCallbackHelper callbackHolder;
    /**
     * Must be set before clicks arrive, because the add check and PopupItemClickListener both read
     * it.
     */
    public List phrases;

    public PhrasePopDialog(Context context) {
        super(context);
    }

    public final int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is missing, so the height falls back
        // to 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.outside_view:
                dismiss();
                return;
            case R.id.add_phrase:
                // The same limit of 20 is formatted into the toast message.
                if (this.phrases.size() >= 20) {
                    Toast.makeText(getContext(), String.format(getContext().getResources().getString(R.string.frequent_phrases_size_exceeded),new Object[]{20}), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), AddPhraseActivity.class);
                    // NEW_TASK lets the activity start even when the dialog's context is not an
                    // activity; MULTIPLE_TASK allows yet another task alongside an existing one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    getContext().startActivity(intent);
                }
                dismiss();
                return;
            case R.id.edit_phrase:
                Intent intent2 = new Intent(getContext(), PhraseEditActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent2);
                dismiss();
                return;
            default:
                return;
        }
    }
}
