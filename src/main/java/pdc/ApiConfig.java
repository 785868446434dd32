package pdc;

/**
 * A cloud API entry: its kind and the parameters it is called with (for the record API, the
 * CloudSpace that names the app and space).
 */
public final class ApiConfig {
    public final int kind;
    public final Object params;

    public ApiConfig(int kind, Object params) {
        this.kind = kind;
        this.params = params;
    }
}
