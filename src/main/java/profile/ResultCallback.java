package profile;

/** Receives the profile installer's diagnostics and result. */
public interface ResultCallback {
    void logCompressedDiagnostic();

    void reportResult(int resultCode, Object message);
}
