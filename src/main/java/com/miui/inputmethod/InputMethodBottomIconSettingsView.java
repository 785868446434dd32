/*
 * Builds a full-screen, transparent popup in which the user picks the function for the left or
 * right bottom icon, and shows it as soon as it is built. initPopupWindow does all the work and is
 * meant to be called once after the constructor. The panel's gravity, background, title and saved
 * value depend on the side, and its margins follow InputMethodUtil.sImeAppBounds. A tap outside
 * the panel closes the popup, and so does choosing a different item in the adapter.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.phrase.R;

public class InputMethodBottomIconSettingsView extends PopupWindow {

    private Context mContext;
    private View mParentView;
    private boolean mIsLeft;

    public InputMethodBottomIconSettingsView(Context context, View parentView, boolean isLeft) {
        mContext = context;
        mParentView = parentView;
        mIsLeft = isLeft;
    }

    public void initPopupWindow() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View selectView = LayoutInflater.from(mContext).inflate(
                R.layout.input_method_bottom_function_select_view, null, false);

        // This view fills the window around the panel, so a tap anywhere outside the panel closes
        // the popup.
        FrameLayout selectOutsideView = selectView.findViewById(R.id.select_outside_view);
        selectOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayout selectInsideView = selectView.findViewById(R.id.select_inside_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)selectInsideView.getLayoutParams();

        TextView selectViewTitle = selectView.findViewById(R.id.select_view_title);
        // setOnClickListener marks the view clickable even when the listener is null, so taps on
        // the title are used up and do nothing.
        selectViewTitle.setOnClickListener(null);

        String selectSettingsValue;
        // The slide-in-from-the-edge animation is used only when the keyboard's bounds reach that
        // side of the screen. Otherwise, for example when the keyboard sits in a narrower window,
        // the multi-window animation is used.
        if (mIsLeft && InputMethodUtil.sImeAppBounds.left == 0) {
            setAnimationStyle(R.style.InputMethodWindowAnimationLeft);
        } else if (!mIsLeft && InputMethodUtil.sImeAppBounds.right == InputMethodUtil.sScreenWidth){
            setAnimationStyle(R.style.InputMethodWindowAnimationRight);
        } else {
            setAnimationStyle(R.style.InputMethodWindowAnimationForMultiWindow);
        }

        if (mIsLeft) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            selectInsideView.setBackgroundResource(R.drawable.input_method_pop_view_bg_left);
            selectSettingsValue = InputMethodUtil.getLeftBottomSelectValue(mContext);
            selectViewTitle.setText(R.string.input_method_function_select_left_view_title);
        } else {
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            selectInsideView.setBackgroundResource(R.drawable.input_method_pop_view_bg_right);
            selectSettingsValue = InputMethodUtil.getRightBottomSelectValue(mContext);
            selectViewTitle.setText(R.string.input_method_function_select_right_view_title);
        }
        // Both margins are measured from the screen edges. For example, with a screen 1080 wide,
        // bounds 0 to 1080 and a popup margin of 24, both margins are 24.
        layoutParams.leftMargin = InputMethodUtil.sImeAppBounds.left + InputMethodUtil.sPopupWindowMargin;
        layoutParams.rightMargin = InputMethodUtil.sScreenWidth - InputMethodUtil.sImeAppBounds.right + InputMethodUtil.sPopupWindowMargin;
        layoutParams.bottomMargin = InputMethodUtil.getPopupWindowBottomMargin(mContext);
        selectInsideView.setLayoutParams(layoutParams);
        InputMethodUtil.setCustomMiShadow(selectInsideView, mContext.getResources().getDimensionPixelSize(R.dimen.input_method_pop_view_radius));

        ListView selectListView =  selectView.findViewById(R.id.select_list_view);
        // indexOf returns -1 when the saved value is not in sBottomValueList, and then the adapter
        // marks no row.
        final InputMethodBottomIconSettingsAdapter arrayAdapter = new InputMethodBottomIconSettingsAdapter(mContext,
                R.layout.input_method_function_select_item_view, InputMethodUtil.sBottomValueList.indexOf(selectSettingsValue), mIsLeft);
        // The adapter calls this only after it has saved a different choice, so the popup closes
        // once the change is made.
        arrayAdapter.setItemClickListener(new InputMethodBottomIconSettingsAdapter.ItemClickListener() {
            @Override
            public void onItemClicked() {
                dismiss();
            }
        });
        selectListView.setAdapter(arrayAdapter);

        setContentView(selectView);
        // The window fills the screen, so showing it at 0,0 with no gravity leaves the panel's
        // position to its layout params.
        showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
    }
}
