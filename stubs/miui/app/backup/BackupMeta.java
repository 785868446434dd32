// Stand-in for the device backup framework's description of a backup set (the agents here read nothing from it).
package miui.app.backup;

public class BackupMeta {
}
