// Stand-in for the keychain app's service (a device service of the cloud app, bound with action
// com.cloud.action.MICLOUD_KEYCHAIN in package com.miui.cloudservice; descriptor
// com.xiaomi.e2ee.appkey.IMiCloudKeyChainService). It keeps the account's app keys (version ->
// random AES-256 key) and answers, through the caller's IGetAppKeyCallback binder:
//   transaction 3 (namespace, clientId, callback): the current app key;
//   transaction 2 (namespace, version, clientId, callback): the app key of that version.
// The payload holds the app key sealed for the client (RSA-OAEP with the client's public key, the
// hex X.509 clientId) and the key sealed under the service's own master key. With encryption off
// it answers with no payload; setError makes it answer with that result code instead.
// Start: register an instance with the host for that intent; under Robolectric:
//   shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, standIn)
//   shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
// It attaches no interface, so the app talks to it through its binder proxy as it would cross-process.
package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.sync.AtomicHelper;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyChainServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "com.xiaomi.e2ee.appkey.IMiCloudKeyChainService";
    public static final String CALLBACK_DESCRIPTOR = "com.xiaomi.e2ee.appkey.IGetAppKeyCallback";
    public static final int ERROR_NO_SUCH_VERSION = 10004;

    private final SecureRandom random = new SecureRandom();
    private final byte[] masterKey = new byte[32];
    private final Map<Long, byte[]> appKeys = new HashMap<>();
    private long currentVersion;
    private final boolean encryptionOn;
    private volatile int errorCode;
    public volatile int calls;

    public KeyChainServiceStandIn(boolean encryptionOn) {
        this.encryptionOn = encryptionOn;
        random.nextBytes(masterKey);
        rotateKey();
    }

    /** Non-zero: every answer carries this result code and no key. */
    public void setError(int code) {
        errorCode = code;
    }

    /** Makes a new current app key; older versions stay available. */
    public synchronized long rotateKey() {
        byte[] key = new byte[32];
        random.nextBytes(key);
        appKeys.put(++currentVersion, key);
        return currentVersion;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2 && code != 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readString();
        long version = code == 2 ? data.readLong() : -1L;
        String clientId = data.readString();
        IBinder callback = data.readStrongBinder();
        calls++;
        String payload = null;
        int resultCode = errorCode;
        String message = resultCode != 0 ? "keychain error" : "ok";
        if (resultCode == 0 && encryptionOn) {
            synchronized (this) {
                long wanted = code == 3 ? currentVersion : version;
                byte[] key = appKeys.get(wanted);
                if (key == null) {
                    resultCode = ERROR_NO_SUCH_VERSION;
                    message = "no app key of version " + wanted;
                } else {
                    try {
                        payload = payload(wanted, key, clientId);
                    } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
                        resultCode = -1;
                        message = String.valueOf(e);
                    }
                }
            }
        }
        Parcel answer = Parcel.obtain();
        Parcel answerReply = Parcel.obtain();
        try {
            answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            answer.writeString(payload);
            answer.writeInt(resultCode);
            answer.writeString(message);
            callback.transact(FIRST_CALL_TRANSACTION, answer, answerReply, 0);
        } finally {
            answer.recycle();
            answerReply.recycle();
        }
        return true;
    }

    private String payload(long version, byte[] key, String clientId) throws GeneralSecurityException, JSONException {
        PublicKey clientKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(AtomicHelper.hexToBytes(clientId)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, clientKey);
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(masterKey, "AES"), new GCMParameterSpec(128, iv));
        JSONObject json = new JSONObject();
        json.put("APPKEY_VERSION", version);
        json.put("ENCRYPT_APPKEY", AtomicHelper.toHex(aes.doFinal(key)));
        json.put("APPKEY_IV", AtomicHelper.toHex(iv));
        json.put("DECRYPT_APPKEY", AtomicHelper.toHex(rsa.doFinal(key)));
        json.put("APPKEY_INFO_VERSION", 1);
        return json.toString();
    }
}
