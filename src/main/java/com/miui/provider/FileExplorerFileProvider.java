/*
 * Extends the support FileProvider so that clipboard content URIs can be traced back to real files
 * and described to callers. getFile maps a URI to a File in one of two ways: it reads the data
 * column from the media provider, or on API 29 and later it opens the URI through PlatformCompat
 * and asks the platform for the file behind the descriptor. getType and query both build on that
 * lookup. getType tries the clipboard_file table first, then the extension map, then the media
 * store, and query builds a one-row cursor of name, size and path. Both fall back to the
 * superclass whenever no file is found, and both depend on mContext having been set in onCreate.
 */
package com.miui.provider;

import app.phrase.PhraseDatabaseHelper;
import app.phrase.PlatformCompat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import common.LogUtil;

import com.miui.PhraseApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Method;

import io.IoUtils;

public class FileExplorerFileProvider extends FileProvider {

    public static final String FILE_PROVIDER_AUTHORITY = "com.android.inputmethod.clipboard.fileprovider";

    private static final String TAG = "FileExplorerFileProvider";

    /**
     * Served as the projection when an allowed caller passes none, and requested from the media
     * provider in getFile; the DATA column carries the absolute file path.
     */
    private static final String[] COLUMNS = {
            android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE,
            MediaStore.Images.Media.DATA
    };

    private Context mContext;

