/*
 * Shows a confirmation card inside a popup that fills the window. initPopupWindow inflates the
 * layout, sizes and places the inner card by device type, routes the outside area and both buttons
 * to onClick, shows the popup and dims what lies behind it. onClick dismisses on cancel or on a
 * tap outside the card. On confirm it first runs the ConfirmListener, if one was set through
 * setConfirmListener, and then dismisses.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.phrase.R;

import display.DensityUtils;
import miui.os.Build;
import device.DeviceConfig;
import device.FoldDeviceUtils;

public class InputMethodAlertDialog extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "InputMethodAlertDialog";

    private Context mContext;
    /**
     * May stay null, in which case confirm only dismisses the popup.
     */
    private ConfirmListener mConfirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public InputMethodAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The given view is used only as the anchor token for showAtLocation. Each call inflates a
     * fresh layout and shows it at once.
     */
    public void initPopupWindow(View view) {
        // MATCH_PARENT for both sizes, so outside_view covers the whole window and catches taps
        // around the card.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.input_method_check_box_view, null, false);
        ((FrameLayout) contentView.findViewById(R.id.outside_view)).setOnClickListener(this);
        ConstraintLayout constraintLayout = (ConstraintLayout) contentView.findViewById(R.id.inside_view);
        // Making the card itself clickable consumes taps on it, so they do not fall through to
        // outside_view, which would dismiss the popup.
        constraintLayout.setOnClickListener(null);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // This is the same object as layoutParams, cast so that gravity can be set; the width
        // writes below go through either reference.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        // Tablets always get the fixed card width. Other devices get it only on a fold device, and
        // otherwise keep the width from the layout file.
        if (Build.IS_TABLET) {
            layoutParams2.width = this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_checkbox_view_width);
        } else if (this.mContext != null) {
            DensityUtils.refresh();
            if (DeviceConfig.isFoldSupported) {
                if (FoldDeviceUtils.isFoldDevice(this.mContext)) {
                    layoutParams.width = this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_checkbox_view_width);
                }
            }
        }
        if (Build.IS_TABLET) {
            // Tablets centre the card, while phones use the animation style instead.
            layoutParams2.gravity = Gravity.CENTER;
        } else {
            setAnimationStyle(R.style.InputMethodWindowCheckBox);
        }
        ((Button) contentView.findViewById(R.id.cancle_btn)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.confirm_btn)).setOnClickListener(this);
        setContentView(contentView);
        // NO_GRAVITY at 0,0 is enough because the popup already spans the whole window.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        // This runs after showAtLocation so that getRootView reaches the shown popup's root rather
        // than the bare inflated layout.
        InputMethodPopupWindowHelper.changeWindowBackground(contentView.getRootView(), 0.3f);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the cancel button or on the area around the card closes the popup without
        // notifying the listener.
        if (id == R.id.cancle_btn || id == R.id.outside_view) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            ConfirmListener confirmListener = this.mConfirmListener;
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // Dismissal happens after the callback, so the listener runs while the popup is still
            // showing.
            dismiss();
        } else {
            // Any other view id that reaches here only logs.
            Log.e(TAG, "click inputmethod alert dialog error.");
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }
}
