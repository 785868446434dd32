/*
 * Holds three content URIs under one provider authority, for sync results, phone state and time
 * consumed by syncing.
 */
package app.sync;

import android.net.Uri;

public abstract class SyncProviderUris {
    public static final Uri SYNC_RESULT_URI = Uri.parse("content://com.miui.cloudservice.StatProvider/open_sync_result");
    public static final Uri SYNC_PHONE_STATE_URI = Uri.parse("content://com.miui.cloudservice.StatProvider/open_sync_phone_state");
    public static final Uri SYNC_TIME_CONSUME_URI = Uri.parse("content://com.miui.cloudservice.StatProvider/open_sync_time_consume");
}
