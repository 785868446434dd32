/*
 * Checked error raised when a request cannot be turned into JSON.
 */
package sync.pdc;

public final class ServerAdapterException extends Exception {
    public final String message;

    public ServerAdapterException(String message) {
        this.message = message;
    }

    /**
     * Example: message "x" and cause IOException("boom") give
     * "ServerAdapterException[IOException:boom],  x". With no cause, only the class name and
     * message appear. The message is read from this class's own field.
     */
    public final String toString() {
        String simpleName = ServerAdapterException.class.getSimpleName();
        Throwable cause = getCause();
        if (cause != null) {
            StringBuilder builder = new StringBuilder(simpleName).append("[");
            builder.append(cause.getClass().getSimpleName());
            simpleName = builder.toString();
            if (cause.getMessage() != null) {
                simpleName = simpleName + ":" + cause.getMessage();
            }
            simpleName = simpleName + "]";
        }
        String str = this.message;
        return str != null ? simpleName + ",  " + str : simpleName;
    }
}
