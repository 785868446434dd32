package app.sync;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Atomic helper of a resolvable future (its abstract part, below), and project helpers shared by
 * several packages: null checks, equality and hex coding.
 */
public abstract class AtomicHelper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Registers receiver for filter; from API 33 on it is marked exported (flag 2). */
    public static void registerExportedReceiver(android.content.Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, 2);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Throws when a parameter that must not be null is null. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when a value that must not be null is null. */
    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Hex string to bytes. */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hex string of odd length");
        }
        byte[] out = new byte[len / 2];
        for (int k = 0; k < out.length; k++) {
            int hi = Character.digit(hex.charAt(k * 2), 16);
            int lo = Character.digit(hex.charAt(k * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            out[k] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Bytes to lower-case hex string. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int k = 0; k < bytes.length; k++) {
            out[k * 2] = HEX[(bytes[k] >> 4) & 0xF];
            out[k * 2 + 1] = HEX[bytes[k] & 0xF];
        }
        return new String(out);
    }

    /** Whether the activity is in portrait orientation. */
    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Draws a view into a new bitmap. */
    public static Bitmap drawToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Device check read by the input method bar (gesture line supported when false) and the
     * clipboard list (URL icon shown when true). What it tests is not known from its callers; no
     * device here has it, so it answers false.
     */
    public static boolean O(android.content.Context context) {
        return false;
    }

    // Atomic helper of a resolvable future (androidx.concurrent's AtomicHelper), implemented by
    // app.sync.ReflectiveFieldUpdater: T/Y hooks, putNext/putThread set a waiter's next/thread,
    // log logs, casListeners/casValue/casWaiters compare-and-set the listeners, value and waiters
    // of a future.
    public abstract void T();

    public abstract void putNext(app.future.Waiter node, app.future.Waiter value);

    public abstract void putThread(app.future.Waiter node, Thread value);

    public abstract void Y();

    public abstract void log(String tag, String msg);

    public abstract boolean casListeners(app.future.ResolvableFuture state, app.future.Listener expect);

    public abstract boolean casValue(app.future.ResolvableFuture state, Object expect, Object value);

    public abstract boolean casWaiters(app.future.ResolvableFuture state, app.future.Waiter expect, app.future.Waiter value);

    /**
     * A rounded frame showing bitmap at the size of view, to lay over a window as its snapshot;
     * null without a bitmap.
     */
    public static app.dialog.RoundedFrameLayout snapshotFrame(android.content.Context context, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        app.dialog.RoundedFrameLayout frame = new app.dialog.RoundedFrameLayout(context);
        android.widget.ImageView image = new android.widget.ImageView(context);
        image.setImageBitmap(bitmap);
        frame.addView(image);
        frame.layout(0, 0, view.getWidth(), view.getHeight());
        return frame;
    }
}
