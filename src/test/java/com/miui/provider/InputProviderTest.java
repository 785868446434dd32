/*
 * These tests drive InputProvider through ContentResolver.call, query and insert while posing as
 * different callers. setUp makes the IME package the default input method and the caller; callAs
 * later swaps in another package. Clips are built as ClipboardContentModel JSON, saved one at a
 * time or as a whole array, and read back through getClipboardList. File clips first pass through
 * set_clip_data in copyImage, which leaves a copy in the clipboard cache dir that later tests hand
 * out, trim or delete. The cases cover de-duplication, the twenty-clip cap, file handout, settings
 * writes, refusal of other callers and the cross-device exchange.
 */
package com.miui.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.floating.FloatingWindowHelper;
import com.miui.inputmethod.ClipboardContentModel;
import com.miui.phrase.ui.PhraseUi;
import com.xiaomi.dist.universalclipboardservice.data.ThumbnailInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/** Input methods and com.milink.service using the clipboard store content://com.miui.phrase.input.provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputProviderTest {
    /**
     * INPUT serves both as the target of every call() and as the key for fetching the provider
     * instance. LIST is the path used for cursor queries and for chunked inserts.
     */
    private static final Uri INPUT = Uri.parse("content://com.miui.phrase.input.provider");
    private static final Uri LIST = Uri.parse("content://com.miui.phrase.input.provider/getClipboardList");
    /**
     * setUp registers IME + "/.Ime" as default_input_method. The tests then show calls made as
     * this package succeed, while other packages get null or a SecurityException.
     */
    private static final String IME = "com.xiaomi.type";

    private Application app;
    private ContentResolver resolver;
    private InputProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, "default_input_method", IME + "/.Ime");
        // The provider instance is kept so its shadow can be given a calling package in callAs.
        provider = (InputProvider) ShadowContentResolver.getProvider(INPUT);
        callAs(IME, 10101);
    }

    /**
     * Sets the package name for the uid, the Binder calling uid and the provider's calling package
     * in one step. Whichever of the three the provider consults, it then sees the same caller.
     */
    private void callAs(String pkg, int uid) {
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(uid, pkg);
        ShadowBinder.setCallingUid(uid);
        Shadows.shadowOf(provider).setCallingPackage(pkg);
    }

    /**
     * The method name picks the provider action. For a refused caller the returned Bundle is null,
     * as otherAppsAreRefused asserts.
     */
    private Bundle call(String method, Bundle extras) {
        return resolver.call(INPUT, method, null, extras);
    }

    /**
     * Builds one clip whose content is a JSON array string holding a single item. With a fileUri
     * the item also gets the png type, the file name and the URI; the tests pair that case with
     * type 11 and plain text with type 10. For example, clip("first", 1000, 10, null) gives
     * content [{"text":"first"}], time 1000 and type 10.
     */
    private static JSONObject clip(String text, long time, int type, String fileUri) throws Exception {
        JSONObject item = new JSONObject().put("text", text);
        if (fileUri != null) {
            item.put("uriType", "image/png").put("uriFileName", "photo.png").put("fileUri", fileUri);
        }
        ClipboardContentModel model = new ClipboardContentModel();
        model.setContent(new JSONArray().put(item).toString());
        model.setTime(time);
        model.setType(type);
        return model.toJSONObject();
    }

    /**
     * Sends a single clip under singleJson and fails the test unless the provider answers
     * putSuccess true.
     */
    private void save(JSONObject clip) {
        Bundle extras = new Bundle();
        extras.putString("singleJson", clip.toString());
        assertTrue(call("saveClipboardCipherText", extras).getBoolean("putSuccess"));
    }

    private JSONArray savedList() throws Exception {
        // A missing savedClipboard key falls back to "[]", so an empty store parses to an empty
        // array instead of throwing.
        return new JSONArray(call("getClipboardList", new Bundle()).getString("savedClipboard", "[]"));
    }

    private static String text(JSONObject clip) throws Exception {
        // content is stored as a string, so it is parsed a second time. optString gives "" for the
        // text of file clips, which have none.
        return new JSONArray(clip.getString("content")).getJSONObject(0).optString("text");
    }

    /** The user copies a png; the input method asks to keep it. Returns the copied file's URI. */
    private Uri copyImage() throws Exception {
        // A 40x30 red PNG gives the source a non-zero length, which the file_size check below
        // compares against.
        File source = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(source);
        // Consent is stored as agreed before set_clip_data is called.
        PhraseUi.setConsent(true);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("photo", uri));
        // needSaveUri names the URI just put on the clipboard. The second call below shows that a
        // URI which is not on the clipboard is refused with false.
        Bundle extras = new Bundle();
        extras.putString("needSaveUri", uri.toString());
        extras.putString("uriFileType", "image/png");
        Bundle result = call("set_clip_data", extras);
        assertTrue(result.getBoolean("result"));
        // The reported file_size must equal the source length, so the whole file was copied.
        assertEquals(source.length(), result.getLong("file_size"));
        // The reused Bundle is cleared of "result" so that the assertFalse below reads only the
        // second call's answer.
        extras.remove("result");
        extras.putString("needSaveUri", "file:///not/on/the/clipboard.png");
        assertFalse(call("set_clip_data", extras).getBoolean("result"));
        return uri;
    }

    @Test
    public void inputMethodSavesListsAndClearsClips() throws Exception {
        // "first" is saved twice, at time 1000 and again at time 3000.
        save(clip("first", 1000, 10, null));
        save(clip("second", 2000, 10, null));
        save(clip("first", 3000, 10, null));

        JSONArray list = savedList();
        // The repeat replaces the older copy rather than adding a third entry, and the list comes
        // back newest first, so "first" leads.
        assertEquals(2, list.length());
        assertEquals("first", text(list.getJSONObject(0)));
        assertEquals("second", text(list.getJSONObject(1)));
        // The cursor form of the same list has one row per clip, with the clip JSON in
        // phrase_content. The first row carries time 3000, so the re-saved clip keeps its newer
        // time.
        try (Cursor cursor = resolver.query(LIST, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(3000, new JSONObject(cursor.getString(cursor.getColumnIndex("phrase_content"))).getLong("time"));
        }

        call("clearClipboardDataMethod", new Bundle());
        assertEquals(0, savedList().length());
    }

    @Test
    public void wholeListKeepsTwentyNewestAndDeletesDroppedFiles() throws Exception {
        Uri uri = copyImage();
        // set_clip_data left a copy of photo.png in the clipboard cache dir.
        File cached = new File(FloatingWindowHelper.clipboardCacheDir(app), "photo.png");
        assertTrue(cached.exists());
        // The file clip has time 1, older than any clip in the array built below.
        JSONObject fileClip = clip("", 1, 11, uri.toString());
        save(fileClip);
        JSONArray all = new JSONArray().put(fileClip);
        // Adds text clips with times 2 through 21, so the array holds 21 clips in total.
        for (int i = 2; i <= 21; i++) {
            all.put(clip("clip " + i, i, 10, null));
        }
        Bundle extras = new Bundle();
        extras.putString("jsonArray", all.toString());
        // Saving under jsonArray replaces the stored list with the whole array.
        call("saveClipboardCipherText", extras);

        JSONArray list = savedList();
        // Only the 20 newest survive, times 2 to 21. The file clip at time 1 is dropped and "clip
        // 21" heads the list.
        assertEquals(20, list.length());
        assertEquals("clip 21", text(list.getJSONObject(0)));
        // Dropping the file clip also deletes its cached copy.
        assertFalse(cached.exists());
    }

    @Test
    public void copiedFileIsHandedOutThroughTheFileProvider() throws Exception {
        Uri source = copyImage();
        save(clip("", System.currentTimeMillis(), 11, source.toString()));
        JSONObject item = new JSONArray(savedList().getJSONObject(0).getString("content")).getJSONObject(0);
        // The stored item gains canReadFileUri, a FileExplorerFileProvider URI for the cached
        // copy.
        Uri readable = Uri.parse(item.getString("canReadFileUri"));
        assertEquals(FileExplorerFileProvider.FILE_PROVIDER_AUTHORITY, readable.getAuthority());

        Bundle ask = new Bundle();
        ask.putString("query_miui_clip_uri_path", source.toString());
        // get_clip_data maps the original clipboard URI to the readable one for the package named
        // here.
        ask.putString("needGrantPermissionPackageName", "com.example.editor");
        Bundle answer = call("get_clip_data", ask);
        assertTrue(answer.getBoolean("result"));
        assertEquals(readable.toString(), answer.getString("miui_clip_uri_path"));
        // Reading through the readable URI gives back exactly the source file's bytes.
        try (InputStream in = resolver.openInputStream(readable)) {
            byte[] expected = Files.readAllBytes(new File(source.getPath()).toPath());
            assertArrayEquals(expected, in.readAllBytes());
        }
        assertEquals("image/png", resolver.getType(readable));

        Bundle delete = new Bundle();
        // Deletion takes a JSON array of stored items. Afterwards the same lookup answers false.
        delete.putString("miui_clip_delete_content", new JSONArray().put(item).toString());
        assertTrue(call("delete_clip_data_on_table", delete).getBoolean("result"));
        ask.remove("result");
        assertFalse(call("get_clip_data", ask).getBoolean("result"));
    }

    @Test
    public void inputMethodWritesItsSettings() {
        Bundle extras = new Bundle();
        // With isLeft true the chosen value goes into full_screen_keyboard_left_function.
        extras.putBoolean("isLeft", true);
        extras.putString("selectValue", "clipboard_phrase");
        call("method_set_bottom_function_key", extras);
        // Each call adds one to input_method_move_cursor_guide_counts, which starts at 0, so two
        // calls give 2.
        call("method_record_move_cursor_guide", new Bundle());
        call("method_record_move_cursor_guide", new Bundle());
        assertEquals("clipboard_phrase", Settings.Secure.getString(resolver, "full_screen_keyboard_left_function"));
        assertEquals(2, Settings.Secure.getInt(resolver, "input_method_move_cursor_guide_counts", 0));
    }

    @Test
    public void otherAppsAreRefused() throws Exception {
        save(clip("secret", 1000, 10, null));
        callAs("com.example.notes", 10202);
        // Refused calls return null. The query below instead throws SecurityException.
        assertNull(call("getClipboardList", new Bundle()));
        assertNull(call("saveClipboardCipherText", new Bundle()));
        try {
            resolver.query(LIST, null, null, null, null);
            fail("query by another app");
        } catch (SecurityException expected) {
            // refused
        }
        // This package is accepted by name, but the test app lacks the signature paired with it,
        // so the chunked insert returns null.
        callAs("com.baidu.input_mi", 10203);
        ContentValues chunk = new ContentValues();
        chunk.put("json_chunk", "W10=");
        chunk.put("chunk_index", 0);
        chunk.put("total_size", 2);
        assertNull("listed package without the listed signature", resolver.insert(LIST, chunk));
        callAs(IME, 10101);
        // Back as IME there is still only the one clip, so none of the refused calls changed the
        // store.
        assertEquals(1, savedList().length());
    }

    @Test
    public void crossDeviceServiceGetsAndSetsClips() throws Exception {
        Uri source = copyImage();
        long now = System.currentTimeMillis();
        save(clip("", now, 11, source.toString()));

        callAs("com.milink.service", 10303);
        Bundle ask = new Bundle();
        // With timestamp 0 the single saved clip comes back as a ThumbnailInfo. Its item carries
        // the mime type, a FileExplorerFileProvider URI and a non-empty thumbnail.
        ask.putLong("timestamp", 0);
        ArrayList<ThumbnailInfo> local = call("getAcrossDevicesData", ask).getParcelableArrayList("list", ThumbnailInfo.class);
        assertEquals(1, local.size());
        ThumbnailInfo.Item item = local.get(0).items.get(0);
        assertEquals("image/png", item.mimeType);
        assertEquals(FileExplorerFileProvider.FILE_PROVIDER_AUTHORITY, Uri.parse(item.fileUri).getAuthority());
        assertNotNull("thumbnail", item.thumbImage);
        assertTrue(item.thumbImage.length > 0);
        // Asking by the clip's exact time returns that one clip under singleData.
        ask.putLong("timestamp", now);
        ThumbnailInfo single = call("getAcrossDevicesSingleData", ask).getParcelable("singleData", ThumbnailInfo.class);
        assertEquals(now, single.timestamp);

        // Builds a remote clip from device pc-1 with one text item, timestamped just after the
        // local clip.
        ThumbnailInfo remote = new ThumbnailInfo();
        remote.deviceId = "pc-1";
        remote.deviceType = "pc";
        remote.timestamp = now + 1;
        ThumbnailInfo.Item text = new ThumbnailInfo.Item();
        text.mimeType = "text/plain";
        text.text = "from the pc";
        remote.items = new ArrayList<>(Arrays.asList(text));
        Bundle set = new Bundle();
        set.putParcelableArrayList("list", new ArrayList<>(Arrays.asList(remote)));
        call("setAcrossDevicesData", set);
        // The pushed text shows up in the string list. Another package asking for it gets null.
        assertTrue(call("method_get_the_across_devices_data", new Bundle()).getString("list").contains("from the pc"));
        callAs("com.example.notes", 10202);
        assertNull("another app", call("method_get_the_across_devices_data", new Bundle()));

        callAs(IME, 10101);
        // The input method now sees two clips: the local file clip and the clip from pc-1.
        assertEquals(2, savedList().length());
        callAs("com.milink.service", 10303);
        Bundle gone = new Bundle();
        gone.putString("deviceId", "pc-1");
        gone.putBoolean("isOnline", true);
        gone.putInt("code", 1);
        // After this state report for pc-1 (isOnline true, code 1), the list drops back to one
        // clip. The clip left is not flagged acrossDevices, so the pc-1 clip is the one removed.
        call("setAcrossDevicesState", gone);
        callAs(IME, 10101);
        JSONArray list = savedList();
        assertEquals(1, list.length());
        assertFalse(list.getJSONObject(0).optBoolean("acrossDevices"));
    }
}
