/*
 * Drives a bar under a host keyboard entirely through static state. start creates one
 * BottomViewHelper in sHelper and registers a clipboard manager, a package broadcast receiver and
 * a settings observer, and stop releases them again. wrapInputView builds the bar's views, wires
 * both keys to one KeyListener and keeps the middle strip's touch listener in an InputMethodUtil
 * static field. refreshKeys copies the three function settings into InputMethodUtil static fields
 * and applies them to icons, visibility and listeners, each time the keyboard shows and each time
 * a setting changes. Key clicks go through runFunction to the action for that function, while a
 * voice-assistant key is handled as press and release.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallback;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.phrase.R;

import java.util.List;

/**
 * Runs the bar under a host input method's keyboard: a left and a right key that each run a chosen
 * function and a middle strip that moves the cursor when dragged. The host calls
 * {@link #start(InputMethodService, Host)} from onCreate, {@link #wrapInputView(View)} from
 * onCreateInputView, {@link #onStartInputView()} / {@link #onFinishInputView()} from the matching
 * callbacks and {@link #stop()} from onDestroy.
 */
public class InputMethodBottomManager {
    private static final String TAG = "InputMethodBottomManager";

    /** The bar view, attached to the input method's window while the keyboard shows. */
    public static View sBottomView;
    /** Bottom display-cutout height in px, 0 when there is none. */
    public static int sBottomDisplayCut;

    /**
     * This is the one live helper; start and stop are the only methods that assign it. The methods
     * that read it check for null and do nothing while it is null, except wrapInputView, which
     * needs start to have run first.
     */
    private static BottomViewHelper sHelper;

    /**
     * What the host does itself when no public Android call does the job: its own voice input, its
     * keyboard types (its own layouts) and its languages when it has no subtypes to cycle.
     */
    public interface Host {
        /**
         * Runs only when no enabled input method offers a subtype in voice mode.
         */
        void onVoiceInput();

        /**
         * Called on every press of the keyboard-type key, after the click is recorded.
         */
        void onSwitchKeyboardType();

        /**
         * Runs only when switchToNextInputMethod(true) finds no other subtype of this input method
         * to move to.
         */
        void onSwitchKeyboardLanguage();
    }

    /** Per-host state: the service, its callbacks and the bar's views. */
    public static class BottomViewHelper {
        InputMethodService mInputMethodService;
        Host mHost;
        /**
         * Null until wrapInputView runs. refreshKeys, updateMetrics and onStartInputView skip
         * their view work while it is null.
         */
        InputMethodBottomView mBottomView;
        LinearLayout mLeftBtn;
        LinearLayout mRightBtn;
        ImageView mLeftIcon;
        ImageView mRightIcon;
        RelativeLayout mMiddleView;
        MiuiClipboardManager mClipboardManager;
        PackageInstallReceiver mPackageInstallReceiver;
        /**
         * A single observer is registered for all three function settings and is unregistered in
         * stop.
         */
        ContentObserver mFunctionObserver;
        /**
         * Each popup field keeps the last popup that was opened, so dismissPopups can close it.
         */
        InputMethodBottomIconSettingsView mSettingsView;
        InputMethodSwitchPopupView mSwitchPopupView;
        InputMethodClipboardPhrasePopupView mClipboardPopupView;
        InputMethodGuidePopupView mGuidePopupView;

        BottomViewHelper(InputMethodService service, Host host) {
            mInputMethodService = service;
            mHost = host;
        }
    }

