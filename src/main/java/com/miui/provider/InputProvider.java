/*
 * Serves clipboard history and clipboard files to other packages through call(), insert() and
 * query(). History is a Base64-encoded JSON array kept in the "sp_name_clip_board" preferences.
 * The clipboard_file table maps a clipboard URI (file_id) to a local path, and resolveFileUri
 * turns that path back into a provider URI that can be granted to a reader. call() picks its
 * branch from the caller's package and the method name: the "com.milink.service" caller reads and
 * updates cross-device entries; this app or the getDefaultInputMethodPackage package saves,
 * resolves or deletes files; that package alone writes settings and reads or clears history.
 * insert() rebuilds chunked JSON from allowlisted, signature-checked packages, and query() returns
 * the history as cursor rows. onCreate must run first, because it sets context, database and
 * clipboardStore, which every other path uses.
 */
package com.miui.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.phrase.PhraseDatabaseHelper;
import app.phrase.PlatformCompat;

import b2.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.floating.FloatingWindowHelper;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Executors;
import com.miui.inputmethod.ClipDataItemModel;
import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodUtil;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.phrase.R;
import com.xiaomi.dist.universalclipboardservice.data.ThumbnailInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import k1.ClipboardStore;
import k1.CursorBuffer;

import io.IoUtils;

import miui.util.HashUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.phrase2.PhraseUtils;

import z1.ClipboardCursor;

public class InputProvider extends ContentProvider {
    private static final String AUTHORITY = "com.miui.phrase.input.provider";
    /**
     * Method name whose branch resolves a stored clipboard file and grants read access to it; no
     * data is copied.
     */
    private static final String GET_FILE_DATA_FROM_ACROSS_DEVICE = "get_clip_data";
    /**
     * Method name whose branch records where a URI currently on the system clipboard is stored
     * locally, copying the file into the cache when no path can be found.
     */
    private static final String SET_FILE_DATA_FOR_ACROSS_DEVICE = "set_clip_data";
    private static final String DELETE_ALL_DATA = "delete_clip_data_on_table";

    /**
     * Set once in onCreate; most branches use this field rather than getContext(), so they depend
     * on onCreate having succeeded.
     */
    public Context context;
    /**
     * Created in onCreate and used by call() and insert() to persist incoming clipboard cipher
     * text.
     */
    public ClipboardStore clipboardStore;
    /**
     * Writable database opened in onCreate; its clipboard_file table holds file_id, file_path,
     * file_type and file_name rows.
     */
    public SQLiteDatabase database;
    // 用于分块拼接数据的缓存
    public final HashMap<Integer, byte[]> chunkBuffer = new HashMap<>();
    /**
     * Sum of decoded chunk lengths since the last reassembly; it is reset to 0 after each
     * reassembly, whether it succeeds or fails.
     */
    public int receivedChunkBytes = 0;

    /**
     * Only code 10 is registered, so insert() and query() act only on the getClipboardList path
     * and ignore every other URI.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Exact package names accepted by isCallerAllowed, which guards delete, insert, query and
     * update.
     */
    public static final List allowedPackages = Collections.unmodifiableList(Arrays.asList(
            "com.baidu.input_mi", "com.iflytek.inputmethod.miui", "com.sohu.inputmethod.sogou.xiaomi", "com.xiaomi.type"
    ));
    /**
     * Lowercase hex SHA-1 strings compared by insert() against the digest of the caller's first
     * signing certificate.
     */
    public static final List<String> allowedSignatures = Arrays.asList(
            "3e6bd5f09ce6f728f0841e7edcf0d30ff5648cd9",
            "ea26372515dca30a142e3f4d36db19337abc7454",
            "48b22e70ca7b1711bcd247afee0acdaead10c454",
            "27196e386b875e76adf700e7ea84e4c6eee33dfa",
            "7b6dc7079c34739ce81159719fb5eb61d2a03225"
    );
    /**
     * Columns read from "media" URIs when a clipboard file is saved; _data supplies the on-disk
     * path.
     */
    public static final String[] fileProjection = {"_display_name", "_size", "_data"};

    static {
        uriMatcher.addURI(AUTHORITY, "getClipboardList", 10);
    }

