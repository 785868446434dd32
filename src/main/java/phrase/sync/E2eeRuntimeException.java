package phrase.sync;

/**
 * An encryption failure while packing or reading a phrase, carried out of the sync steps.
 */
public final class E2eeRuntimeException extends RuntimeException {
    public E2eeRuntimeException(String message) {
        super(message);
    }
}
