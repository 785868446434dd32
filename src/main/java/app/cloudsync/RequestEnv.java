package app.cloudsync;

/**
 * The request environment published in RequestConfig; it wraps one RequestEnvState.
 */
public final class RequestEnv {
    public final RequestEnvState state;

    public RequestEnv(RequestEnvState state) {
        this.state = state;
    }
}
