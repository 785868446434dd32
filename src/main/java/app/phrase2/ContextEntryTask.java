/*
 * Background task that holds its context weakly and passes each phrase given to execute to
 * processEntry on the worker thread. It processes none of them if the context has already been
 * collected or the task was cancelled before the work began.
 */
package app.phrase2;

import android.content.Context;
import android.os.AsyncTask;

import app.phrase.Phrase;

import java.lang.ref.WeakReference;

public abstract class ContextEntryTask extends AsyncTask<Phrase, Void, Void> {
    /**
     * The reference is weak so a pending task does not keep the context alive, and doInBackground
     * checks it for null.
     */
    public final WeakReference<Context> contextRef;

    public ContextEntryTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final Void doInBackground(Phrase[] entryArray) {
        Context context = this.contextRef.get();
        if (context != null && !isCancelled()) {
            for (Phrase phrase : entryArray) {
                processEntry(context, phrase);
            }
        }
        return null;
    }

    public abstract void processEntry(Context context, Phrase entry);
}
