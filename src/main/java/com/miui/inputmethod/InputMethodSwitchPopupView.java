/*
 * Builds a vertical popup that lists the enabled input methods, followed by a keyboard-settings
 * row, and shows it beside the keyboard on the side given by mIsLeft. initPopupWindow fills mItems
 * through loadItems, creates one text row per item, and marks a row selected when its method id
 * matches the default-input-method setting. A tap on a method row switches the service to that
 * method and subtype, and a tap on the last row opens the system input settings. Either tap then
 * posts a runnable on the parent view after the click.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.phrase.R;

import java.util.ArrayList;
import java.util.List;

import app.popup2.DispatchRunnable;

/**
 * The input method picker of a tablet: one row per enabled input method and subtype, and a last
 * row that opens the keyboard settings. A tap switches and the popup closes after the tap.
 */
public class InputMethodSwitchPopupView extends PopupWindow {
    private static final String TAG = "InputMethodSwitchPopup";

    private final Context mContext;
    private final InputMethodService mInputMethodService;
    private final boolean mIsLeft;
    private final List<MyInputMethodInfo> mItems = new ArrayList<>();

    public InputMethodSwitchPopupView(Context context, InputMethodService inputMethodService, boolean isLeft) {
        super(context);
        mContext = context;
        mInputMethodService = inputMethodService;
        mIsLeft = isLeft;
    }

    /**
     * Dismisses only a popup that is showing, so callers need not check first.
     */
    public static void dismissPadPopups(InputMethodSwitchPopupView popupView) {
        if (popupView.isShowing()) {
            popupView.dismiss();
        }
    }

    /** The enabled input methods, one item per enabled subtype (or one for the whole method). */
    private void loadItems() {
        // Cleared first, so each call rebuilds the list from scratch.
        mItems.clear();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            List<InputMethodSubtype> subtypes = imm.getEnabledInputMethodSubtypeList(info, true);
            // A method with no enabled subtypes still gets one item with a null subtype; method A
            // with two subtypes and method B with none give three items.
            if (subtypes == null || subtypes.isEmpty()) {
                mItems.add(new MyInputMethodInfo(info));
            } else {
                for (InputMethodSubtype subtype : subtypes) {
                    mItems.add(new MyInputMethodInfo(info, subtype));
                }
            }
        }
    }

    /**
     * Returns "Method - Subtype" when the subtype has a non-empty name, otherwise the method label
     * alone.
     */
    private CharSequence getLabel(MyInputMethodInfo item) {
        CharSequence label = item.info.loadLabel(mContext.getPackageManager());
        if (item.subtype != null) {
            CharSequence subtypeName = item.subtype.getDisplayName(mContext, item.info.getPackageName(),
                    item.info.getServiceInfo().applicationInfo);
            if (subtypeName != null && subtypeName.length() > 0) {
                return label + " - " + subtypeName;
            }
        }
        return label;
    }

    /**
     * Each row has 16dp padding on every side, fills the list's width and is appended at the end.
     */
    private TextView addRow(LinearLayout list, CharSequence text) {
        TextView row = new TextView(mContext);
        int padding = InputMethodPopupWindowHelper.dp2px(mContext, 16);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setTextColor(mContext.getResources().getColor(R.color.input_method_text_color));
        row.setBackgroundResource(R.drawable.input_method_press_shape);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void initPopupWindow(final View parentView) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        setAnimationStyle(mIsLeft ? R.style.InputMethodWindowAnimationLeft : R.style.InputMethodWindowAnimationRight);

        loadItems();
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(mIsLeft ? R.drawable.input_method_pop_view_bg_left : R.drawable.input_method_pop_view_bg_right);
        String currentId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        for (final MyInputMethodInfo item : mItems) {
            TextView row = addRow(list, getLabel(item));
            // Compares only the method id, so every subtype row of the current method is marked
            // selected, not just the active subtype.
            row.setSelected(item.info.getId().equals(currentId));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodAnalyticsUtil.addBottomClickRecord(mContext, InputMethodUtil.FUNCTION_SWITCH_IME_ITEM_CN);
                    mInputMethodService.switchInputMethod(item.info.getId(), item.subtype);
                    // Posted to the parent view, so it runs after this click handler returns.
                    parentView.post(new DispatchRunnable(1, InputMethodSwitchPopupView.this));
                }
            });
        }
        TextView settingsRow = addRow(list, mContext.getString(R.string.input_method_switch_keyboard_settings));
        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodAnalyticsUtil.addBottomClickRecord(mContext, InputMethodUtil.FUNCTION_SWITCH_IME_KEYBOARD_SETTINGS_CN);
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failure to start the settings screen is only logged, and the popup is still
                // closed.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "open keyboard settings failed: " + e);
                }
                parentView.post(new DispatchRunnable(1, InputMethodSwitchPopupView.this));
            }
        });
        setContentView(list);

        // The rows are built even without a window token; the popup is just not shown.
        if (parentView.getWindowToken() == null) {
            Log.e(TAG, "switch popup: no window token.");
            return;
        }
        int bottom = InputMethodUtil.getPopupWindowBottomMargin(mContext);
        try {
            if (mIsLeft) {
                showAtLocation(parentView, Gravity.START | Gravity.BOTTOM,
                        InputMethodUtil.sImeAppBounds.left + InputMethodUtil.sPopupWindowMargin, bottom);
            } else {
                // With END gravity the x offset counts in from the right screen edge: screen width
                // 2560, right bound 2400 and margin 16 give 176.
                showAtLocation(parentView, Gravity.END | Gravity.BOTTOM,
                        InputMethodUtil.sScreenWidth - InputMethodUtil.sImeAppBounds.right + InputMethodUtil.sPopupWindowMargin, bottom);
            }
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "can't show switch popup: " + e.getMessage());
        }
    }
}
