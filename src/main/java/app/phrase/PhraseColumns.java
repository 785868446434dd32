/*
 * Content URIs for phrase rows and for phrase word queries under the miui.phrase authority, plus
 * the column names from BaseColumns.
 */
package app.phrase;

import android.net.Uri;
import android.provider.BaseColumns;

public interface PhraseColumns extends BaseColumns {
    Uri CONTENT_URI = Uri.parse("content://miui.phrase/phrase");
    Uri CONTENT_QUERY_URI = Uri.parse("content://miui.phrase/phrase/words");
}
