package app.floating;

import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The floating-window helper an activity may hold (its abstract part, below), and project helpers
 * gathered under this name: the clipboard file cache and MIME matching.
 */
public abstract class FloatingWindowHelper {

    /** The folder inside the app's cache that holds copied clipboard files. */
    public static String clipboardCacheDir(Context context) {
        return new File(context.getCacheDir(), "clipboard_image").getAbsolutePath();
    }

    /** Deletes file, and everything in it when it is a folder. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** The display name of the content at uri, else the last segment of its path. */
    public static String displayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            name = null;
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /** Copies the content at uri into the file dir/name, creating dir when needed. */
    public static void copyToFolder(Context context, Uri uri, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Whether the MIME type mime matches pattern, which may end in "/*"; null or "" matches nothing. */
    public static boolean mimeTypeMatches(String mime, String pattern) {
        return !TextUtils.isEmpty(mime) && ClipDescription.compareMimeTypes(mime, pattern);
    }

    /** Popup-menu row background; every position gets the platform list selector. */
    public static void setPopupItemBackground(View view, int position, int count) {
        view.setBackgroundResource(android.R.drawable.list_selector_background);
    }

    /** Whether tracing is enabled. */
    public static boolean isTraceEnabled() {
        return android.os.Trace.isEnabled();
    }

    // The floating-window helper an activity may hold (TitleBarActivity.delegate.floatingHelper); implemented by
    // app.floating.FloatingWindowDelegate and app.floating.BackgroundTransition.
    public abstract ViewGroup wrapContent(View content, boolean floating);

    public abstract void setHandleVisible(boolean visible);

    public abstract void setFloatingEnabled(boolean floating);

    public abstract void setFloatingCallback(multitask.FloatingCallback callback);

    public abstract boolean L();

    public abstract void showContent();

    public abstract boolean handleFinish();

    public abstract void slideContentAway();

    public abstract View getContentView();

    public abstract void slideContentIn();

    public abstract void slideContentBack();

    public abstract ViewGroup.LayoutParams getContentLayoutParams();

    public abstract void hideContent();

    public abstract void hideBackground();

    public abstract void setUpViews(ViewGroup root, boolean floating);

    public abstract boolean supportsFloatingWindow();

    public abstract void dismiss();
}
