/*
 * Checked exception whose message gains ", cause=" followed by the cause when one is set.
 */
package app.cloudsync;

public final class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public final String getMessage() {
        Throwable cause = getCause();
        String message = super.getMessage();
        boolean noCause = cause == null;
        // For example, (null, null) gives "", (null, e) gives "cause=" plus e, and ("denied", e)
        // gives "denied, cause=" plus e.
        if (message == null) {
            return noCause ? "" : "cause=" + cause;
        }
        if (noCause) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(", cause=");
        sb.append(cause);
        return sb.toString();
    }
}
