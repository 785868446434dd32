/*
 * Gathers static helpers used across sync and UI code. requestServer turns an HTTP call into a
 * ServerResponse, mapping network and HTTP status failures to error types and retry delays.
 * parseUploadResult and parseRecord then turn a successful response's JSON into ConflictResult and
 * SyncRecord objects. Logging goes through formatThrowableChain and logWithCaller, and logDebug is
 * gated by isLoggable, which reads the static fields logLevel, densityScale and logFilter. The
 * rest covers reflective calls, stream and file copying, memory-mapping a URI, view scaling,
 * constraint-group assignment, AES/GCM cipher setup and argument checks, while subclasses supply
 * createHandler and parseIntent.
 */
package app.sync2;

import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgression;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.sync.AtomicHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.request.HttpClient;

import miuix.appcompat.app.TitleBarActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import layout.solver.ConstraintWidget;
import layout.solver.Guideline;
import layout.solver.WidgetContainer;

import sync.pdc.ServerAdapterException;
import sync.pdc.RecordStatus;
import sync.pdc.SyncRecord;
import sync.pdc.ConflictResult;

import layout.state.SolverState;

import sync.net.ServerResponse;
import app.http.HttpException;
import e2ee.CryptoException;
import app.reflect.ReflectHelper;
import app.device.DeviceConfig;
import sync.asset.Asset;

public abstract class SyncUtils {

    /**
     * A logLevel above 0 alone makes isLoggable true; with the default 0 the other two fields
     * decide.
     */
    public static int logLevel;
    /**
     * Volatile, so a value written on one thread is seen by isLoggable on others; it must be 0 or
     * more for logFilter to count.
     */
    public static volatile float densityScale;
    /**
     * A null or empty filter makes isLoggable false unless logLevel is positive.
     */
    public static String logFilter;

    public void onBindData(Object param) {}
    public abstract Object createHandler();
    public abstract Object parseIntent(Intent intent, int intVal);

    /**
     * Only a successful response is read for conflict data; a failed one comes back with conflict
     * type 1 and no records, keeping the server's code, error type and retry delay.
     */
    public static ConflictResult parseUploadResult(ServerResponse response) throws ServerAdapterException {
        JSONObject json = response.data;
        if (response.success) {
            try {
                // Maps the conflictType string to an int: none 1, eTag 2, id 3, uniqueKey 4. A
                // missing key yields an empty string and so the unknown-type exception.
                String conflictStr = json.optString("conflictType");
                int conflictType;
                if ("none".equals(conflictStr)) {
                    conflictType = 1;
                } else if ("eTag".equals(conflictStr)) {
                    conflictType = 2;
                } else if ("id".equals(conflictStr)) {
                    conflictType = 3;
                } else if ("uniqueKey".equals(conflictStr)) {
                    conflictType = 4;
                } else {
                    // Thrown inside the try but not a JSONException, so it leaves the method as is
                    // rather than through the catch below.
                    throw new ServerAdapterException("Unknown conflict type " + conflictStr);
                }
                SyncRecord left = null, right = null;
                // Type 1 means no conflict, so the stored record goes in the left slot; every
                // other type puts the server's conflicting record in the right slot. A missing key
                // makes getJSONObject throw JSONException, which becomes a ServerAdapterException.
                if (conflictType == 1) {
                    left = SyncUtils.parseRecord(json.getJSONObject("record"));
                } else {
                    right = SyncUtils.parseRecord(json.getJSONObject("conflictRecord"));
                }
                return new ConflictResult(response.success, response.code, response.errorType,
                        response.retryAfter, conflictType, left, right);
            } catch (JSONException e) {
                Log.e("Pdc4Utils", "parseUploadResult error ", e);
                throw new ServerAdapterException("parseUploadResult error " + e);
            }
        } else {
            return new ConflictResult(response.success, response.code, response.errorType,
                    response.retryAfter, 1, null, null);
        }
    }

    /**
     * Writes only when isLoggable is true, so with the default static fields nothing is logged.
     */
    public static void logDebug(String msg) {
        if (SyncUtils.isLoggable()) {
            Log.d("AutoDensity", msg);
        }
    }

