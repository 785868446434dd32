// Stand-in for androidx.appcompat's SearchView: only its text field type is used (a platform AutoCompleteTextView).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }

    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
