package app.phrase;

import android.net.Uri;
import android.provider.BaseColumns;

public interface SyncInfoColumns extends BaseColumns {
    /**
     * Same miui.phrase authority as the phrase URIs, under the sync_info path.
     */
    Uri SYNC_INFO_CONTENT_URI = Uri.parse("content://miui.phrase/sync_info");
}
