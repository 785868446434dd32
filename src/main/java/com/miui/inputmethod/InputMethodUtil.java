/*
 * Static helpers and shared state for the input method's bottom function area, its guide bubbles
 * and its phrase list. Reads come straight from Settings, system properties and package metadata.
 * Setters never write those stores directly: each one passes a method name and a Bundle to
 * callPhraseToWrite, which calls the phrase input provider on a background executor, so a Settings
 * read made right after a setter may still return the old value. The public static fields hold
 * screen, gesture-line and bottom-area state, and the margin and navigation-handle helpers compute
 * from whatever those fields hold at call time. Phrase queries fall back to the system
 * frequent-phrase list when the phrase provider returns no cursor.
 */
package com.miui.inputmethod;

import common.BackgroundTaskExecutor;
import app.phrase.Phrase;
import app.phrase.PlatformCompat;
import app.sync2.SyncUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MiuiSettings;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputConnection;

import app.sync.AtomicHelper;
import com.miui.phrase.R;
import com.miui.provider.PhraseEntityImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class InputMethodUtil {
    /**
     * Base URI of the phrase input provider; the across, get/across and clipboard URIs below
     * append a path to it, and callPhraseToWrite calls methods on this base URI itself.
     */
    protected static final String KEY_PHRASE_INPUT_PROVIDER_URI = "content://com.miui.phrase.input.provider";
    public static final String KEY_PHRASE_INPUT_PROVIDER_ACROSS_URI = KEY_PHRASE_INPUT_PROVIDER_URI + "/across";
    protected static final String KEY_PHRASE_INPUT_PROVIDER_GET_ACROSS_URI = KEY_PHRASE_INPUT_PROVIDER_URI + "/get/across";
    protected static final String KEY_PHRASE_INPUT_PROVIDER_URI_CLIPBOARD = KEY_PHRASE_INPUT_PROVIDER_URI + "/getClipboardList";
    public static final String FUNCTION_SWITCH = "switch_input_method";
    public static final String FUNCTION_CLIPBOARD = "clipboard_phrase";
    public static final String FUNCTION_XIAOAI = "xiaoai_input";
    public static final String FUNCTION_VOICE = "voice_input";
    public static final String QUICK_MOVE_CURSOR = "quick_move_cursor";
    public static final String HIDE_GESTURE_LINE = "hide_gesture_line";
    public static final String USE_GESTURE_VERSION_THREE = "use_gesture_version_three";
    public static final String FORCE_FSG_NAV_BAR = "force_fsg_nav_bar";
    public static final String MECHANICAL_KEYBOARD_ENABLE = "miui.intent.action.MIUI_MECHANICAL_KEYBOARD_ENABLE";
    public static final String MECHANICAL_KEYBOARD_DISABLE = "miui.intent.action.MIUI_MECHANICAL_KEYBOARD_DISABLE";
    public static final String FUNCTION_SWITCH_CN = "切换输入法";
    public static final String FUNCTION_SWITCH_IME_KEYBOARD_SETTINGS_CN = "切换输入法_键盘设置";
    public static final String FUNCTION_SWITCH_IME_ITEM_CN = "输入法";
    public static final String FUNCTION_XIAOAI_CN = "小爱智能语音输入";
    public static final String FUNCTION_VOICE_CN = "语音输入";
    public static final String FUNCTION_CLIPBOARD_CN = "剪贴板和常用语";
    public static final String FULL_SCREEN_KEYBOARD_LEFT_FUNCTION = "full_screen_keyboard_left_function";
    public static final String FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION = "full_screen_keyboard_right_function";
    public static final String FULL_SCREEN_KEYBOARD_MIDDLE_FUNCTION = "full_screen_keyboard_middle_function";
    public static final String NO_FUNCTION = "no_function";
    public static final String FUNCTION_SWITCH_KEYBOARD_TYPE = "switch_keyboard_type";
    public static final String FUNCTION_SWITCH_KEYBOARD_TYPE_CN = "切换键盘";
    public static final String FUNCTION_SWITCH_KEYBOARD_LANGUAGE = "switch_keyboard_language";
    public static final String FUNCTION_SWITCH_KEYBOARD_LANGUAGE_CN = "切换语言";
    /**
     * Number of keyboard shows used as a threshold for showing a guide; nothing in this class
     * compares against it.
     */
    public static final int GUIDE_SHOW_AFTER_IME_SHOW_TIMES = 8;
    /**
     * Three cloud-control display modes with values 0, 1 and 2; they are defined here for callers
     * and are not read in this class.
     */
    public static final int CLOUD_SHOW_RED_POINT = 0;  //仅红点
    public static final int CLOUD_SHOW_POP_VIEW = 1;   //红点+引导
    public static final int CLOUD_SHOW_NONE = 2;       //云控不显示
    public static final String ENABLE_MIUI_IME_BOTTOM_VIEW = "enable_miui_ime_bottom_view";
    public static final String SEND_PHRASE_WRITE_VALUE = "write_value";
    public static final String KEY_HIDE_IME_MOVE_CURSOR_GUIDE_METHOD = "method_hide_ime_move_cursor_guide";
    public static final String KEY_SHOW_EDITOR_HANDLE_VIEW_METHOD = "method_show_editor_handle_view";
    public static final String KEY_INPUT_METHOD_MOVE_CURSOR_GUIDE_PAGE_SHOW_VALUE = "input_method_guide_page_show_value";

    public static final String DARK_MODE_ENABLE = "dark_mode_enable";
    public static final String KEYBOARD_SKIN_FOLLOW_SYSTEM_ENABLED =
            "keyboard_skin_follow_system_enabled";

    public static String BUNDLE_KEY_NEED_START_CTA = "bundle_key_need_start_cta";
    public static String BUNDLE_KEY_CTA_IS_AGREED = "bundle_key_cta_is_agreed";
    /**
     * Caching pair for isSupportMiuiBlur: the flag records that the system property has been read,
     * and the second field holds the result.
     */
    private static boolean sIsGetMiBlur;
    private static boolean sSupportedMiBlur;
    /**
     * Tri-state cache for isSupportMiuiBottom: -1 means the property has not been read yet, and
     * after the first read it holds the property's value, or 0 if reading failed.
     */
    private static int sIsMiuiBottomSupport = -1;            //是否支持MiuiBottom。
    protected static boolean sIsImeMultiWindowMode; // 是否是分屏模式
    public static TypedArray sFunctionIconBlackArray; //功能图标：黑
    public static TypedArray sFunctionIconBlueArray; //功能图标：蓝
    public static List<String> sFunctionTitleList; //功能文字
    public static boolean sIsGestureLineSupport = false; //是否支持手势线
    public static boolean sIsGestureLineEnable = false; //是否开启手势线
    public static boolean sNavigationBarFullScreenValue = false; //是否开启全面屏
    public static int sScreenHeight = -1;
    public static int sScreenWidth = -1;
    public static int imeHeight = -1;
    public static Rect sImeAppBounds = new Rect(0, 0, 0, 0);
    public static boolean sIsSupportLinearMotorVibrate;
    public static int sBottomAreaHeight; //底部Bottom区域高度
    /**
     * Subtracted in getPopupWindowBottomMargin but not in getPopupWindowOffsetY; it changes only
     * through updateBottomMargin.
     */
    private static int sBottomAreaMargin = 0; //底部Bottom区域留白边距
    public static int sPopupWindowMargin = 0; //Bottom区域弹窗与浮窗的距离
    /**
     * Set as a side effect by queryPhrase and queryPhraseEntity to the size of the list each one
     * returns.
     */
    public static int sPhraseListSize;

    public static List<Integer> sIconDrawableIdList = new ArrayList<>();
    public static List<String> sBottomValueList = new ArrayList<>();

    /**
     * Function keys chosen for the left, right and middle bottom slots; the left and right keys
     * decide whether the long-press guide can anchor on that side.
     */
    public static String sLeftSelectedKey = "";
    public static String sRightSelectedKey = "";
    public static String sMiddleSelectedKey = "";

    public static boolean sCanShowMiuiBottom = false; //是否可以显示MiuiBottom

    public static boolean sCanShowMoveCursorGuideView = false; //是否可以显示互动引导

    public static boolean sCanShowLongPressGuideView = false; //长按之后引导气泡

    public static InputMethodClipBubblePopupView sInputMethodLongPressGuideView; //长按之后引导气泡

    public static boolean sIsMoveCursorEnable = false; //是否开启移动光标

    public static MiuiBottomViewTouchListener sMiuiBottomViewTouchListener;

    public static boolean sAddClipToPhrase = false; //是否增加单条记录到常用语:不区分是否是开启短语功能，长按粘贴拷贝到剪贴板

    private static final String TAG = "InputMethodUtil";
    private static final String AUTHORITY = "miui.phrase";
    private static final String WORDS = "words";
    private static final Uri MAIN_WORDS_CONTENT_URI = Uri.parse("content://0@" + AUTHORITY + "/phrase/" + WORDS);
    /**
     * Chosen once at class load: when the user handle's hash code is 999 the phrase queries use
     * the URI with the "0@" prefix, otherwise the plain phrase words URI.
     */
    private static final Uri WORDS_CONTENT_URI = android.os.Process.myUserHandle().hashCode() != 999 ? Uri.parse("content://" + AUTHORITY + "/phrase/" + WORDS) : MAIN_WORDS_CONTENT_URI;
    public static boolean sUser999 = android.os.Process.myUserHandle().hashCode() == 999;
    public static InputMethodBottomSeekBar sInputMethodBottomSeekBar; //全面屏移动光标

    static {
        // The icon list gets six drawables and the value list below gets five keys in a different
        // order, so an index into one list does not pick out the matching entry of the other.
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_clipboard_shape);
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_switch_shape);
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_voice_shape);
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_swtich_language_shape);
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_switch_type_shape);
        sIconDrawableIdList.add(R.drawable.input_method_bottom_icon_settings_shape);

        sBottomValueList.add(FUNCTION_VOICE);
        sBottomValueList.add(FUNCTION_SWITCH);
        sBottomValueList.add(FUNCTION_CLIPBOARD);
        sBottomValueList.add(FUNCTION_SWITCH_KEYBOARD_TYPE);
        sBottomValueList.add(FUNCTION_SWITCH_KEYBOARD_LANGUAGE);
    }

    /**
     * Marks the clipboard CTA as agreed through PlatformCompat; any exception is printed and
     * swallowed, so a caller cannot tell whether the write took effect.
     */
    public static void syncPhraseAndClipboardToCta(final Context context) {
        try {
            PlatformCompat.setClipboardCtaAgreed(context.getContentResolver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on SDK 29 or lower; on newer versions the sync runs on the background executor,
     * so this method returns before the CTA state changes.
     */
    public static void callPhraseAndClipBoardToCta(Context context) {
        if (Build.VERSION.SDK_INT > 29) {
            BackgroundTaskExecutor.execute(() -> syncPhraseAndClipboardToCta(context));
        }
    }


    /**
     * Upper bound used in needGuideAgain; because the check there is "greater than", counts 0
     * through 3 still allow another guide and 4 stops it.
     */
    private static final int MOVE_CURSOR_GUIDE_MAX_RETRY_TIMES = 3;

    /**
     * Fire-and-forget provider call: callMethod must be a method name the phrase input provider
     * handles, and a failure is only logged, so callers get no result or error back.
     */
    public static void callPhraseToWrite(Context context, Bundle bundle, String callMethod) {
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().call(Uri.parse(KEY_PHRASE_INPUT_PROVIDER_URI), callMethod, null,
                            bundle);
                } catch (Exception e) {
                    Log.e(TAG, "callPhraseToWrite call method error. ",  e);
                }
            }
        });
    }

    //显示长按剪切板功能引导
    public static void checkLongPressGuideShow(Context context, InputMethodService service, View keyboardRootView) {
        // The move-cursor guide takes priority; while it may show, the long-press guide is never
        // shown.
        if (sCanShowMoveCursorGuideView) { //互动引导与长按功能引导只能二选一了。
            return;
        }

        if (!sCanShowLongPressGuideView) {
            return;
        }

        // The right slot is tried before the left one; the isLeft argument is false for the right
        // slot, and if neither slot can host the guide nothing is shown and
        // sCanShowLongPressGuideView stays true.
        if (isRightCanShowGuideView()) {
            showLongPressGuideView(false, context, service, keyboardRootView);
        } else if (isLeftCanShowGuideView()) {
            showLongPressGuideView(true, context, service, keyboardRootView);
        }
    }

    /**
     * Adds the clipboard "more" view's own bottom margin to the popup bottom margin, so any change
     * to getPopupWindowBottomMargin shifts this value too.
     */
    public static int getCheckMoreViewBottomMargin(Context context) {
        return getPopupWindowBottomMargin(context)
                + InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_method_clipboard_more_view_margin_bottom);
    }

    public static int getGestureLineHeight(Context context) {
        // Returns the navigation bar height only when isShowNavigationHandle holds all three
        // gesture flags; otherwise the gesture line takes no space and the result is 0.
        return isShowNavigationHandle() ? getNavigationBarHeight(context) : 0;
    }

    private static long getLastMoveCursorGuideTime(Context context) {
        // With no stored time this returns the current time, so isGuideFailedExceedHalfHour sees
        // an interval of about zero and reports false on a device that never recorded a guide.
        return Settings.Secure.getLong(context.getContentResolver(),
                "input_method_move_cursor_guide_time", System.currentTimeMillis());
    }

    public static String getLeftBottomSelectValue(Context context) {
        String functionString = Settings.Secure.getString(context.getContentResolver(), FULL_SCREEN_KEYBOARD_LEFT_FUNCTION);
        // An empty or missing setting means the left slot falls back to FUNCTION_SWITCH.
        if (TextUtils.isEmpty(functionString)) {
            functionString = FUNCTION_SWITCH;
        } else {
            //如果云平台默认配置不可用，fix掉
            if (!XiaoAiVoiceInputController.sIsSupport && functionString.equals(FUNCTION_XIAOAI)) {
                functionString = FUNCTION_VOICE;
                InputMethodUtil.setBottomSelectValue(context, FUNCTION_VOICE, true);
            }
        }
        return functionString;
    }

    public static int getMoveCursorGuideCounts(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "input_method_move_cursor_guide_counts", 0);
    }

    private static int getNavigationBarHeight(Context context) {
        // For the 999 user handle, a positive display cutout height recorded by
        // InputMethodBottomManager takes precedence over the framework dimension.
        if (InputMethodUtil.sUser999 && InputMethodBottomManager.sBottomDisplayCut > 0) {
            return InputMethodBottomManager.sBottomDisplayCut;
        }

        Resources resources = context.getResources();
        try {
            // getIdentifier returns 0 when the framework has no such dimension, so the method
            // falls through to 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "getNavigationBarHeight error : " + e);
        }

        return 0;
    }

    public static int getPopupWindowBottomMargin(Context context) {
        int bottomHeight =
                context.getResources().getDimensionPixelSize(R.dimen.input_method_pop_view_margin_bottom);

        // Example: a 20px resource margin, sBottomAreaHeight 100 and sBottomAreaMargin 10 give 20
        // + 100 - 10 = 110.
        int marginTop = bottomHeight + sBottomAreaHeight - sBottomAreaMargin;
        return marginTop;
    }

    public static int getPopupWindowOffsetY(Context context) {
        int bottomHeight =
                context.getResources().getDimensionPixelSize(R.dimen.input_method_pop_view_margin_bottom);

        // Same sum as getPopupWindowBottomMargin without subtracting sBottomAreaMargin; with the
        // numbers there this gives 120 instead of 110.
        int marginTop = bottomHeight + sBottomAreaHeight;
        return marginTop;
    }

    public static String getRightBottomSelectValue(Context context) {
        String rightFunction = Settings.Secure.getString(context.getContentResolver(), FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION);
        // An empty or missing setting means the right slot falls back to FUNCTION_CLIPBOARD; the
        // unsupported-FUNCTION_XIAOAI replacement below mirrors the left slot, but writes back
        // with isLeft false.
        if (TextUtils.isEmpty(rightFunction)) {
            rightFunction = FUNCTION_CLIPBOARD;
        } else {
            //如果云平台默认配置不可用，fix掉!
            if (!XiaoAiVoiceInputController.sIsSupport && rightFunction.equals(FUNCTION_XIAOAI)) {
                rightFunction = FUNCTION_VOICE;
                InputMethodUtil.setBottomSelectValue(context, FUNCTION_VOICE, false);
            }
        }
        return rightFunction;
    }

    /**
     * Returns -1 when the package is not installed, so callers can compare the result against a
     * real version code without catching an exception.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "check " + packageName + " Version failed", e);
        }
        return -1;
    }

    /**
     * Reads a boolean from this app's own manifest meta-data; a missing meta-data bundle, a
     * missing key or a lookup failure all give false.
     */
    public static boolean hasBooleanMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getBoolean(key, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "hasBooleanMetaData: " + e.getMessage());
        }
        return false;
    }

    public static void hideMoveCursorGuideView(Context context) {
        callPhraseToWrite(context, new Bundle(), KEY_HIDE_IME_MOVE_CURSOR_GUIDE_METHOD);
    }

    /**
     * The title list and both icon arrays are rebuilt from the same support flag, so all three
     * come from the variant with or without the xiaoai entries; calling this again replaces the
     * previous TypedArray references.
     */
    public static void initBottomFunctionRes(Context context) {
        sFunctionTitleList = new ArrayList<>();
        sFunctionIconBlackArray = null;
        sFunctionIconBlueArray = null;

        Resources resources = context.getResources();
        Collections.addAll(sFunctionTitleList, resources.getStringArray(XiaoAiVoiceInputController.sIsSupport ? R.array.input_method_function_title : R.array.input_method_function_title_without_xiaoai));
        sFunctionIconBlackArray = resources.obtainTypedArray(XiaoAiVoiceInputController.sIsSupport ? R.array.input_method_function_icons_black : R.array.input_method_function_icons_black_without_xiaoai);
        sFunctionIconBlueArray = resources.obtainTypedArray(XiaoAiVoiceInputController.sIsSupport ? R.array.input_method_function_icons_blue : R.array.input_method_function_icons_blue_without_xiaoai);
    }

    public static boolean isCtaAgreedCrossProcess(Context context) {
        // On SDK 29 or lower the CTA is reported as not agreed, without any provider call.
        if (Build.VERSION.SDK_INT <= 29) {
            return false;
        }
        // Off the main thread the provider is queried directly; on the main thread the query runs
        // on the common ForkJoinPool and the main thread waits at most 3000 ms, so a slow provider
        // makes this return false instead of blocking longer.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return syncCheckCtaAgreed(context);
        } else {
            try {
                return CompletableFuture
                        .supplyAsync(() -> syncCheckCtaAgreed(context))
                        .get(3000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.w(TAG, "CTA check timeout or error", e);
                return false;
            }
        }
    }

    private static boolean isGuideFailedExceedHalfHour(Context context) {
        long lastGuideTime = getLastMoveCursorGuideTime(context); //上次引导
        long now = System.currentTimeMillis(); //本次引导
        // The window is 30 * 60 * 1000 = 1,800,000 ms; an interval of exactly that length still
        // returns false.
        return now - lastGuideTime > 30 * 60 * 1000; //时间间隔如果大于半小时就返回true
    }

    private static boolean isLeftCanShowGuideView() {
        // A slot can host the guide unless it is set to NO_FUNCTION or FUNCTION_XIAOAI; an empty
        // key, which happens before the keys are set, still counts as able.
        return !TextUtils.equals(sLeftSelectedKey, NO_FUNCTION)
                && !TextUtils.equals(sLeftSelectedKey, FUNCTION_XIAOAI);
    }

    public static boolean isLongPressGuideViewCanShow(Context context) {
        // Defaults to 1, so the long-press guide may show until the stored value becomes anything
        // other than 1.
        int value = Settings.Secure.getInt(context.getContentResolver(),
                "input_method_long_press_guide_show_value", 1);

        return value == 1;
    }

    public static boolean isMiuiBottomEnabled(Context context) {
        // The default is 1, so the bottom view counts as enabled unless the setting is stored as
        // 0.
        boolean cloudControlReverseCheckValue = Settings.Secure.getInt(context.getContentResolver(),
                ENABLE_MIUI_IME_BOTTOM_VIEW, 1) != 0;

        return cloudControlReverseCheckValue;
    }

    public static boolean isMoveCursorGuideSuccess(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "input_method_move_cursor_is_guide_success", 0) == 1;
    }

    public static boolean isMoveCursorGuideViewCanShow(Context context) {
        // Defaults to 1, so the move-cursor guide may show unless the stored value is something
        // other than 1.
        int value = Settings.Secure.getInt(context.getContentResolver(), KEY_INPUT_METHOD_MOVE_CURSOR_GUIDE_PAGE_SHOW_VALUE, 1);

        return value == 1;
    }

    public static boolean isNavigationBarFullScreen(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), FORCE_FSG_NAV_BAR, 0) != 0;
    }

    private static boolean isRightCanShowGuideView() {
        return !TextUtils.equals(sRightSelectedKey, NO_FUNCTION)
                && !TextUtils.equals(sRightSelectedKey, FUNCTION_XIAOAI);
    }

    public static boolean isShowNavigationHandle() {
        // All three flags must be true; updateGestureLineSupport and updateGestureLineEnable
        // refresh two of them from settings, and the full-screen flag must be assigned from
        // outside this method.
        return sIsGestureLineSupport && sNavigationBarFullScreenValue && sIsGestureLineEnable;
    }

    public static boolean isSplitScreenWindow() {
        try {
            // Calls a static ActivityManager method by reflection; any failure, including the
            // method not existing on the device, yields false.
            Class clazz = Class.forName("android.app.ActivityManager");
            return (boolean) SyncUtils.invokeStatic(clazz, "isInSplitScreenWindowingMode", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupportLinearMotorVibrate() {
        String linearMotorValue = "";
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            // Read by reflection on each call without caching; only the exact value "linear"
            // counts as support, and a failed read leaves the empty default.
            linearMotorValue = (String) SyncUtils.invokeStatic(clazz, "get", new Class[]{String.class, String.class},
                    "sys.haptic.motor", "");
        } catch (Exception e) {
            Log.e("SystemPropertiesUtils", "SystemPropertiesUtils getString: ", e);
        }

        return "linear".equals(linearMotorValue);
    }

    /**
     * 判断是否启用了backgroundBlur（毛玻璃、镇宅处理），false：未启用
     */
    public static boolean isSupportMiuiBlur() {
        // The property is read only once per process; a failed read is cached as false too, so it
        // is not retried.
        if (!sIsGetMiBlur) {
            boolean value = false;
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                value = (boolean) SyncUtils.invokeStatic(clazz, "getBoolean",
                        new Class[]{String.class, boolean.class}, "persist.sys.background_blur_supported", false);
            } catch (Exception e) {
                Log.e("SystemPropertiesUtils", "SystemPropertiesUtils getInt: ", e);
            }

            sSupportedMiBlur = value;
            sIsGetMiBlur = true;
        }
        return sSupportedMiBlur;
    }

    public static boolean isSupportMiuiBottom() {
        // Read once; a failed read stores 0, so later calls also return false without retrying,
        // and only the value 1 counts as support, so a property of 2 gives false.
        if (sIsMiuiBottomSupport == -1) {
            int value = 0;
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                value = (int) SyncUtils.invokeStatic(clazz, "getInt", new Class[]{String.class, int.class},
                        "ro.miui.support_miui_ime_bottom", 0);
            } catch (Exception e) {
                Log.e("SystemPropertiesUtils", "SystemPropertiesUtils getInt: ", e);
            }

            sIsMiuiBottomSupport = value;
        }
        return sIsMiuiBottomSupport == 1;
    }

    public static boolean needGuideAgain(Context context) {
        // The checks run in order: a guide that already succeeded, more than
        // MOVE_CURSOR_GUIDE_MAX_RETRY_TIMES attempts, or a last attempt less than half an hour ago
        // each stop another guide.
        if (isMoveCursorGuideSuccess(context)) {
            return false;
        }

        if (getMoveCursorGuideCounts(context) > MOVE_CURSOR_GUIDE_MAX_RETRY_TIMES) {
            return false;
        }

        if (!isGuideFailedExceedHalfHour(context)) {
            return false;
        }

        return true;
    }

    public static ArrayList<String> queryPhrase(final Context context) {
        ArrayList<String> words = new ArrayList<String>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // A null projection returns every column; the words column index is looked up per row.
            cursor = cr.query(WORDS_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int col = cursor.getColumnIndex(WORDS);
                    // If the cursor has no words column the loop ends on its first row and returns
                    // whatever was collected, which is an empty list.
                    if (col == -1) {
                        break;
                    }
                    final String words_string = cursor.getString(col);
                    if (!TextUtils.isEmpty(words_string)) {
                        words.add(words_string);
                    }
                }
            } else {
                // A null cursor means the provider could not be queried, so the system
                // frequent-phrase list is used instead, and a null result from it becomes an empty
                // list.
                Log.d(TAG, "fail to query Phrases.Phrase.WORDS_CONTENT_URI");
                words = MiuiSettings.FrequentPhrases.getFrequentPhrases(context);
                if (words == null) {
                    words = new ArrayList<String>();
                }
            }
        } finally {
            // The cursor is closed even when reading throws; exceptions from the query itself are
            // not caught and reach the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        sPhraseListSize = words.size();
        return words;
    }

    public static ArrayList<Phrase> queryPhraseEntity(final Context context) {
        ArrayList<Phrase> words = new ArrayList<Phrase>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{String.valueOf(1)};
            // Rows whose status equals "1" are excluded and the rest come newest-first by
            // descending _id; each kept row is converted whole by PhraseEntityImpl.valueOf, so the
            // projection must include the columns it reads.
            cursor = cr.query(WORDS_CONTENT_URI, new String[]{"_id", "sync_id", "e_tag", "words", "status"}, "status != ?", selectionArgs, "_id desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int col = cursor.getColumnIndex(WORDS);
                    if (col == -1) {
                        break;
                    }
                    final String words_string = cursor.getString(col);
                    // Rows with empty words are skipped, so sPhraseListSize can be smaller than
                    // the cursor's row count.
                    if (!TextUtils.isEmpty(words_string)) {
                        words.add(PhraseEntityImpl.valueOf(cursor));
                    }
                }
            } else {
                Log.d(TAG, "fail to query Phrases.Phrase.WORDS_CONTENT_URI");
                ArrayList<String> frequentPhrases = MiuiSettings.FrequentPhrases.getFrequentPhrases(context);
                if (frequentPhrases == null) {
                    words = new ArrayList<Phrase>();
                } else {
                    // Fallback entities carry only their words text, with no id, sync id, e_tag or
                    // status.
                    for (String frequentPhrase : frequentPhrases) {
                        Phrase phrase = new PhraseEntityImpl();
                        phrase.setWords(frequentPhrase);
                        words.add(phrase);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        sPhraseListSize = words.size();
        return words;
    }

    public static void recordMoveCursorGuide(Context context) {
        callPhraseToWrite(context, new Bundle(), "method_record_move_cursor_guide");
    }

    public static void resetMoveCursorParams(Context context) {
        // Does nothing unless move-cursor is enabled; otherwise it resets the touch listener's
        // tracking and hides the seek bar if it is showing. The context argument is not used.
        if (sIsMoveCursorEnable) {
            sMiuiBottomViewTouchListener.initTouchParams();
            if (sInputMethodBottomSeekBar != null && sInputMethodBottomSeekBar.getVisibility() == View.VISIBLE) {
                sInputMethodBottomSeekBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The provider reads "isLeft" to choose the slot and "selectValue" for the function key; the
     * write is asynchronous like every callPhraseToWrite call.
     */
    public static void setBottomSelectValue(Context context, String selectValue, boolean isLeft) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLeft", isLeft);
        bundle.putString("selectValue", selectValue);
        callPhraseToWrite(context, bundle, "method_set_bottom_function_key");
    }

    public static void setCustomMiShadow(View view, final int radiusSize) {
        // The outline is computed from the view's size each time the outline is requested, so it
        // follows later layout changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusSize);
            }
        });

        // Black at alpha 77 of 255, about 30 percent, offset 10px downward with no horizontal
        // offset, and shadow alpha 1.
        int color = Color.argb(77, 0, 0, 0);
        float x = 0;
        float y = 10;
        setMiShadow(view, color, x, y, radiusSize, 1);
    }

    public static void setKeyboardSkinFollowSystemEnabled(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(InputMethodUtil.KEYBOARD_SKIN_FOLLOW_SYSTEM_ENABLED, enabled);
        callPhraseToWrite(context, bundle, "method_set_keyboard_skin_follow_system_enabled");
    }

    //通过Java反射调用系统方法
    private static void setMiShadow(View view, int color, float x, float y, int radius, float alpha) {
        try {
            // getMethod finds only a public setMiShadow, inherited ones included, with five
            // primitive parameters; on a View class without it the failure is logged and the view
            // keeps only the rounded outline set above.
            Method method = view.getClass().getMethod("setMiShadow", new Class[]{Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE});
            method.invoke(view, color, x, y, radius, alpha);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e(TAG, "setMiShadow: " + e.getMessage());
        }
    }

    public static void setMoveCursorGuideSuccess(Context context) {
        callPhraseToWrite(context, new Bundle(), "method_set_move_cursor_guide_failed");
    }

    private static void showLongPressGuideView(Boolean isLeft, Context context, InputMethodService service, View keyboardRootView) {
        // No service: a tap on the guide only closes it instead of typing the guide's sentence.
        sInputMethodLongPressGuideView = new InputMethodClipBubblePopupView(context, null, isLeft, context.getResources().getString(R.string.input_method_function_select_guide_title), 0, keyboardRootView);
        sInputMethodLongPressGuideView.initPopupWindow();
        // The in-memory flag is cleared at once, so checkLongPressGuideShow will not create a
        // second bubble even before the asynchronous provider write lands.
        sCanShowLongPressGuideView = false;
        InputMethodUtil.callPhraseToWrite(context, new Bundle(), "method_set_long_press_guide_not_show_key");
    }

    private static void startActivity(Context context, InputMethodService service, Intent intent, String commitText) {
        try {
            // An Activity context can start the intent as is; any other context needs
            // FLAG_ACTIVITY_NEW_TASK, and the input method window is hidden after the launch.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                service.hideWindow();
            }
        } catch (Exception e) {
            // If the launch throws, the commitText is typed into the current editor instead;
            // newCursorPosition 1 puts the cursor right after it.
            if (service != null) {
                InputConnection inputConnection = service.getCurrentInputConnection();
                if (inputConnection != null) {
                    inputConnection.commitText(commitText, 1);
                }
            }
            Log.e(TAG, "start activity error." + e);
        }
    }

    public static void startBrowser(Context context, String url, InputMethodService service, String commitText) {
        // An empty url is only logged, with nothing launched and nothing committed.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "get clipboard url is null.");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(context, service, intent, commitText);
    }

    public static void startTaobao(Context context, InputMethodService service, String commitText) {
        // Uses the package's launcher intent; any exception while starting it is handled by
        // startActivity, which commits commitText instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
        startActivity(context, service, intent, commitText);
    }

    private static boolean syncCheckCtaAgreed(Context context) {
        try {
            Bundle result = PlatformCompat.isCtaAgreed(context.getContentResolver());
            // A null result bundle, a missing key or any exception all mean not agreed.
            if (result != null) {
                return result.getBoolean(BUNDLE_KEY_CTA_IS_AGREED, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "CTA check failed", e);
        }
        return false;
    }

    public static void updateBottomMargin(int margin) {
        // Read later by getPopupWindowBottomMargin, so margins computed before this call keep the
        // old value.
        sBottomAreaMargin = margin;
    }

    public static void updateGestureLineEnable(Context context) {
        // The gesture line counts as enabled when the hide setting is 0, which is also its
        // default.
        sIsGestureLineEnable = Settings.Global.getInt(context.getContentResolver(),
                InputMethodUtil.HIDE_GESTURE_LINE, 0) == 0;
    }

    public static void updateGestureLineSupport(Context context) {
        // Support is true when AtomicHelper.O is false, or when the version-three setting is nonzero.
        sIsGestureLineSupport = !AtomicHelper.O(context) || Settings.Global.getInt(context.getContentResolver(), InputMethodUtil.USE_GESTURE_VERSION_THREE, 0) != 0;
    }
}
