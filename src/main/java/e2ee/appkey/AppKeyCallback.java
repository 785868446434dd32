/*
 * Receives the key service's one-way reply on a binder and hands it to a waiting thread.
 * handleTransact stores the payload, result code and message, then counts down the latch.
 * getAppKey blocks on that latch, checks the code and turns the payload into an AppKeyInfo. The
 * latch must exist before the callback is sent and must be reset before the callback is reused,
 * which CallbackPool and AppKeyServiceManager do.
 */
package e2ee.appkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import e2ee.CryptoException;

public final class AppKeyCallback extends Binder implements IInterface {
    /**
     * One-shot signal: once counted down it stays open, so resetLatch is needed before the
     * callback serves another request.
     */
    public CountDownLatch latch;
    public int resultCode;
    public String appKeyPayload;
    public String resultMessage;

    public final AppKeyInfo getAppKey() throws CryptoException, InterruptedException {
        try {
            // Waits up to 60 s; a false return means no reply arrived, which is reported as code
            // -200.
            if (!latch.await(60000L, TimeUnit.MILLISECONDS)) {
                throw new CryptoException(-200, "remote call timeout.");
            }
            // Any nonzero code from the service becomes a CryptoException carrying the service's
            // message; only 0 counts as success.
            if (resultCode != 0) {
                throw new CryptoException(resultCode, resultMessage);
            }
            if (appKeyPayload == null) {
                Log.i("OnGetAppKeyCallback", "E2EE is close, return null");
                return null;
            }
            AppKeyServiceManager manager = AppKeyServiceManager.getInstance();
            String decryptedPayload = AppKeyServiceManager.decryptPayload(appKeyPayload);
            JSONObject payloadJson = new JSONObject(decryptedPayload);
            long keyVersion = payloadJson.getLong("APPKEY_VERSION");
            // These reads keep no value but still throw if the key is missing, which ends as code
            // -300 in the catch below.
            payloadJson.getString("ENCRYPT_APPKEY");
            payloadJson.getString("APPKEY_IV");
            String decryptedAppKey = payloadJson.getString("DECRYPT_APPKEY");
            payloadJson.getInt("APPKEY_INFO_VERSION");
            return new AppKeyInfo(keyVersion, decryptedAppKey);
        } catch (JSONException e) {
            throw new CryptoException(-300, e);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public final boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.xiaomi.e2ee.appkey.IGetAppKeyCallback");
                return true;
            case FIRST_CALL_TRANSACTION:
                data.enforceInterface("com.xiaomi.e2ee.appkey.IGetAppKeyCallback");
                // The read order of payload, code and message must match the order in which the
                // sender writes them.
                String appKeyPayload = data.readString();
                int resultCode = data.readInt();
                String resultMessage = data.readString();
                Log.i("OnGetAppKeyCallback", "remote call success, result code is " + resultCode
                        + ", message is " + resultMessage);
                // The fields are written before countDown so that the thread released from await
                // sees them.
                this.resultCode = resultCode;
                this.appKeyPayload = appKeyPayload;
                this.resultMessage = resultMessage;
                latch.countDown();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public final void resetLatch() {
        latch = new CountDownLatch(1);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return handleTransact(code, data, reply, flags);
    }

}
