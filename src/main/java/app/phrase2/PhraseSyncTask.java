/*
 * Processes each phrase entry according to taskType. Type 0 chooses an upload or edit step from
 * the entry's sync id and status; every other type passes the entry to PhraseUtils.syncEntry.
 */
package app.phrase2;

import android.content.Context;
import android.text.TextUtils;

import app.phrase.Phrase;

public final class PhraseSyncTask extends ContextEntryTask {
    public final int taskType;

    public PhraseSyncTask(Context context, int taskType) {
        super(context);
        this.taskType = taskType;
    }

    @Override
    public final void processEntry(Context context, Phrase phraseEntry) {
        switch (taskType) {
            case 0:
                // An entry with no sync id gets status 2 and is uploaded.
                if (TextUtils.isEmpty(phraseEntry.getSyncId())) {
                    phraseEntry.setStatus(2);
                    PhraseUtils.uploadEntry(context, phraseEntry);
                }
                else if (phraseEntry.getStatus() == 0) {
                    phraseEntry.setStatus(2);
                    PhraseUtils.applyRemoteEdit(context, phraseEntry);
                }
                else if (phraseEntry.getStatus() == 2) {
                    PhraseUtils.applyLocalEdit(context, phraseEntry);
                    return;
                }
                return;
        }
        PhraseUtils.syncEntry(context, phraseEntry);
    }
}
