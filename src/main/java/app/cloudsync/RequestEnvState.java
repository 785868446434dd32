package app.cloudsync;

/**
 * The request state built by an authenticator: the authenticator it came from and the values that
 * are worked out once per state and shared by every request (the user agent).
 */
public final class RequestEnvState {
    public final AccountAuthenticator authenticator;
    public final Data data = new Data();

    public RequestEnvState(AccountAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    /** Values cached on the state; guarded by the state object. */
    public static final class Data {
        public String userAgent;
    }
}
