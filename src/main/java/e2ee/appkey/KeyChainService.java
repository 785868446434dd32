package e2ee.appkey;

import android.os.IInterface;

/**
 * The keychain app's service (descriptor com.xiaomi.e2ee.appkey.IMiCloudKeyChainService):
 * transaction 3 asks for the current app key, 2 for the key of one version; the answer comes back
 * through an AppKeyCallback.
 */
public interface KeyChainService extends IInterface {
}
