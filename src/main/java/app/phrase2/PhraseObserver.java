/*
 * Reloads the phrase list by restarting loader 0 of the activity, with the activity as the loader
 * callbacks, whenever the observed content changes.
 */
package app.phrase2;

import android.database.ContentObserver;
import android.os.Handler;

import com.miui.phrase.PhraseEditActivity;

public final class PhraseObserver extends ContentObserver {
    public final PhraseEditActivity activity;

    public PhraseObserver(PhraseEditActivity activity) {
        // The Handler binds to the constructing thread's looper, so onChange runs on that thread.
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.getLoaderManager().restartLoader(0, null, activity);
    }
}