    /**
     * Builds one thumbnail entry from the JSON item at index. It copies the name, type, size, text
     * and HTML fields, and when the item's file is resolvable it grants that URI to the
     * cross-device package. For content types 11, 12, 13 and 21 it also loads a bitmap and
     * attaches it as WEBP bytes. Failures while loading the image are logged and the item is still
     * returned, only without thumbImage.
     */
    public final ThumbnailInfo.Item buildThumbnailItem(Context context, ClipboardContentModel model, JSONArray array,
            int index) throws JSONException {
        ClipDataItemModel itemModel = ClipDataItemModel.fromJSONObject(new JSONObject(array.get(index).toString()));
        ThumbnailInfo.Item item = new ThumbnailInfo.Item();
        item.fileName = itemModel.getUriItemFileName();
        item.mimeType = itemModel.getUriItemType();
        item.dataSize = itemModel.getDataSize();
        item.text = itemModel.getTextItemData();
        item.htmlText = itemModel.getHtmlText();
        // A null URI means there is no file row or the file is gone, so the item has no fileUri
        // and no thumbnail.
        Uri uri = resolveFileUri(itemModel.getFileUri());
        if (uri != null) {
            this.context.grantUriPermission("com.milink.service", uri, 65);
            String fileUri = item.fileUri = uri.toString();
            if (!TextUtils.isEmpty(fileUri) && (11 == model.getType() || 12 == model.getType()
                    || 13 == model.getType() || 21 == model.getType())) {
                // 加载缩略图并压缩为 WEBP
                ByteArrayOutputStream stream = null;
                try {
                    RequestManager requestManager = Glide.with(context);
                    // TARGET_FRAME 0 makes Glide's video decoder take the frame at time zero, so
                    // video URIs also give a still bitmap.
                    BaseRequestOptions options = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 0L);
                    // Installs a locked clone as the manager's default options under its monitor;
                    // the locked-but-not-auto-clone check follows Glide's rule that such options
                    // must be cloned before locking again.
                    synchronized (requestManager) {
                        RequestOptions lockedOptions = (RequestOptions) options.clone();
                        if (lockedOptions.isLocked && !lockedOptions.isAutoCloneEnabled) {
                            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
                        }
                        lockedOptions.isAutoCloneEnabled = true;
                        lockedOptions.isLocked = true;
                        requestManager.requestOptions = lockedOptions;
                    }
                    RequestBuilder builder = new RequestBuilder(requestManager.glide, requestManager, Bitmap.class,
                            requestManager.context).apply(RequestManager.DECODE_TYPE_BITMAP).load(item.fileUri);
                    int width = context.getResources()
                            .getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height);
                    int height = context.getResources()
                            .getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height);
                    // Both target dimensions come from the same resource, so the requested
                    // thumbnail is square.
                    RequestFutureTarget future = new RequestFutureTarget(width, height);
                    // With DIRECT_EXECUTOR the completion callbacks run on the loading thread, and
                    // future.get() below blocks until the bitmap arrives or loading fails.
                    builder.into(future, future, Executors.DIRECT_EXECUTOR);
                    Bitmap bitmap = (Bitmap) future.get();
                    stream = new ByteArrayOutputStream();
                    // WEBP was deprecated in API 30 in favour of WEBP_LOSSY; both calls use
                    // quality 50.
                    if (Build.VERSION.SDK_INT >= 30) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 50, stream);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 50, stream);
                    }
                    Log.d("Util", "setAcrossDevicesImage size = : " + stream.size());
                    item.thumbImage = stream.toByteArray();
                } catch (Exception e) {
                    Log.e("Util", "setAcrossDevicesImage", e);
                } finally {
                    // Flush and close failures are ignored on purpose, because the byte array was
                    // already copied into item.thumbImage or the load had failed.
                    if (stream != null) {
                        try {
                            stream.flush();
                        } catch (IOException e) {
                        }
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return item;
    }

    /**
     * Resolves the Binder caller's UID to a name and returns true only when that name is in
     * allowedPackages. UID 0 and negative UIDs, UIDs with no name, and any exception all return
     * false.
     */
    public final boolean isCallerAllowed() {
        try {
            int callingUid = Binder.getCallingUid();
            if (callingUid <= 0) {
                Log.e("InputProvider", "Invalid caller UID: " + callingUid);
                return false;
            }

            // For packages that share a UID, getNameForUid returns the shared user name with
            // ":uid" appended, and that value is not in allowedPackages.
            String packageName = getContext().getPackageManager().getNameForUid(callingUid);
            if (packageName == null) {
                Log.e("InputProvider", "No package name for UID: " + callingUid);
                return false;
            }

            return allowedPackages.contains(packageName);

        } catch (SecurityException | NullPointerException e) {
            Log.e("InputProvider", "Package validation failed: " + e.getClass().getSimpleName() + " - " + e.getMessage(), e);
            return false;
        } catch (Exception e) {
            Log.e("InputProvider", "Unexpected error during package validation", e);
            return false;
        }
    }

    /**
     * Dispatches on the caller and the method name. Cross-device calls come first, then file calls
     * from this app or the getDefaultInputMethodPackage package, then the shared cross-device list
     * call. Everything after that requires getCallingPackage to equal the
     * getDefaultInputMethodPackage package. Some branches return the caller's own bundle with
     * result keys added, others return a new Bundle, and unmatched names end in super.call, which
     * returns null by default.
     */
    @Override
    public final Bundle call(String methodName, String arg, Bundle bundle) {
        Context context = getContext();
        if (bundle == null || context == null) {
            Log.e("InputProvider", "extras or context is null");
            // The base ContentProvider.call returns null, so a call without extras gets no result.
            return super.call(methodName, arg, null);
        }
        int callingUid = Binder.getCallingUid();
        // The caller is identified by the name of its UID here, but by getCallingPackage further
        // down.
        String nameForUid = getContext().getPackageManager().getNameForUid(callingUid);
        if (TextUtils.equals("com.milink.service", nameForUid)) {
            // com.milink.service - 跨设备接入
            bundle.setClassLoader(context.getClassLoader());
            // A missing "timestamp" reads as 0, which the window check below raises to the
            // ten-minute cutoff.
            long timestamp = bundle.getLong("timestamp");
            if (TextUtils.equals(methodName, "getAcrossDevicesData")) {
                // 获取跨设备数据
                String savedDecodeJson = context.getSharedPreferences("sp_name_clip_board", 0)
                        .getString("clipboard_cipher_list", "");
                long curTime = System.currentTimeMillis();
                long curData = timestamp;
                // The lower bound is at most 600000 ms (ten minutes) old; for example, at now =
                // 1,000,000,000 a timestamp of 0 becomes 999,400,000, and only entries with a
                // later time that did not come from another device are returned.
                if (timestamp < curTime - 600000L) {
                    // 早于默认时间则置为默认时间
                    curData = curTime - 600000L;
                }
                // Stored history is Base64 text; an empty preference stays empty and skips all
                // parsing.
                if (!TextUtils.isEmpty(savedDecodeJson)) {
                    savedDecodeJson = new String(Base64.decode(savedDecodeJson.getBytes(), Base64.DEFAULT));
                }
                if (!TextUtils.isEmpty(savedDecodeJson)) {
                    ArrayList<ClipboardContentModel> datas = MiuiClipboardManager.jsonToBeanList(savedDecodeJson);
                    ArrayList<ThumbnailInfo> acrossDevicesDataList;
                    if (datas.size() == 0) {
                        acrossDevicesDataList = new ArrayList<>();
                    } else {
                        Log.i("InputProvider", "get Across data size = " + datas.size());
                        // Keeps entries in history order for the parcelable list.
                        LinkedHashSet<ThumbnailInfo> infoSet = new LinkedHashSet<>();
                        // One try covers the whole scan, so a JSON error in one entry ends the
                        // scan while the entries already collected are still returned.
                        try {
                            for (int i = 0; i < datas.size(); i++) {
                                ClipboardContentModel bean = datas.get(i);
                                long time = bean.getTime();
                                if (time > curData && !bean.isAcrossDevices()) {
                                    ThumbnailInfo info = new ThumbnailInfo();
                                    info.timestamp = bean.getTime();
                                    ArrayList<ThumbnailInfo.Item> items = new ArrayList<>();
                                    JSONArray data = new JSONArray(bean.getContent());
                                    for (int j = 0; j < data.length(); j++) {
                                        items.add(buildThumbnailItem(context, bean, data, j));
                                    }
                                    info.items = items;
                                    infoSet.add(info);
                                } else {
                                    Log.i("InputProvider",
                                            "Local time is less than timestamp. time : " + time + " curTime = " + curData);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("InputProvider", "getNoExpiredAndNoAcrossDevicesClipboardData", e);
                        }
                        acrossDevicesDataList = new ArrayList<>(infoSet);
                    }
                    Log.i("InputProvider", "noExpiredNoAcrossClipboardData size = " + acrossDevicesDataList.size());
                    // The caller's own bundle is returned; it has no "list" key when stored
                    // history is empty.
                    bundle.putParcelableArrayList("list", acrossDevicesDataList);
                }
                return bundle;
            }
            // Returns the first local entry whose time equals "timestamp" exactly; with no match,
            // singleData is an empty ThumbnailInfo, and with no stored history the bundle is
            // empty.
            if (TextUtils.equals(methodName, "getAcrossDevicesSingleData")) {
                Bundle back = new Bundle();
                // 按时间戳查询单条剪切板数据
                String savedDecodeJson = context.getSharedPreferences("sp_name_clip_board", 0)
                        .getString("clipboard_cipher_list", "");
                if (!TextUtils.isEmpty(savedDecodeJson)) {
                    savedDecodeJson = new String(Base64.decode(savedDecodeJson.getBytes(), Base64.DEFAULT));
                }
                AppLog.info("InputProvider", "getClipBoardListToAcrossDevices savedDecodeJson = " + savedDecodeJson);
                if (!TextUtils.isEmpty(savedDecodeJson)) {
                    ArrayList<ClipboardContentModel> datas = MiuiClipboardManager.jsonToBeanList(savedDecodeJson);
                    ThumbnailInfo acrossDevicesData = new ThumbnailInfo();
                    if (datas.size() != 0) {
                        try {
                            for (int i = 0; i < datas.size(); i++) {
                                ClipboardContentModel bean = datas.get(i);
                                if (bean.getTime() == timestamp && !bean.isAcrossDevices()) {
                                    acrossDevicesData.timestamp = bean.getTime();
                                    ArrayList<ThumbnailInfo.Item> items = new ArrayList<>();
                                    JSONArray data = new JSONArray(bean.getContent());
                                    for (int j = 0; j < data.length(); j++) {
                                        items.add(buildThumbnailItem(context, bean, data, j));
                                    }
                                    acrossDevicesData.items = items;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("InputProvider", "getNoExpiredAndNoAcrossDevicesClipboardData", e);
                        }
                    }
                    back.putParcelable("singleData", acrossDevicesData);
                }
                return back;
            }
            // After the data is stored, observers of the /across URI are notified. Neither this
            // branch nor the next returns here; for this caller control falls through to the
            // super.call at the end.
            if (TextUtils.equals(methodName, "setAcrossDevicesData")) {
                // 设置跨设备数据
                MiuiClipboardManager.setClipBoardDataToLocal(context, bundle);
                this.context.getContentResolver().notifyChange(Uri.parse("content://com.miui.phrase.input.provider/across"), null);
            } else if (TextUtils.equals(methodName, "setAcrossDevicesState")) {
                String deviceId = bundle.getString("deviceId");
                boolean online = bundle.getBoolean("isOnline");
                int expired = bundle.getInt("code");
                Context appContext = this.context;
                String savedJson = appContext.getSharedPreferences("sp_name_clip_board", 0)
                        .getString("clipboard_cipher_list", "");
                String decodedJson = !TextUtils.isEmpty(savedJson)
                        ? new String(Base64.decode(savedJson.getBytes(), Base64.DEFAULT)) : "";
                try {
                    ArrayList<ClipboardContentModel> datas = MiuiClipboardManager.jsonToBeanList(decodedJson);
                    JSONArray json = new JSONArray();
                    Iterator<ClipboardContentModel> iterator = datas.iterator();
                    while (iterator.hasNext()) {
                        ClipboardContentModel bean = iterator.next();
                        if (online) {
                            if (expired == 0) {
                                // deviceId is dereferenced only for cross-device entries; if it is
                                // null, equals throws, the catch logs the error and nothing is
                                // saved.
                                if (bean.isAcrossDevices() && deviceId.equals(bean.getDeviceId())) {
                                    bean.setIsShow(true);
                                }
                            } else if (expired == 1 && bean.isAcrossDevices() && deviceId.equals(bean.getDeviceId())) {
                                iterator.remove();
                                // Removed entries skip the put below, so they are missing from the
                                // saved array.
                                continue;
                            }
                        } else if (bean.isAcrossDevices() && deviceId.equals(bean.getDeviceId())) {
                            bean.setIsShow(false);
                        }
                        json.put(bean.toJSONObject());
                    }
                    MiuiClipboardManager.convertAndSaveClipboardList(appContext, json.toString(),
                            "clipboard_cipher_list");
                } catch (Exception e) {
                    Log.e("InputProvider", "acrossDevicesOffline exception", e);
                }
            }
        }

        // This app's own package, or the getDefaultInputMethodPackage package, may use the file
        // save, file grant and delete methods.
        String packageName = this.context.getPackageName();
        if (TextUtils.equals(packageName, nameForUid)
                || TextUtils.equals(nameForUid, PhraseUtils.getDefaultInputMethodPackage(this.context))) {
            if (SET_FILE_DATA_FOR_ACROSS_DEVICE.equals(methodName)) {
                // When isNetAllowed is false, the bundle goes back without a "result" key.
                if (!PhraseUtils.isNetAllowed(this.context)) {
                    Log.i("InputProvider", "saveClipDataFile stop to CTA");
                    return bundle;
                }
                String uriStr = bundle.getString("needSaveUri", "");
                String uriType = bundle.getString("uriFileType", "");
                if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(uriType)) {
                    Log.i("InputProvider", "saveClipDataFile uriStr is empty or uriType");
                    return bundle;
                }
                // Only a URI that is currently on the primary clip is accepted. If none matches,
                // the loop leaves needSaveUri at the last item's URI, which is why the equality is
                // checked again after the loop.
                ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip == null || primaryClip.getItemCount() == 0) {
                    return bundle;
                }
                Uri needSaveUri = null;
                for (int i = 0; i < primaryClip.getItemCount(); i++) {
                    ClipData.Item itemAt = primaryClip.getItemAt(i);
                    if (itemAt != null) {
                        needSaveUri = itemAt.getUri();
                        if (needSaveUri != null && needSaveUri.toString().equals(uriStr)) {
                            break;
                        }
                    }
                }
                if (needSaveUri == null || !needSaveUri.toString().equals(uriStr)) {
                    return bundle;
                }
                ParcelFileDescriptor parcelFileDescriptor = null;
                Cursor cursor = null;
                String filePath = "";
                String fileName = "";
                long fileSize = -1L;
                try {
                    try {
                        // Below API 29 nothing is saved and no "result" is set.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            return bundle;
                        }

                        // For MediaStore URIs the path comes from _data; if there are several
                        // rows, the last row's values are kept.
                        if ("media".equals(needSaveUri.getAuthority())) {
                            cursor = this.context.getContentResolver().query(needSaveUri, fileProjection, "", null, "");
                            while (cursor != null && cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex("_data");
                                int columnIndex2 = cursor.getColumnIndex("_size");
                                int columnIndex3 = cursor.getColumnIndex("_display_name");
                                if (columnIndex != -1) {
                                    filePath = cursor.getString(columnIndex);
                                    fileName = cursor.getString(columnIndex3);
                                    fileSize = cursor.getLong(columnIndex2);
                                }
                            }
                            if (!TextUtils.isEmpty(filePath)) {
                                ContentValues contentValue = new ContentValues();
                                contentValue.put("file_id", Uri.decode(needSaveUri.toString()));
                                contentValue.put("file_path", filePath);
                                contentValue.put("file_type", uriType);
                                contentValue.put("file_name", fileName);
                                // replace inserts the row, or overwrites it on a constraint
                                // conflict; "result" and "file_size" are set only when it returns
                                // a row id.
                                if (this.database.replace("clipboard_file", null, contentValue) != -1) {
                                    bundle.putBoolean("result", true);
                                    bundle.putLong("file_size", fileSize);
                                }
                            } else {
                                // With no readable path, the file is copied into the clipboard
                                // cache and that copy is recorded.
                                saveFileToData(bundle, needSaveUri, uriType);
                            }
                            return bundle;
                        }

                        // For other authorities the path is taken from the open descriptor,
                        // through the static ParcelFileDescriptor.getFile(FileDescriptor) reached
                        // by reflection, so the invoke receiver is null.
                        parcelFileDescriptor = PlatformCompat.openClipboardFile(this.context.getContentResolver(), needSaveUri);
                        if (parcelFileDescriptor != null) {
                            // 通过反射获取文件描述符对应的文件
                            Class<?> cls = Class.forName("android.os.ParcelFileDescriptor");
                            Class<?>[] clsArr = {FileDescriptor.class};
                            Object[] objArr = {parcelFileDescriptor.getFileDescriptor()};
                            Method method = cls.getDeclaredMethod("getFile", clsArr);
                            method.setAccessible(true);
                            Object invoke = method.invoke(null, objArr);
                            // If the reflected call does not yield a File, filePath stays empty
                            // and the copy fallback below is used.
                            if (invoke instanceof File) {
                                filePath = ((File) invoke).getAbsolutePath();
                                fileName = ((File) invoke).getName();
                                fileSize = ((File) invoke).length();
                            }
                        } else {
                            return bundle;
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            ContentValues contentValue = new ContentValues();
                            contentValue.put("file_id", Uri.decode(needSaveUri.toString()));
                            contentValue.put("file_path", filePath);
                            contentValue.put("file_type", uriType);
                            contentValue.put("file_name", fileName);
                            if (this.database.replace("clipboard_file", null, contentValue) != -1) {
                                bundle.putBoolean("result", true);
                                bundle.putLong("file_size", fileSize);
                            }
                        } else {
                            saveFileToData(bundle, needSaveUri, uriType);
                        }
                    } catch (Exception e) {
                        // Any failure in reflection, querying or writing the row falls back to
                        // copying the file into the cache.
                        saveFileToData(bundle, needSaveUri, uriType);
                    }
                    return bundle;
                } finally {
                    // Runs on every exit of this branch, including the early returns, so the
                    // descriptor and cursor are always passed to closeQuietly.
                    IoUtils.closeQuietly(parcelFileDescriptor);
                    IoUtils.closeQuietly(cursor);
                }
            } else if (GET_FILE_DATA_FROM_ACROSS_DEVICE.equals(methodName)) {
                // Needs both keys; read access goes to the named package and to the
                // getDefaultInputMethodPackage package, and "miui_clip_uri_path" carries the
                // provider URI they can open.
                String queryMiuiClipUriPath = bundle.getString("query_miui_clip_uri_path", "");
                String needGrantPermissionPkgName = bundle.getString("needGrantPermissionPackageName", "");
                if (!TextUtils.isEmpty(queryMiuiClipUriPath) && !TextUtils.isEmpty(needGrantPermissionPkgName)) {
                    Uri fileUri = resolveFileUri(queryMiuiClipUriPath);
                    if (fileUri != null) {
                        this.context.grantUriPermission(needGrantPermissionPkgName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        this.context.grantUriPermission(PhraseUtils.getDefaultInputMethodPackage(this.context), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        bundle.putBoolean("result", true);
                        bundle.putString("miui_clip_uri_path", fileUri.toString());
                    }
                }
                return bundle;
            } else if (DELETE_ALL_DATA.equals(methodName)) {
                // Returns null, not the bundle, when the database is not open or there is no
                // delete content.
                if (database != null) {
                    String deleteContent = bundle.getString("miui_clip_delete_content");
                    if (!TextUtils.isEmpty(deleteContent)) {
                        bundle.putBoolean("result",
                                ClipboardStore.deleteClipboardContent(this.context, deleteContent, database));
                        return bundle;
                    }
                }
                return null;
            }
        }
        // Any of the three known callers may fetch the cross-device list, whatever method branches
        // they hit above.
        if (TextUtils.equals(methodName, "method_get_the_across_devices_data") && (TextUtils.equals("com.milink.service", nameForUid)
                || TextUtils.equals(packageName, nameForUid)
                || TextUtils.equals(nameForUid, PhraseUtils.getDefaultInputMethodPackage(this.context)))) {
            return MiuiClipboardManager.getAcrossDevicesClipBoardList(context);
        }

        String callingPackage = getCallingPackage();
        // From here on, only the getDefaultInputMethodPackage package gets past this check; other
        // callers get super.call.
        if (!TextUtils.equals(callingPackage, PhraseUtils.getDefaultInputMethodPackage(context))) {
            return super.call(methodName, arg, bundle);
        }

        // These setting writes are separate ifs that do not return; after them the chain below is
        // still checked, and a settings-only method ends at super.call.
        if (TextUtils.equals(methodName, "method_hide_ime_move_cursor_guide")) {
            Settings.Secure.putInt(context.getContentResolver(),
                    "input_method_guide_page_show_value",
                    0);
        }
        if (TextUtils.equals(methodName, "method_show_editor_handle_view")) {
            boolean isOpen = bundle.getBoolean("write_value");
            Settings.Secure.putInt(context.getContentResolver(),
                    "input_method_editor_handle_view_show",
                    isOpen ? 1 : 0);
        }
        if (TextUtils.equals(methodName, "method_set_bottom_function_key")) {
            boolean isLeft = bundle.getBoolean("isLeft");
            String selectValue = bundle.getString("selectValue");
            if (isLeft) {
                Settings.Secure.putString(context.getContentResolver(),
                        "full_screen_keyboard_left_function",
                        selectValue);
            } else {
                Settings.Secure.putString(context.getContentResolver(),
                        "full_screen_keyboard_right_function",
                        selectValue);
            }
        }
        if (TextUtils.equals(methodName, "method_set_long_press_guide_not_show_key")) {
            Settings.Secure.putInt(context.getContentResolver(),
                    "input_method_long_press_guide_show_value",
                    0);
        }
        if (TextUtils.equals(methodName, "method_set_move_cursor_guide_failed")) {
            Settings.Secure.putInt(context.getContentResolver(),
                    "input_method_move_cursor_is_guide_success",
                    1);
        }
        if (TextUtils.equals(methodName, "method_record_move_cursor_guide")) {
            // Adds one to the stored count, for example 2 becomes 3, and records the current time
            // of this guide showing.
            int counts = InputMethodUtil.getMoveCursorGuideCounts(context);
            Settings.Secure.putInt(context.getContentResolver(),
                    "input_method_move_cursor_guide_counts",
                    ++counts);
            Settings.Secure.putLong(context.getContentResolver(),
                    "input_method_move_cursor_guide_time",
                    System.currentTimeMillis());
        }
        if (TextUtils.equals(methodName, "method_set_keyboard_skin_follow_system_enabled")) {
            boolean isEnable = bundle.getBoolean("keyboard_skin_follow_system_enabled");
            Settings.Secure.putInt(context.getContentResolver(),
                    "keyboard_skin_follow_system_enable",
                    isEnable ? 1 : 0);
        }
        if (TextUtils.equals(methodName, "saveClipboardCipherText")) {
            return clipboardStore.saveClipboardCipherText(context, database, bundle);
        } else if (TextUtils.equals(methodName, "clearClipboardDataMethod")) {
            // 清空剪切板数据、文件表、缓存目录和系统剪切板
            try {
                MiuiClipboardManager.convertAndSaveClipboardList(context, "", "clipboard_cipher_list");
                if (database != null) {
                    database.delete("clipboard_file", null, null);
                }
                // A separate try, so a cache deletion failure does not stop the system clipboard
                // from being cleared.
                try {
                    String cacheDir = FloatingWindowHelper.clipboardCacheDir(context);
                    if (!TextUtils.isEmpty(cacheDir)) {
                        FloatingWindowHelper.deleteRecursively(new File(cacheDir));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bundle;
        } else if (TextUtils.equals(methodName, "getClipboardList")) {
            // 获取剪切板数据
            ArrayList<ClipboardContentModel> dataList;
            String savedDecodeJson = context.getSharedPreferences("sp_name_clip_board", 0)
                    .getString("clipboard_cipher_list", "");
            Bundle clipboardList = new Bundle();
            if (!TextUtils.isEmpty(savedDecodeJson)) {
                savedDecodeJson = new String(Base64.decode(savedDecodeJson.getBytes(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(savedDecodeJson)) {
                JSONArray json = new JSONArray();
                try {
                    dataList = MiuiClipboardManager.jsonToBeanList(savedDecodeJson);
                    for (int i = 0; i < dataList.size(); i++) {
                        ClipboardContentModel bean = dataList.get(i);
                        if (!bean.isAcrossDevices() && MiuiClipboardManager.isFileOrImage(bean.getType())) {
                            JSONArray data = new JSONArray(bean.getContent());
                            JSONArray jsonArray = new JSONArray();
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject o = new JSONObject(data.get(j).toString());
                                ClipDataItemModel item = ClipDataItemModel.fromJSONObject(o);
                                Uri uri = resolveFileUri(item.getFileUri());
                                if (uri != null) {
                                    this.context.grantUriPermission(PhraseUtils.getDefaultInputMethodPackage(context), uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    item.setCanReadFileUri(uri.toString());
                                }
                                jsonArray.put(item.toJSONObject());
                            }
                            bean.setContent(jsonArray.toString());
                        }
                        json.put(bean.toJSONObject());
                    }
                } catch (Exception e) {
                    Log.e("InputProvider", "getClipboardList exception", e);
                }
                // If parsing fails partway, the entries already converted are returned; only when
                // none were converted is the raw decoded JSON sent instead.
                if (json.length() > 0) {
                    clipboardList.putString("savedClipboard", json.toString());
                } else {
                    clipboardList.putString("savedClipboard", savedDecodeJson);
                }
            }
            return clipboardList;
        } else if (TextUtils.equals(methodName, "clearOldClipboardContent")) {
            // No return here, so this method ends at super.call after old entries are cleared.
            MiuiClipboardManager.clearOldClipboard(context);
        } else if (TextUtils.equals(methodName, "getCloudContent")) {
            return MiuiClipboardManager.getCloudContentData(context);
        } else if (TextUtils.equals(methodName, "setClipboardTipsNeedShowFlag")) {
            // 保存剪切板文案提示开关
            return MiuiClipboardManager.saveClipboardTipsValue(context, bundle);
        }
        return super.call(methodName, arg, bundle);
    }

    /**
     * Looks up the first clipboard_file row whose file_id equals the decoded URI, matching how
     * rows are written with Uri.decode. It returns a provider URI only when the stored path is
     * non-empty and the file still exists; otherwise, or on any error, it returns null.
     */
    public final Uri resolveFileUri(String fileUri) {
        if (TextUtils.isEmpty(fileUri)) {
            return null;
        }

        try (Cursor cursor = this.database.query("clipboard_file", null, "file_id = ? ", new String[]{Uri.decode(fileUri)}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        return FileExplorerFileProvider.getUriByFileProvider(file);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("InputProvider", "get file uri permission", e);
        }
        return null;
    }

    /**
     * Copies the URI's content into the clipboard cache dir under its display name, unless a
     * cached file already has that name. It records the cached path in clipboard_file only if the
     * file is non-empty. Errors, including a null display name reaching equals, are logged, and
     * the bundle then has no "result".
     */
    public final void saveFileToData(Bundle bundle, Uri uri, String fileType) {
        try {
            String fileName = FloatingWindowHelper.displayName(this.context, uri);
            // 缓存目录中已有同名文件时不再复制
            boolean needCopy = true;
            Context context = this.context;
            String cacheDir = FloatingWindowHelper.clipboardCacheDir(context);
            File file = new File(cacheDir);
            File[] listFiles = file.isDirectory() ? file.listFiles() : null;
            if (listFiles != null) {
                // Matching is by name only, so two different URIs with the same display name map
                // to the same cached file.
                for (File cached : listFiles) {
                    if (fileName.equals(cached.getName())) {
                        needCopy = false;
                        break;
                    }
                }
            }
            if (needCopy) {
                FloatingWindowHelper.copyToFolder(context, uri, cacheDir, fileName);
            }
            // The directory is read again and the file is checked afterwards, because copyToFolder
            // may fail without throwing; an empty or missing copy is not recorded.
            File savedFile = new File(FloatingWindowHelper.clipboardCacheDir(this.context), fileName);
            if (savedFile.exists() && savedFile.length() > 0) {
                ContentValues contentValue = new ContentValues();
                contentValue.put("file_id", Uri.decode(uri.toString()));
                contentValue.put("file_path", savedFile.getAbsolutePath());
                contentValue.put("file_type", fileType);
                contentValue.put("file_name", fileName);
                if (this.database.replace("clipboard_file", null, contentValue) != -1) {
                    bundle.putBoolean("result", true);
                    bundle.putLong("file_size", savedFile.length());
                }
            }
        } catch (Exception e) {
            Log.e("InputProvider", "savedFileToData exception", e);
        }
    }

    /**
     * Checks the caller and then deletes nothing.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isCallerAllowed()) {
            throw new SecurityException("Permission Denied: 非法应用禁止访问数据");
        }
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Returns null when the caller fails any check: missing context or values, a UID with no name,
     * a package not on the allowlist, or a first signing certificate whose SHA-1 is not listed.
     * Unmatched URIs are returned unchanged with no effect. For code 10, each call adds one Base64
     * chunk, and the call that brings the byte total to total_size rebuilds and saves the whole
     * JSON array.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        if (context == null || values == null) {
            return null;
        }

        int callingUid = Binder.getCallingUid();
        String packageName = getContext().getPackageManager().getNameForUid(callingUid);
        if (packageName == null) {
            return null;
        }

        // 首先校验包名
        if (!isCallerAllowed()) {
            Log.i("InputProvider", "非支持的白名单应用");
            return null;
        }

        // 再校验签名
        try {
            Signature[] signatures = getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Only signatures[0] is hashed; getPackageInfo failures and an empty signature array
            // both end in the catch and return null.
            byte[] digest = md.digest(signatures[0].toByteArray());
            String sha1 = HashUtils.toHexString(digest);
            if (!allowedSignatures.contains(sha1)) {
                Log.i("InputProvider", "非支持的签名应用");
                return null;
            }
        } catch (Exception e) {
            Log.i("InputProvider", "非支持的签名应用");
            return null;
        }

        if (uriMatcher.match(uri) == 10) {
            String jsonChunk = values.getAsString("json_chunk");
            // getAsInteger results are unboxed, so a missing chunk_index or total_size throws
            // outside the try below.
            int chunkIndex = values.getAsInteger("chunk_index");
            int totalSize = values.getAsInteger("total_size");

            // 缓存分块数据
            byte[] chunkData = Base64.decode(jsonChunk, Base64.DEFAULT);
            // A repeated index replaces the stored chunk, while its length is still added to
            // receivedChunkBytes.
            chunkBuffer.put(chunkIndex, chunkData);
            receivedChunkBytes += chunkData.length;

            // For example, with total_size 10, chunk 0 of 6 bytes and chunk 1 of 4 bytes, the
            // second call reaches 10 and writes indices 0 then 1.
            if (receivedChunkBytes >= totalSize) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Indices must run from 0 to size-1; a gap makes get(i) null, the write
                    // throws, and the catch discards every buffered chunk.
                    for (int i = 0; i < chunkBuffer.size(); i++) {
                        stream.write(chunkBuffer.get(i));
                    }
                    String finalJson = new String(stream.toByteArray(), StandardCharsets.UTF_8);
                    // Parsing checks that the assembled text is a JSON array before it is handed
                    // to saveClipboardCipherText.
                    JSONArray json = new JSONArray(finalJson);
                    Bundle extras = new Bundle();
                    if (!TextUtils.isEmpty(json.toString())) {
                        extras.putString("jsonArray", json.toString());
                    }
                    clipboardStore.saveClipboardCipherText(context, database, extras);

                    if (chunkBuffer != null) {
                        chunkBuffer.clear();
                    }
                    // Reset so the next upload starts counting from zero.
                    receivedChunkBytes = 0;
                } catch (Exception e) {
                    Log.e("InputProvider", "数据重组失败", e);
                    if (chunkBuffer != null) {
                        chunkBuffer.clear();
                    }
                    receivedChunkBytes = 0;
                }
            }
        }

        return uri;
    }

    /**
     * Initialises the shared fields. It first prunes old history through clearOldClipboardNew,
     * then opens the writable database and creates the ClipboardStore. If there is no context it
     * returns false and none of the fields are set.
     */
    @Override
    public final boolean onCreate() {
        context = getContext();
        if (context == null) {
            return false;
        }

        MiuiClipboardManager.clearOldClipboardNew(context);

        // 打开数据库
        PhraseDatabaseHelper phraseDatabaseHelper = new PhraseDatabaseHelper(context, 0);
        this.database = phraseDatabaseHelper.getWritableDatabase();
        clipboardStore = new ClipboardStore(16);
        return true;
    }

    /**
     * After the caller check and a code 10 match, it returns one process-wide ClipboardCursor,
     * whose data and window are overwritten on every query. Each history entry, rewritten with
     * readable file URIs as in call(), becomes one row with the JSON text in column 0.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isCallerAllowed()) {
            throw new SecurityException("Permission Denied: 非法应用禁止访问数据");
        }
        if (uriMatcher.match(uri) != 10) {
            return null;
        }
        // Double-checked creation under the class lock, so concurrent first queries share one
        // instance.
        if (ClipboardCursor.instance == null) {
            synchronized (ClipboardCursor.class) {
                if (ClipboardCursor.instance == null) {
                    ClipboardCursor.instance = new ClipboardCursor();
                }
            }
        }
        ClipboardCursor clipboardCursor = ClipboardCursor.instance;
        Context context = this.context;
        JSONArray json;
        if (context == null) {
            json = new JSONArray();
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_clip_board", 0);
            String savedDecodeJson = "";
            String savedJson = sharedPreferences.getString("clipboard_cipher_list", "");
            if (!TextUtils.isEmpty(savedJson)) {
                byte[] decoded = Base64.decode(savedJson.getBytes(), Base64.DEFAULT);
                savedDecodeJson = new String(decoded);
            }
            if (TextUtils.isEmpty(savedDecodeJson)) {
                json = new JSONArray();
            } else {
                json = new JSONArray();
                try {
                    ArrayList<ClipboardContentModel> dataList = MiuiClipboardManager.jsonToBeanList(savedDecodeJson);
                    for (int i = 0; i < dataList.size(); i++) {
                        ClipboardContentModel bean = dataList.get(i);
                        if (!bean.isAcrossDevices() && MiuiClipboardManager.isFileOrImage(bean.getType())) {
                            String content = bean.getContent();
                            JSONArray data = new JSONArray(content);
                            JSONArray jsonArray = new JSONArray();
                            for (int j = 0; j < data.length(); j++) {
                                String itemJson = data.get(j).toString();
                                ClipDataItemModel item = ClipDataItemModel.fromJSONObject(new JSONObject(itemJson));
                                Uri fileUri = resolveFileUri(item.getFileUri());
                                if (fileUri != null) {
                                    this.context.grantUriPermission(PhraseUtils.getDefaultInputMethodPackage(context),
                                            fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    item.setCanReadFileUri(fileUri.toString());
                                }
                                jsonArray.put(item.toJSONObject());
                            }
                            bean.setContent(jsonArray.toString());
                        }
                        json.put(bean.toJSONObject());
                    }
                } catch (Exception e) {
                    Log.e("InputProvider", "getClipboardList exception", e);
                }
                if (json.length() <= 0) {
                    // When nothing was converted, the whole raw decoded JSON string becomes a
                    // single row.
                    json.put(savedDecodeJson);
                }
            }
        }
        clipboardCursor.data = json;
        if (clipboardCursor.cursorWindow == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The window is created once; windowSizeMb is multiplied by 1048576 bytes per MB, so a
            // value of 2 gives 2,097,152 bytes.
            clipboardCursor.cursorWindow = CursorBuffer.createWindow(clipboardCursor.windowSizeMb * 1048576L);
        }
        // Clears rows left from the previous query before new rows are written.
        clipboardCursor.cursorWindow.clear();
        clipboardCursor.cursorWindow.setStartPosition(0);
        clipboardCursor.cursorWindow.setNumColumns(clipboardCursor.columns.length);
        try {
            for (int i = 0; i < clipboardCursor.data.length(); i++) {
                // If the window fills up, the cursor is returned with only the rows that fit.
                if (!clipboardCursor.cursorWindow.allocRow()) {
                    Log.e("a", "cursorWindow allocRow failed");
                    return clipboardCursor;
                }
                String row = clipboardCursor.data.getString(i);
                clipboardCursor.cursorWindow.putString(row, i, 0);
            }
            return clipboardCursor;
        } catch (JSONException e) {
            Log.e("a", "JSONException " + e);
        }
        return clipboardCursor;
    }

    /**
     * Checks the caller and then updates nothing.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isCallerAllowed()) {
            throw new SecurityException("Permission Denied: 非法应用禁止访问数据");
        }
        return 0;
    }
}
