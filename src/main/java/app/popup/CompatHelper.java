/*
 * Groups many unrelated helper behaviours behind one class, selected by the integer type field and
 * the object held in delegate. Each constructor fixes a type and builds or stores a delegate. Each
 * interface method casts delegate to the class it expects, so calling a method that does not match
 * the constructor used fails with ClassCastException. The roles include AES-CBC string coding,
 * wrapping input content and content info, timing cascading submenu openings, copying streams to
 * files with a pooled buffer, reporting profile install results, choosing and loading fonts, and
 * building job factories or digest hashers.
 */
package app.popup;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.inputmethod.InputContentInfo;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.LruSizeHolder;

import app.cache.DigestHasher;
import app.cache.ResourceLruCache;
import app.cache2.LruMap;
import app.filter.Transform;
import app.lazy.LazyValue;
import app.pool.ObjectPool;
import app.sync2.SyncUtils;
import app.task.FontFamilyEntry;
import app.task.FontFileEntry;
import app.task.TaskDismissal;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.EngineJobListener;
import com.bumptech.glide.load.engine.EngineResource.ResourceListener;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

import viewcompat.ImplApi29;
import viewcompat.ImplApi30;
import viewcompat.ImplBase;

import menuview.MenuEntry;
import menuview.CascadingMenu;

import widget.MenuHoverListener;
import widget.MenuPopup;
import widget.ValueHolder;

