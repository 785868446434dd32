/*
 * Watches the system clipboard on behalf of an input method service. Each new primary clip becomes
 * a ClipboardContentModel, whose content is a JSON array of ClipDataItemModel items; the model
 * goes to a listener and to a content provider for storage. A primary-clip listener runs
 * recordClipboardData in the background. That method skips clips it has already seen, sends
 * one-item clips to processSingleItemOfClipData and multi-item clips to processClipDataItems,
 * gives the content a numeric type and may show a quick-paste bubble. Stored history is read back
 * by getClipboardData, which drops expired or unusable entries, and commitClipDataAndTrack pastes
 * it through the current InputConnection. Settings flags, the latest clip text and timestamp, and
 * the size limit live in static fields that every instance shares and that ContentObservers
 * refresh.
 */
package com.miui.inputmethod;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import app.floating.FloatingWindowHelper;
import common.BackgroundTaskExecutor;
import common.LogUtil;
import common.UnicodeMapping;

import com.miui.phrase.R;
import com.xiaomi.dist.universalclipboardservice.data.ThumbnailInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miui.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sync2.SyncUtils;

/**
 * Work runs on more than one thread: clip recording goes through BackgroundTaskExecutor, observers
 * call back on its handler, and the bubble is built on the main looper. All of them read and write
 * the plain static fields declared below.
 */
public class MiuiClipboardManager {
    private static final String TAG = "MiuiClipboardManager";
    private static final String ENABLE_QUICK_PASTE_CLOUD = "enable_quick_paste_cloud";
    public static final String MIUI_CLOUD_PACKAGE = "com.miui.micloudsync";
    private static final String ENABLE_MIUI_QUICK_PASTE = "enable_miui_quick_paste";
    private static final String ENABLE_QUICK_PASTE_URL = "enable_quick_paste_url";
    private static final String ENABLE_QUICK_PASTE_TAOBAO = "enable_quick_paste_taobao";
    private static final String INPUT_METHOD_CLOUD_CLIPBOARD_QUICK_PASTE_MODE = "input_method_cloud_clipboard_quick_paste_mode";
    /**
     * Set by code outside this class. Either flag being true lets openQuickPasteView go ahead, and
     * the left flag alone decides which side the bubble opens on.
     */
    public static boolean sCanPopCloudClipboardViewLeft = false;
    public static boolean sCanPopCloudClipboardViewRight = false;
    private static final String KEY_INPUT_METHOD_TAOBAO_CMD_ENABLE = "input_method_taobao_cmd_enable";
    private static final String KEY_INPUT_METHOD_TAOBAO_CMD_RULE = "input_method_taobao_cmd_rule";
    public static final String MIUI_INPUT_NO_NEED_SHOW_POP = "miui_input_no_need_show_pop";
    public static final String MIUI_CLICK_CLIP_ICON_NO_NEED_SAVE = "miui_click_clip_icon_no_need_save";
    public static final String KEY_IS_MIGRATED_FROM_SC = "is_migrated_from_sc";
    private static final String MIUI_CROSS_DEVICE_CLIPBOARD = "universalClipData";
    private static final String CLOUD_CLIPBOARD_CIPHER_CONTENT_SAVED = "cloud_clipboard_cipher_content_saved";
    private static final String CLIPBOARD_EXPIRED_TIPS_NEED_TO_SHOW = "clipboard_expired_tips_need_to_show_12_hours";
    /**
     * Starts as an image wildcard. commitSingleFile overwrites it with the MIME type of each file
     * it commits through the provider path.
     */
    private static String sClipItemImgType = "image/*";
    /**
     * Holds the last whole-text URL found by checkClipboardUrlAndTaoBao. It is not cleared when a
     * later clip contains no URL.
     */
    public static String sClipboardUrlLink = "";
    private Context mContext;
    private InputMethodService mInputMethodService;
    private InputMethodClipBubblePopupView mClipBubblePopupView;

    private ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;
    private CloudClipboardPasteModeObserver mCloudClipboardPasteModeObserver = null;
    private static ClipBoardDataChangeInterface sClipBoardDataChangeInterface;
    private ClipboardQuickPasteObserver mClipboardQuickPasteObserver = null;
    private TaobaoQuickPasteEnableObserver mTaobaoQuickPasteEnableObserver = null;
    private UrlQuickPasteEnableObserver mUrlQuickPasteEnableObserver = null;
    private TaobaoCmdRuleObserver mTaobaoCmdRuleObserver = null;
    /**
     * Full, untruncated text of the latest accepted clip's first text item. Classification and the
     * bubble both read it.
     */
    private static String sLatestClipboardContent = "";
    /**
     * Not final. init resets it to 30,000 chars on Android P and later and to 5,000 before that.
     * Because the field is static, the value set by the most recently constructed manager also
     * governs static paths such as setClipBoardDataToLocal.
     */
    private static int MAX_CLIP_CONTENT_SIZE = 30_000;
    /**
     * processClipDataItems reads at most this many items of a clip; any further items are ignored.
     */
    private static final int MAX_CLIP_DATA_ITEM_SIZE = 50;
    private static final int MAX_CLIP_SAVED_IMG_SIZE = 30;
    /**
     * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000. The product is computed in int,
     * stays well below Integer.MAX_VALUE, and is then widened to long.
     */
    public static final long THREE_DAY_TIME_INTERVAL = 1000 * 60 * 60 * 24 * 3;
    public static final long THIRTY_SECONDS_TIME_INTERVAL = 1000 * 30;
    /**
     * Caps the merged history built in addContentListToJsonArray, and ends the expiry scan in
     * getNoExpiredClipboardData once this many entries are kept.
     */
    public static final int MAX_CLIPBOARD_LIST_SIZE = 20;
    private static long sCloudClipboardTimeStamp;
    /**
     * Timestamp of the last clip that recordClipboardData accepted. A clip carrying the same
     * timestamp counts as already handled, and openQuickPasteView copies the value into
     * mLocalClipboardTimeStamp.
     */
    public static long sLatestClipboardTimeStamp;
    /**
     * openQuickPasteView sets this when a bubble is due, and only showClipBubbleAndReset clears
     * it, so it stays true while the input view is hidden.
     */
    public static boolean sNeedClipboardBubbleShown;

    /**
     * isTpwd rejects any text shorter than 13 chars before it compiles the rule.
     */
    private static final int TPWD_MIN_LENGTH = 13;
    /**
     * Regex read from a global setting. A null or empty value makes isTpwd always return false.
     */
    private static String sTaobaoCmdRule;
    private static final String KEY_CLOUD_CLIPBOARD_CIPHER_CONTENT_SAVED = "cloud_clipboard_cipher_content_saved";
    private static final String KEY_CLOUD_CLIPBOARD_CONTENT_SAVED = "cloud_clipboard_content_saved";
    private static final String KEY_CLIPBOARD_LIST = "KEY_CLIPBOARD_LIST";
    private static final String KEY_CLIPBOARD_LIST_NEW = "KEY_CLIPBOARD_LIST_NEW";
    public static final String KEY_CLEAR_CLIPBOARD_DATA_METHOD = "clearClipboardDataMethod";
    public static final String KEY_GET_CLIPBOARD_LIST_METHOD = "getClipboardList";
    public static final String KEY_CLEAR_OLD_CLIPBOARD_CONTENT_METHOD = "clearOldClipboardContent";
    public static final String KEY_SAVE_CLOUD_CLIPBOARD_CONTENT_METHOD = "setCloudClipboardContent";
    public static final String KEY_SINGLE_JSON = "singleJson";
    public static final String KEY_JSON_ARRAY = "jsonArray";
    public static final String KEY_GET_CLOUD_CONTENT_METHOD = "getCloudContent";
    private static final String KEY_OLD_CLIPBOARD_NEED_CLEAR = "old_clipboard_content_need_clear";
    private static final String KEY_OLD_CLIPBOARD_NEED_CLEAR_NEW = "old_clipboard_content_need_clear_new";
    private static final String KEY_PUT_SUCCESS = "putSuccess";
    /**
     * Type of the clip being processed. recordClipboardData resets it to 0 for each clip, and
     * checkClipboardUrlAndTaoBao may set it to 2 or 3. A value of 0 makes
     * buildClipboardContentModel run the full classification.
     */
    private int mClipContentType = 0;
    public static boolean sIsClipboardFunctionSelected = true;
    private static boolean sIsCloudClipboardEnable = true;
    /**
     * Stays false until init reads the quick-paste setting, and that setting defaults to off.
     */
    private static boolean sClipQuickPasteEnable = false;
    private static int sCloudClipPasteMode;
    public static boolean sQuickPasteUrlEnable = true;
    public static boolean sQuickPasteTaobaoEnable = true;
    /**
     * Read from a global setting, where any nonzero value counts as enabled. When false, no text
     * is classified as type 2.
     */
    private static boolean sTaobaoCmdEnable = true;
    /**
     * Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, and U+2600 to U+27FF.
     * isTpwd replaces these matches before it applies the rule.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]");
    public static final String SUPER_CLIPBOARD_META_DATA = "is_support_miui_super_clipboard";
    public static final String KEY_GET_ACROSS_DEVICES_DATA = "method_get_the_across_devices_data";
    public static final String KEY_SAVE_CLIPBOARD_CIPHER_TEXT_METHOD = "saveClipboardCipherText";
    /**
     * Set in init from the service's boolean meta-data. When false, URI items never get a fileUri,
     * and history entries without text are dropped.
     */
    public static boolean sIsCurrentImeSupportSuperClipboard;

    /**
     * init caches the reflection probe here. When false, URI items are skipped and the text items
     * of a multi-item clip are merged into one.
     */
    private boolean mIsSupportUriItemFromClipboard = false;
    /**
     * Clip timestamp for which this instance last decided on a bubble. maybeShowBubbleView shows
     * the bubble again only while this still equals sLatestClipboardTimeStamp.
     */
    private long mLocalClipboardTimeStamp = 0;

    /**
     * Number of UTF-8 bytes of serialized JSON carried by each provider insert in sendJsonChunks.
     */
    private static final int CHUNK_SIZE = 100000;

    /**
     * Attempts made per chunk in sendJsonChunks before the whole transfer stops.
     */
    private static final int MAX_RETRY = 3;

    public static final String KEY_ACROSS_DEVICES_PACKAGE_NAME = "com.milink.service";
    public static final String KEY_SET_ACROSS_DEVICES_DATA_METHOD = "setAcrossDevicesData";
    public static final String KEY_GET_ACROSS_DEVICES_DATA_METHOD = "getAcrossDevicesData";
    public static final String KEY_SET_ACROSS_DEVICES_STATE_METHOD = "setAcrossDevicesState";
    public static final String KEY_SET_CLIPBOARD_TIPS_NEED_SHOW_FLAG = "setClipboardTipsNeedShowFlag";
    public static final String KEY_GET_ACROSS_DEVICES_SINGLE_DATA_METHOD = "getAcrossDevicesSingleData";
    public static final String SAVE_FILE_PATH = "ZECKDKK";
    public static final String KEY_SAVE_CLIPBOARD_FIle_METHOD = "saveClipboardFile";
    public static final String ACROSS_DEVICES_METHOD = "onShow";
    public static final String ACROSS_DEVICES_METHOD_IS_SHOW = "isShow";
    public static final String ACROSS_DEVICES_METHOD_SET_CONTENT = "setContent";
    public static final String ACROSS_DEVICES_METHOD_GET_REMOTE_THUMBNAIL_INFO = "getRemoteThumbnailInfo";
    public static final String ACROSS_DEVICES_METHOD_SET_LOCAL_THUMBNAIL_INFO = "setLocalThumbnailInfo";
    private static final int MIN_INTERVAL_CLIP_CHANGE = 100;
    private static final String CLIPBOARD_FILE_SAVED_PATH = "clipboard_image";

