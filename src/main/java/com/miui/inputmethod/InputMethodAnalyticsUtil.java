/*
 * Records input-method analytics events by calling an input-method content provider through
 * ContentResolver.call, using the method name input_method_analytics. There are two core paths.
 * The private form packs a click key, a click value, a record key and a tip into a Bundle. The
 * public map form serializes the map to JSON and sends it under an event name. Every other method
 * is a wrapper that fixes the key and record key. Both paths run the provider call on
 * BackgroundTaskExecutor and only log failures. The bubble records turn an int clipType into a
 * name through sClipboardBubbleType, which the static block fills.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import common.BackgroundTaskExecutor;

public class InputMethodAnalyticsUtil {
    /**
     * Index table for the bubble records. clipType 0 to 3 selects the four names in the order the
     * static block adds them, so that order must not change.
     */
    private static ArrayList<String> sClipboardBubbleType;
    private static final String TAG = "InputMethodAnalytics";

    private static final String KEY_INPUT_METHOD_PROVIDER_URI = "content://com.miui.input.provider";
    private static final String KEY_INPUT_METHOD_ANALYTICS = "input_method_analytics";

    private static final String KEY_BOTTOM_CLICK_CONTENT = "click_content";
    private static final String KEY_MOVE_CURSOR = "move_cursor";
    public static final String KEY_CLIPBOARD_CLEAR_BUTTON_CLICK = "clipboard_clear_button_click";
    public static final String KEY_CLIPBOARD_DELETE_BUTTON_CLICK = "clipboard_delete_button_click";
    public static final String KEY_CLIPBOARD_SETTINGS_BUTTON_CLICK = "clipboard_settings_button_click";
    public static final String KEY_CLIPBOARD_COPY_BUTTON_CLICK = "clipboard_copy_button_click";
    private static final String KEY_CLIPBOARD_MORE_FUNCTION = "clip_more";
    public static final String KEY_CLIPBOARD_ITEM_CLICK = "clipboard_item_click";
    private static final String KEY_CLIPBOARD_BUBBLE = "clip_bubble";

    public static final String KEY_CLIPBOARD_CLEAR_BUTTON_CLICK_CN = "剪贴板_清除全部";
    public static final String KEY_CLIPBOARD_DELETE_BUTTON_CLICK_CN = "剪贴板_query_更多_删除";
    public static final String KEY_CLIPBOARD_SETTINGS_BUTTON_CLICK_CN = "剪贴板_设置";
    public static final String KEY_CLIPBOARD_COPY_BUTTON_CLICK_CN = "剪贴板_query_更多_复制";
    public static final String KEY_CLIPBOARD_TEXT_TYPE_CLICK_CN = "剪贴板_文字类型";
    public static final String KEY_CLIPBOARD_ITEM_CLICK_CN = "剪贴板_query";
    public static final String KEY_CLIPBOARD_IMG_TYPE_CLICK_CN = "剪贴板_图片类型";
    public static final String KEY_CLIPBOARD_FILE_TYPE_CLICK_CN = "剪贴板_文件类型";
    public static final String KEY_CLIPBOARD_IMG_AND_TEXT_CLICK_CN = "剪贴板_图文混合类型";
    public static final String KEY_PHRASE_EDIT_CLICK_CN = "常用语_编辑常用语";
    public static final String KEY_PHRASE_ITEM_CLICK = "phrase_item_click";
    public static final String KEY_PHRASE_ITEM_CLICK_CN = "常用语_query";
    public static final String KEY_CLIPBOARD_ADD_PHRASE_BUTTON_CLICK = "clipboard_add_phrase_click";
    public static final String KEY_CLIPBOARD_ADD_PHRASE_BUTTON_CLICK_CN = "剪贴板_query_更多_添加到常用语";

    private static final String KEY_FUNCTION_CLICKED = "click";
    private static final String KEY_CLIPBOARD_CONTENT_STRING_LENGTH = "clipboard_content_string_length";

    public static final String KEY_MOVE_CURSOR_GUIDE_VIEW_SHOW1 = "move_cursor_guide_view_show1";
    public static final String KEY_MOVE_CURSOR_GUIDE_VIEW_SHOW2 = "move_cursor_guide_view_show2";
    public static final String KEY_MOVE_CURSOR_SEEK_BAR_SHOW = "move_cursor_seek_bar_show";

    private static final String TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK = "multifunctional_keyboard_click";
    private static final String TRACK_KEY_BOTTOM_CLICK = "click";
    private static final String TRACK_KEY_IME_EXPOSE = "expose";
    private static final String TRACK_KEY_NOTIFICATION_PANEL_KEYBOARD_SWITCH = "notification_panel_keyboard_switch";
    private static final String TRACK_TIP_BOTTOM_CLICK = "585.1.0.1.25972";
    private static final String TRACK_TIP_IME_EXPOSE = "585.2.0.1.25973";

    /**
     * Suffixes appended to a bubble type name; for example, clipType 3 with BUBBLE_SHOW gives the
     * value "url_bubble_show".
     */
    private static final String BUBBLE_SHOW = "_bubble_show";
    private static final String BUBBLE_CLOSE = "_bubble_close";
    private static final String BUBBLE_CLICK = "_bubble_click";
    private static final String BUBBLE_CLOSE_AUTO = "_bubble_close_auto";

    /**
     * The four strings travel as clickKey, clickValue, recordKey and tip; the wrappers pass an
     * empty tip when they have none.
     */
    private static void addInputMethodAnalytics(Context context, String key, String value, String tipName, String tip) {
        // The Bundle is built on the caller's thread before posting, so the runnable only reads
        // values that are already fixed.
        final Bundle bundle = new Bundle();
        bundle.putString("clickKey", key);
        bundle.putString("clickValue", value);
        bundle.putString("recordKey", tipName);
        bundle.putString("tip", tip);
        // ContentResolver.call is a cross-process call, so it is moved off the caller's thread;
        // events therefore arrive asynchronously and their order is set by the executor.
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    context.getContentResolver().call(Uri.parse(InputMethodAnalyticsUtil.KEY_INPUT_METHOD_PROVIDER_URI), InputMethodAnalyticsUtil.KEY_INPUT_METHOD_ANALYTICS, null, bundle);
                } catch (Exception e) {
                    // A missing or failing provider only produces a log line; the event is dropped
                    // and not retried.
                    Log.e(InputMethodAnalyticsUtil.TAG, "call input method provider error", e);
                }
            }
        });
    }

    /**
     * Sends a free-form event: the map's entries become one JSON string under jsonStr, next to
     * eventName, with no clickKey or recordKey.
     */
    public static void addInputMethodAnalytics(Context context, final String eventName, Map<String, String> map) {
        final Bundle bundle = new Bundle();
        // The map is serialized right away, so changes the caller makes to it after this call do
        // not alter the event that is sent.
        bundle.putString("jsonStr", new JSONObject(map).toString());
        bundle.putString("eventName", eventName);
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    context.getContentResolver().call(Uri.parse(InputMethodAnalyticsUtil.KEY_INPUT_METHOD_PROVIDER_URI), InputMethodAnalyticsUtil.KEY_INPUT_METHOD_ANALYTICS, null, bundle);
                } catch (Exception e) {
                    Log.e(InputMethodAnalyticsUtil.TAG, "call input method provider error", e);
                }
            }
        });
    }

    public static void addBottomClickRecord(Context context, String content) {
        addInputMethodAnalytics(context, KEY_BOTTOM_CLICK_CONTENT, content, TRACK_KEY_BOTTOM_CLICK, TRACK_TIP_BOTTOM_CLICK);
    }

    public static void addClipContentLengthRecord(Context context, int length) {
        // The int is turned into a string by concatenation, so a length of 42 is sent as "42"
        // under the expose record key with its own tip.
        addInputMethodAnalytics(context, KEY_CLIPBOARD_CONTENT_STRING_LENGTH, "" + length, TRACK_KEY_IME_EXPOSE, TRACK_TIP_IME_EXPOSE);
    }

    public static void addClipboardBubbleAutoCloseRecord(Context context, int clipType) {
        // Guards the list lookup: for example, clipType 4 or -1 logs and returns without sending,
        // where get would otherwise throw IndexOutOfBoundsException.
        if (clipType < 0 || clipType >= sClipboardBubbleType.size()) {
            Log.e(TAG, "addClipboardBubbleAutoCloseRecord error. clipType : " + clipType);
            return;
        }
        // For example, clipType 1 sends "cloud_bubble_close_auto" under clip_bubble, with an empty
        // tip.
        addInputMethodAnalytics(context, KEY_CLIPBOARD_BUBBLE, sClipboardBubbleType.get(clipType) + BUBBLE_CLOSE_AUTO, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    /**
     * Same bounds rule as above; clipType 2 sends its name followed by "_bubble_click".
     */
    public static void addClipboardBubbleClickRecord(Context context, int clipType) {
        if (clipType < 0 || clipType >= sClipboardBubbleType.size()) {
            Log.e(TAG, "addClipboardBubbleClickRecord error. clipType : " + clipType);
            return;
        }
        addInputMethodAnalytics(context, KEY_CLIPBOARD_BUBBLE, sClipboardBubbleType.get(clipType) + BUBBLE_CLICK, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    /**
     * Same bounds rule; this is the user-closed case, with the suffix "_bubble_close", as opposed
     * to the auto-close record.
     */
    public static void addClipboardBubbleCloseRecord(Context context, int clipType) {
        if (clipType < 0 || clipType >= sClipboardBubbleType.size()) {
            Log.e(TAG, "addClipboardBubbleCloseRecord error. clipType : " + clipType);
            return;
        }
        addInputMethodAnalytics(context, KEY_CLIPBOARD_BUBBLE, sClipboardBubbleType.get(clipType) + BUBBLE_CLOSE, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    /**
     * Same bounds rule; the value ends in "_bubble_show".
     */
    public static void addClipboardBubbleShowRecord(Context context, int clipType) {
        if (clipType < 0 || clipType >= sClipboardBubbleType.size()) {
            Log.e(TAG, "addClipboardBubbleShowRecord error. clipType : " + clipType);
            return;
        }
        addInputMethodAnalytics(context, KEY_CLIPBOARD_BUBBLE, sClipboardBubbleType.get(clipType) + BUBBLE_SHOW, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    public static void addClipboardMoreRecord(Context context, String value) {
        addInputMethodAnalytics(context, KEY_CLIPBOARD_MORE_FUNCTION, value, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    public static void addHighKeyboardRecord(Context context, String value) {
        // Shares the click key "click" with addNotificationPanelRecord; only the record key tells
        // the two events apart.
        addInputMethodAnalytics(context, KEY_FUNCTION_CLICKED, value, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    public static void addMoveCursorRecord(Context context, String value) {
        addInputMethodAnalytics(context, KEY_MOVE_CURSOR, value, TRACK_KEY_MULTIFUNCTIONAL_KEYBOARD_CLICK, "");
    }

    public static void addNotificationPanelRecord(Context context, String value) {
        addInputMethodAnalytics(context, KEY_FUNCTION_CLICKED, value, TRACK_KEY_NOTIFICATION_PANEL_KEYBOARD_SWITCH, "");
    }

    static {
        // The insertion order defines the clipType indices 0 to 3 used by the bubble record
        // methods.
        ArrayList<String> arrayList = new ArrayList<>();
        sClipboardBubbleType = arrayList;
        arrayList.add("common");
        sClipboardBubbleType.add("cloud");
        sClipboardBubbleType.add("taobao");
        sClipboardBubbleType.add("url");
    }
}