    /**
     * Keeps only the first newLength entries; newLength must not exceed original.length or
     * arraycopy throws. query uses this to drop slots left empty by columns it does not recognize.
     */
    private static String[] copyOf(String[] original, int newLength) {
        String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static Object[] copyOf(Object[] original, int newLength) {
        Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    /**
     * A null or empty array and an empty column both give false, so a blank column name never
     * matches.
     */
    private static boolean contains(String[] columns, String column) {
        if (columns == null || columns.length < 1) {
            return false;
        }

        if (TextUtils.isEmpty(column)) {
            return false;
        }
        for (int i = 0; i < columns.length; i++) {
            if (TextUtils.equals(columns[i], column)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null on any failure, including reflection errors, and closes whatever cursor or
     * descriptor was opened in whichever branch ran.
     */
    private File getFile(Uri uri) {
        Cursor cursor = null;
        File file = null;
        ParcelFileDescriptor parcel = null;
        try {
            String auth = uri.getAuthority();
            if ("media".equals(auth)) {
                final ContentResolver cr = mContext.getContentResolver();
                cursor = cr.query(uri, COLUMNS, "", null, "");

                // Every row is visited, so when several rows have a non-empty path the last one
                // wins.
                while (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index != -1) {
                        String path = cursor.getString(index);
                        if (!TextUtils.isEmpty(path)) {
                            file = new File(path);
                        }
                    }
                }
            } else {
                // Below API 29, non-media URIs leave file null, so callers fall back to
                // FileProvider.
                if (Build.VERSION.SDK_INT >= 29) {
                    final ContentResolver cr = mContext.getContentResolver();
                    parcel = PlatformCompat.openClipboardFile(cr, uri);
                    if (parcel != null) {
                        // Resolve the backing file through the hidden ParcelFileDescriptor.getFile(FileDescriptor)
                        Class<?> ParcelFileDescriptorClass = Class.forName("android.os.ParcelFileDescriptor");
                        Class[] types = new Class[] {FileDescriptor.class};
                        Method getFileMethod = ParcelFileDescriptorClass.getDeclaredMethod("getFile", types);
                        getFileMethod.setAccessible(true);
                        Object invokeObj = getFileMethod
                                .invoke(null, new Object[] {parcel.getFileDescriptor()});
                        // A null or non-File result leaves file null.
                        if (invokeObj instanceof File) {
                            file = (File) invokeObj;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the descriptor here means only the File leaves this method, not an open
            // handle.
            IoUtils.closeQuietly(parcel);
            IoUtils.closeQuietly(cursor);
        }
        return file;
    }

    /**
     * Returns null instead of throwing, for example when the file lies outside the paths
     * configured for this authority.
     */
    public static Uri getUriByFileProvider(File file) {
        try {
            Uri uriForFile = FileProvider.getUriForFile(PhraseApplication.instance,
                    FILE_PROVIDER_AUTHORITY, file);
            return uriForFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        File file = getFile(uri);
        if (file == null) {
            return super.getType(uri);
        }
        // Files under this path take their MIME type from the clipboard_file row that matches the
        // bare file name. An empty type or a query error returns the superclass type, and when no
        // row matches the code falls through to detection by extension.
        if (file.getAbsolutePath().contains("com.miui.phrase")) {
            PhraseDatabaseHelper phraseDatabaseHelper = new PhraseDatabaseHelper(mContext, 0);
            SQLiteDatabase db = phraseDatabaseHelper.getWritableDatabase();
            try (Cursor cursor = db.query(
                    "clipboard_file",
                    null,
                    "file_name = ? ",
                    new String[] {file.getName()},
                    null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String fileType = cursor.getString(cursor.getColumnIndex("file_type"));
                    if (!TextUtils.isEmpty(fileType)) {
                        Log.i(TAG, "fileType = " + fileType);
                        return fileType;
                    } else return super.getType(uri);
                }
            } catch (Exception e) {
                Log.e(TAG, "get file type", e);
                return super.getType(uri);
            } finally {
                phraseDatabaseHelper.close();
            }
        }

        String name = file.getAbsolutePath();
        String ext = "";
        if (!TextUtils.isEmpty(name)) {
            int indexOf = name.lastIndexOf('/');
            if (indexOf != -1) {
                name = name.substring(indexOf + 1);
            }
            indexOf = name.lastIndexOf('.');
            if (indexOf >= 0) {
                ext = name.substring(indexOf + 1);
            }
        }
        String ret = null;
        if (!TextUtils.isEmpty(ext)) {
            ret = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "*/*";
        }
        if (ret.equals("*/*")) {
            String path = file.getAbsolutePath();
            Cursor cursor = null;
            String mime = null;
            try {
                Context context = PhraseApplication.instance;
                Uri differentTable = MediaStore.Files.getContentUri("external");
                cursor = context.getContentResolver().query(differentTable,
                        new String[] {MediaStore.MediaColumns.MIME_TYPE}, "_data=?",
                        new String[] {path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    mime = cursor.getString(0);
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            ret = (!TextUtils.isEmpty(mime)) ? mime : "*/*";
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        // Cached here for getFile and getType, which run only after the provider is created.
        mContext = getContext();
        return super.onCreate();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Only a null projection or one that asks for DATA is answered here; any other projection
        // goes straight to FileProvider.
        if (projection == null || contains(projection, MediaStore.Images.Media.DATA)) {
            if (projection == null) {
                Context context = getContext();
                String callingPackage = "";
                if (context != null) {
                    try {
                        // getCallingPackage can throw. If the exception message names this app's
                        // own package, the caller is treated as this app.
                        callingPackage = getCallingPackage();
                    } catch (Exception e) {
                        String message = e.getMessage();
                        LogUtil.log("Util", "getCallingPackageName failed: " + message);
                        if (!TextUtils.isEmpty(message) && message.contains(getContext().getPackageName())) {
                            callingPackage = getContext().getPackageName();
                        }
                    }
                    LogUtil.log("Util", "getCallingPackageName callingPackageName: " + callingPackage);
                }
                // A null projection is replaced by COLUMNS only for callers listed in
                // InputProvider.allowedPackages; an empty or unlisted caller gets the superclass
                // result.
                if (InputProvider.allowedPackages.contains(callingPackage)) {
                    projection = COLUMNS;
                } else {
                    return super.query(uri, projection, selection, selectionArgs, sortOrder);
                }
            }
            File file = getFile(uri);
            if (file == null) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            String [] cols = new String[projection.length];
            Object [] values = new Object[projection.length];
            int i = 0;
            // Only DISPLAY_NAME, SIZE and DATA are filled, in the order requested, and i counts
            // the filled slots. For example, projection {DATA, title} ends with i = 1, so both
            // arrays are cut to one column.
            for (String col : projection) {
                if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                    cols[i] = OpenableColumns.DISPLAY_NAME;
                    values[i++] = file.getName();
                } else if (OpenableColumns.SIZE.equals(col)) {
                    cols[i] = OpenableColumns.SIZE;
                    values[i++] = file.length();
                } else if (MediaStore.Images.Media.DATA.equals(col)) {
                    cols[i] = MediaStore.Images.Media.DATA;
                    values[i++] = file.getAbsolutePath();
                }
            }

            cols = copyOf(cols, i);
            values = copyOf(values, i);

            // The cursor holds a single row that describes the resolved file.
            final MatrixCursor cursor = new MatrixCursor(cols, 1);
            cursor.addRow(values);
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
