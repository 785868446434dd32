/*
 * Base for a local KeyChainService binder; RESULT_OK matches the 0 that AppKeyCallback treats as
 * success.
 */
package e2ee.appkey;

import android.os.Binder;

public abstract class KeyChainServiceStub extends Binder implements KeyChainService {
    public static final int RESULT_OK = 0;
}
