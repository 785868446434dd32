package miui.app.backup;

/**
 * Stand-in for the device backup framework's description of a backup set. The framework fills
 * it; the agents here only receive it.
 */
public class BackupMeta {
    /** The version the agent reported when the backup was made. */
    public int appVersionCode;

    public BackupMeta() {
    }

    public BackupMeta(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
