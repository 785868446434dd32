// Stand-in for the device backup framework's agent base class: backupTo and restoreFrom use a plain file.
package miui.app.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public abstract class FullBackupAgent extends BackupAgent {

    /** The framework attaches the agent to the app before calling it. */
    public void attachAgent(Context base) {
        attachBaseContext(base);
        onCreate();
    }

    /** The version stored with the backup; the agent may report its own. */
    public int getVersion(int defaultVersion) {
        return defaultVersion;
    }

    /** Writes the app's data into data; 0 on success. */
    public int onFullBackup(ParcelFileDescriptor data, int version) throws IOException {
        return 0;
    }

    /** Reads the app's data back from data; 0 on success. */
    public int onDataRestore(BackupMeta meta, ParcelFileDescriptor data) throws IOException {
        return 0;
    }

    /** Backs the app up into file and returns the agent's result. */
    public int backupTo(File file) throws IOException {
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            return onFullBackup(pfd, getVersion(0));
        }
    }

    /** Restores the app from file and returns the agent's result. */
    public int restoreFrom(File file) throws IOException {
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            return onDataRestore(new BackupMeta(), pfd);
        }
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
    }
}
