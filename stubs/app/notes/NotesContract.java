// Stand-in for a notes app's provider contract (a leftover of notes sync): its notes URI.
package app.notes;

import android.net.Uri;

public final class NotesContract {
    public static final Uri NOTES_URI = Uri.parse("content://notes/note");

}