    /**
     * Returns a ServerResponse in every handled case: the parsed body, or a synthetic failed
     * response for transient network errors and HTTP status errors. Other failures are thrown as
     * ServerAdapterException.
     */
    public static ServerResponse requestServer(boolean isGet, String url, HashMap<String, String> headers)
            throws ServerAdapterException {

        try {
            ServerResponse result;
            Log.v("Pdc4Utils", "requestServer started at " + url + "  isGet : " + isGet);
            String body = isGet ? HttpClient.request(url, 1, headers)
                    : HttpClient.request(url, 2, headers);
            // A body that is not a JSON object throws JSONException, which is handled below as a
            // hard failure.
            JSONObject json = new JSONObject(body);
            result = new ServerResponse(json);
            // A body that parses but reports failure is logged in full and still returned, not
            // thrown.
            if (!result.success) {
                Log.w("Pdc4Utils", "Got error: " + body);
            }
            return result;
        } catch (UnsupportedEncodingException | javax.crypto.IllegalBlockSizeException | javax.crypto.BadPaddingException e) {
            Log.e("Pdc4Utils", "requestServer error", e);
            throw new ServerAdapterException("requestServer error:" + e);
        } catch (IOException e) {
            Log.e("Pdc4Utils", "requestServer error", e);
            // Only connection, timeout, socket, unknown-host and SSL failures count as transient;
            // any other IOException is rethrown as ServerAdapterException.
            if (!(e instanceof ConnectException
                    || e instanceof org.apache.http.conn.ConnectTimeoutException
                    || e instanceof SocketException
                    || e instanceof java.net.SocketTimeoutException
                    || e instanceof UnknownHostException
                    || e instanceof javax.net.ssl.SSLException)) {
                throw new ServerAdapterException("requestServer error:" + e);
            }
            // A transient network failure becomes error type 4 with a retryAfter of 300000 instead
            // of an exception.
            ServerResponse fallback = new ServerResponse();
            fallback.success = false;
            fallback.errorType = 4;
            fallback.retryAfter = 300000L;
            return fallback;
        } catch (HttpException e) {
            int code = e.statusCode;
            Log.e("Pdc4Utils", "requestServer error:" + code, e);
            ServerResponse fallback = new ServerResponse();
            // Status mapping: 401 or 403 gives error type 2 with no retry delay, 500 gives type 4
            // with 300000, 503 gives type 4 with the delay the HttpException carries, and any
            // other code gives type 5.
            switch (code) {
                case 401: case 403:
                    fallback.success = false;
                    fallback.errorType = 2;
                    break;
                case 500:
                    fallback.success = false;
                    fallback.errorType = 4;
                    fallback.retryAfter = 300000L;
                    break;
                case 503:
                    fallback.success = false;
                    fallback.errorType = 4;
                    fallback.retryAfter = e.retryAfter;
                    break;
                default:
                    fallback.success = false;
                    fallback.errorType = 5;
                    e.getMessage();
                    break;
            }
            return fallback;
        } catch (JSONException e) {
            // Unlike the network errors, a malformed body is not turned into a retryable response;
            // it is thrown.
            Log.e("Pdc4Utils", "requestServer error", e);
            throw new ServerAdapterException("requestServer error:" + e);
        }
    }

    /**
     * Throws for a zero or negative step. The sign applied to the step follows range.getStep().
     */
    public static IntProgression stepProgression(IntRange range, int step) {
        AtomicHelper.checkParameterNotNull(range, "<this>");
        AtomicHelper.checkParameterNotNull(Integer.valueOf(step), "step");
        if (!(step > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // The given step only sets the stride and the direction is copied from the range: a range
        // from 10 down to 1 with step 3 gives actualStep -3 and yields 10, 7, 4, 1.
        int actualStep = range.getStep() > 0 ? step : -step;
        return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), actualStep);
    }

    /**
     * Turns a half-open range into a closed one, e.g. from 2 and to 5 gives 2..4; when from is at
     * least to, the resulting IntRange is empty.
     */
    public static IntRange rangeUntil(int from, int to) {
        // If to is Integer.MIN_VALUE, to - 1 would wrap to Integer.MAX_VALUE, so IntRange.EMPTY is
        // returned instead.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(from, to - 1);
    }

