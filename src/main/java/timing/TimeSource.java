package timing;

/** The clock the spring animation steps by. */
public final class TimeSource {
    public static long nanoTime() {
        return System.nanoTime();
    }
}
