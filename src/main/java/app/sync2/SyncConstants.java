package app.sync2;

import android.net.Uri;

public abstract class SyncConstants {

    // The parsed sync result URI is not kept.
    static {
        // This runs once, when the class is first initialized.
        Uri.parse("content://com.miui.micloud/sync_result");
    }

    public static final int RESULT_SUCCESS = 0;
}
