/*
 * Shows a floating row of function icons when the left or right bottom icon is long-pressed. The
 * finger's horizontal drag moves a highlight across the icons, and on release the function under
 * the highlight runs. The constructor builds the list of icon ids from
 * InputMethodUtil.sIconDrawableIdList and adds one more id when
 * XiaoAiVoiceInputController.sIsSupport is set. initPopupWindow puts the pressed icon's own
 * function at the end nearest that icon and shows the window. Callers then send drag offsets to
 * starDrawBackground, which picks a slot through damping and plays haptic ticks, and on release
 * they call execFunctionById. That is the call order the shared index mCurrentPosition relies on.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miui.phrase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.util.HapticFeedbackUtil;

import miuix.view.HapticCompat;
import miuix.view.HapticEffects;

/**
 * 用来描述左右长按悬浮窗
 */

public class InputMethodBottomIconSwitchView extends PopupWindow {
    private static final String TAG = "FunctionSwitchView";

    /**
     * The highlight drawn behind the chosen icon. Its x offset is given in pixels.
     */
    private InputMethodBottomIconCheckedView mCheckedView;
    /**
     * Icon slots from left to right. Slot i shows the drawable at index i of mCurrentIconIdList.
     */
    private List<ImageView> mIconImageList;
    /**
     * These drawable ids also serve as function ids in execFunctionById, and their order matches
     * mIconImageList.
     */
    private List<Integer> mCurrentIconIdList;
    /**
     * mCheckViewStart and mCheckViewEnd bound the highlight offset, running from the first slot to
     * the start of the last one.
     */
    private int mCheckViewStart;
    private int mCheckViewEnd;
    private HapticFeedbackUtil mHapticFeedbackUtil;
    /**
     * Width of one slot including the margin on both sides.
     */
    private int mIconWidth;
    private int mCurrentPosition = 0; // 当前选中的是哪个icon图片
    private Context mContext;
    private View mParentView;
    private boolean mIsLeft;
    private int mBottomMargin;

