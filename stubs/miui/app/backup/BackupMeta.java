package miui.app.backup;

/**
 * Stand-in for the device backup framework's description of a backup set. The framework fills
 * it; the agents here only receive it and read nothing from it.
 */
public class BackupMeta {
}