import app.common.ValueFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CompatHelper implements Encoder, factory.InstanceFactory, codec.StringCoder, viewcompat.ContentInfoSource, profile.ResultCallback, supply.InstanceSupplier, inputcompat.InputContentSource, MenuHoverListener, Transform {
    /**
     * Holds the role-specific object. Its runtime class must match whatever the called method
     * casts it to.
     */
    public final Object delegate;

    /**
     * Chooses the branch in the methods that switch on it: 10 means a platform InputContentInfo, 8
     * a ContentInfo, and 15 and 16 job factory building. The default branches handle every other
     * type.
     */
    public int type;


    /**
     * Type 10. The argument is cast to InputContentInfo here, so a wrong object fails at
     * construction rather than at first use.
     */
    public CompatHelper(Object delegate) {
        this.type = 10;
        this.delegate = (InputContentInfo) delegate;
    }

    public CompatHelper(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    public CompatHelper(ContentInfo contentInfo) {
        this.type = 8;
        // Calling getClass() throws NullPointerException for a null argument, so null is rejected
        // before it is stored.
        contentInfo.getClass();

        this.delegate = contentInfo;
    }

    public CompatHelper(MenuPopup delegate) {
        type = 5;
        this.delegate = delegate;
    }

    /**
     * Type 29. Decodes the key text with Base64 flag 2 (NO_WRAP) and passes it to the byte-array
     * constructor. A null string is passed on as null, which that constructor rejects with
     * SecurityException.
     */
    public CompatHelper(String aesKey) {
        this(aesKey == null ? null : Base64.decode(aesKey, 2));
        type = 29;
    }
    public CompatHelper() {
        this.type = 22;
        this.delegate = new ResourceLruCache(this);
    }
    /**
     * Type 28. Sizes the LRU backing map to maxSize * 4 / 3 + 1 in integer arithmetic: for
     * example, 100 gives 133 + 1 = 134.
     */
    public CompatHelper(int maxSize) {
        this.type = 28;
        LruSizeHolder lru = new LruSizeHolder();
        lru.maxSize = maxSize;

        lru.map = new LruMap(lru, maxSize * 4 / 3 + 1);
        this.delegate = lru;
    }
    /**
     * Type 29. A null key throws SecurityException. A length other than 16 bytes is logged as an
     * error, and construction continues by wrapping the bytes as an AES SecretKeySpec.
     */
    public CompatHelper(byte[] aesKey) {
        type = 29;
        if (aesKey == null) {
            throw new SecurityException("aes key is null");
        }
        if (aesKey.length != 16) {
            android.util.Log.e("AESCoder", "aesKey is invalid");
        }
        delegate = new SecretKeySpec(aesKey, "AES");
    }

    public CompatHelper(Resources resources) {
        this.type = 24;
        this.delegate = resources;
    }

    /**
     * Builds its own delegate from type: 6 gives a ConcurrentHashMap (later filled by
     * createFromFontFamily), 9 the view compat implementation for the running API level, 27 a
     * nested type-28 helper with a 100-entry LRU, and any other type an ArrayDeque.
     */
    public CompatHelper(int type, int arg1) {
        this.type = type;

        switch (type) {
            case 6:
                delegate = new ConcurrentHashMap<>();
                break;
            case 9:
                // Checked from newest to oldest: API 30 and above take ImplApi30, API 29 takes
                // ImplApi29, and older releases fall back to ImplBase.
                if (Build.VERSION.SDK_INT >= 30) {
                    delegate = new ImplApi30();
                } else if (Build.VERSION.SDK_INT >= 29) {
                    delegate = new ImplApi29();
                } else {
                    delegate = new ImplBase();
                }
                break;
            case 27:
                this.delegate = new CompatHelper(100);
                break;
            default:
                this.delegate = new ArrayDeque<>();
        }
    }

    /**
     * Accepts only strings that start with data:image and whose header before the first comma ends
     * in ;base64. For example, in data:image/png;base64,AAAA only the part after the comma is
     * decoded. Anything else throws IllegalArgumentException, and a null string throws
     * NullPointerException from startsWith.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }

        // 找到第一个逗号的位置，分隔数据
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        // 提取图片类型部分
        String mimeType = dataUrl.substring(0, commaIndex);
        if (!mimeType.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }

        // 提取Base64编码部分
        String base64Data = dataUrl.substring(commaIndex + 1);
        // Base64.DEFAULT tolerates line breaks in the payload. Malformed Base64 makes decode throw
        // IllegalArgumentException.
        byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);

        // 返回ByteArrayInputStream
        return new ByteArrayInputStream(imageBytes);
    }

    /**
     * Scores each candidate as twice its weight distance from the target, plus one for an italic
     * mismatch, and returns the lowest score. Only a strictly smaller score replaces the current
     * best, so ties keep the earlier entry. Example: for bold italic, a 700 upright font scores 1
     * and a 400 italic font scores 600, so the upright bold font wins. An empty array returns
     * null.
     */
    public static Object findBestMatch(Object[] array, int typeface, ValueFactory factory) {
        // Bit 1 of the style asks for bold (weight 700, otherwise 400), and bit 2 asks for italic.
        int targetWeight = (typeface & 1) == 0 ? 400 : 700;
        boolean targetItalic = (typeface & 2) != 0;

        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object current : array) {
            int currentWeight;
            // factory.kind decides how each element is read: 0 casts to FontFileInfo, and any
            // other value casts to FontFileEntry.
            switch (factory.kind) {
                case 0:
                    currentWeight = ((fontinfo.FontFileInfo) current).weight;
                    break;
                case 1:
                default:
                    currentWeight = ((FontFileEntry) current).weight;
                    break;
            }

            // Doubling the gap makes any nonzero weight difference count for more than a single
            // italic mismatch.
            int currentScore = 2 * Math.abs(currentWeight - targetWeight);
            boolean currentItalic;
            switch (factory.kind) {
                case 0:
                    currentItalic = ((fontinfo.FontFileInfo) current).italic;
                    break;
                case 1:
                default:
                    currentItalic = ((FontFileEntry) current).italic;
                    break;
            }

            if (targetItalic != currentItalic) {
                currentScore += 1;
            }
            if (best == null || bestScore > currentScore) {
                best = current;
                bestScore = currentScore;
            }
        }
        return best;
    }

    /**
     * ValueFactory kind 0 makes findBestMatch read the elements as FontFileInfo.
     */
    public fontinfo.FontFileInfo selectBestFont(int style, fontinfo.FontFileInfo[] fonts) {
        return (fontinfo.FontFileInfo) findBestMatch(fonts, style, new ValueFactory(0));
    }

    /**
     * Both encrypt and decrypt build their IV from this value, so the two must agree for data to
     * round-trip.
     */
    public byte[] getIvBytes() {
        return "0102030405060708".getBytes();
    }

    /**
     * Encodes the text as UTF-8, encrypts it with AES/CBC/PKCS5Padding under the stored key, and
     * returns NO_WRAP Base64. A null string fails inside the inner try and is wrapped like any
     * other failure.
     */
    @Override
    public final String encrypt(String data) {
        try {
            try {
                byte[] bContent = data.getBytes("UTF-8");
                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // Initialize Cipher for ENCRYPT_MODE
                    IvParameterSpec iv = new IvParameterSpec(getIvBytes());
                    cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) delegate, iv);
                    // Perform Encryption
                    bContent = cipher.doFinal(bContent);
                } catch (Exception e8) {
                    throw new crypto.CoderException("fail to encrypt by aescoder", e8);
                }

                return Base64.encodeToString(bContent, 2);
            } catch (Exception e) {
                throw new crypto.CoderException("fail to encrypt by aescoder", e);
            }
        } catch (Throwable thrown) {
            // encrypt declares no checked exceptions, so the CoderException is rethrown through
            // sneakyThrow instead of being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reverses encrypt: decodes the Base64 with flag 2, decrypts the bytes, and reads them as
     * UTF-8. Null input is logged and returns null instead of throwing. Bad Base64 or a wrong key
     * raises CoderException.
     */
    @Override
    final public String decrypt(String encryptdata) throws crypto.CoderException {
        if (encryptdata == null) {
            android.util.Log.e("AESCoder", "decrypt failed for empty data");
            return null;
        }
        try {
            byte[] decodeByte = Base64.decode(encryptdata, 2);
            byte[] encryptByte = decrypt(decodeByte);
            return new String(encryptByte, "UTF-8");
        } catch (Exception e) {
            throw new crypto.CoderException("fail to decrypt by aescoder", e);
        }
    }

    /**
     * Uses the same cipher setup as encrypt. A null array becomes IllegalBlockSizeException after
     * init, so it also reaches the caller as CoderException.
     */
    public final byte[] decrypt(byte[] bytes) throws crypto.CoderException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(getIvBytes());
            cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) delegate, iv);
            if (bytes == null) {
                throw new IllegalBlockSizeException("no block data");
            }
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new crypto.CoderException("fail to decrypt by aescoder", e);
        }
    }


    /**
     * Type 10 forwards to the platform InputContentInfo. Every other type expects delegate to be
     * another InputContentSource and forwards to it. getLinkUri, getDescription and getContentUri
     * dispatch the same way.
     */
    @Override
    public final void requestPermission() {
        switch (this.type) {
            case 10:
                ((InputContentInfo) delegate).requestPermission();
                break;
            default:
                ((inputcompat.InputContentSource) delegate).requestPermission();
                break;
        }
    }

    /**
     * Valid only when delegate is a ContentInfo, as set by the type-8 constructor. The same holds
     * for getFlags, getSource and getContentInfo.
     */
    @Override
    public final ClipData getClip() {
        return ((ContentInfo) delegate).getClip();
    }


    /**
     * Removes every pending callback posted with this menu as its token, which cancels a submenu
     * opening that postSubMenuOpen scheduled for it.
     */
    @Override
    public final void cancelPendingOpen(CascadingMenu menu, MenuItem item) {
        ((menuview.CascadingPopup) delegate).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final Uri getLinkUri() {
        switch (this.type) {
            case 10:
                return ((InputContentInfo) delegate).getLinkUri();
            default:
                return ((inputcompat.InputContentSource) delegate).getLinkUri();
        }
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) delegate).getFlags();
    }

    /**
     * Clears all pending callbacks, finds the menu among those shown, and posts an opening
     * runnable with the menu as its token, so cancelPendingOpen can remove it. The runnable
     * receives the next shown menu, or null when this menu is the last. If the menu is not
     * currently shown, nothing is posted, but the clear has still run.
     */
    @Override
    public final void postSubMenuOpen(CascadingMenu menu, MenuEntry submenu) {
        ((menuview.CascadingPopup) delegate).handler.removeCallbacksAndMessages(null);

        int menuIndex = -1;
        int menuSize = ((menuview.CascadingPopup) delegate).showingMenus.size();
        for (int index = 0; index < menuSize; ++index) {
            // Compares references, so only the same menu instance matches.
            if (menu == ((menuview.ShownMenuInfo) ((menuview.CascadingPopup) delegate).showingMenus.get(index)).menu) {
                menuIndex = index;
                break;
            }
        }

        if (menuIndex == -1) {
            return;
        }

        int nextIndex = menuIndex + 1;
        menuview.ShownMenuInfo nextInfo = nextIndex < ((menuview.CascadingPopup) delegate).showingMenus.size() ? (menuview.ShownMenuInfo) ((menuview.CascadingPopup) delegate).showingMenus.get(nextIndex) : null;

        menuview.SubMenuOpenRunnable r = new menuview.SubMenuOpenRunnable(this, nextInfo, submenu, menu);
        // postAtTime works on the uptime clock, so the 200 ms delay is added to
        // SystemClock.uptimeMillis rather than to wall-clock time.
        final long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        ((menuview.CascadingPopup) delegate).handler.postAtTime(r, menu, uptimeMillis);
    }

    /**
     * Copies the input stream into the file through a 64 KiB buffer borrowed from the array pool.
     * Returns true only after the whole stream is copied and the output is closed. An IOException
     * is logged at debug level and gives false. The finally block returns the buffer to the pool
     * whether the copy succeeds or fails.
     */
    @Override
    public final boolean encode(Object data, File file, Options options) {
        InputStream inputStream = (InputStream) data;
        arraypool.ByteArrayPool arrayPool = (arraypool.ByteArrayPool) delegate;
        boolean success = false;

        byte[] bytes = (byte[]) arrayPool.get(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            int read;
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            // Closing inside the try makes a close failure count as an encode failure. The second
            // close in finally is then a no-op for an already closed FileOutputStream.
            outputStream.close();
            success = true;
        } catch (IOException io) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", io);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.put(bytes);
        }
        return success;
    }

    @Override
    public final void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.delegate;
    }

    /**
     * Maps the result code to its name for logging. Codes 6 to 8 carry a Throwable in message and
     * are logged as errors with it. Other codes are logged at debug level, and unknown codes log
     * an empty name. The code is then recorded on the receiver held in delegate.
     */
    @Override
    public final void reportResult(int resultCode, Object message) {
        String resultName;
        switch (resultCode) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                resultName = "";
        }

        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) message);
        } else {
            Log.d("ProfileInstaller", resultName);
        }

        ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) delegate).getSource();
    }

    @Override
    public final ClipDescription getDescription() {
        switch (this.type) {
            case 10:
                return ((InputContentInfo) delegate).getDescription();
            default:
                return ((inputcompat.InputContentSource) delegate).getDescription();
        }
    }

    /**
     * Picks the closest font in the family, loads it from resources, and caches the typeface under
     * a key built from resources, resource id, file name and style. Its native handle is read by
     * reflection and mapped to the family in the delegate ConcurrentHashMap, which needs a type-6
     * helper. If reflection fails, the handle stays 0 and that mapping is skipped. If no font
     * matches, the method returns null.
     */
    public Typeface createFromFontFamily(Context context, FontFamilyEntry fontFamily, Resources resources, int fontStyle) {
        FontFileEntry bestFont = (FontFileEntry) findBestMatch(fontFamily.entries, fontStyle, new ValueFactory(1));
        if (bestFont == null) {
            return null;
        }

        Typeface typeface = fontcache.TypefaceRegistry.impl.createFromResource(context, resources, bestFont.resourceId, bestFont.fileName, fontStyle);
        if (typeface != null) {
            String key = fontcache.TypefaceRegistry.createKey(resources, bestFont.resourceId, bestFont.fileName, 0, fontStyle);
            fontcache.TypefaceRegistry.cache.put(key, typeface);
        }

        long nativeInstance = 0L;
        if (typeface != null) {
            try {
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            } catch (IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }

        if (nativeInstance != 0L) {
            ((ConcurrentHashMap) delegate).put(nativeInstance, fontFamily);
        }
        return typeface;
    }

    /**
     * Type 15 builds a decode job factory from a TaskDismissal's key and owner. Type 16 builds an
     * engine job factory from the executors, listeners and pool in a ValueHolder. Any other type
     * returns a DigestHasher over a fresh SHA-256 digest.
     */
    @Override
    public Object createDelegateObject() {
        switch (this.type) {
            case 15:
                TaskDismissal dismissal = (TaskDismissal) delegate;
                return new Engine.DecodeJobFactory((LazyValue) dismissal.key, (ObjectPool) dismissal.owner);
            case 16:
                ValueHolder holder = (ValueHolder) delegate;
                return new Engine.EngineJobFactory((GlideExecutor) holder.diskExecutor, (GlideExecutor) holder.sourceExecutor,
                        (GlideExecutor) holder.unlimitedExecutor, (GlideExecutor) holder.animationExecutor,
                        (EngineJobListener) holder.jobListener, (ResourceListener) holder.resourceListener, (ObjectPool) holder.pool);
            default:
                try {
                    return new DigestHasher(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final Object getInputContentInfo() {
        return (InputContentInfo) delegate;
    }

    @Override
    public final Uri getContentUri() {
        switch (this.type) {
            case 10:
                return ((InputContentInfo) delegate).getContentUri();
            default:
                return ((inputcompat.InputContentSource) delegate).getContentUri();
        }
    }

    /**
     * Type 24. Wraps a decoded resource as a drawable resource using the delegate Resources. A
     * null input gives null.
     */
    @Override
    public final Resource apply(Resource conv, Options options) {
        return conv == null ? null : new transcode.DrawableResource((Resources) delegate, conv);
    }

    @Override
    public final String toString() {
        // Type 8 shows the wrapped ContentInfo. Every other type uses Object's default text.
        switch (this.type) {
            case 8:
                return "ContentInfoCompat{" + (ContentInfo) delegate + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Returns null for an empty array. Otherwise opens the URI of the best-matching font and
     * builds a typeface from it. An IOException while opening gives null, and the stream is closed
     * quietly whether or not it was opened.
     */
    public Typeface createFromFontUri(Context context, fontinfo.FontFileInfo[] fonts, int style) {
        if (fonts.length < 1) {
            return null;
        }
        fontinfo.FontFileInfo font = selectBestFont(style, fonts);
        ContentResolver resolver = context.getContentResolver();
        InputStream stream = null;
        Typeface typeface = null;
        try {
            stream = resolver.openInputStream(font.uri);
            typeface = createFromStream(context, stream);
        } catch (IOException ignored) {
        } finally {
            SyncUtils.closeQuietly(stream);
        }

        return typeface;
    }


    /**
     * Copies the stream into a temporary font file, loads the typeface from that file, and deletes
     * the file on each exit path. A failed copy or a RuntimeException while loading returns null.
     * Any other throwable is rethrown after the file is deleted.
     */
    public Typeface createFromStream(Context context, InputStream stream) {
        File file = SyncUtils.createTempFontFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (SyncUtils.copyStreamToFile(file, stream)) {
                Typeface typeface = Typeface.createFromFile(file.getPath());
                file.delete();
                return typeface;
            }
            file.delete();
            return null;
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
    }


    /**
     * Follows the same temporary-file flow as createFromStream, except that the bytes come from
     * the raw resource resId.
     */
    public Typeface createFromResource(Context context, Resources resources, int resId, String path, int style) {
        File file = SyncUtils.createTempFontFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (SyncUtils.copyRawResource(file, resources, resId)) {
                Typeface typeface = Typeface.createFromFile(file.getPath());
                file.delete();
                return typeface;
            }
            file.delete();
            return null;
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged
        // while callers need not declare it.
        throw (T) thrown;
    }

}
