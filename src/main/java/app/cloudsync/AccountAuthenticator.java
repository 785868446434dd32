/*
 * Blocks until an account-manager future finishes and returns its auth token, or gives up after 30
 * seconds. Also creates RequestEnvState authenticators bound to this instance.
 */
package app.cloudsync;

import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

public final class AccountAuthenticator implements AuthenticatorFactory {
    public static final int[] RETRY_DELAYS_MS = {5000, 10000};
    public String accountType;
    public ThreadLocal tokenCache;

    public static String getAuthToken(AccountManagerFuture accountManagerFuture) {
        try {
            long startTime = SystemClock.elapsedRealtime();
            // The sleep doubles on each pass (1, 2, 4 … 256 ms) and is then capped at 300 ms,
            // until the future is done or 30000 ms have passed.
            long delay = 1;
            while (SystemClock.elapsedRealtime() - startTime < 30000) {
                if (accountManagerFuture.isDone()) {
                    return ((Bundle) accountManagerFuture.getResult()).getString("authtoken");
                }
                Thread.sleep(delay);
                delay = Math.min(delay * 2, 300L);
            }
            // Raised when 30 s pass without a result, then rethrown unchecked below.
            throw new TimeoutException();
        } catch (Throwable thrown) {
            // Checked exceptions from getResult, sleep or the timeout leave this method without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final RequestEnvState createAuthenticator() {
        return new RequestEnvState(this);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