    /**
     * Target packages for which commitTextAndImgData commits every item, instead of stopping once
     * it has handled one text item and one file item.
     */
    private static List<String> sCanCommitMultiItemAppList = new ArrayList<>();

    /**
     * Filled once when the class loads; it is 0 when the reflective lookup fails.
     */
    private static int sMiuiBottomVersion = 0;

    /**
     * A single worker thread, so uploads queued by setClipboardJsonArray run one after another and
     * their chunks never interleave.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    static {
        // Runs the reflection probe once at class load, before any instance exists.
        sMiuiBottomVersion = getMiuiBottomVersion();
        sCanCommitMultiItemAppList.add("com.miui.notes");
        sCanCommitMultiItemAppList.add("com.android.email");
    }

    /**
     * True for the numeric types 11 through 24 that buildClipboardModelDataType gives to
     * image-only, mixed and file clips. Types 0, 2, 3 and 10 are text types.
     */
    public static boolean isFileOrImage(int type) {
        return type == 11 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16 || type == 17
                || type == 18 || type == 19 || type == 20 || type == 21 || type == 22 || type == 23 || type == 24;
    }

    /**
     * Accepts any image, video, audio, text or application MIME type, using FloatingWindowHelper's
     * wildcard matching.
     */
    public static boolean isFileOrImage(String uriItemType) {
        return FloatingWindowHelper.mimeTypeMatches(uriItemType, "image/*")
                || FloatingWindowHelper.mimeTypeMatches(uriItemType, "video/*")
                || FloatingWindowHelper.mimeTypeMatches(uriItemType, "audio/*")
                || FloatingWindowHelper.mimeTypeMatches(uriItemType, "text/*")
                || FloatingWindowHelper.mimeTypeMatches(uriItemType, "application/*");
    }

    /**
     * The listener goes into a static field, so constructing another instance replaces it for all
     * of them. init runs last because it reads the context and service and registers callbacks
     * that may fire right away.
     */
    public MiuiClipboardManager(Context context, InputMethodService inputMethodService,
                                ClipBoardDataChangeInterface clipDataChangeListener) {
        this.mContext = context;
        this.mInputMethodService = inputMethodService;
        MiuiClipboardManager.sClipBoardDataChangeInterface = clipDataChangeListener;
        init();
    }

    /**
     * Only image and video items get a Base64 thumbnail in setClipBoardDataToLocal.
     */
    private static boolean isNeedThumbImage(String uriItemType) {
        return FloatingWindowHelper.mimeTypeMatches(uriItemType, "image/*")
                || FloatingWindowHelper.mimeTypeMatches(uriItemType, "video/*");
    }

