package text;

import android.graphics.Typeface;
import android.widget.TextView;

/** Applies a loaded typeface to its text view. */
public final class TextHelper {
    public final TextView view;

    public TextHelper(TextView view) {
        this.view = view;
    }

    public void applyTypeface(Typeface typeface) {
        view.setTypeface(typeface);
    }
}
