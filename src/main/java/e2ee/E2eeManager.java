package e2ee;

import android.content.Context;
import android.util.Log;

import app.sync.AtomicHelper;
import app.sync2.SyncUtils;

import e2ee.appkey.AppKeyInfo;
import e2ee.appkey.AppKeyServiceManager;
import e2ee.appkey.KeyEntry;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * End-to-end encryption of synced fields. E2EE is open while the keychain service serves an app
 * key. Each record gets its own random AES key and IV; the record key is sealed with the app key
 * (same IV) and travels in a KeyEntry next to the ciphertext, so any device holding the app key of
 * that version can open it. All ciphers are AES/GCM through SyncUtils.createAesCipher.
 */
public final class E2eeManager {
    public static final int ERROR_NO_APP_KEY = -500;
    public static final int ERROR_CIPHER = -600;
    private static volatile E2eeManager instance;

    public final AppKeyServiceManager appKeyServiceManager = AppKeyServiceManager.getInstance();
    public Context context;
    public volatile boolean initialized;
    private final SecureRandom random = new SecureRandom();

    public static E2eeManager getInstance() {
        if (instance == null) {
            synchronized (E2eeManager.class) {
                if (instance == null) {
                    instance = new E2eeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The current app key; fetched from the keychain service when none is held or the held one
     * was marked expired. Null while E2EE is closed. The manager's appKeyCurrent flag says
     * whether the held key is still current: the sync clears it on code 11001 (app key expired).
     */
    private synchronized AppKeyInfo currentAppKey() throws CryptoException, InterruptedException {
        AppKeyServiceManager manager = appKeyServiceManager;
        manager.checkConfig();
        if (manager.appKeyInfo == null || !manager.appKeyCurrent) {
            manager.appKeyInfo = null;
            manager.fetchAppKey();
            manager.appKeyCurrent = manager.appKeyInfo != null;
            Log.i("E2EEManager_Log", "app key fetched, e2ee open: " + manager.appKeyCurrent);
        }
        return manager.appKeyInfo;
    }

    public boolean isOpen() throws CryptoException, InterruptedException {
        return currentAppKey() != null;
    }

    /**
     * A new record key and IV, the key sealed with the current app key.
     */
    public KeyEntry currentKeyEntry() throws CryptoException, InterruptedException {
        AppKeyInfo appKey = currentAppKey();
        if (appKey == null) {
            throw new CryptoException(ERROR_NO_APP_KEY, "e2ee is closed");
        }
        byte[] recordKey = new byte[32];
        byte[] recordIv = new byte[12];
        random.nextBytes(recordKey);
        random.nextBytes(recordIv);
        String ivHex = AtomicHelper.toHex(recordIv);
        byte[] sealed = run(SyncUtils.createAesCipher(Cipher.ENCRYPT_MODE, appKey.key, ivHex), recordKey);
        return new KeyEntry(appKey.version, AtomicHelper.toHex(sealed), ivHex);
    }

    public String encrypt(String text, KeyEntry keyEntry) throws CryptoException, InterruptedException {
        String recordKeyHex = openRecordKey(keyEntry);
        byte[] cipherText = run(SyncUtils.createAesCipher(Cipher.ENCRYPT_MODE, recordKeyHex, keyEntry.recordIV), text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cipherText);
    }

    public String decrypt(String text, KeyEntry keyEntry) throws CryptoException, InterruptedException {
        String recordKeyHex = openRecordKey(keyEntry);
        byte[] cipherText;
        try {
            cipherText = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(ERROR_CIPHER, e);
        }
        byte[] plain = run(SyncUtils.createAesCipher(Cipher.DECRYPT_MODE, recordKeyHex, keyEntry.recordIV), cipherText);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Opens the entry's record key with the app key of the entry's version.
     */
    private String openRecordKey(KeyEntry keyEntry) throws CryptoException, InterruptedException {
        AppKeyInfo appKey = appKeyServiceManager.getAppKey(keyEntry.appKeyVersion);
        if (appKey == null) {
            throw new CryptoException(ERROR_NO_APP_KEY, "no app key of version " + keyEntry.appKeyVersion);
        }
        byte[] sealed;
        try {
            sealed = AtomicHelper.hexToBytes(keyEntry.encryptedRecordKey);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(ERROR_CIPHER, e);
        }
        return AtomicHelper.toHex(run(SyncUtils.createAesCipher(Cipher.DECRYPT_MODE, appKey.key, keyEntry.recordIV), sealed));
    }

    private static byte[] run(Cipher cipher, byte[] input) throws CryptoException {
        try {
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(ERROR_CIPHER, e);
        }
    }
}
