package app.binder;

import android.os.IInterface;

/**
 * The voice assistant's input interface as the controller holds it; BinderHolder wraps a remote
 * binder in it.
 */
public interface BinderInterface extends IInterface {
}
