// Stand-in for the cloud sync SDK's SyncInfo exception: a count could not be obtained.
package app.syncinfo;

public class SyncInfoException extends Exception {
    public SyncInfoException(String message) {
        super(message);
    }
}
