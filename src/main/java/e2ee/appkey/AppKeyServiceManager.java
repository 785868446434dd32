/*
 * Fetches decrypted app keys from a bound remote key-chain service and caches them by version.
 * Each request takes a pooled AppKeyCallback and binds the service if needed. It then sends a
 * one-way transaction carrying the namespace, the client public key and the callback binder, and
 * blocks until the reply arrives or times out. Replies are RSA-decrypted and stored in keyCache,
 * and after each request a delayed task is scheduled for this manager. context and namespace must
 * be set before getAppKey is called, and checkConfig enforces this.
 */
package e2ee.appkey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.sync.AtomicHelper;
import receiver.PhraseCloseReceiver;

import e2ee.CryptoException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.popup2.DispatchRunnable;

public final class AppKeyServiceManager implements ServiceConnection {
    public Context context;
    public String namespace;
    public KeyChainService service;
    public volatile boolean bound;
    public final Object lock = new Object();
    // keyVersion -> AppKeyInfo
    public final ConcurrentHashMap<Long, AppKeyInfo> keyCache = new ConcurrentHashMap<>();
    /**
     * Per-version lock objects for getAppKey; this is a plain HashMap, so every access to it
     * happens inside synchronized(this).
     */
    public final HashMap<Long, Object> lockMap = new HashMap<>();
    /**
     * Counts fetches in progress: it is raised at the start of each fetch and lowered in that
     * fetch's finally block.
     */
    public final AtomicInteger pendingCount = new AtomicInteger();
    public final PhraseCloseReceiver receiver = new PhraseCloseReceiver(3, this);
    public volatile AppKeyInfo appKeyInfo;
    public volatile boolean appKeyCurrent;
    public static volatile AppKeyServiceManager instance;

    public static AppKeyServiceManager getInstance() {
        if (instance == null) {
            synchronized (AppKeyServiceManager.class) {
                if (instance == null) {
                    instance = new AppKeyServiceManager();
                }
            }
        }
        return instance;
    }

    public final void checkConfig() {
        if (this.context == null || this.namespace == null) {
            throw new IllegalArgumentException("context is null or nameSpace is null");
        }
    }

    /**
     * Parses the payload and RSA-OAEP decrypts the hex value under DECRYPT_APPKEY with the client
     * private key. It writes the result back as hex under the same key and leaves the other fields
     * as they were. Cipher failures map to code -400; malformed JSON propagates as JSONException.
     */
    public static String decryptPayload(String payload) throws CryptoException, JSONException {
        JSONObject payloadJson = new JSONObject(payload);
        String encryptedAppKey = payloadJson.getString("DECRYPT_APPKEY");
        String decryptedAppKey;
        try {
            PrivateKey privateKey = ClientKeys.getPrivateKey();
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsaCipher.init(Cipher.DECRYPT_MODE, privateKey);
            decryptedAppKey = AtomicHelper.toHex(rsaCipher.doFinal(AtomicHelper.hexToBytes(encryptedAppKey)));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            throw new CryptoException(-400, e);
        }
        payloadJson.put("DECRYPT_APPKEY", decryptedAppKey);
        return payloadJson.toString();
    }

