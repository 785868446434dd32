/*
 * Declares a context check, a preparation step and failure reporting.
 */
package app.provider;

import android.content.Context;

public interface ContextAction {
    boolean canHandle(Context ctx);

    void prepare(Context ctx);

    void reportFailure(Context ctx);

}
