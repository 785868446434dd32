package config;

import android.content.Context;
import android.util.Log;

import app.cloudsync.AuthenticatorFactory;
import app.cloudsync.ErrorPolicy;
import app.cloudsync.NetworkPolicy;
import app.cloudsync.RequestEnvState;
import app.cloudsync.RetryPolicy;
import app.provider.ContextAction;

/**
 * One class for the small policy objects of the cloud request setup; variant tells which one an
 * instance is: 0 and 29 the context action of ServiceLocator, 11 the default config of the sync
 * requests, 22/23 error policy, 24/25 network policy, 26 transfer policy, 27/28 retry policy.
 */
public final class CloudPolicy implements ErrorPolicy, NetworkPolicy, AuthenticatorFactory, RetryPolicy, ContextAction {
    public final int variant;

    public CloudPolicy(int variant) {
        this.variant = variant;
    }

    /**
     * The plain transfer policy has no account behind it, so it gives no request environment.
     */
    @Override
    public final RequestEnvState createAuthenticator() {
        return null;
    }

    @Override
    public final boolean canHandle(Context ctx) {
        return ctx != null;
    }

    @Override
    public final void prepare(Context ctx) {
    }

    /**
     * Called for cloud code 52003; nothing on this side can repair it, so it is only logged.
     */
    @Override
    public final void reportFailure(Context ctx) {
        Log.w("ContextAction", "cloud reported failure 52003, variant " + variant);
    }
}
