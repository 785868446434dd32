/*
 * Holds the text view and checkbox of a phrase row, looked up by the standard Android ids text1
 * and checkbox.
 */
package app.phrase2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhraseViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final CheckBox checkBox;

    public PhraseViewHolder(View view) {
        super(view);
        // The adapter binds the footer without touching these, so the footer layout need not
        // contain them.
        this.textView = (TextView) view.findViewById(android.R.id.text1);
        this.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
    }
}
