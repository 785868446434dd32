/*
 * Gives the notes content URI a second name in the sync package.
 */
package app.sync;

import android.net.Uri;

import app.notes.NotesContract;

@SuppressWarnings("WeakerAccess")
public abstract class SyncUriConstants {
    public static final Uri AUTHORITY_URI = NotesContract.NOTES_URI;
}