    /**
     * Requests the current app key with transaction 3, which carries no version; the result is
     * published in appKeyInfo and cached under its own version.
     */
    public final void fetchAppKey() throws CryptoException, InterruptedException {
        AppKeyCallback callback = CallbackPool.obtain();
        String clientId = ClientKeys.getPublicKey();
        // The callback goes back to the pool only once the service has replied to it
        boolean success = true;
        try {
            pendingCount.incrementAndGet();
            KeyChainService service = bindKeyChainService();
            if (service == null) {
                Log.i("AppKeyServiceManager_Log", "bind service failed, return");
                // Nothing is sent, the latch stays at 1 so the callback is not pooled, and
                // appKeyInfo keeps its old value.
                return;
            }
            KeyChainServiceProxy proxy = (KeyChainServiceProxy) service;
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.xiaomi.e2ee.appkey.IMiCloudKeyChainService");
                data.writeString(namespace);
                data.writeString(clientId);
                data.writeStrongBinder(callback);
                proxy.binder.transact(3, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
            // Waits up to 60 s; a CryptoException after a reply still recycles the callback.
            appKeyInfo = callback.getAppKey();
            if (appKeyInfo != null) {
                keyCache.put(appKeyInfo.version, appKeyInfo);
            }
        } catch (RemoteException e) {
            success = false;
            throw new CryptoException(-200, e.getMessage());
        } finally {
            // A latch still at 1 means the call timed out or was never sent; such a callback is
            // dropped rather than pooled, since a late reply could still reach it.
            if (success && callback.latch.getCount() == 0) {
                callback.resetLatch();
                CallbackPool.recycle(callback);
            }
            pendingCount.decrementAndGet();
            scheduleUnbind();
        }
    }

    /**
     * Returns the cached key or fetches it once per version: the lock is created under
     * synchronized(this), then the cache is checked again under that lock. Example: two threads
     * ask for version 5 and share one lock; the first fetches, and the second then finds the entry
     * and sends nothing. Returns null if binding fails or the service reports no key.
     */
    public final AppKeyInfo getAppKey(long keyVersion) throws CryptoException, InterruptedException {
        checkConfig();
        AppKeyInfo key = getCachedKey(keyVersion);
        if (key != null) return key;

        Object lock;
        synchronized (this) {
            lock = lockMap.get(keyVersion);
            if (lock == null) {
                lock = new Object();
                lockMap.put(keyVersion, lock);
            }
        }

        synchronized (lock) {
            if (getCachedKey(keyVersion) == null) {
                fetchKeyFromService(keyVersion);
            }
        }

        // This is also null when the reply carried a different version, because
        // fetchKeyFromService caches under the version in the reply.
        return getCachedKey(keyVersion);
    }

    public final AppKeyInfo getCachedKey(long keyVersion) {
        return keyCache.get(keyVersion);
    }

    /**
     * Same flow as fetchAppKey but with transaction 2, which writes keyVersion between the
     * namespace and the client id; this parcel order must match what the service reads.
     */
    public final void fetchKeyFromService(long keyVersion) throws CryptoException, InterruptedException {
        if (getCachedKey(keyVersion) != null) return;

        AppKeyCallback callback = CallbackPool.obtain();
        String clientId = ClientKeys.getPublicKey();
        // The callback goes back to the pool only once the service has replied to it
        boolean success = true;

        try {
            pendingCount.incrementAndGet();
            KeyChainService service = bindKeyChainService();
            if (service == null) {
                Log.i("AppKeyServiceManager_Log", "bind service failed, return");
                return;
            }
            KeyChainServiceProxy proxy = (KeyChainServiceProxy) service;
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.xiaomi.e2ee.appkey.IMiCloudKeyChainService");
                data.writeString(namespace);
                data.writeLong(keyVersion);
                data.writeString(clientId);
                data.writeStrongBinder(callback);
                proxy.binder.transact(2, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
            AppKeyInfo key = callback.getAppKey();
            if (key != null) {
                keyCache.put(key.version, key);
            }
        } catch (RemoteException e) {
            success = false;
            throw new CryptoException(-200, e.getMessage());
        } finally {
            if (success && callback.latch.getCount() == 0) {
                callback.resetLatch();
                CallbackPool.recycle(callback);
            }
            pendingCount.decrementAndGet();
            scheduleUnbind();
        }
    }

    /**
     * Binds once and reuses the connection while bound is true. The connection arrives
     * asynchronously, so the caller waits on this monitor; wait releases it, which lets the
     * synchronized onServiceConnected store the service and notify. Returns null if bindService
     * refuses; a service still missing after 30 s raises RemoteException, which callers report as
     * code -200.
     */
    public final synchronized KeyChainService bindKeyChainService() throws RemoteException, InterruptedException {
        if (!bound) {
            Intent intent = new Intent();
            intent.setAction("com.cloud.action.MICLOUD_KEYCHAIN");
            intent.setPackage("com.miui.cloudservice");
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            bound = true;
        }

        // Waits for onServiceConnected to deliver the service
        if (service == null) {
            wait(30000L);
        }
        if (service == null) {
            throw new RemoteException("bind service time out");
        }

        return service;
    }

    /**
     * Runs a DispatchRunnable for this manager once, 30 s later, on a new single-thread scheduler;
     * by default shutdown still lets the delayed task run and then lets the thread end.
     */
    public final void scheduleUnbind() {
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.schedule(new DispatchRunnable(3, this), 30000L, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        KeyChainService connected;
        // Uses a proxy around the binder unless the binder is local to this process and already
        // implements KeyChainService.
        if (binder == null) {
            connected = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.xiaomi.e2ee.appkey.IMiCloudKeyChainService");
            if (localInterface != null && localInterface instanceof KeyChainService) {
                connected = (KeyChainService) localInterface;
            } else {
                KeyChainServiceProxy proxy = new KeyChainServiceProxy();
                connected = proxy;
                proxy.binder = binder;
            }
        }
        service = connected;
        // Wakes the threads blocked in bindKeyChainService.
        notifyAll();
        IntentFilter filter = new IntentFilter("com.cloud.e2ee.E2EE_STATUS_CHANGED");
        // API 33 and later use the registerReceiver overload that takes receiver flags.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, 2);
        } else {
            context.registerReceiver(receiver, filter);
        }
        Log.i("AppKeyServiceManager_Log", "onServiceConnected");
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
        bound = false;
        context.unregisterReceiver(receiver);
        Log.i("AppKeyServiceManager_Log", "onServiceDisconnected");
    }
}