    public InputMethodBottomIconSwitchView(Context context, View parentView, boolean isLeft) {
        mContext = context;
        mParentView = parentView;
        mIsLeft = isLeft;
        mIconImageList = new ArrayList<>();
        mCurrentIconIdList = new ArrayList<>();

        if (null == mHapticFeedbackUtil) {
            mHapticFeedbackUtil = new HapticFeedbackUtil(mContext, false);
        }

        mCurrentIconIdList.addAll(InputMethodUtil.sIconDrawableIdList);
        if (XiaoAiVoiceInputController.sIsSupport) {
            // Inserted at index 2 so that it lines up with the icon_img_2 slot, which is shown
            // only in this case.
            mCurrentIconIdList.add(2, R.drawable.input_method_bottom_icon_xiaoai_shape);
        }

        // 初始化缓存底部功能Bitmap资源
        InputMethodUtil.initBottomFunctionRes(mContext);

        int iconWidth = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_width);
        // For example, an icon 40 px wide with a margin of 8 px gives a slot width of 56.
        mIconWidth = iconWidth + 2 * InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_margin);

        // The vertical offset later passed to showAtLocation.
        mBottomMargin = InputMethodUtil.sBottomAreaHeight -
                InputMethodPopupWindowHelper.getDimenPx(mContext, R.dimen.input_bottom_function_switch_view_margin_bottom);
    }

    public void initPopupWindow() {
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);

        View functionSwitchView = LayoutInflater.from(mContext).inflate(
                R.layout.input_method_bottom_function_switch_view, null, false);
        LinearLayout insideView = functionSwitchView.findViewById(R.id.function_switch_inside_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)insideView.getLayoutParams();
        View splitLineLeft = functionSwitchView.findViewById(R.id.split_line_left);
        View splitLineRight = functionSwitchView.findViewById(R.id.split_line_right);

        mCheckedView = functionSwitchView.findViewById(R.id.checked_view);

        // 获取功能icon view
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_0));
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_1));
        if (XiaoAiVoiceInputController.sIsSupport) {
            functionSwitchView.findViewById(R.id.icon_img_2).setVisibility(View.VISIBLE);
            mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_2));
        }
        // Six slots, seven with the voice assistant. mCurrentIconIdList must not be longer than
        // this list, or get(i) in the loops below throws.
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_3));
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_4));
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_5));
        mIconImageList.add((ImageView)functionSwitchView.findViewById(R.id.icon_img_6));

        mCheckViewStart = 0;
        // For example, seven slots of 56 px give an end offset of 336.
        mCheckViewEnd = mIconImageList.size() * mIconWidth - mIconWidth;

        // The parent view's tag holds the drawable id of its current function. Integer.valueOf
        // makes remove delete that value rather than the entry at that index. The id is then put
        // first.
        int bottomFunctionId = (Integer)mParentView.getTag();
        mCurrentIconIdList.remove(Integer.valueOf(bottomFunctionId));
        mCurrentIconIdList.add(0, bottomFunctionId);

        if (mIsLeft) {
            // 动态显示icon图标，使之式样和顺序与设置一致
            for (int i = 0; i < mCurrentIconIdList.size(); i++) {
                mIconImageList.get(i).setBackground(mContext.getResources().getDrawable(mCurrentIconIdList.get(i)));
            }
            splitLineLeft.setVisibility(View.GONE);

            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            setAnimationStyle(R.style.InputMethodWindowAnimationLeft);
            mCurrentPosition = 0;
            mIconImageList.get(mCurrentPosition).setPressed(true);
            mCheckedView.drawBackground(mCheckViewStart);
        } else {
            // 动态显示icon图标，使之式样和顺序与设置一致
            Collections.reverse(mCurrentIconIdList);
            for (int i = 0; i < mCurrentIconIdList.size(); i++) {
                mIconImageList.get(i).setBackground(mContext.getResources().getDrawable(mCurrentIconIdList.get(i)));
            }
            splitLineRight.setVisibility(View.GONE);

            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            setAnimationStyle(R.style.InputMethodWindowAnimationRight);
            // The right-side highlight starts at the last slot, at offset mCheckViewEnd.
            mCurrentPosition = mIconImageList.size() - 1;
            mIconImageList.get(mCurrentPosition).setPressed(true);
            mCheckedView.drawBackground(mCheckViewEnd);
        }

        this.setContentView(functionSwitchView);

        // Without a window token the popup cannot be attached, so the content is set but the
        // window is never shown.
        IBinder windowToken = mParentView.getWindowToken();
        if (windowToken == null) {
            Log.e(TAG, "Bubble PopupWindow Token is null.");
            return;
        }

        try {
            if (mIsLeft) {
                // The x offset is the keyboard's distance from the matching screen edge:
                // bounds.left on the left, or screen width minus bounds.right on the right.
                showAtLocation(mParentView, Gravity.START | Gravity.BOTTOM, InputMethodUtil.sImeAppBounds.left, mBottomMargin);
            } else {
                showAtLocation(mParentView, Gravity.END | Gravity.BOTTOM, InputMethodUtil.sScreenWidth - InputMethodUtil.sImeAppBounds.right, mBottomMargin);
            }
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Can't Show Bottom Function Switch PopupWindow. token : " + windowToken + ", BadTokenException : " + e.getMessage());
        }
    }

    /**
     * Takes the finger's horizontal drag offset and draws the highlight at the damped position.
     */
    public void starDrawBackground(int currentMoveX) {
        int damped_currentMoveX = damping(currentMoveX);
        mCheckedView.drawBackground(damped_currentMoveX);
    }

    // 阻尼处理
    private int damping(int currentMoveX) {
        // A drag toward the outer edge, meaning left for the left popup or right for the right
        // popup, is treated as no movement.
        if (mIsLeft && currentMoveX < 0 || !mIsLeft && currentMoveX > 0) {
            currentMoveX = 0;
        }
        int moveDistact = Math.abs(currentMoveX);

        // The distance is clamped to the slot range. On the right side it is then changed into an
        // offset from the left. For example, with an end of 336, a drag of -112 gives 224.
        if (mIsLeft) {
            moveDistact = Math.min(moveDistact, mCheckViewEnd);
            moveDistact = Math.max(moveDistact, mCheckViewStart);
        } else {
            moveDistact = Math.min(moveDistact, mCheckViewEnd);
            moveDistact = mCheckViewEnd - Math.max(moveDistact, mCheckViewStart);
        }

        // Rounds to the nearest slot. For example, 224 / 56 gives slot 4, and 200 / 56 = 3.57 also
        // rounds to slot 4.
        int newCurrentPosition = Math.round((float) moveDistact / mIconWidth);
        if (mCurrentPosition != newCurrentPosition) {
            mIconImageList.get(mCurrentPosition).setPressed(false);
            mCurrentPosition = newCurrentPosition;
            mIconImageList.get(mCurrentPosition).setPressed(true);

            // A stronger tick plays when the highlight reaches the far slot (the last one on the
            // left side, the first on the right) and a light tick at every other change. The
            // effect names depend on HapticCompat.hapticVersion.
            if ((mIsLeft && mCurrentPosition == mIconImageList.size() - 1)
                    || (!mIsLeft && mCurrentPosition == 0)) {
                if (HapticCompat.hapticVersion.equals("2.0")) {
                    mHapticFeedbackUtil.performHapticFeedback(
                            HapticEffects.C, false);
                } else {
                    mHapticFeedbackUtil.performHapticFeedback("mesh_heavy", false);
                }
            } else {
                if (HapticCompat.hapticVersion.equals("2.0")) {
                    mHapticFeedbackUtil.performHapticFeedback(
                            HapticEffects.B, false);
                } else {
                    mHapticFeedbackUtil.performHapticFeedback("mesh_light", false);
                }
            }
        }
        // The highlight moves only 20% with the finger and takes 80% from the slot it snapped to.
        // For example, slot 4 at width 56 gives 179.2, and a distance of 200 adds 40, so the
        // offset is 219.
        float distactCoefficient = 0.2f;
        float standardDistact = mCurrentPosition * mIconWidth * (1 - distactCoefficient);
        int backDistact = (int) (moveDistact * distactCoefficient + standardDistact);

        backDistact = Math.min(backDistact, mCheckViewEnd);
        backDistact = Math.max(backDistact, mCheckViewStart);

        return backDistact;
    }

    // 执行抬起抬起时具体功能
    public void execFunctionById() {
        // The drawable id in the current slot selects the function. Any unknown id is only logged.
        int functionId = mCurrentIconIdList.get(mCurrentPosition);
        switch (functionId) {
            case R.drawable.input_method_bottom_icon_voice_shape:
                InputMethodBottomManager.voiceInput();
                break;
            case R.drawable.input_method_bottom_icon_switch_type_shape:
                InputMethodBottomManager.switchKeyboardType();
                break;
            case R.drawable.input_method_bottom_icon_swtich_language_shape:
                InputMethodBottomManager.switchKeyboardLanguage();
                break;
            case R.drawable.input_method_bottom_icon_settings_shape:
                InputMethodBottomManager.clickBottomIconSetting(mIsLeft, mParentView);
                break;
            case R.drawable.input_method_bottom_icon_clipboard_shape:
                InputMethodBottomManager.showClipBoard(mIsLeft, mParentView);
                break;
            case R.drawable.input_method_bottom_icon_switch_shape:
                InputMethodBottomManager.clickSwitchIme(mIsLeft, mParentView);
                break;
            case R.drawable.input_method_bottom_icon_xiaoai_shape:
                // The voice action is fired as a touch-down followed straight away by a touch-up.
                InputMethodBottomManager.xiaoAiTouchDown();
                InputMethodBottomManager.xiaoAiTouchUp();
                break;
            default:
                Log.w(TAG, "functionId is invalid. functionId : " + functionId);
        }
    }

}