    /** Sets the bar going for this input method. Call from the service's onCreate. */
    public static void start(InputMethodService service, Host host) {
        // A second start, such as one from a new service instance, first tears down the old helper
        // so its receiver and observer are released before new ones are registered.
        if (sHelper != null) {
            stop();
        }
        // The clipboard callback below captures this local helper, not sHelper, so it keeps
        // pointing at this instance even after a later start replaces the static field.
        final BottomViewHelper helper = new BottomViewHelper(service, host);
        sHelper = helper;

        // These calls store device capabilities and a popup margin in InputMethodUtil static
        // fields once per start.
        XiaoAiVoiceInputController.getXiaoAiVersionCode(service);
        InputMethodUtil.updateGestureLineSupport(service);
        InputMethodUtil.updateGestureLineEnable(service);
        InputMethodUtil.sNavigationBarFullScreenValue = InputMethodUtil.isNavigationBarFullScreen(service);
        InputMethodUtil.sIsSupportLinearMotorVibrate = InputMethodUtil.isSupportLinearMotorVibrate();
        InputMethodUtil.sPopupWindowMargin = service.getResources().getDimensionPixelSize(R.dimen.input_method_pop_view_margin_side);
        // Reads the key settings before any view exists. refreshKeys reads them again each time
        // the keyboard shows and each time a setting changes.
        readSelectedKeys(service);

        helper.mClipboardManager = new MiuiClipboardManager(service, service, new ClipBoardDataChangeInterface() {
            @Override
            public void updateClipBoardData(ClipboardContentModel clipboardContentModel) {
                // The clipboard manager calls this on its own thread; the panel is a view.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This test runs on the main thread when the posted task executes. An
                        // update that arrives while the panel is closed is dropped.
                        if (helper.mClipboardPopupView != null && helper.mClipboardPopupView.isShowing()) {
                            helper.mClipboardPopupView.updateClipBoardData(clipboardContentModel);
                        }
                    }
                });
            }
        });
        MiuiClipboardManager.clearOldClipboardContent(service);

        helper.mPackageInstallReceiver = new PackageInstallReceiver(service);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme does not
        // match intents that have data, so without this line the receiver would never fire.
        filter.addDataScheme("package");
        service.registerReceiver(helper.mPackageInstallReceiver, filter, Context.RECEIVER_EXPORTED);

        // The handler runs on the main looper, so refreshKeys, which touches the bar's views, runs
        // on the UI thread when a setting changes.
        helper.mFunctionObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                refreshKeys();
            }
        };
        // notifyForDescendants is false, so only changes to these exact setting URIs notify the
        // observer.
        service.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION), false, helper.mFunctionObserver);
        service.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(InputMethodUtil.FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION), false, helper.mFunctionObserver);
        service.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(InputMethodUtil.FULL_SCREEN_KEYBOARD_MIDDLE_FUNCTION), false, helper.mFunctionObserver);
    }

    /** Stops the bar: unregisters everything start registered and drops the static references. */
    public static void stop() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        // Popups close first, while the helper and its views can still be reached.
        dismissPopups(helper);
        InputMethodService service = helper.mInputMethodService;
        if (helper.mClipboardManager != null) {
            helper.mClipboardManager.onDestroy();
        }
        // No check is needed here, because start registers both the receiver and the observer
        // before it returns.
        service.unregisterReceiver(helper.mPackageInstallReceiver);
        service.getContentResolver().unregisterContentObserver(helper.mFunctionObserver);
        XiaoAiVoiceInputController.unBindXiaoAiService(service);
        // Clearing these fields makes later calls return early, and it leaves the bar-shown and
        // cursor-move flags false until the next start and refreshKeys.
        sHelper = null;
        sBottomView = null;
        InputMethodUtil.sMiuiBottomViewTouchListener = null;
        InputMethodUtil.sInputMethodBottomSeekBar = null;
        InputMethodUtil.sIsMoveCursorEnable = false;
        InputMethodUtil.sCanShowMiuiBottom = false;
    }

    /**
     * Builds the bar and returns the host's keyboard with the bar under it. Call from
     * onCreateInputView and return the result.
     */
    public static View wrapInputView(View keyboardView) {
        // helper is used without a null check: calling this before start throws at the next line.
        final BottomViewHelper helper = sHelper;
        Context context = helper.mInputMethodService;
        LinearLayout inputView = new LinearLayout(context);
        inputView.setOrientation(LinearLayout.VERTICAL);
        // The vertical layout puts the keyboard on top at its own height and the bar, added last,
        // under it at a fixed dimension height.
        inputView.addView(keyboardView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        InputMethodBottomView bottomView = new InputMethodBottomView(context);
        helper.mBottomView = bottomView;
        helper.mLeftBtn = bottomView.findViewById(R.id.bottom_left_btn);
        helper.mRightBtn = bottomView.findViewById(R.id.bottom_right_btn);
        helper.mLeftIcon = bottomView.findViewById(R.id.bottom_left_icon);
        helper.mRightIcon = bottomView.findViewById(R.id.bottom_right_icon);
        helper.mMiddleView = bottomView.findViewById(R.id.bottom_middle_view);
        InputMethodUtil.sInputMethodBottomSeekBar = bottomView.findViewById(R.id.bottom_seek_bar);

        // One KeyListener serves both keys and tells them apart by comparing the view with
        // helper.mLeftBtn, so those fields must be set, as they are above, before any touch
        // arrives.
        KeyListener keyListener = new KeyListener(new SwitchFunctionLongClickListener(context, helper.mLeftBtn, helper.mRightBtn));
        helper.mLeftBtn.setOnClickListener(keyListener);
        helper.mRightBtn.setOnClickListener(keyListener);
        helper.mLeftBtn.setOnLongClickListener(keyListener.mSwitchListener);
        helper.mRightBtn.setOnLongClickListener(keyListener.mSwitchListener);
        helper.mLeftBtn.setOnTouchListener(keyListener);
        helper.mRightBtn.setOnTouchListener(keyListener);

        // This listener is only stored here. refreshKeys attaches it to the middle strip only
        // while quick cursor move is the selected middle function.
        MiuiBottomViewTouchListener touchListener = new MiuiBottomViewTouchListener(context, helper, helper.mMiddleView,
                bottomView.findViewById(R.id.bottom_guide_rect), (ImageView) bottomView.findViewById(R.id.bottom_guide_circle));
        InputMethodUtil.sMiuiBottomViewTouchListener = touchListener;

        // Sizes are only known after layout, so each layout pass reads the bounds and heights
        // again.
        bottomView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateMetrics();
            }
        });
        // mBottomView was set above, so refreshKeys applies icons and visibility to these new
        // views instead of stopping early.
        sBottomView = bottomView;
        refreshKeys();

        bottomView.setBackgroundResource(R.color.input_method_bottom_bar_bg);
        inputView.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.input_method_bottom_view_height)));
        return inputView;
    }

    /** Call from onStartInputView: refreshes the keys, the flags and a pending clipboard bubble. */
    public static void onStartInputView() {
        BottomViewHelper helper = sHelper;
        if (helper == null || helper.mBottomView == null) {
            return;
        }
        // refreshKeys must run before readGuideFlags, because the guide flag depends on
        // sIsMoveCursorEnable, which readSelectedKeys sets.
        refreshKeys();
        readGuideFlags(helper.mInputMethodService);
        updateMetrics();
        if (InputMethodUtil.sCanShowMoveCursorGuideView) {
            // Posted to run after the current pass. showMoveCursorGuide gives up if the bar still
            // has no window token at that point.
            helper.mBottomView.post(new Runnable() {
                @Override
                public void run() {
                    showMoveCursorGuide();
                }
            });
        } else {
            helper.mBottomView.findViewById(R.id.bottom_guide_rect).setVisibility(View.GONE);
        }
        // The flag is cleared before the bubble is shown, so one pending request shows the bubble
        // at most once.
        if (MiuiClipboardManager.sNeedClipboardBubbleShown) {
            MiuiClipboardManager.sNeedClipboardBubbleShown = false;
            helper.mClipboardManager.maybeShowBubbleView();
        }
    }

    /** Call from onFinishInputView: closes the bar's popups and stops the cursor drag. */
    public static void onFinishInputView() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        dismissPopups(helper);
        InputMethodUtil.resetMoveCursorParams(helper.mInputMethodService);
        XiaoAiVoiceInputController.inputMethodDisappear(helper.mInputMethodService);
    }

    /**
     * A popup is closed only if it exists and is showing. The references are kept, and each one is
     * replaced when a new popup of that kind opens.
     */
    private static void dismissPopups(BottomViewHelper helper) {
        if (helper.mSettingsView != null && helper.mSettingsView.isShowing()) {
            helper.mSettingsView.dismiss();
        }
        if (helper.mSwitchPopupView != null && helper.mSwitchPopupView.isShowing()) {
            helper.mSwitchPopupView.dismiss();
        }
        if (helper.mClipboardPopupView != null && helper.mClipboardPopupView.isShowing()) {
            helper.mClipboardPopupView.dismiss();
        }
        if (helper.mGuidePopupView != null && helper.mGuidePopupView.isShowing()) {
            helper.mGuidePopupView.dismiss();
        }
        if (InputMethodUtil.sInputMethodLongPressGuideView != null && InputMethodUtil.sInputMethodLongPressGuideView.isShowing()) {
            InputMethodUtil.sInputMethodLongPressGuideView.dismiss();
        }
    }

    /** Reads the three function settings and the flags that follow from them. */
    private static void readSelectedKeys(Context context) {
        InputMethodUtil.sLeftSelectedKey = InputMethodUtil.getLeftBottomSelectValue(context);
        InputMethodUtil.sRightSelectedKey = InputMethodUtil.getRightBottomSelectValue(context);
        String middle = Settings.Secure.getString(context.getContentResolver(), InputMethodUtil.FULL_SCREEN_KEYBOARD_MIDDLE_FUNCTION);
        // An unset middle setting reads as null or empty and falls back to quick cursor move, so
        // the strip moves the cursor by default. Any other stored value turns the strip's touch
        // handling off.
        InputMethodUtil.sMiddleSelectedKey = TextUtils.isEmpty(middle) ? InputMethodUtil.QUICK_MOVE_CURSOR : middle;
        InputMethodUtil.sIsMoveCursorEnable = InputMethodUtil.QUICK_MOVE_CURSOR.equals(InputMethodUtil.sMiddleSelectedKey);
        // Each side's clipboard flag is true only when that side's key is set to the clipboard
        // function.
        MiuiClipboardManager.sCanPopCloudClipboardViewLeft = InputMethodUtil.FUNCTION_CLIPBOARD.equals(InputMethodUtil.sLeftSelectedKey);
        MiuiClipboardManager.sCanPopCloudClipboardViewRight = InputMethodUtil.FUNCTION_CLIPBOARD.equals(InputMethodUtil.sRightSelectedKey);
    }

    /** Whether the strip's first-use guide or the long-press guide may show this time. */
    private static void readGuideFlags(Context context) {
        // All four conditions must hold: the strip moves the cursor, the guide is allowed, it was
        // never completed, and it was either never shown (count 0) or is due again.
        InputMethodUtil.sCanShowMoveCursorGuideView = InputMethodUtil.sIsMoveCursorEnable
                && InputMethodUtil.isMoveCursorGuideViewCanShow(context)
                && !InputMethodUtil.isMoveCursorGuideSuccess(context)
                && (InputMethodUtil.getMoveCursorGuideCounts(context) == 0 || InputMethodUtil.needGuideAgain(context));
        InputMethodUtil.sCanShowLongPressGuideView = InputMethodUtil.isLongPressGuideViewCanShow(context);
    }

    /** Re-applies the settings to the keys: icon, tag (drawable id) and visibility. */
    static void refreshKeys() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodService service = helper.mInputMethodService;
        readSelectedKeys(service);
        Configuration config = service.getResources().getConfiguration();
        // A physical keyboard counts only when the device reports one and it is not hidden. With
        // one attached, in fullscreen mode, or with the setting off, the bar is hidden.
        boolean hardKeyboard = config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        // This flag is computed before the mBottomView check, so it stays current even before the
        // bar is built.
        InputMethodUtil.sCanShowMiuiBottom = InputMethodUtil.isMiuiBottomEnabled(service) && !hardKeyboard
                && !service.isFullscreenMode();
        if (helper.mBottomView == null) {
            return;
        }
        helper.mBottomView.setVisibility(InputMethodUtil.sCanShowMiuiBottom ? View.VISIBLE : View.GONE);
        applyKey(helper.mLeftBtn, helper.mLeftIcon, InputMethodUtil.sLeftSelectedKey);
        applyKey(helper.mRightBtn, helper.mRightIcon, InputMethodUtil.sRightSelectedKey);
        // setOnLongClickListener marks the view long-clickable even when it is passed null, so the
        // else branch clears long-clickable afterwards. Without that, a long press on the strip
        // would still be consumed.
        if (InputMethodUtil.sIsMoveCursorEnable) {
            helper.mMiddleView.setOnTouchListener(InputMethodUtil.sMiuiBottomViewTouchListener);
            helper.mMiddleView.setOnLongClickListener(InputMethodUtil.sMiuiBottomViewTouchListener);
        } else {
            helper.mMiddleView.setOnTouchListener(null);
            helper.mMiddleView.setOnLongClickListener(null);
            helper.mMiddleView.setLongClickable(false);
        }
        // The voice-assistant service is bound when either key uses that function, on every
        // refresh.
        if (isFunction(InputMethodUtil.FUNCTION_XIAOAI)) {
            XiaoAiVoiceInputController.bindXiaoAiService(service);
        }
    }

    private static boolean isFunction(String function) {
        // The constant is the receiver of equals, so a null selected key simply does not match.
        return function.equals(InputMethodUtil.sLeftSelectedKey) || function.equals(InputMethodUtil.sRightSelectedKey);
    }

    private static void applyKey(LinearLayout key, ImageView icon, String function) {
        int drawableId = getDrawableForFunction(function);
        if (drawableId == 0) {
            // INVISIBLE rather than GONE keeps the key's space in the layout while it has no
            // function.
            key.setVisibility(View.INVISIBLE);
            return;
        }
        key.setVisibility(View.VISIBLE);
        // The tag holds the drawable id as an Integer.
        key.setTag(drawableId);
        icon.setImageResource(drawableId);
    }

    /** The drawable that stands for a function; 0 for no function. */
    private static int getDrawableForFunction(String function) {
        switch (function) {
            case InputMethodUtil.FUNCTION_VOICE:
                return R.drawable.input_method_bottom_icon_voice_shape;
            case InputMethodUtil.FUNCTION_SWITCH:
                return R.drawable.input_method_bottom_icon_switch_shape;
            case InputMethodUtil.FUNCTION_CLIPBOARD:
                return R.drawable.input_method_bottom_icon_clipboard_shape;
            case InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE:
                return R.drawable.input_method_bottom_icon_switch_type_shape;
            case InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_LANGUAGE:
                return R.drawable.input_method_bottom_icon_swtich_language_shape;
            case InputMethodUtil.FUNCTION_XIAOAI:
                return R.drawable.input_method_bottom_icon_xiaoai_shape;
            default:
                return 0;
        }
    }

    /** Reads the window bounds and sizes the popups are placed with. */
    static void updateMetrics() {
        BottomViewHelper helper = sHelper;
        if (helper == null || helper.mBottomView == null) {
            return;
        }
        InputMethodService service = helper.mInputMethodService;
        View bar = helper.mBottomView;
        View root = bar.getRootView();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics gives the full display size, including the areas under the system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        InputMethodUtil.sScreenWidth = metrics.widthPixels;
        InputMethodUtil.sScreenHeight = metrics.heightPixels;
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        // Before the first layout the root's width is 0, so the screen width is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        // For example, a root at (0, 1500) that is 1080 wide and 900 high gives the bounds (0,
        // 1500, 1080, 2400).
        InputMethodUtil.sImeAppBounds = new Rect(location[0], location[1], location[0] + width, location[1] + root.getHeight());
        InputMethodUtil.sBottomAreaHeight = bar.getHeight();
        InputMethodUtil.updateBottomMargin(bar.getPaddingBottom());
        View inputView = (View) bar.getParent();
        // The parent is the LinearLayout from wrapInputView, so imeHeight covers the keyboard plus
        // the bar. Before the bar is attached, only the bar's own height is used.
        InputMethodUtil.imeHeight = inputView != null ? inputView.getHeight() : bar.getHeight();
        // Reset first, so a display with no cutout, or with no insets yet, leaves 0 rather than an
        // old value.
        sBottomDisplayCut = 0;
        WindowInsets insets = root.getRootWindowInsets();
        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                sBottomDisplayCut = cutout.getSafeInsetBottom();
            }
        }
    }

    /** First-use guide of the strip: the rectangle over the strip and a bubble above it. */
    private static void showMoveCursorGuide() {
        BottomViewHelper helper = sHelper;
        // No window token means the bar is not attached yet, so nothing is shown and nothing is
        // recorded.
        if (helper == null || !InputMethodUtil.sCanShowMoveCursorGuideView || helper.mBottomView.getWindowToken() == null) {
            return;
        }
        Context context = helper.mInputMethodService;
        // The guide rectangle is shown and the circle is hidden while the first guide step is on
        // screen.
        helper.mBottomView.findViewById(R.id.bottom_guide_rect).setVisibility(View.VISIBLE);
        helper.mBottomView.findViewById(R.id.bottom_guide_circle).setVisibility(View.GONE);
        helper.mGuidePopupView = new InputMethodGuidePopupView(context, R.string.input_method_clipboard_move_cursor_guide1);
        helper.mGuidePopupView.show(helper.mMiddleView, true);
        InputMethodUtil.sMiuiBottomViewTouchListener.setGuideWindow(helper.mGuidePopupView);
        InputMethodUtil.sMiuiBottomViewTouchListener.setSecondGuideViewShow();
        InputMethodUtil.recordMoveCursorGuide(context);
        InputMethodAnalyticsUtil.addMoveCursorRecord(context, InputMethodAnalyticsUtil.KEY_MOVE_CURSOR_GUIDE_VIEW_SHOW1);
    }

    /** Runs the function that is set for a key. */
    static void runFunction(String function, boolean isLeft, View key) {
        // The voice-assistant function has no case here: KeyListener.onTouch consumes every event
        // on such a key, so its click never reaches this method. Any unknown value only logs a
        // warning.
        switch (function) {
            case InputMethodUtil.FUNCTION_VOICE:
                voiceInput();
                break;
            case InputMethodUtil.FUNCTION_SWITCH:
                clickSwitchIme(isLeft, key);
                break;
            case InputMethodUtil.FUNCTION_CLIPBOARD:
                showClipBoard(isLeft, key);
                break;
            case InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE:
                switchKeyboardType();
                break;
            case InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_LANGUAGE:
                switchKeyboardLanguage();
                break;
            default:
                Log.w(TAG, "no function for key: " + function);
        }
    }

    public static void voiceInput() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodService service = helper.mInputMethodService;
        InputMethodAnalyticsUtil.addBottomClickRecord(service, InputMethodUtil.FUNCTION_VOICE_CN);
        // A "voice" subtype of an enabled input method is the system's voice input; without one
        // the host's own voice input runs.
        InputMethodManager imm = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Subtypes are listed with implicitly chosen ones included. The first voice-mode subtype
        // found, in list order, wins and ends the search.
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            for (InputMethodSubtype subtype : imm.getEnabledInputMethodSubtypeList(info, true)) {
                if ("voice".equals(subtype.getMode())) {
                    service.switchInputMethod(info.getId(), subtype);
                    return;
                }
            }
        }
        helper.mHost.onVoiceInput();
    }

    public static void switchKeyboardType() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodAnalyticsUtil.addBottomClickRecord(helper.mInputMethodService, InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE_CN);
        helper.mHost.onSwitchKeyboardType();
    }

    public static void switchKeyboardLanguage() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodAnalyticsUtil.addBottomClickRecord(helper.mInputMethodService, InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_LANGUAGE_CN);
        // Cycles the subtypes (languages) of this input method; the host switches itself when
        // there is no other subtype.
        if (!helper.mInputMethodService.switchToNextInputMethod(true)) {
            helper.mHost.onSwitchKeyboardLanguage();
        }
    }

    public static void clickBottomIconSetting(boolean isLeft, View key) {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        dismissPopups(helper);
        // The function titles are loaded once, when the settings popup first opens.
        if (InputMethodUtil.sFunctionTitleList == null) {
            InputMethodUtil.initBottomFunctionRes(helper.mInputMethodService);
        }
        helper.mSettingsView = new InputMethodBottomIconSettingsView(helper.mInputMethodService, key, isLeft);
        helper.mSettingsView.initPopupWindow();
    }

    public static void showClipBoard(boolean isLeft, View key) {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        Context context = helper.mInputMethodService;
        dismissPopups(helper);
        InputMethodAnalyticsUtil.addBottomClickRecord(context, InputMethodUtil.FUNCTION_CLIPBOARD_CN);
        // On builds other than the international build, the panel needs the CTA agreement first.
        // Without it, the agreement flow starts instead and no panel opens.
        if (!miui.os.Build.IS_INTERNATIONAL_BUILD && !InputMethodUtil.isCtaAgreedCrossProcess(context)) {
            InputMethodUtil.callPhraseAndClipBoardToCta(context);
            return;
        }
        helper.mClipboardPopupView = new InputMethodClipboardPhrasePopupView(context, helper.mInputMethodService, isLeft);
        helper.mClipboardPopupView.initPopupWindow(key);
    }

    public static void clickSwitchIme(boolean isLeft, View key) {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodService service = helper.mInputMethodService;
        InputMethodAnalyticsUtil.addBottomClickRecord(service, InputMethodUtil.FUNCTION_SWITCH_CN);
        // Tablets get the bar's own switch popup anchored to the key, while other devices open the
        // system picker.
        if (miui.os.Build.IS_TABLET) {
            dismissPopups(helper);
            helper.mSwitchPopupView = new InputMethodSwitchPopupView(service, service, isLeft);
            helper.mSwitchPopupView.initPopupWindow(key);
        } else {
            InputMethodManager imm = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
        }
    }

    /** Press of a voice-assistant key: voice input starts in the voice assistant. */
    public static void xiaoAiTouchDown() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        InputMethodService service = helper.mInputMethodService;
        InputMethodAnalyticsUtil.addBottomClickRecord(service, InputMethodUtil.FUNCTION_XIAOAI_CN);
        // Binds on each press before the down event is sent, along with the press time and the
        // keyboard and bar heights.
        XiaoAiVoiceInputController.bindXiaoAiService(service);
        RemoteCallback callback = new RemoteCallback(new RemoteCallback.OnResultListener() {
            @Override
            public void onResult(Bundle result) {
                Log.i(TAG, "voice assistant result: " + result);
            }
        });
        XiaoAiVoiceInputController.sendVoiceActionDown(service, SystemClock.uptimeMillis(), callback,
                InputMethodUtil.imeHeight, InputMethodUtil.sBottomAreaHeight);
    }

    /** Release of a voice-assistant key: voice input ends. */
    public static void xiaoAiTouchUp() {
        BottomViewHelper helper = sHelper;
        if (helper == null) {
            return;
        }
        // The release time uses the same uptime clock as the down event sent in xiaoAiTouchDown.
        XiaoAiVoiceInputController.sendVoiceActionUp(helper.mInputMethodService, SystemClock.uptimeMillis());
    }

    /**
     * Click, long press and touch of the two keys. A voice-assistant key is press-to-talk: down,
     * move and up go to the voice assistant. Every other key runs its function on a click and
     * opens the function switch on a long press.
     */
    private static class KeyListener implements View.OnClickListener, View.OnTouchListener {
        final SwitchFunctionLongClickListener mSwitchListener;

        KeyListener(SwitchFunctionLongClickListener switchListener) {
            mSwitchListener = switchListener;
        }

        /**
         * Any view that is not the left key counts as the right key, and with no helper every view
         * does.
         */
        private static boolean isLeft(View view) {
            return sHelper != null && view == sHelper.mLeftBtn;
        }

        private static String functionOf(View view) {
            return isLeft(view) ? InputMethodUtil.sLeftSelectedKey : InputMethodUtil.sRightSelectedKey;
        }

        @Override
        public void onClick(View view) {
            runFunction(functionOf(view), isLeft(view), view);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true skips the view's own touch handling, so no click, long click or
            // pressed state follows. That is why the pressed state is set by hand here.
            if (InputMethodUtil.FUNCTION_XIAOAI.equals(functionOf(view))) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setPressed(true);
                        xiaoAiTouchDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        XiaoAiVoiceInputController.sendMotionEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel is treated like a release, so voice input also ends when the
                    // gesture is taken away from the key.
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        xiaoAiTouchUp();
                        break;
                    default:
                        break;
                }
                return true;
            }
            // For other keys the switch listener decides. If it returns false, the view's own
            // handling runs and delivers the click and the long press.
            return mSwitchListener.onTouch(view, event);
        }
    }
}