    /**
     * Margins are multiplied and cast to int, which truncates toward zero, so a 15 px margin at
     * scale 0.5 becomes 7. Views whose layout params carry no margins are left unchanged.
     */
    public static void scaleMargins(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.leftMargin = (int)(mp.leftMargin * scale);
            mp.topMargin = (int)(mp.topMargin * scale);
            mp.rightMargin = (int)(mp.rightMargin * scale);
            mp.bottomMargin = (int)(mp.bottomMargin * scale);
            // Setting the params back, rather than only changing them, makes the view request a
            // new layout with the new margins.
            view.setLayoutParams(mp);
        }
    }

    /**
     * Uses the same truncation as scaleMargins, so a padding of 3 at scale 1.5 becomes 4.
     */
    public static void scalePadding(View view, float scale) {
        view.setPadding(
            (int)(view.getPaddingLeft() * scale),
            (int)(view.getPaddingTop() * scale),
            (int)(view.getPaddingRight() * scale),
            (int)(view.getPaddingBottom() * scale)
        );
    }

    /**
     * True when either side qualifies. A side qualifies when its flag is 1 or 2, or its flag is 4
     * and its type is not 2. Types (2, 0) with flags (4, 0) give false, while flags (4, 1) give
     * true through the second side.
     */
    public static boolean isMergeable(int typeA, int typeB, int flagA, int flagB) {
        boolean termsA = flagA == 1 || flagA == 2 || (flagA == 4 && typeA != 2);
        boolean termsB = flagB == 1 || flagB == 2 || (flagB == 4 && typeB != 2);
        return termsA || termsB;
    }

    /**
     * Callers must keep aOffset + length and bOffset + length within each array, or the loop indexes
     * out of bounds. A length of 0 returns true.
     */
    public static final boolean regionEquals(int aOffset, int bOffset, int length, byte[] a, byte[] b) {
        AtomicHelper.checkParameterNotNull(a, "a");
        AtomicHelper.checkParameterNotNull(b, "b");
        for (int k = 0; k < length; k++) {
            // Returns on the first differing byte, so later bytes are not read.
            if (a[aOffset+k] != b[bOffset+k]) return false;
        }
        return true;
    }

    /**
     * getDeclaredMethod finds only methods declared on clazz itself, not inherited ones.
     * setAccessible lets private methods be called, and the null receiver means the target must be
     * static. Lookup and invocation exceptions reach the caller unchanged.
     */
    public static Object invokeStatic(Class<?> clazz, String name, Class<?>[] paramTypes,
                                 Object... args) throws IllegalAccessException, NoSuchMethodException,
                                                              InvocationTargetException {
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    /**
     * Uses the same lookup as invokeStatic, but a null class or any exception yields null after
     * logging. A null result therefore cannot be told apart from a method that returns null or is
     * void.
     */
    public static Object invokeStaticQuietly(Class<?> clazz, String name, Class<?>[] paramTypes,
                                         Object... args) {

        if (clazz == null) return null;

        try {
            Method method = clazz.getDeclaredMethod(name, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.e("ReflectUtil", "Failed to call static method:".concat(name), e);
            return null;
        }
    }

    /**
     * The message comes first and the condition second, the reverse of many similar helpers.
     */
    public static void checkArgument(String message, boolean condition) {

        if (!condition) {

            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object obj) {

        if (obj == null) {

            throw new NullPointerException("Argument must not be null");
        }
    }

    /**
     * OR-ing offset and byteCount is negative when either one is, so one test covers both signs.
     * Comparing size - offset with byteCount avoids the overflow that offset + byteCount could
     * hit. With size 10 and offset 4, byteCount 7 gives 6 < 7 and throws, while byteCount 6
     * passes.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                "size=" + size + " offset=" + offset + " byteCount=" + byteCount
            );
        }
    }

    /**
     * A null argument is ignored, and only IOException is swallowed; a RuntimeException from close
     * still propagates.
     */
    public static void closeQuietly(Closeable closeable) {

        if (closeable != null) {

            try {

                closeable.close();

            } catch (IOException ex) {
                // swallow exception quietly
            }
        }
    }

    /**
     * The raw stream is closed in finally even when copying fails. If openRawResource throws,
     * stream is still null, which closeQuietly accepts, and that exception reaches the caller.
     */
    public static boolean copyRawResource(File file, Resources res, int id) {

        InputStream stream = null;

        try {

            stream = res.openRawResource(id);

            return SyncUtils.copyStreamToFile(file, stream);

        } finally {

            SyncUtils.closeQuietly(stream);
        }
    }

    /**
     * The caller keeps ownership of inputStream, which is not closed here; copyRawResource closes
     * it.
     */
    public static boolean copyStreamToFile(File tmpFile, InputStream inputStream) {

        // Disk writes are allowed under StrictMode for the copy, and the previous policy is
        // restored in finally whether the copy succeeds or fails.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();

        FileOutputStream fileOutputStream = null;

        try {

            // append=false truncates any existing file, so each call starts from empty rather than
            // adding to old data.
            fileOutputStream = new FileOutputStream(tmpFile, false);

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {

                fileOutputStream.write(buffer, 0, bytesRead);
            }

            // Reached only after read returns -1. An IOException during open, read or write leaves
            // a possibly partial file and returns false.
            return true;

        } catch (IOException e) {

            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
        } finally {

            SyncUtils.closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
        return false;
    }

    /**
     * Deletes children depth first and deletes a directory only after all of them succeed. A
     * failure in one child does not stop deletion of its siblings.
     */
    public static boolean deleteRecursively(File file) {

        if (file.isDirectory()) {

            File[] children = file.listFiles();

            // listFiles returns null on an I/O error or missing permission, and then nothing under
            // this directory is deleted.
            if (children == null) {
                return false;
            }

            boolean allSuccessful = true;

            for (File child : children) {

                boolean success = deleteRecursively(child);

                if (!success) {

                    allSuccessful = false;
                }
            }
            // Short-circuit evaluation means a failed child stops any attempt to delete the
            // directory itself.
            return allSuccessful && file.delete();
        } else {

            // For a file, or a path that does not exist, the result is just delete(), which is
            // false for a missing path.
            return file.delete();
        }
    }

    /**
     * The arguments fill the fixed template. If the last one is a Throwable, its cause chain is
     * appended after the formatted text, and the result is logged at ERROR through logWithCaller.
     */
    public static void logFormattedError(Object... params) {

        String text;

        try {

            text = String.format(Locale.ENGLISH, "MalformedURLException in updateHost %s", params);

            if (params.length != 0) {

                Object last = params[params.length - 1];

                if (last instanceof Throwable) {

                    text += formatThrowableChain((Throwable) last);
                }
            }
        } catch (IllegalFormatException e) {

            // When template and arguments do not match, the raw template, the argument list and
            // the format error's chain are logged instead, so a format mismatch does not escape.
            text = "MalformedURLException in updateHost %s " + Arrays.toString(params)
                    + " : " + formatThrowableChain(e);
        }
        logWithCaller(Log.ERROR, "Micloud", text);
    }

    /**
     * Assigns widget to a group for one orientation and returns that group: 0 reads the horizontal
     * group id, anything else the vertical one. If the widget already belongs to another group
     * found in groups, preferred is merged into that group and removed from the list.
     */
    public static SolverState findOrCreateGroup(ConstraintWidget widget, int orientation,
                                              ArrayList<SolverState> groups, SolverState preferred) {

        int groupId = orientation == 0 ? widget.horizontalGroupId : widget.verticalGroupId;

        SolverState state = preferred;

        // There are two cases. If the widget already belongs to preferred, preferred is returned
        // with no further work. If the widget has no group (-1), preferred, possibly null, is
        // used.
        if (groupId == -1 || (preferred != null && groupId == preferred.id)) {

            if (groupId != -1) {

                return state;
            }
        } else {

            // The widget has a different group. If it is found, preferred is merged into it and
            // dropped; if not, state remains preferred.
            for (int i = 0; i < groups.size(); i++) {

                SolverState draft = groups.get(i);

                if (draft.id == groupId) {

                    if (preferred != null) {

                        preferred.merge(orientation, draft);

                        groups.remove(preferred);
                    }

                    state = draft;
                    break;
                }
            }
        }

        // Reached only when preferred is null and the widget had no group, or had a group missing
        // from groups.
        if (state == null) {
            // A container joins the group of its first child that already has one.
            if (widget instanceof WidgetContainer) {

                WidgetContainer container = (WidgetContainer) widget;

                int ownerGroupId = -1;

                for (int childIndex = 0; childIndex < container.childCount; childIndex++) {

                    ConstraintWidget child = container.children[childIndex];

                    if (orientation == 0 && child.horizontalGroupId != -1) {

                        ownerGroupId = child.horizontalGroupId;
                        break;
                    }

                    if (orientation == 1 && child.verticalGroupId != -1) {

                        ownerGroupId = child.verticalGroupId;
                        break;
                    }
                }
                if (ownerGroupId != -1) {

                    int k = 0;

                    for (; k < groups.size(); k++) {

                        SolverState candidate = groups.get(k);

                        if (candidate.id == ownerGroupId) {

                            state = candidate;
                            break;
                        }
                    }

                }
            }

            // A fresh group takes SolverState.nextId and then increments it, so ids stay distinct
            // across calls; its type records the orientation.
            if (state == null) {

                state = new SolverState();

                state.widgets = new ArrayList<>();
                state.parent = null;
                state.parentId = -1;
                state.id = SolverState.nextId++;
                state.type = orientation;
            }
            groups.add(state);
        }

        ArrayList<ConstraintWidget> members = state.widgets;

        // The contains check makes a repeated visit to the same widget a no-op, so its anchors are
        // solved only once per group.
        if (!members.contains(widget)) {

            members.add(widget);

            if (widget instanceof Guideline) {

                Guideline guideline = (Guideline) widget;

                // A guideline's solvable is solved in the orientation opposite to the guideline's
                // own, independent of the orientation argument: a guideline with orientation 0 is
                // solved with 1.
                guideline.solvable.solve(guideline.orientation == 0 ? 1 : 0,
                    state, groups);
            }
            int assignedId = state.id;

            // Horizontal grouping solves the left and right anchors, and vertical grouping solves
            // top, bottom and baseline; the center anchor is solved in both.
            if (orientation == 0) {

                widget.horizontalGroupId = assignedId;
                widget.leftAnchor.solve(orientation, state, groups);
                widget.rightAnchor.solve(orientation, state, groups);
            } else {

                widget.verticalGroupId = assignedId;
                widget.topAnchor.solve(orientation, state, groups);
                widget.bottomAnchor.solve(orientation, state, groups);
                widget.baselineAnchor.solve(orientation, state, groups);
            }
            widget.centerAnchor.solve(orientation, state, groups);
        }
        return state;
    }

    /**
     * Class.forName also initializes the class. Any Exception, such as ClassNotFoundException, is
     * logged and yields null, but Errors such as ExceptionInInitializerError are not caught.
     */
    public static Class<?> loadClass(String className) {

        Class<?> result;

        try {
            result = Class.forName(className);
        } catch (Exception e) {
            Log.e("ReflectUtil", "Cant find class ".concat(className), e);

            result = null;
        }
        return result;
    }

    /**
     * The key and IV arrive as hex strings decoded by AtomicHelper.hexToBytes. The decoded key
     * length picks AES-128, -192 or -256.
     */
    public static Cipher createAesCipher(int mode, String keyHex, String ivHex) throws CryptoException {

        Cipher cipher;

        try {

            byte[] keyBytes = AtomicHelper.hexToBytes(keyHex);

            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            cipher = Cipher.getInstance("AES/GCM/NoPadding");

            byte[] ivBytes = AtomicHelper.hexToBytes(ivHex);

            // Encryption gets an IvParameterSpec, and decryption or any other mode gets a
            // GCMParameterSpec with a 128-bit tag length.
            if (mode == Cipher.ENCRYPT_MODE) {

                cipher.init(mode, key, new IvParameterSpec(ivBytes));
            } else {

                cipher.init(mode, key, new GCMParameterSpec(128, ivBytes));
            }
            return cipher;
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | NoSuchAlgorithmException
                 | NoSuchPaddingException ex) {
            // The four checked crypto failures are wrapped with code -600; exceptions from hex
            // decoding are not caught here.
            throw new CryptoException(-600, ex);
        }
    }

    /**
     * Returns 0, 1 or 2. An intent carrying the 0x10 flag always gives 0. Otherwise a foldable or
     * large-foldable device gives 2, a tablet gives 1, and anything else gives 0. Foldable is
     * tested first, so a device marked both foldable and tablet gets 2.
     */
    public static int resolveStatusMode(TitleBarActivity activity) {

        Intent intent = activity.getIntent();

        boolean hasFlag = hasMiuiFlag(intent);
        int statusMode = 0;

        if (!hasFlag && (DeviceConfig.isFoldable || DeviceConfig.isLargeFoldable)) {

            statusMode = 2;

        } else if (!hasFlag && DeviceConfig.isTablet) {

            statusMode = 1;
        }
        return statusMode;
    }

    /**
     * Names follow ".font<pid>-<tid>-<n>" with n from 0 to 99. createNewFile returns false if the
     * name exists, so an existing file is never reused, and an IOException just moves on to the
     * next n. Null means there is no cache dir or all 100 names failed. The caller must delete the
     * file.
     */
    public static File createTempFontFile(Context context) {

        File cacheDir = context.getCacheDir();

        if (cacheDir == null) return null;

        String base = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        for (int attempt = 0; attempt < 100; attempt++) {

            File candidate = new File(cacheDir, base + attempt);

            try {

                if (candidate.createNewFile()) {

                    return candidate;
                }
            } catch (IOException ignored) {

            }
        }

        return null;
    }

    /**
     * Joins the toString of t and its causes with " *Caused by* ", so an IOException "a" caused by
     * a SocketException "b" gives "java.io.IOException: a *Caused by* java.net.SocketException:
     * b". At most 10 throwables are written, and if more remain " *and more...*" is appended,
     * which also ends a chain that loops back. A null t gives an empty string.
     */
    public static String formatThrowableChain(Throwable t) {

        StringBuilder sb = new StringBuilder();

        int depth = 0;

        while (true) {

            if (depth >= 10 || t == null) {

                if (t != null) {
                    sb.append(" *and more...*");
                }
                break;
            }

            if (sb.length() != 0) {
                sb.append(" *Caused by* ");
            }

            sb.append(t.toString());

            t = t.getCause();

            depth++;
        }
        return sb.toString();
    }

    /**
     * With the defaults (logLevel 0, densityScale 0.0, logFilter null) this is false. Either a
     * positive logLevel, or a non-negative densityScale together with a non-empty logFilter, turns
     * logging on.
     */
    public static boolean isLoggable() {

        return logLevel > 0 || (SyncUtils.densityScale >= 0.0f && !TextUtils.isEmpty(SyncUtils.logFilter));
    }

    /**
     * A null intent or a failed reflective call counts as flags 0 and returns false. Only bit 0x10
     * is tested, so flags 0x11 give true and 0x01 give false.
     */
    public static boolean hasMiuiFlag(Intent intent) {

        int flags = 0;

        try {

            if (intent != null) {

                flags = ((Integer) ReflectHelper.invokeMethod(Intent.class,
                        intent, "getMiuiFlags", new Class[0])).intValue();
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

            Log.e("IntentUtils", " getMiuiFlags error: " + e);
            flags = 0;
        }
        return (flags & 0x10) != 0;
    }

    /**
     * Any standard Log level passes the check, since VERBOSE is the lowest one. The logged line is
     * the caller location, then "--", then the body.
     */
    public static void logWithCaller(int level, String tag, Object... args) {

        if (level >= Log.VERBOSE) {

            StringBuilder header = new StringBuilder();

            {

                StackTraceElement[] stack = Thread.currentThread().getStackTrace();

                boolean insideCaller = false;
                String origin = "";

                // Report the first stack frame outside the logging class.
                outer: for (StackTraceElement elem : stack) {

                    // Frames before the first one with the matching class name, such as
                    // getStackTrace itself, are ignored. If no frame matches, origin stays empty
                    // and the header is just "--".
                    if (elem.getClassName().equals("o2.b")) {

                        insideCaller = true;

                    } else if (insideCaller) {

                        origin = String.format("%s::%s@%s:%s, thread:%s",
                                elem.getClassName(), elem.getMethodName(), elem.getFileName(),
                                elem.getLineNumber(), Long.valueOf(Thread.currentThread().getId()));
                        break outer;
                    }
                }

                header.append(origin).append("--");
            }

            Object body = "NULL";

            // A single argument is rendered alone, with null as "NULL" and a Throwable as its
            // cause chain.
            if (args.length == 1) {

                Object single = args[0];

                if (single != null) {

                    body = single instanceof Throwable ? SyncUtils.formatThrowableChain((Throwable) single)
                            : single.toString();
                }
            } else {

                // Zero or several arguments are joined with ", ", so no arguments give an empty
                // body. The separator test uses the builder length, so an argument that renders as
                // an empty string adds no comma: ("", "x") gives "x".
                StringBuilder sb = new StringBuilder();
                for (Object arg : args) {

                    if (sb.length() != 0) {

                        sb.append(", ");
                    }

                    sb.append(arg == null ? "NULL" : (arg instanceof Throwable ? SyncUtils.formatThrowableChain((Throwable) arg) : arg.toString()));
                }
                body = sb;
            }
            // A null tag falls back to the default tag.
            Log.println(level, tag == null ? "##XLogger##" : tag, header.toString() + body);
        }
    }

    /**
     * Logs at INFO under the default tag.
     */
    public static void logInfo(Object... args) {

        logWithCaller(Log.INFO, null, args);
    }

    /**
     * Maps the whole content behind uri into memory, read-only. A null descriptor or any
     * IOException, including a missing file, gives null. Other throwables propagate after the
     * stream and descriptor are closed, with any close failures attached as suppressed.
     */
    public static MappedByteBuffer mapUriToBuffer(Context ctx, Uri uri) {
        ContentResolver resolver = ctx.getContentResolver();

        MappedByteBuffer buffer;

        try {

            ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null);
            if (pfd == null) {

                if (pfd != null) {

                    pfd.close();
                }
                return null;
            }

            try {

                FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());

                try {

                    FileChannel channel = fis.getChannel();
                    long size = channel.size();
                    // The mapping stays valid after the channel and descriptor are closed below,
                    // which is why the buffer can be returned.
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);

                } catch (Throwable t) {

                    // Closes the stream before rethrowing, and the outer handler then closes the
                    // descriptor.
                    try {

                        fis.close();
                    } catch (Throwable t2) {

                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                fis.close();
                pfd.close();

            } catch (Throwable t) {

                try {

                    pfd.close();
                } catch (Throwable t2) {

                    t.addSuppressed(t2);
                }
                throw t;
            }
        } catch (IOException e) {

            return null;
        }
        return buffer;
    }

    /**
     * eTag defaults to -1 and the string fields to null when absent. status must be "normal" or
     * "deleted", so a missing or other value throws. contentJson and assetList are optional and
     * stay null when absent.
     */
    public static SyncRecord parseRecord(JSONObject json) throws ServerAdapterException {

        long eTag = json.optLong("eTag", -1);
        String id = json.optString("id", null);
        String uniqueKey = json.optString("uniqueKey", null);
        String parentId = json.optString("parentId", null);
        String dataType = json.optString("type", null);
        String status = json.optString("status", null);
        RecordStatus recordStatus;
        if ("normal".equals(status)) {
            recordStatus = RecordStatus.NORMAL;
        } else if ("deleted".equals(status)) {
            recordStatus = RecordStatus.DELETED;
        } else {
            throw new ServerAdapterException("Unknown status " + status + " for " + id);
        }
        JSONObject contentJson = json.optJSONObject("contentJson");
        JSONArray assetListJson = json.optJSONArray("assetList");

        Asset[] assetList = null;

        if (assetListJson != null) {

            int length = assetListJson.length();

            assetList = new Asset[length];

            // Each asset needs assetId and size and takes the record's type. One malformed entry
            // fails the whole record rather than being skipped.
            for (int index = 0; index < length; index++) {
                try {

                    JSONObject assetJson = assetListJson.getJSONObject(index);

                    String assetId = assetJson.getString("assetId");
                    long assetSize = assetJson.getLong("size");

                    Asset asset = new Asset(dataType, assetId, assetSize);

                    assetList[index] = asset;

                } catch (JSONException ex) {

                    throw new ServerAdapterException("AssetUtils parseJSONArrayToEntities() JSONException");
                }
            }
        }
        return new SyncRecord(eTag, id, uniqueKey, parentId, dataType, contentJson, assetList, recordStatus);
    }

}