    /**
     * Checks readability by opening the URI. Any exception, such as a deleted file or a revoked
     * grant, counts as not found; a null stream counts as found. The stream is closed at once.
     */
    private static boolean fileNotFound(Context context, Uri filePath) {
        InputStream inputStream;
        try {
            inputStream = context.getContentResolver().openInputStream(filePath);
        } catch (Exception e) {
            Log.e(TAG, "fileNotFound", e);
            return true;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // the file was opened, a failing close does not change the result
            }
        }
        return false;
    }

    // Rebuilds the text code point by code point, substituting entries of the replacement table.
    private ClipDataItemModel buildClipDataItemModelBasedTextData(String textItemData) {
        StringBuffer unicodeBuffer = new StringBuffer();
        for (int i = 0; i < textItemData.length(); i++) {
            char charAt = textItemData.charAt(i);
            StringBuilder builder = new StringBuilder("\\u");
            String hex = Integer.toHexString(charAt).toLowerCase();
            HashMap replacementMap = UnicodeMapping.replacements;
            unicodeBuffer.append(builder.append(replacementMap.containsKey(hex)
                    ? (String) replacementMap.get(hex) : Integer.toHexString(charAt)).toString());
        }
        StringBuffer textBuffer = new StringBuffer();
        String[] units = unicodeBuffer.toString().split("\\\\u");
        for (int i = 1; i < units.length; i++) {
            // Each surrogate half is converted on its own, so a surrogate pair comes back as the
            // same two consecutive chars.
            textBuffer.append(Character.toChars(Integer.parseInt(units[i], 16)));
        }
        return new ClipDataItemModel(textBuffer.toString());
    }

    /**
     * Sorts newer entries first. Long.compare is used instead of subtracting the times, so large
     * differences cannot overflow.
     */
    private static int compareByTimeDesc(ClipboardContentModel o1, ClipboardContentModel o2) {
        return Long.compare(o2.getTime(), o1.getTime());
    }

    private static String getClipItemImgType() {
        return sClipItemImgType;
    }

    private static void makeCommitImgFailedToast(Context context) {
        Toast.makeText(context, R.string.input_method_clipboard_commit_img_failed, Toast.LENGTH_SHORT).show();
    }

    private static void makeCommitFailedToast(Context context) {
        Toast.makeText(context, R.string.input_method_clipboard_commit_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * An unset setting reads as 1, so cloud paste counts as enabled by default.
     */
    public void updateCloudClipboardEnable() {
        sIsCloudClipboardEnable = Settings.Secure.getInt(mContext.getContentResolver(), ENABLE_QUICK_PASTE_CLOUD, 1) == 1;
    }

    /**
     * Looks the method up by reflection. Any failure, including a null result that fails to unbox,
     * is caught and gives 0.
     */
    @Deprecated
    public static int getMiuiBottomVersion() {
        try {
            Class<?> versionClz = Class.forName("android.inputmethodservice.MiuiBottomConfig");
            return (Integer) SyncUtils.invokeStatic(versionClz, "getMiuiBottomVersion", new Class[0]);
        } catch (Exception e) {
            Log.e(TAG, "Can not find MIUI_BOTTOM_VERSION. Maybe the frameworks is not latest.", e);
        }
        return 0;
    }

    /**
     * Both quick-paste toggles use secure settings that default to 1, so each counts as on until
     * it is set to another value.
     */
    private static void updateUrlQuickPasteEnable(Context context) {
        sQuickPasteUrlEnable = Settings.Secure.getInt(context.getContentResolver(),
                ENABLE_QUICK_PASTE_URL, 1) == 1;
    }

    private static void updateTaoBaoQuickPasteEnable(Context context) {
        sQuickPasteTaobaoEnable = Settings.Secure.getInt(context.getContentResolver(),
                ENABLE_QUICK_PASTE_TAOBAO, 1) == 1;
    }

    /**
     * Unlike the toggles above, this reads a global setting, and any nonzero value counts as
     * enabled.
     */
    private static void updateTaoBaoCmdEnable(Context context) {
        sTaobaoCmdEnable = Settings.Global.getInt(context.getContentResolver(),
                KEY_INPUT_METHOD_TAOBAO_CMD_ENABLE, 1) != 0;
    }

    /**
     * Null when the setting is absent, and isTpwd treats null as no rule.
     */
    private static void updateTaoBaoCmdRule(Context context) {
        sTaobaoCmdRule = Settings.Global.getString(context.getContentResolver(),
                KEY_INPUT_METHOD_TAOBAO_CMD_RULE);
    }

    /**
     * An absent setting counts as 1, so the expiry tips show until saveClipboardTipsValue or
     * closeTipsView stores 0.
     */
    public static boolean clipboardTipsNeedShow(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                CLIPBOARD_EXPIRED_TIPS_NEED_TO_SHOW, 1) == 1;
    }

    /**
     * The flag is cleared only after the popup has been built, so a failure while building leaves
     * it set.
     */
    private void showClipBubbleAndReset() {
        showClipBubblePopupWindow();
        sNeedClipboardBubbleShown = false;
    }

    /**
     * Repeats the reflection probe on every call; init keeps the result in
     * mIsSupportUriItemFromClipboard.
     */
    public boolean isSupportUriItemFromClipboard() {
        return isFrameworkSupportBottomAdaptSuperClipboard();
    }

    private boolean isBubbleViewLeft() {
        if (sCanPopCloudClipboardViewLeft) {
            return true;
        }
        return false;
    }

    private static boolean isHasEmoji(String src) {
        Matcher emojiMatcher = EMOJI_PATTERN.matcher(src);
        return emojiMatcher.find();
    }

    /**
     * Returns true if the global rule is found anywhere in the text. If the text contains emoji,
     * each emoji match is first replaced by '$'. For example, a 20-char text with one emoji is
     * searched as 19 plain chars plus '$'. The rule is recompiled on every call, and an invalid
     * regex would throw from Pattern.compile.
     */
    private static boolean isTpwd(String content) {
        if (TextUtils.isEmpty(sTaobaoCmdRule) || TextUtils.isEmpty(content) || content.length() < TPWD_MIN_LENGTH) {
            return false;
        }
        Pattern pwd = Pattern.compile(sTaobaoCmdRule);
        if (isHasEmoji(content)) {
            StringBuffer ignoreEmojiSb = new StringBuffer();
            Matcher emojiMatcher = EMOJI_PATTERN.matcher(content);
            while (emojiMatcher.find()) {
                // quoteReplacement is needed because a bare '$' in appendReplacement would be read
                // as a group reference.
                emojiMatcher.appendReplacement(ignoreEmojiSb, Matcher.quoteReplacement("$"));
            }
            emojiMatcher.appendTail(ignoreEmojiSb);
            return pwd.matcher(ignoreEmojiSb).find();
        }
        return pwd.matcher(content).find();
    }

    private static String findUrl(final String source) {
        // Works on a copy of the text with every existing URLSpan removed, so only links found
        // here count.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(source);
        int spannableLength = spannable.length();
        URLSpan[] spans = spannable.getSpans(0, spannableLength, URLSpan.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            spannable.removeSpan(spans[i]);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Linkify.addLinks(spannable, 0);
        }
        int linkMask = miuix.text.util.LinkFinderSettings.LINK_MASK;
        ArrayList<miuix.text.util.LinkSpec> links = new ArrayList<>();
        // Collects every WEB_URL match that Linkify's URL match filter accepts, and records the
        // match range with a normalized url.
        if ((linkMask & Linkify.WEB_URLS) != 0) {
            Pattern webUrlPattern = android.util.Patterns.WEB_URL;
            String[] schemes = {"http://", "https://", "rtsp://", "ftp://"};
            Linkify.MatchFilter urlMatchFilter = Linkify.sUrlMatchFilter;
            Matcher matcher = webUrlPattern.matcher(spannable);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (urlMatchFilter != null && !urlMatchFilter.acceptMatch(spannable, start, end)) {
                    continue;
                }
                miuix.text.util.LinkSpec link = new miuix.text.util.LinkSpec();
                String url = matcher.group(0);
                boolean hasScheme = false;
                for (int i = 0; i < schemes.length; i++) {
                    String scheme = schemes[i];
                    if (!url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                        continue;
                    }
                    // normalize the scheme to lower case
                    if (!url.regionMatches(false, 0, scheme, 0, scheme.length())) {
                        url = scheme + url.substring(scheme.length());
                    }
                    hasScheme = true;
                    break;
                }
                if (!hasScheme) {
                    url = util.StringUtils.concat(new StringBuilder(), schemes[0], url);
                }
                if (url.length() >= 2 && url.charAt(url.length() - 1) == ',') {
                    url = url.substring(0, url.length() - 1);
                    end--;
                }
                link.url = url;
                link.start = start;
                link.end = end;
                links.add(link);
            }
        }
        // The URLSpans still on the text were added by the Linkify call above. They join the list
        // with their span set and no url.
        URLSpan[] frameworkSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (int i = 0; i < frameworkSpans.length; i++) {
            miuix.text.util.LinkSpec link = new miuix.text.util.LinkSpec();
            link.span = frameworkSpans[i];
            link.start = spannable.getSpanStart(frameworkSpans[i]);
            link.end = spannable.getSpanEnd(frameworkSpans[i]);
            links.add(link);
        }
        Collections.sort(links, miuix.text.util.LinkFinderSettings.LINK_ORDER);
        // drop overlapping links, keeping the longer one
        int size = links.size();
        int i = 0;
        // When the next link starts inside the current one and also ends later, the shorter of the
        // two is removed, and both are kept if their lengths are equal. If it ends inside the
        // current one, the next link is removed. After a removal i does not advance, so the
        // survivor is compared with its new neighbour. For example, [0,10) and [5,20) have lengths
        // 10 and 15, so the first is dropped.
        while (i < size - 1) {
            miuix.text.util.LinkSpec current = links.get(i);
            int next = i + 1;
            miuix.text.util.LinkSpec following = links.get(next);
            if (current.start <= following.start && current.end > following.start) {
                int remove;
                if (following.end > current.end) {
                    int currentLength = current.end - current.start;
                    int followingLength = following.end - following.start;
                    if (currentLength > followingLength) {
                        remove = next;
                    } else if (currentLength < followingLength) {
                        remove = i;
                    } else {
                        remove = -1;
                    }
                } else {
                    remove = next;
                }
                if (remove != -1) {
                    URLSpan span = links.get(remove).span;
                    if (span != null) {
                        spannable.removeSpan(span);
                    }
                    links.remove(remove);
                    size--;
                    continue;
                }
            }
            i = next;
        }
        if (links.isEmpty()) {
            return "";
        }
        // Only links from the WEB_URL pass carry a url and get a new span; links from framework
        // spans already have theirs on the text.
        for (miuix.text.util.LinkSpec link : links) {
            String url = link.url;
            if (url != null) {
                spannable.setSpan(new URLSpan(url), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Returns the first span that runs from 0 to the full length. For "example.com" that span
        // covers [0,11), which is the whole text.
        URLSpan[] resultSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        String result = "";
        for (URLSpan span : resultSpans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            if (spanStart == 0 && spanEnd == spannable.length()) {
                result = span.getURL();
                break;
            }
        }
        return result;
    }

    public static String getClipLinkUrl(String content) {
        return findUrl(content);
    }

    public static void setCloudClipPasteMode(int cloudClipPasteMode) {
        sCloudClipPasteMode = cloudClipPasteMode;
    }

    /**
     * Runs on the BackgroundTaskExecutor handler. On each change it re-reads the paste-mode
     * setting into the shared static field.
     */
    public static class CloudClipboardPasteModeObserver extends ContentObserver {
        private final Context mContext;

        public CloudClipboardPasteModeObserver(final Handler handler, final Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            setCloudClipPasteMode(getCloudClipboardPasteMode(mContext));
        }
    }

    /**
     * Re-reads the quick-paste toggle on each change. Clips recorded after that see the new value
     * through openQuickPasteView.
     */
    public static class ClipboardQuickPasteObserver extends ContentObserver {
        private final Context mContext;

        public ClipboardQuickPasteObserver(final Handler handler, final Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            setClipQuickPasteEnable(isClipboardQuickPasteEnabled(mContext));
        }
    }

    /**
     * Keeps sQuickPasteUrlEnable in step with its secure setting.
     */
    public static class UrlQuickPasteEnableObserver extends ContentObserver {
        private final Context mContext;

        public UrlQuickPasteEnableObserver(final Handler handler, final Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            refreshUrlQuickPasteEnable(mContext);
        }
    }

    /**
     * Keeps sQuickPasteTaobaoEnable in step with its secure setting.
     */
    public static class TaobaoQuickPasteEnableObserver extends ContentObserver {
        private final Context mContext;

        public TaobaoQuickPasteEnableObserver(final Handler handler, final Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            refreshTaoBaoQuickPasteEnable(mContext);
        }
    }

    /**
     * Registered for two global settings. Because it cannot tell which one changed, it refreshes
     * both the enable flag and the rule.
     */
    public static class TaobaoCmdRuleObserver extends ContentObserver {
        private final Context mContext;

        public TaobaoCmdRuleObserver(final Handler handler, final Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            refreshTaoBaoCmdEnable(mContext);
            refreshTaoBaoCmdRule(mContext);
        }
    }

    /**
     * Probes for a framework method by reflection. Success means the class and method exist and
     * the call did not throw; the return value is ignored.
     */
    public static boolean isFrameworkSupportBottomAdaptSuperClipboard() {
        try {
            Class injectorClass = Class.forName("android.inputmethodservice.InputMethodServiceInjector");
            SyncUtils.invokeStatic(injectorClass, "getClipItemImgType", null);
        } catch (Exception e) {
            Log.e(TAG, "isFrameworkSupportBottomAdaptSuperClipboard:Reflect error!", e);
            return false;
        }
        return true;
    }

    /**
     * The order matters. The size limit and capability probes come first, then a snapshot of the
     * settings, and only then the observers and clipboard listener, so the first clip event
     * already sees initialized flags.
     */
    private void init() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            MAX_CLIP_CONTENT_SIZE = 30_000;
        } else {
            MAX_CLIP_CONTENT_SIZE = 5_000;
        }
        mIsSupportUriItemFromClipboard = isSupportUriItemFromClipboard();
        sIsCurrentImeSupportSuperClipboard = InputMethodUtil.hasBooleanMetaData(mInputMethodService, SUPER_CLIPBOARD_META_DATA);

        sClipQuickPasteEnable = getClipboardQuickPasteEnable(mContext);
        sCloudClipPasteMode = getCloudClipboardQuickPasteMode(mContext);
        updateUrlQuickPasteEnable(mContext);
        updateTaoBaoQuickPasteEnable(mContext);
        updateTaoBaoCmdEnable(mContext);
        updateTaoBaoCmdRule(mContext);
        registerObserver();
        setPrimaryClipChangedListener();
    }

    /**
     * The null checks make repeated calls do nothing. Each observer is created with the
     * BackgroundTaskExecutor handler, so onChange runs there.
     */
    private void registerObserver() {
        if (mCloudClipboardPasteModeObserver == null) {
            mCloudClipboardPasteModeObserver = new CloudClipboardPasteModeObserver(BackgroundTaskExecutor.getHandler(), mContext);
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(INPUT_METHOD_CLOUD_CLIPBOARD_QUICK_PASTE_MODE), false, mCloudClipboardPasteModeObserver);
        }
        if (mClipboardQuickPasteObserver == null) {
            mClipboardQuickPasteObserver = new ClipboardQuickPasteObserver(BackgroundTaskExecutor.getHandler(), mContext);
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(ENABLE_MIUI_QUICK_PASTE), false, mClipboardQuickPasteObserver);
        }
        if (mUrlQuickPasteEnableObserver == null) {
            mUrlQuickPasteEnableObserver = new UrlQuickPasteEnableObserver(BackgroundTaskExecutor.getHandler(), mContext);
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(ENABLE_QUICK_PASTE_URL), false, mUrlQuickPasteEnableObserver);
        }
        if (mTaobaoQuickPasteEnableObserver == null) {
            mTaobaoQuickPasteEnableObserver = new TaobaoQuickPasteEnableObserver(BackgroundTaskExecutor.getHandler(), mContext);
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(ENABLE_QUICK_PASTE_TAOBAO), false, mTaobaoQuickPasteEnableObserver);
        }
        if (mTaobaoCmdRuleObserver == null) {
            mTaobaoCmdRuleObserver = new TaobaoCmdRuleObserver(BackgroundTaskExecutor.getHandler(), mContext);
            // The same observer instance is registered for both URIs; a single
            // unregisterContentObserver call in unRegisterObserver removes both registrations.
            mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(KEY_INPUT_METHOD_TAOBAO_CMD_RULE), false, mTaobaoCmdRuleObserver);
            mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(KEY_INPUT_METHOD_TAOBAO_CMD_ENABLE), false, mTaobaoCmdRuleObserver);
        }
    }

    /**
     * Sets each field back to null after unregistering, so registerObserver can register again
     * later.
     */
    public void unRegisterObserver() {
        if (mCloudClipboardPasteModeObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mCloudClipboardPasteModeObserver);
            mCloudClipboardPasteModeObserver = null;
        }
        if (mClipboardQuickPasteObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mClipboardQuickPasteObserver);
            mClipboardQuickPasteObserver = null;
        }
        if (mUrlQuickPasteEnableObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mUrlQuickPasteEnableObserver);
            mUrlQuickPasteEnableObserver = null;
        }
        if (mTaobaoQuickPasteEnableObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mTaobaoQuickPasteEnableObserver);
            mTaobaoQuickPasteEnableObserver = null;
        }
        if (mTaobaoCmdRuleObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mTaobaoCmdRuleObserver);
            mTaobaoCmdRuleObserver = null;
        }
    }

    /**
     * Shows the bubble again only when no clip has been recorded since this instance last decided
     * on one. For example, after openQuickPasteView sets both values to T, a new clip at T2 makes
     * them differ and nothing is shown.
     */
    public void maybeShowBubbleView() {
        if (sLatestClipboardTimeStamp == mLocalClipboardTimeStamp) {
            showClipBubblePopupWindow();
        }
    }

    /**
     * Undoes what init set up. Clearing the static listener stops addClipDataToPhrase from
     * notifying any listener.
     */
    public void onDestroy() {
        unRegisterObserver();
        removePrimaryClipChangedListener();
        sClipBoardDataChangeInterface = null;
        if (mClipBubblePopupView != null) {
            mClipBubblePopupView.dismiss();
        }
    }

    /**
     * A bubble that is still showing is dismissed first, so each manager has at most one open. The
     * new bubble gets the latest text, its type and the side chosen by the left flag.
     */
    private void showClipBubblePopupWindow() {
        if (mClipBubblePopupView != null && mClipBubblePopupView.isShowing()) {
            mClipBubblePopupView.dismiss();
        }
        mClipBubblePopupView = new InputMethodClipBubblePopupView(mContext, mInputMethodService,
                isBubbleViewLeft(), sLatestClipboardContent, mClipContentType, InputMethodBottomManager.sBottomView);
        mClipBubblePopupView.initPopupWindow();
    }

    private static String supportSystemClipBoard() {
        return "supportSystemClipBoard";
    }

    /**
     * Runs the chunked upload on the calling thread, including any retry sleeps, whereas
     * setClipboardModelList queues the same work on the executor.
     */
    public static void sendClipboardJsonArray(JSONArray itemJsonArray, Context context) {
        sendJsonChunks(itemJsonArray, context);
    }

    /**
     * Temporary cross-device items get a placeholder name from string resources, chosen by MIME
     * type: image, video, or file for anything else. A null model or empty type is left unchanged.
     */
    private static void addAcrossDeviceTempFileName(ClipDataItemModel model, Context context) {
        if (model == null || TextUtils.isEmpty(model.getUriItemType())) {
            return;
        }
        if (FloatingWindowHelper.mimeTypeMatches(model.getUriItemType(), "image/*")) {
            model.setUriItemFileName(context.getString(R.string.across_device_image_temp_name));
        } else if (FloatingWindowHelper.mimeTypeMatches(model.getUriItemType(), "video/*")) {
            model.setUriItemFileName(context.getString(R.string.across_device_videos_temp_name));
        } else {
            model.setUriItemFileName(context.getString(R.string.across_device_file_temp_name));
        }
    }

    /** Records the current clip for the manager (ActionRunnable kind 5). */
    public static void recordPrimaryClip(MiuiClipboardManager manager, ClipboardManager clipboardManager) {
        manager.recordClipboardDataSafely(clipboardManager);
    }

    /** Shows the quick-paste bubble for the manager (DispatchRunnable kind 2). */
    public static void showQuickPasteBubble(MiuiClipboardManager manager) {
        manager.showClipBubbleAndReset();
    }

    /**
     * Catches every exception, so a malformed clip or a failing provider call cannot escape the
     * background task.
     */
    private void recordClipboardDataSafely(ClipboardManager clipboardManager) {
        try {
            recordClipboardData(clipboardManager);
        } catch (Exception e) {
            Log.e(TAG, "get PrimaryClip error." + e);
        }
    }

    /**
     * Requires, in order: the bottom bar can show, the device is in portrait, a clipboard function
     * is chosen on either side, and quick paste is enabled. Failing any of these leaves the
     * timestamps and flag unchanged.
     */
    private void openQuickPasteView(String label) {
        if (!InputMethodUtil.sCanShowMiuiBottom) return;
        if (mContext.getResources().getConfiguration().orientation == Configuration
        .ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isClipboardFunctionSelected()) {
            return;
        }

        if (!sClipQuickPasteEnable) {
            return;
        }
        // Recorded before the label check, so maybeShowBubbleView can match this clip even when no
        // bubble is requested now.
        mLocalClipboardTimeStamp = sLatestClipboardTimeStamp;
        if (MIUI_INPUT_NO_NEED_SHOW_POP.equals(label)) {
            return;
        }
        sNeedClipboardBubbleShown = true;
        // If the keyboard is hidden, the flag stays set for later. Otherwise the bubble is built
        // on the main looper, because this method runs on the background thread that recorded the
        // clip.
        if (mInputMethodService.isInputViewShown()) {
            new Handler(Looper.getMainLooper()).post(() -> showClipBubbleAndReset());
        }
    }

    /**
     * contentSize is the total length of earlier text items. For example, with a limit of 30,000,
     * contentSize 29,000 and a 2,000-char text, the first 1,000 chars are returned. Once
     * contentSize reaches the limit the result is null, and the caller skips the item.
     */
    private String maybeSubClipDataText(int contentSize, String text) {
        if (contentSize >= MAX_CLIP_CONTENT_SIZE) return null;
        if (contentSize + text.length() > MAX_CLIP_CONTENT_SIZE) {
            return text.substring(0, MAX_CLIP_CONTENT_SIZE - contentSize);
        }
        return text;
    }

    /**
     * Returns false if any item has non-blank text. Otherwise, when the IME lacks super-clipboard
     * support, the entry is always removed. When it has support, the entry is removed unless it
     * holds a valid file item. If JSON parsing fails partway, the decision uses whatever flags
     * were set before the failure.
     */
    private static boolean shouldRemoveCurrentElement(Context context, ClipboardContentModel model) {
        boolean containsTextData = false;
        boolean containsImgData = false;
        JSONArray array;
        try {
            array = new JSONArray(model.getContent());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.get(i).toString());
                ClipDataItemModel itemModel = ClipDataItemModel.fromJSONObject(object);
                String data = itemModel.getTextItemData();
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {
                    containsTextData = true;
                    break;
                }
                String uriItemType = itemModel.getUriItemType();
                String uriItemFileName = itemModel.getUriItemFileName();
                String fileUri = itemModel.getFileUri();
                String canReadFileUri = itemModel.getCanReadFileUri();
                if (TextUtils.isEmpty(uriItemType) || TextUtils.isEmpty(uriItemFileName) || !isFileOrImage(uriItemType)) {
                    continue;
                }
                // A cross-device item only needs a fileUri. A local item needs a canReadFileUri
                // that fileNotFound can still open, which reads the file on each check.
                if (model.isAcrossDevices()
                        ? TextUtils.isEmpty(fileUri)
                        : TextUtils.isEmpty(canReadFileUri) || fileNotFound(context, Uri.parse(canReadFileUri))) {
                    continue;
                }
                containsImgData = true;
            }
        } catch (JSONException e) {
            Log.e(TAG, "shouldRemoveCurrentElement: JSONException!", e);
        }

        if (containsTextData) return false;
        if (!sIsCurrentImeSupportSuperClipboard) {
            return true;
        } else {
            return !containsImgData;
        }
    }

    /**
     * On Android P and later the history comes from provider rows, each holding one JSON object in
     * phrase_content. Before P it comes from a single JSON string returned by a provider call.
     * Either way the result is filtered by getNoExpiredClipboardData.
     */
    public static ArrayList<ClipboardContentModel> getClipboardData(Context context) {
        long curTime = System.currentTimeMillis();
        String savedTextClipboard = "";
        ArrayList<ClipboardContentModel> resultFinal = new ArrayList<>();
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.miui.phrase.input.provider/getClipboardList"),
                        null, null, null, null);
                JSONArray jsonArray = new JSONArray();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        try {
                            do {
                                // 从Cursor中获取数据
                                int columnIndexByte = cursor.getColumnIndex("phrase_content");
                                // Rows without that column are skipped. A row whose content is not
                                // valid JSON throws, which ends the loop; the finally block still
                                // closes the cursor.
                                if (columnIndexByte != -1) {
                                    String phraseContent = cursor.getString(columnIndexByte);
                                    jsonArray.put(new JSONObject(phraseContent));
                                }
                            } while (cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }

                    } else {
                        cursor.close();
                    }
                }
                // jsonArray.toString() is at least "[]", so this check always passes. An empty
                // array then comes back as an empty list from getNoExpiredClipboardData.
                String content = jsonArray.toString();
                if (!TextUtils.isEmpty(content)) {
                    resultFinal = getNoExpiredClipboardData(context, jsonArray.toString(), curTime);
                }
            } else {
                Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.miui" +
                                ".phrase.input.provider"),
                        KEY_GET_CLIPBOARD_LIST_METHOD, null, new Bundle());
                if (bundle != null) {
                    savedTextClipboard = bundle.getString("savedClipboard");
                }
                if (!TextUtils.isEmpty(savedTextClipboard)) {
                    resultFinal = getNoExpiredClipboardData(context, savedTextClipboard, curTime);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getClipboardData call method error.", e);
        }
        return resultFinal;
    }

    /**
     * The paste mode defaults to 0 when the setting is absent.
     */
    private static int getCloudClipboardQuickPasteMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), INPUT_METHOD_CLOUD_CLIPBOARD_QUICK_PASTE_MODE, 0);
    }

    /**
     * Quick paste is on only when the setting is exactly 1; an absent setting reads as 0.
     */
    private static boolean getClipboardQuickPasteEnable(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), ENABLE_MIUI_QUICK_PASTE, 0) == 1;
    }

    public static void setClipQuickPasteEnable(boolean clipQuickPasteEnable) {
        sClipQuickPasteEnable = clipQuickPasteEnable;
    }

    public static boolean isClipboardQuickPasteEnabled(Context context) {
        return getClipboardQuickPasteEnable(context);
    }

    public static int getCloudClipboardPasteMode(Context context) {
        return getCloudClipboardQuickPasteMode(context);
    }

    /**
     * True when the right-side value is empty, or when either side is set to "clipboard_phrase".
     */
    public static boolean getIsClipboardSelected(Context context) {
        String leftBottomSelectValue = InputMethodUtil.getLeftBottomSelectValue(context);
        String rightBottomSelectValue = InputMethodUtil.getRightBottomSelectValue(context);
        return TextUtils.isEmpty(rightBottomSelectValue) || TextUtils.equals(leftBottomSelectValue, "clipboard_phrase")
                || TextUtils.equals(rightBottomSelectValue, "clipboard_phrase");
    }

    /**
     * Returns the first item whose text is not blank, without trimming it. Returns "" when no such
     * item exists or the content is not valid JSON.
     */
    public static String getFirstTextInClipData(ClipboardContentModel clipboardContentModel) {
        try {
            JSONArray jsonArray = new JSONArray(clipboardContentModel.getContent());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                String text = ClipDataItemModel.fromJSONObject(object).getTextItemData();
                if (TextUtils.isEmpty(text.trim())) {
                    continue;
                }
                return text;
            }
        } catch (JSONException e) {
            Log.e(TAG, "getFirstTextInClipData: JSONException!", e);
        }
        return "";
    }

    /**
     * Needs a service, a model and a live InputConnection, and logs and returns if any is missing.
     * The stored type then picks the paste path: 11 for files, 2, 3 and 10 for the first text, 12
     * and 13 for mixed content, and 14 to 23 for files. Any other type only logs. Failure toasts
     * are posted through the given handler.
     */
    public static void commitClipDataAndTrack(Context context, InputMethodService inputMethodService, ClipboardContentModel contentModel, int type, Handler handler) {
        if (inputMethodService == null) {
            Log.i(TAG, "click error commitClipDataAndTrack, inputMethodService = null");
            return;
        }
        if (contentModel == null) {
            Log.i(TAG, "click error commitClipDataAndTrack, contentModel = null");
            return;
        }
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection == null) {
            Log.i(TAG, "click error commitClipDataAndTrack, inputConnection = null");
            return;
        }
        JSONArray itemArray = null;
        try {
            itemArray = new JSONArray(contentModel.getContent());
        } catch (JSONException e) {
            Log.e(TAG, "commitClipDataAndTrack: JSONException!", e);
        }
        if (itemArray == null || itemArray.length() == 0) {
            Log.i(TAG, "click error commitClipDataAndTrack, itemArray = null or size is 0");
            return;
        }
        switch (type) {
            case 11:
                // Type 11 is pasted through the file path and uses the image-specific failure
                // toast. Each branch records a fixed analytics label after its attempt.
                boolean commitSuccess = commitFileData(inputMethodService, itemArray, inputConnection, contentModel.isAcrossDevices());
                if (!commitSuccess) {
                    handler.post(() -> makeCommitImgFailedToast(context));
                }
                InputMethodAnalyticsUtil.addBottomClickRecord(context, "\u526a\u8d34\u677f_\u56fe\u7247\u7c7b\u578b");
                break;
            case 2:
            case 3:
            case 10:
                // Only the first non-blank text is pasted, even if the clip held more text items;
                // if there is none, nothing is committed or recorded.
                String commitTextData = getFirstTextInClipData(contentModel);
                if (!TextUtils.isEmpty(commitTextData)) {
                    commitSuccess = commitTextData(inputConnection, commitTextData);
                    if (!commitSuccess) {
                        handler.post(() -> makeCommitFailedToast(context));
                    }
                    InputMethodAnalyticsUtil.addBottomClickRecord(context, "\u526a\u8d34\u677f_\u6587\u5b57\u7c7b\u578b");
                }
                break;
            case 12:
            case 13:
                commitTextAndImgData(context, inputMethodService, inputConnection, itemArray, contentModel.isAcrossDevices());
                InputMethodAnalyticsUtil.addBottomClickRecord(context, "\u526a\u8d34\u677f_\u56fe\u6587\u6df7\u5408\u7c7b\u578b");
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                commitSuccess = commitFileData(inputMethodService, itemArray, inputConnection, contentModel.isAcrossDevices());
                if (!commitSuccess) {
                    handler.post(() -> makeCommitFailedToast(context));
                }
                InputMethodAnalyticsUtil.addBottomClickRecord(context, "\u526a\u8d34\u677f_\u6587\u4ef6\u7c7b\u578b");
                break;
            default:
                Log.e(TAG, "commitClipDataAndTrack: get itemType error!");
                break;
        }
    }

    /**
     * Commits every item that has a type, a file name and a fileUri. The result is true if at
     * least one commit succeeded. Items missing any of those fields are skipped.
     */
    private static boolean commitFileData(InputMethodService inputMethodService, JSONArray itemArray, InputConnection inputConnection, boolean isAcrossDevices) {
        if (inputMethodService == null || itemArray == null || itemArray.length() == 0) {
            return false;
        }
        boolean success = false;
        for (int i = 0; i < itemArray.length(); i++) {
            try {
                JSONObject object = new JSONObject(itemArray.get(i).toString());
                ClipDataItemModel itemModel = ClipDataItemModel.fromJSONObject(object);
                String uriItemType = itemModel.getUriItemType();
                String uriItemFileName = itemModel.getUriItemFileName();
                String clipFileUri = itemModel.getFileUri();
                if (TextUtils.isEmpty(uriItemType) || TextUtils.isEmpty(uriItemFileName)
                        || TextUtils.isEmpty(clipFileUri)) {
                    continue;
                }
                boolean commit = commitSingleFile(inputMethodService, isAcrossDevices, clipFileUri, inputConnection, uriItemType);
                if (!success && commit) {
                    success = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "commitFileData: JSONException!", e);
                return false;
            }
        }
        return success;
    }

    /**
     * Decodes the Base64 cross-device batch saved by setClipBoardDataToLocal. The "list" key is
     * added only when the decoded text is not empty.
     */
    public static Bundle getAcrossDevicesClipBoardList(Context context) {
        String list = "";
        Bundle bundle = new Bundle();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_clip_board", 0);
            String strListNew = sharedPreferences.getString("clipboard_cipher_list_temp", "");
            if (!TextUtils.isEmpty(strListNew)) {
                list = new String(Base64.decode(strListNew.getBytes(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(list)) {
                bundle.putString("list", list);
            }
        } catch (Exception e) {
            Log.e(TAG, "getAcrossDevicesClipBoardList", e);
        }
        return bundle;
    }

    /**
     * A cross-device item is committed straight from its stored URI. A local item, on Android Q
     * and later, first needs the provider to grant the target editor's package access and to
     * return a URI. Below Q, a local item is never committed.
     */
    private static boolean commitSingleFile(InputMethodService inputMethodService, boolean isAcrossDevices, String clipFileUri, InputConnection inputConnection, String uriItemType) {
        boolean commit = false;
        if (isAcrossDevices && !TextUtils.isEmpty(clipFileUri)) {
            commit = commitSingleFileUri(inputConnection, Uri.parse(clipFileUri), uriItemType);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if ((inputMethodService.getCurrentInputEditorInfo() == null)) {
                return false;
            }
            String packageName = inputMethodService.getCurrentInputEditorInfo().packageName;
            if (TextUtils.isEmpty(packageName)) return false;
            Bundle bundle = new Bundle();
            bundle.putString("query_miui_clip_uri_path", clipFileUri);
            bundle.putString("needGrantPermissionPackageName", packageName);
            // The provider must answer with result true and a non-empty path; a null bundle or
            // either of those missing ends with false before anything is committed.
            bundle = inputMethodService.getContentResolver().call(Uri.parse("content://com" +
                    ".miui.phrase.input.provider"), "get_clip_data", null, bundle);
            if (bundle == null) return false;
            boolean result = bundle.getBoolean("result", false);
            String miuiClipUriPath = bundle.getString("miui_clip_uri_path", "");
            if (!result) return false;
            if (TextUtils.isEmpty(miuiClipUriPath)) return false;
            sClipItemImgType = uriItemType;
            commit = commitSingleFileUri(inputConnection, Uri.parse(miuiClipUriPath), uriItemType);
        }
        return commit;
    }

    /**
     * With newCursorPosition 1 the cursor ends up just after the inserted text.
     */
    private static boolean commitTextData(InputConnection inputConnection, String commitTextData) {
        return inputConnection.commitText(commitTextData, 1);
    }

    /**
     * Returns false on any null or empty argument and on any exception. Otherwise it returns what
     * commitContent reports, with a read-URI grant for the receiving editor.
     */
    private static boolean commitSingleFileUri(InputConnection inputConnection, Uri clipDataUri,
                                               String uriItemType) {
        try {
            if (inputConnection != null && clipDataUri != null && !TextUtils.isEmpty(uriItemType)) {
                // The description label is the coarse kind from getFileType, and the MIME list
                // holds only the item's own type.
                InputContentInfo inputContentInfo = new InputContentInfo(clipDataUri, new ClipDescription(getFileType(uriItemType), new String[]{uriItemType}));
                return inputConnection.commitContent(inputContentInfo, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "commitSingleFileData: " + e.getMessage());
        }
        return false;
    }

    /**
     * Maps a MIME type to a coarse kind. Application types and anything unmatched both give
     * "file", so only image, video, audio and text have their own names.
     */
    public static String getFileType(String uriItemType) {
        String fileType;
        if (FloatingWindowHelper.mimeTypeMatches(uriItemType, "image/*")) {
            fileType = "image";
        } else if (FloatingWindowHelper.mimeTypeMatches(uriItemType, "video/*")) {
            fileType = "video";
        } else if (FloatingWindowHelper.mimeTypeMatches(uriItemType, "audio/*")) {
            fileType = "audio";
        } else if (FloatingWindowHelper.mimeTypeMatches(uriItemType, "application/*")) {
            fileType = "file";
        } else if (FloatingWindowHelper.mimeTypeMatches(uriItemType, "text/*")) {
            fileType = "text";
        } else {
            fileType = "file";
        }
        return fileType;
    }

    /**
     * Commits text and file items in order until it has handled at least one text item and at
     * least one file item. Apps in sCanCommitMultiItemAppList get every item. A failed text commit
     * stops later text commits, and a failed file commit stops later file commits. Malformed JSON
     * returns at once without a toast.
     */
    private static void commitTextAndImgData(Context context, InputMethodService inputMethodService, InputConnection inputConnection, JSONArray itemArray, boolean isAcrossDevices) {
        boolean isCommitTextDataHandled = false;
        boolean isCommitFileDataHandled = false;
        boolean commitTextDataError = false;
        boolean commitFileDataError = false;
        String packageName = inputMethodService.getCurrentInputEditorInfo().packageName;

        for (int i = 0; i < itemArray.length(); i++) {
            // For example, with [text, text, image] in an unlisted app, both texts are committed
            // before the image, because the loop only breaks once both kinds have been handled.
            if ((isCommitTextDataHandled && isCommitFileDataHandled)
                    && !sCanCommitMultiItemAppList.contains(packageName)) {
                break;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(itemArray.get(i).toString());
            } catch (JSONException e) {
                Log.e(TAG, "commitTextAndImgData: JSONException!", e);
                return;
            }
            ClipDataItemModel itemModel = ClipDataItemModel.fromJSONObject(object);
            String commitTextData = itemModel.getTextItemData();
            // A blank text item, or any item after a text failure, falls through to the file
            // branch, which skips it when it lacks a type, name or URI.
            if (!commitTextDataError && !TextUtils.isEmpty(commitTextData.trim())) {
                commitTextDataError = !commitTextData(inputConnection, commitTextData);
                isCommitTextDataHandled = true;
            } else if (!commitFileDataError) {
                String uriItemType = itemModel.getUriItemType();
                String uriItemFileName = itemModel.getUriItemFileName();
                String clipFileUri = itemModel.getFileUri();
                if (TextUtils.isEmpty(uriItemType) || TextUtils.isEmpty(uriItemFileName)
                        || TextUtils.isEmpty(clipFileUri) || TextUtils.isEmpty(clipFileUri)) {
                    continue;
                }
                boolean commitImgFileSuccess = commitSingleFile(inputMethodService, isAcrossDevices, clipFileUri, inputConnection, uriItemType);
                commitFileDataError = !commitImgFileSuccess;
                isCommitFileDataHandled = true;
            }
        }
        // Toasts are shown directly: the general failure toast if both kinds failed, the image
        // toast if only files failed, and none if only text failed.
        if (commitTextDataError && commitFileDataError) {
            makeCommitFailedToast(context);
            return;
        }
        if (commitFileDataError) {
            makeCommitImgFailedToast(context);
        }
    }

    /**
     * Returns null without consent on non-international builds. Otherwise it returns a model with
     * the URI's MIME type and display name. fileUri and size are set only when the IME supports
     * super clipboard, the type is a file type, the device runs Android Q or later, and the
     * provider reports that it stored the URI.
     */
    private ClipDataItemModel callPhraseToSaveUriAndFileAbsolutePath(Uri uri) {
        if (!Build.IS_INTERNATIONAL_BUILD && !InputMethodUtil.isCtaAgreedCrossProcess(mContext)) {
            return null;
        }
        String fileAbsolutePath = FloatingWindowHelper.displayName(mContext, uri);
        String uriFileType = mContext.getContentResolver().getType(uri);
        ClipDataItemModel mDataClip = new ClipDataItemModel(uriFileType, fileAbsolutePath);
        // The model has no fileUri in this case, so both callers discard it.
        if (!sIsCurrentImeSupportSuperClipboard) {
            Log.i(TAG, "sIsCurrentImeSupportSuperClipboard is false");
            // 仅仅记录Uri的file路径，不需要被粘贴剪贴板
            return mDataClip;
        }
        boolean result;
        if (isFileOrImage(uriFileType)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Bundle bundle = new Bundle();
                bundle.putString("needSaveUri", uri.toString());
                bundle.putString("uriFileType", uriFileType);
                bundle = mContext.getContentResolver().call(Uri.parse("content://com.miui" +
                        ".phrase.input.provider"), "set_clip_data", null, bundle);
                if (bundle == null) {
                    return mDataClip;
                }
                result = bundle.getBoolean("result", false);
                if (result) {
                    long fileSize = bundle.getLong("file_size", -1);
                    mDataClip.setFileUri(uri.toString());
                    mDataClip.setDataSize(fileSize);
                }
            }
        } else {
            Log.i(TAG, "callPhraseToSaveUriAndFileAbsolutePath file is not file or image");
        }
        return mDataClip;
    }

    /**
     * Clears the field after removal so the same listener is never removed twice.
     */
    private void removePrimaryClipChangedListener() {
        ClipboardManager clipboardManager = (ClipboardManager) mInputMethodService.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;
        clipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
        mClipChangedListener = null;
    }

    /**
     * A clip without a description gets the current time, so such clips never match an earlier
     * timestamp.
     */
    private long getClipDataTimeStamp(ClipDescription clipDescription) {
        return clipDescription != null ? clipDescription.getTimestamp() : System.currentTimeMillis();
    }

    /**
     * Repeated callbacks for the same clip carry the same description timestamp and are ignored.
     */
    private boolean isClipDataHandled(ClipDescription clipDescription) {
        return clipDescription != null && sLatestClipboardTimeStamp == clipDescription.getTimestamp();
    }

    /**
     * The command rule is checked before URLs, so text matching both becomes type 2. When neither
     * matches, the type keeps the 0 set in recordClipboardData.
     */
    private void checkClipboardUrlAndTaoBao() {
        if (sTaobaoCmdEnable && isTpwd(sLatestClipboardContent)) {
            mClipContentType = 2;
            return;
        }
        String url = getClipLinkUrl(sLatestClipboardContent);
        if (!TextUtils.isEmpty(url)) {
            mClipContentType = 3;
            sClipboardUrlLink = url;
        }
    }

    /**
     * Empties three secure keys and sets the done flag only when all three writes succeed, so a
     * partial failure leaves the flag unset and clearOldClipboardContent will request the clear
     * again.
     */
    public static void clearOldClipboard(Context context) {
        boolean putResultOld = Settings.Secure.putString(context.getContentResolver(), KEY_CLIPBOARD_LIST, "");
        boolean putResultOldNew = Settings.Secure.putString(context.getContentResolver(), KEY_CLIPBOARD_LIST_NEW, "");
        boolean putResult = Settings.Secure.putString(context.getContentResolver(), KEY_CLOUD_CLIPBOARD_CONTENT_SAVED, "");
        if (putResultOld && putResultOldNew && putResult) {
            Log.d(TAG, "clear old clipboard content success.");
            Settings.Secure.putInt(context.getContentResolver(), KEY_OLD_CLIPBOARD_NEED_CLEAR, 1);
        }
    }

    /**
     * Asks the provider to run the clear for as long as the done flag is not 1.
     */
    public static void clearOldClipboardContent(Context context) {
        int clearFlag = Settings.Secure.getInt(context.getContentResolver(), KEY_OLD_CLIPBOARD_NEED_CLEAR, 0);
        if (clearFlag != 1) {
            Bundle bundle = new Bundle();
            InputMethodUtil.callPhraseToWrite(context, bundle, KEY_CLEAR_OLD_CLIPBOARD_CONTENT_METHOD);
        }
    }

    /**
     * A one-time clear. The flag is set to 1 whatever the two writes return, so this runs at most
     * once per device.
     */
    public static void clearOldClipboardNew(Context context) {
        int clearFlag = Settings.Secure.getInt(context.getContentResolver(), KEY_OLD_CLIPBOARD_NEED_CLEAR_NEW, 0);
        if (clearFlag == 0) {
            Settings.Secure.putString(context.getContentResolver(), "clipboard_cipher_list", "");
            Settings.Secure.putString(context.getContentResolver(), CLOUD_CLIPBOARD_CIPHER_CONTENT_SAVED, "");
            Settings.Secure.putInt(context.getContentResolver(), KEY_OLD_CLIPBOARD_NEED_CLEAR_NEW, 1);
        }
    }

    /**
     * Decodes Base64 from the shared preferences using the platform default charset, which is the
     * same charset convertAndSaveClipboardList uses when encoding.
     */
    private static String getCloudContentString(Context context) {
        String copySavedTextClipboard = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_clip_board", 0);
        String strList = sharedPreferences.getString(CLOUD_CLIPBOARD_CIPHER_CONTENT_SAVED, "");
        if (!TextUtils.isEmpty(strList)) {
            copySavedTextClipboard = new String(Base64.decode(strList.getBytes(), Base64.DEFAULT));
        }
        return copySavedTextClipboard;
    }

    public static Bundle getCloudContentData(Context context) {
        String cloudContent = getCloudContentString(context);
        Bundle bundle = new Bundle();
        bundle.putString("cloudContent", cloudContent);
        return bundle;
    }

    /**
     * Writes tips value 0 through the provider instead of the settings, and only logs failures.
     */
    public static void closeTipsView(Context context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("tipsValue", 0);
            context.getContentResolver().call(Uri.parse("content://com.miui.phrase.input.provider")
                    , KEY_SET_CLIPBOARD_TIPS_NEED_SHOW_FLAG, null, bundle);
        } catch (Exception e) {
            Log.e(TAG, "closeTipsView: " + e.getMessage());
        }
    }

    /**
     * Current models come first, followed by saved models sorted newest first. The LinkedHashSet
     * removes duplicates by ClipboardContentModel equality and keeps the first copy. When the flag
     * is false, temporary entries from the same deviceId are dropped. The output stops at 20
     * entries.
     */
    private static String addContentListToJsonArray(String deviceId, boolean isAcrossDevices, List<ClipboardContentModel> currentList, String savedJsonArray) {
        JSONArray array = new JSONArray();
        ArrayList<ClipboardContentModel> savedList = jsonToBeanList(savedJsonArray);
        savedList.sort(MiuiClipboardManager::compareByTimeDesc);
        Set<ClipboardContentModel> newList = new LinkedHashSet<>(currentList);
        newList.addAll(savedList);
        Log.i(TAG, "addContentToJsonArray newList size = " + newList.size());
        for (ClipboardContentModel clipboardContentModel : newList) {
            if (clipboardContentModel != null) {
                if (!isAcrossDevices && clipboardContentModel.isTemp() && !TextUtils.isEmpty(deviceId)
                        && deviceId.equals(clipboardContentModel.getDeviceId())) {
                    continue;
                }
                array.put(clipboardContentModel.toJSONObject());
            }
            if (array.length() >= MAX_CLIPBOARD_LIST_SIZE) {
                break;
            }
        }
        return array.toString();
    }

    /**
     * Requires a non-empty array of JSONObjects. The texts are joined with no separator, so items
     * "ab" and "cd" become one item "abcd" that keeps the first item's other fields.
     */
    private void convertMultiTextItemsToSingleItem(JSONArray itemJsonArray) throws JSONException {
        JSONObject multiTextItemJsonObject = (JSONObject) itemJsonArray.get(0);
        ClipDataItemModel multiTextItem = ClipDataItemModel.fromJSONObject(multiTextItemJsonObject);
        StringBuilder textBuilder = new StringBuilder(multiTextItem.getTextItemData());
        // merge the text of all following items into the first one and delete them
        while (itemJsonArray.length() > 1) {
            JSONObject textItemJsonObject = (JSONObject) itemJsonArray.get(1);
            textBuilder.append(ClipDataItemModel.fromJSONObject(textItemJsonObject).getTextItemData());
            itemJsonArray.remove(1);
        }
        multiTextItem.setTextItemData(textBuilder.toString());
        itemJsonArray.put(0, multiTextItem.toJSONObject());
    }

    /**
     * Returns true when the clip counts as handled, including blank text and the two skip labels.
     * For text, the bubble and classification use the full text, and only the stored copy is
     * truncated. A URI item is stored only if the provider returns a fileUri.
     */
    private boolean processSingleItemOfClipData(ClipData clipData, String label) {
        ClipData.Item currentClipItem = clipData.getItemAt(0);
        if (currentClipItem.getText() != null && !TextUtils.isEmpty(currentClipItem.getText().toString())) {
            String textItemData = currentClipItem.getText().toString();
            if (TextUtils.isEmpty(textItemData.trim())) {
                return true;
            }
            if (MIUI_INPUT_NO_NEED_SHOW_POP.equals(label)) return true;
            if (MIUI_CLICK_CLIP_ICON_NO_NEED_SAVE.equals(label)) return true;
            sLatestClipboardContent = textItemData;
            checkClipboardUrlAndTaoBao();
            openQuickPasteView(label);
            // Truncation happens after openQuickPasteView, so the bubble gets the full text. The
            // original length goes to analytics.
            if (textItemData.length() > MAX_CLIP_CONTENT_SIZE) {
                int contentLength = textItemData.length();
                textItemData = textItemData.substring(0, MAX_CLIP_CONTENT_SIZE);
                InputMethodAnalyticsUtil.addClipContentLengthRecord(mContext, contentLength);
            }
            ClipDataItemModel model = buildClipDataItemModelBasedTextData(textItemData);
            model.setHtmlText(currentClipItem.getHtmlText());
            JSONArray itemArray = new JSONArray();
            itemArray.put(model.toJSONObject());
            ClipDescription clipDescription = clipData.getDescription();
            ClipboardContentModel contentModel = buildClipboardContentModel(itemArray, getClipDataTimeStamp(clipDescription));
            addClipDataToPhrase(mContext, true, contentModel);
            return true;
        } else if (mIsSupportUriItemFromClipboard) {
            Uri uri = currentClipItem.getUri();
            if (uri == null) {
                return false;
            }
            // Clips with the cross-device label are not processed. A URI under the app's own
            // saved-image path with the no-pop label is treated as already handled.
            if (TextUtils.equals(MIUI_CROSS_DEVICE_CLIPBOARD, label)) {
                return false;
            } else if (TextUtils.equals(MIUI_INPUT_NO_NEED_SHOW_POP, label)) {
                if (uri.toString().contains(CLIPBOARD_FILE_SAVED_PATH)) {
                    return true;
                }
            }
            ClipDataItemModel model = callPhraseToSaveUriAndFileAbsolutePath(uri);
            if (model != null && !TextUtils.isEmpty(model.getFileUri())) {
                model.setHtmlText(currentClipItem.getHtmlText());
                JSONArray itemArray = new JSONArray();
                itemArray.put(model.toJSONObject());
                ClipDescription clipDescription = clipData.getDescription();
                ClipboardContentModel contentModel = buildClipboardContentModel(itemArray, getClipDataTimeStamp(clipDescription));
                addClipDataToPhrase(mContext, true, contentModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads up to 50 items. A null item aborts the whole clip. Text items share the size limit
     * through maybeSubClipDataText. URI items are kept only when the provider returns a fileUri.
     * The clip is saved if it has some text or at least one valid URI item.
     */
    private boolean processClipDataItems(ClipData clipData, String label) {
        if (MIUI_INPUT_NO_NEED_SHOW_POP.equals(label)) {
            return false;
        }
        JSONArray itemArray = new JSONArray();
        int contentLength = 0;
        int contentSize = 0;
        String commitFirstTextItemData = "";
        boolean containsValidUriItem = false;
        for (int i = 0; i < clipData.getItemCount(); i++) {
            if (i >= MAX_CLIP_DATA_ITEM_SIZE) break;
            ClipData.Item item = clipData.getItemAt(i);
            if (item == null) {
                Log.e(TAG, "processClipDataItems: Ignore abnormal data");
                return false;
            }
            CharSequence textSequence = item.getText();
            if (!TextUtils.isEmpty(textSequence)) {
                String textItemData = textSequence.toString();
                contentLength = textItemData.length();
                textItemData = maybeSubClipDataText(contentSize, textItemData);
                contentSize += contentLength;
                if (TextUtils.isEmpty(textItemData)) {
                    continue;
                }
                if (TextUtils.isEmpty(commitFirstTextItemData)) {
                    commitFirstTextItemData = textItemData;
                }
                ClipDataItemModel model = buildClipDataItemModelBasedTextData(textItemData);
                model.setHtmlText(item.getHtmlText());
                itemArray.put(model.toJSONObject());
            } else if (!mIsSupportUriItemFromClipboard) {
                continue;
            } else {
                if (TextUtils.equals(MIUI_CROSS_DEVICE_CLIPBOARD, label)) {
                    continue;
                }
                Uri uri = item.getUri();
                if (uri != null) {
                    ClipDataItemModel model = callPhraseToSaveUriAndFileAbsolutePath(uri);
                    if (model != null && !TextUtils.isEmpty(model.getFileUri())) {
                        containsValidUriItem = true;
                        model.setHtmlText(item.getHtmlText());
                        itemArray.put(model.toJSONObject());
                    }
                }
            }
        }
        // contentSize adds up the untruncated lengths, so it is over the limit exactly when some
        // text was cut or skipped.
        if (contentSize > MAX_CLIP_CONTENT_SIZE) {
            InputMethodAnalyticsUtil.addClipContentLengthRecord(mContext, contentSize);
        }
        // Without URI support every kept item is text, so merging turns a multi-item clip into one
        // item and the bubble text is reread from it.
        if (!mIsSupportUriItemFromClipboard && itemArray.length() > 1) {
            //if not support image, should convert all text item data to single
            try {
                convertMultiTextItemsToSingleItem(itemArray);
                commitFirstTextItemData = ClipDataItemModel.fromJSONObject((JSONObject) itemArray.get(0))
                        .getTextItemData();
            } catch (JSONException jsonException) {
                Log.e(TAG, "processClipDataItems:JSONException", jsonException);
            }
        }
        // Only the first text item decides the type here. A 2 or 3 set by
        // checkClipboardUrlAndTaoBao is kept for the whole clip, and buildClipboardContentModel
        // then skips full classification.
        if (!TextUtils.isEmpty(commitFirstTextItemData)) {
            sLatestClipboardContent = commitFirstTextItemData;
            checkClipboardUrlAndTaoBao();
            openQuickPasteView(label);
        }
        ClipDescription clipDescription = clipData.getDescription();
        if ((!TextUtils.isEmpty(commitFirstTextItemData) || containsValidUriItem) && itemArray.length() != 0) {
            ClipboardContentModel contentModel = buildClipboardContentModel(itemArray, getClipDataTimeStamp(clipDescription));
            addClipDataToPhrase(mContext, true, contentModel);
            return true;
        }
        return false;
    }

    /**
     * The timestamp is stored before the label check, so cross-device clips are also marked
     * handled. Only after that is mClipContentType reset and the clip sent to the single-item or
     * multi-item path.
     */
    private void recordClipboardData(ClipboardManager clipboard) {
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            Log.e(TAG, "recordClipboardData: ClipData is null");
            return;
        }
        ClipDescription clipDescription = clipData.getDescription();
        if (isClipDataHandled(clipDescription)) return;
        sLatestClipboardTimeStamp = getClipDataTimeStamp(clipDescription);
        String label = "";
        if (clipDescription != null && !TextUtils.isEmpty(clipDescription.getLabel())) {
            label = clipDescription.getLabel().toString();
        }
        LogUtil.log(TAG, MIUI_CROSS_DEVICE_CLIPBOARD + " label = " + label);
        if (MIUI_CROSS_DEVICE_CLIPBOARD.equals(label)) {
            Log.i(TAG, MIUI_CROSS_DEVICE_CLIPBOARD + " label return");
            return;
        }
        mClipContentType = 0;
        if (clipData.getItemCount() == 1) {
            if (!processSingleItemOfClipData(clipData, label)) {
                Log.e(TAG, "recordClipboardData: not process this clipboard data");
                return;
            }
        } else {
            if (!processClipDataItems(clipData, label)) {
                Log.e(TAG, "recordClipboardData: not process this clipboard data");
                return;
            }
        }
    }

    /**
     * The listener is notified before the provider call, so the UI shows the entry even if saving
     * fails; failures are only logged.
     */
    public static void addClipDataToPhrase(Context context, boolean needNotifyRecyclerView, ClipboardContentModel contentModel) {
        if (needNotifyRecyclerView && sClipBoardDataChangeInterface != null) {
            sClipBoardDataChangeInterface.updateClipBoardData(contentModel);
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SINGLE_JSON, contentModel.toJSONObject().toString());
        try {
            context.getContentResolver().call(Uri.parse("content://com.miui.phrase.input.provider")
                    , KEY_SAVE_CLIPBOARD_CIPHER_TEXT_METHOD, null, bundle);
        } catch (Exception e) {
            Log.e(TAG, "addClipboard call method error.", e);
        }
    }

    /**
     * Example: a 250,000-byte payload goes out as chunks 0, 1 and 2, of 100,000, 100,000 and
     * 50,000 bytes, each tagged with total_size 250,000. An empty array still sends one chunk,
     * "[]".
     */
    private static void sendJsonChunks(JSONArray json, Context context) {
        final int chunkSize = CHUNK_SIZE;
        byte[] jsonBytes = json.toString().getBytes(StandardCharsets.UTF_8);

        // 分块传输
        for (int offset = 0; offset < jsonBytes.length; offset += chunkSize) {
            byte[] chunk = Arrays.copyOfRange(jsonBytes,
                    offset,
                    Math.min(jsonBytes.length, offset + chunkSize));

            // 准备分块数据（添加元数据）
            ContentValues cv = new ContentValues();
            cv.put("json_chunk", Base64.encodeToString(chunk, Base64.DEFAULT));
            cv.put("chunk_index", offset / chunkSize);
            cv.put("total_size", jsonBytes.length);

            // 发送分块
            boolean success = false;
            int retry = 0;
            // A null URI waits 100 ms before the next try. An exception waits 200 ms times the
            // retry count, so 200 and then 400 ms. After three failed tries the current chunk and
            // all later ones are abandoned.
            while (!success && retry < MAX_RETRY) {
                try {
                    Uri uri = context.getContentResolver().insert(
                            Uri.parse("content://com.miui.phrase.input.provider/getClipboardList"),
                            cv
                    );

                    if (uri != null) {
                        success = true;
                        Log.d(TAG, "分块 " + (offset / chunkSize) +
                                "/ 传输成功");
                    } else {
                        Log.d(TAG, "分块 " + (offset / chunkSize) +
                                " 返回空URI，准备重试");
                        retry++;
                        Thread.sleep(100); // 间隔后重试
                    }
                } catch (Exception e) {
                    Log.e(TAG, "分块 " + (offset / chunkSize) +
                            " 传输异常", e);
                    retry++;
                    try {
                        Thread.sleep(200 * retry);
                    } catch (InterruptedException ex) {
                        // Restores the interrupt status so the caller can still see the
                        // interruption; the remaining tries continue without sleeping.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            if (!success) {
                Log.e(TAG, "分块 " + (offset / chunkSize) + " 传输失败，终止传输");
                break;
            }
        }
    }

    /**
     * Encodes with the platform default charset before storing, which is the same charset used
     * when the value is decoded.
     */
    public static Bundle convertAndSaveClipboardList(Context context, String jsonArray,
                                                     String key) {
        String encodeToString = Base64.encodeToString(jsonArray.getBytes(), Base64.DEFAULT);
        return saveClipboardListToSp(context, encodeToString, key);
    }

    /**
     * Always reports success, because apply() only queues the write and does not report whether it
     * reached storage.
     */
    private static Bundle saveClipboardListToSp(Context context, String jsonStr, String spKey) {
        Bundle result = new Bundle();
        boolean putSuccess = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_clip_board", 0);
        sharedPreferences.edit().putString(spKey, jsonStr).apply();
        putSuccess = true;
        result.putBoolean(KEY_PUT_SUCCESS, putSuccess);
        return result;
    }

    /**
     * Reports the result of the settings write. A missing tipsValue reads as 0, which turns the
     * tips off.
     */
    public static Bundle saveClipboardTipsValue(Context context, Bundle bundle) {
        Log.d(TAG, "close clipboard tips.");
        int tipsValue = bundle.getInt("tipsValue");
        Bundle result = new Bundle();
        result.putBoolean(KEY_PUT_SUCCESS, Settings.Secure.putInt(context.getContentResolver(),
                CLIPBOARD_EXPIRED_TIPS_NEED_TO_SHOW, tipsValue));
        return result;
    }

    /**
     * True when either side allows the popup; openQuickPasteView needs this.
     */
    private boolean isClipboardFunctionSelected() {
        return sCanPopCloudClipboardViewLeft || sCanPopCloudClipboardViewRight;
    }

    /**
     * Needs Android 13 or later and a bundle. Each ThumbnailInfo becomes a cross-device model
     * whose items carry text, MIME type, size, file name and thumbnail. The first non-empty
     * deviceId identifies the batch. The merged history and this batch alone are stored
     * Base64-encoded under separate keys. Any exception is logged and stops processing.
     */
    public static void setClipBoardDataToLocal(Context context, Bundle bundle) {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                return;
            }
            if (bundle == null) {
                return;
            }
            ArrayList<ThumbnailInfo> thumbnailInfoList = CompatUtil.getThumbnailInfoList(bundle);
            boolean isTemp = bundle.getBoolean("isTemp", false);
            Log.i(TAG, "isTemp = " + isTemp);
            JSONArray itemArray = new JSONArray();
            if (thumbnailInfoList != null && !thumbnailInfoList.isEmpty()) {
                Log.i(TAG, "thumbnailInfoList size = " + thumbnailInfoList.size());
                ArrayList<ClipboardContentModel> list = new ArrayList<>();
                String deviceId = "";
                for (int i = 0; i < thumbnailInfoList.size(); i++) {
                    ThumbnailInfo info = thumbnailInfoList.get(i);
                    ClipboardContentModel model = new ClipboardContentModel();
                    model.setAcrossDevices(true);
                    model.setDeviceId(info.deviceId);
                    model.setDeviceType(info.deviceType);
                    model.setDeviceName(info.deviceName);
                    model.setTime(info.timestamp);
                    model.setTemp(isTemp);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = info.deviceId;
                    }
                    if (info.items != null && !info.items.isEmpty()) {
                        JSONArray jsonArray = new JSONArray();
                        for (int j = 0; j < info.items.size(); j++) {
                            ClipDataItemModel clipItem = new ClipDataItemModel();
                            ThumbnailInfo.Item item = info.items.get(j);
                            // Items without a MIME type are left out of the model's content.
                            if (TextUtils.isEmpty(item.mimeType)) {
                                continue;
                            }
                            clipItem.setHtmlText(item.htmlText);
                            // Uses the static limit last set by init, so the cut length depends on
                            // the manager created most recently.
                            if (!TextUtils.isEmpty(item.text) && item.text.length() > MAX_CLIP_CONTENT_SIZE) {
                                item.text = item.text.substring(0, MAX_CLIP_CONTENT_SIZE);
                            }
                            clipItem.setTextItemData(item.text);
                            clipItem.setUriItemType(item.mimeType);
                            clipItem.setDataSize(item.dataSize);
                            if (isTemp) {
                                addAcrossDeviceTempFileName(clipItem, context);
                            } else {
                                clipItem.setUriItemFileName(item.fileName);
                            }
                            clipItem.setFileUri(item.fileUri);
                            if (isNeedThumbImage(item.mimeType)) {
                                byte[] picBytes = item.thumbImage;
                                if (picBytes != null && picBytes.length > 0) {
                                    String picBytesToStr = Base64.encodeToString(picBytes, Base64.DEFAULT);
                                    clipItem.setThumbImage(picBytesToStr);
                                }
                            }
                            jsonArray.put(clipItem.toJSONObject());
                        }
                        model.setContent(jsonArray.toString());
                    }
                    // The model is classified here. A null result, from content that is not valid
                    // JSON, is still added to the list and later skipped by
                    // addContentListToJsonArray.
                    ClipboardContentModel finalModel = buildClipboardModelDataType(model);
                    list.add(finalModel);
                    if (finalModel != null) {
                        itemArray.put(finalModel.toJSONObject());
                    }
                }
                if (list.size() > 0) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_clip_board", 0);
                    String strList = sharedPreferences.getString("clipboard_cipher_list", "");
                    String savedJsonArray = !TextUtils.isEmpty(strList)
                            ? new String(Base64.decode(strList.getBytes(), Base64.DEFAULT)) : "";
                    Log.i(TAG, "setClipBoardDataToLocal size = " + list.size());
                    // isTemp is passed as the across-devices flag, so a non-temp batch removes
                    // earlier temporary entries from the same device.
                    String jsonList = addContentListToJsonArray(deviceId, isTemp, list, savedJsonArray);
                    convertAndSaveClipboardList(context, jsonList, "clipboard_cipher_list");
                    convertAndSaveClipboardList(context, itemArray.toString(), "clipboard_cipher_list_temp");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setClipBoardDataToLocal", e);
        }
    }

    /**
     * Duplicates, judged by ClipboardContentModel equality, keep their first position. A parse
     * error or a non-object element ends the parse, and the entries read before it are returned.
     */
    public static ArrayList<ClipboardContentModel> jsonToBeanList(String savedJsonArray) {
        Set<ClipboardContentModel> contentList = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(savedJsonArray)) {
            try {
                JSONArray jsonArray = new JSONArray(savedJsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    contentList.add(ClipboardContentModel.fromJSONObject(object));
                }
            } catch (JSONException exception) {
                Log.e(TAG, "jsonToBeanList,parse json error.", exception);
            }
        }
        return new ArrayList<>(contentList);
    }

    /**
     * Drops any entry older than three days, with empty content, or rejected by
     * shouldRemoveCurrentElement; types 0 and 11 to 24 also have their stored data deleted through
     * the provider. For example, an entry 260,000,000 ms old exceeds 259,200,000 and is removed.
     * The scan stops after 20 entries have been kept.
     */
    private static ArrayList<ClipboardContentModel> getNoExpiredClipboardData(Context context,
                                                                              String savedTextClipboard, long curTime) {
        ArrayList<ClipboardContentModel> list = jsonToBeanList(savedTextClipboard);
        if (list.size() == 0) {
            LogUtil.log(TAG, "get saved clipboard list size is 0.");
            return list;
        }
        JSONArray jsonArray = new JSONArray();
        Iterator<ClipboardContentModel> iterator = list.iterator();
        // Removes entries older than THREE_DAY_TIME_INTERVAL, entries with empty content, and
        // entries shouldRemoveCurrentElement rejects. Types 0 and 11..24 also have their stored
        // files deleted through the provider.
        while (iterator.hasNext()) {
            ClipboardContentModel contentModel = iterator.next();
            long modelTime = contentModel.getTime();
            long deleteTimeRemain = curTime - modelTime;
            if (deleteTimeRemain > THREE_DAY_TIME_INTERVAL ||
                    TextUtils.isEmpty(contentModel.getContent()) ||
                    shouldRemoveCurrentElement(context, contentModel)) {
                Log.i(TAG, "no remain time delete : "
                        + deleteTimeRemain + ", type : " + contentModel.getType() + " time = "
                        + modelTime + " curTime = " + curTime);
                if (contentModel.getType() == 0
                        || isFileOrImage(contentModel.getType())) {
                    deleteExpiredImgBasedClipboard(context, contentModel.getContent());
                }
                iterator.remove();
            } else {
                jsonArray.put(contentModel.toJSONObject());
            }
            if (jsonArray.length() >= MAX_CLIPBOARD_LIST_SIZE) {
                break;
            }
        }
        Log.d(TAG, "getNoExpiredClipboardData end size = : " + list.size());
        return list;
    }

    /**
     * Does nothing for empty content or below Android Q. Otherwise it passes the whole content
     * JSON to the provider, which works out what to delete.
     */
    public static void deleteExpiredImgBasedClipboard(Context context, String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Bundle bundle = new Bundle();
                bundle.putString("miui_clip_delete_content", content);
                context.getContentResolver().call(Uri.parse("content://com.miui" +
                        ".phrase.input.provider"), "delete_clip_data_on_table", null, bundle);
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteExpiredImgBasedClipboard: Exception!", e);
        }
    }

    public static void clearClipBoardData(Context context) {
        Bundle bundle = new Bundle();
        try {
            context.getContentResolver().call(Uri.parse("content://com.miui" +
                    ".phrase.input.provider"), KEY_CLEAR_CLIPBOARD_DATA_METHOD, null, bundle);
        } catch (Exception e) {
            Log.e(TAG, "setClipboardJsonArray save clipboard words error.", e);
        }
    }

    /**
     * Queues the upload on the single worker thread and returns at once.
     */
    private static void setClipboardJsonArray(Context context, JSONArray jsonArray) {
        if (executorService != null) {
            executorService.execute(() -> sendJsonChunks(jsonArray, context));
        }
    }

    public static void setClipboardModelList(Context context, List<ClipboardContentModel> clipboardContentModelList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < clipboardContentModelList.size(); i++) {
            ClipboardContentModel contentModel = clipboardContentModelList.get(i);
            jsonArray.put(contentModel.toJSONObject());
        }
        setClipboardJsonArray(context, jsonArray);
    }

    /**
     * The callback only hands the work to BackgroundTaskExecutor, so provider calls and file
     * checks do not run on the thread that delivers clipboard callbacks.
     */
    private void setPrimaryClipChangedListener() {
        ClipboardManager clipboardManager = (ClipboardManager) mInputMethodService.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;
        mClipChangedListener =
                () -> BackgroundTaskExecutor.execute(() -> recordClipboardDataSafely(clipboardManager));
        clipboardManager.addPrimaryClipChangedListener(mClipChangedListener);
    }

    /**
     * Entries of type 0 are classified here and dropped if that fails. Entries that already have a
     * type are kept as they are.
     */
    public static ArrayList<ClipboardContentModel> buildRecyclerViewDisplayList(List<ClipboardContentModel> clipboardModel) {
        ArrayList<ClipboardContentModel> newList = new ArrayList<>();
        if (clipboardModel == null || clipboardModel.size() == 0) return newList;
        for (int i = 0; i < clipboardModel.size(); i++) {
            ClipboardContentModel contentModel = clipboardModel.get(i);
            if (contentModel.getType() != 0) {
                newList.add(contentModel);
            } else {
                ClipboardContentModel formatData = buildClipboardModelDataType(contentModel);
                if (formatData != null) {
                    newList.add(formatData);
                }
            }
        }
        return newList;
    }

    /**
     * When mClipContentType is 0, the model is classified from its items. A 2 or 3 chosen earlier
     * is kept as it is.
     */
    private ClipboardContentModel buildClipboardContentModel(JSONArray array, long time) {
        ClipboardContentModel contentModel = new ClipboardContentModel();
        contentModel.setContent(array.toString());
        contentModel.setTime(time);
        contentModel.setType(mClipContentType);
        // 先区分纯文本类型
        if (mClipContentType == 0) {
            return buildClipboardModelDataType(contentModel);
        }
        return contentModel;
    }

    /**
     * Scans items until both text and an image have been seen, and then picks one type. 24 means
     * more than one file item. 14 to 19, 22 and 23 mark a single document-like file, 20 audio and
     * 21 video. 11 means no text; 2, 3 and 10 mean text without an image; 12 and 13 mean text with
     * an image. Returns null if the content is not a JSON array.
     */
    private static ClipboardContentModel buildClipboardModelDataType(ClipboardContentModel contentModel) {
        if (contentModel == null) return null;
        JSONArray array;
        try {
            array = new JSONArray(contentModel.getContent());
        } catch (JSONException e) {
            Log.e(TAG, "buildClipboardModelDataType: JSONArray JSONException!", e);
            return null;
        }
        boolean containsText = false;
        boolean containsImage = false;
        boolean hasOtherTypeFile = false;
        boolean hasMusicFile = false;
        int fileItemCount = 0;
        boolean hasVideoFile = false;
        boolean containsEmptyTextData = false;
        boolean containsTpwd = false;
        boolean containsUrl = false;
        String mimeType = null;
        ClipDataItemModel clipDataItemData = null;
        String uriItemFileName = null;
        for (int i = 0; i < array.length() && (!containsText || !containsImage); i++) {
            JSONObject object;
            try {
                object = new JSONObject(array.get(i).toString());
            } catch (JSONException e) {
                Log.e(TAG, "buildClipboardModelDataType: JSONObject JSONException!", e);
                continue;
            }
            ClipDataItemModel itemModel = ClipDataItemModel.fromJSONObject(object);
            clipDataItemData = itemModel;
            String textItemData = itemModel.getTextItemData();
            itemModel.getHtmlText();
            uriItemFileName = itemModel.getUriItemFileName();
            mimeType = itemModel.getUriItemType();
            // Trimming changes only the parsed copy. The stored content keeps the original text.
            if (!TextUtils.isEmpty(textItemData) && !TextUtils.isEmpty(textItemData.trim())) {
                if (sTaobaoCmdEnable && isTpwd(textItemData)) {
                    containsTpwd = true;
                } else if (!TextUtils.isEmpty(getClipLinkUrl(textItemData))) {
                    containsUrl = true;
                }
                itemModel.setTextItemData(textItemData.trim());
                containsText = true;
                continue;
            }
            // A non-text item seen after text sets this flag, so text followed by an image gives
            // 12, while an image followed by text gives 13.
            if (containsText) {
                containsEmptyTextData = true;
            }
            if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(uriItemFileName)) continue;
            if (FloatingWindowHelper.mimeTypeMatches(mimeType, "application/*") || FloatingWindowHelper.mimeTypeMatches(mimeType, "text/*")) {
                fileItemCount++;
                hasOtherTypeFile = true;
            } else if (FloatingWindowHelper.mimeTypeMatches(mimeType, "audio/*")) {
                fileItemCount++;
                hasMusicFile = true;
            } else if (!hasVideoFile && FloatingWindowHelper.mimeTypeMatches(mimeType, "video/*")) {
                fileItemCount++;
                hasVideoFile = true;
            } else if (!containsImage && FloatingWindowHelper.mimeTypeMatches(mimeType, "image/*") && !TextUtils.isEmpty(itemModel.getFileUri())) {
                fileItemCount++;
                containsImage = true;
            }
        }
        // For example, an image plus a video counts 2 and gives 24, and a single PDF gives 18.
        if (fileItemCount > 1) {
            contentModel.setType(24);
        } else if (hasOtherTypeFile) {
            // mimeType and uriItemFileName hold the values of the last item scanned, which is not
            // always the file item that set hasOtherTypeFile.
            if (mimeType.endsWith("excel")
                    || mimeType.endsWith("vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                contentModel.setType(15);
            } else if (mimeType.endsWith("zip")) {
                contentModel.setType(16);
            } else if (mimeType.endsWith("msword")
                    || mimeType.endsWith("docx")
                    || mimeType.endsWith("doc")
                    || mimeType.endsWith("vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                contentModel.setType(17);
            } else if (mimeType.endsWith("pdf")) {
                contentModel.setType(18);
            } else if (mimeType.endsWith("pptx")
                    || mimeType.endsWith("vnd.openxmlformats-officedocument.presentationml.presentation")
                    || mimeType.endsWith("application/vnd.ms-powerpoint")) {
                contentModel.setType(19);
            } else if (uriItemFileName.endsWith("txt")) {
                contentModel.setType(22);
            } else if (uriItemFileName.endsWith("apk")) {
                contentModel.setType(23);
            } else {
                contentModel.setType(14);
            }
        } else if (hasMusicFile) {
            contentModel.setType(20);
        } else if (hasVideoFile) {
            contentModel.setType(21);
        } else if (!containsText && clipDataItemData != null) {
            contentModel.setType(11);
        } else if (!containsImage) {
            if (containsTpwd) {
                contentModel.setType(2);
            } else if (containsUrl) {
                contentModel.setType(3);
            } else {
                contentModel.setType(10);
            }
        } else if (containsEmptyTextData) {
            contentModel.setType(12);
        } else {
            contentModel.setType(13);
        }
        return contentModel;
    }

    /**
     * These public wrappers let the observers refresh the private static flags from their own
     * context.
     */
    public static void refreshUrlQuickPasteEnable(Context context) {
        updateUrlQuickPasteEnable(context);
    }

    public static void refreshTaoBaoCmdEnable(Context context) {
        updateTaoBaoCmdEnable(context);
    }

    public static void refreshTaoBaoCmdRule(Context context) {
        updateTaoBaoCmdRule(context);
    }

    public static void refreshTaoBaoQuickPasteEnable(Context context) {
        updateTaoBaoQuickPasteEnable(context);
    }
}
