/*
 * Presents a full-screen, dimmed menu of actions for a clipboard item (copy, delete and,
 * optionally, insert into phrases) and forwards the taps to a CheckMoreListener. initPopupWindow
 * inflates the layout, positions the action container at the bottom start or end of the IME area,
 * hides or wires the insert action, shows the window and dims what lies behind it. onClick passes
 * action taps to the listener, which should be set with setCheckMoreListener beforehand. Tapping
 * outside the menu dismisses it.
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
import android.widget.PopupWindow;

import com.miui.phrase.R;

public class InputMethodClipboardCheckMoreView extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * May stay null, in which case onClick ignores action taps.
     */
    private CheckMoreListener mCheckMoreListener;
    private boolean mIsLeft;

    public interface CheckMoreListener {
        void onClickCopy();

        void onClickDelete();

        void onInsertToPhrase();
    }

    public InputMethodClipboardCheckMoreView(Context context, boolean isLeft) {
        super(context);
        mContext = context;
        mIsLeft = isLeft;
    }

    /**
     * The helper's margin minus one item height. For example, 400px minus a 60px item gives 340px.
     */
    private int getViewBottomMargin(Context context) {
        int height = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_method_clipboard_more_item_height);
        return InputMethodUtil.getCheckMoreViewBottomMargin(mContext) - height;
    }

    /**
     * Shows the window at the origin over parent, so parent must be attached. When
     * isMoreActionEnable is false, the insert action is hidden and the spacer under delete is
     * shown in its place.
     */
    public void initPopupWindow(View parent, boolean isMoreActionEnable) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(mContext).
                inflate(R.layout.input_method_clipboard_check_more_view, null, false);

        FrameLayout viewOutside = contentView.findViewById(R.id.clipboard_more_outside_view);
        viewOutside.setOnClickListener(this);

        LinearLayout llContainer = contentView.findViewById(R.id.clipboard_more_inside_view);
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
        if (!mIsLeft) {
            llParams.gravity = Gravity.END | Gravity.BOTTOM;
            // The right margin adds the dimension to the gap between the IME's right bound and the
            // screen edge. For example, 24 + (1080 - 1000) gives 104px.
            llParams.rightMargin = InputMethodPopupWindowHelper.getDimenPx(mContext,
                    R.dimen.input_method_clipboard_more_view_margin_right) +
                    InputMethodUtil.sScreenWidth - InputMethodUtil.sImeAppBounds.right;
            setAnimationStyle(R.style.InputMethodWindowAnimationMiddleRight);
        } else {
            llParams.gravity = Gravity.START | Gravity.BOTTOM;
            // The left side adds a frame-width dimension on top of the left margin dimension and
            // the IME's left bound.
            llParams.leftMargin = InputMethodPopupWindowHelper.getDimenPx(mContext,
                    R.dimen.input_method_clipboard_more_view_margin_left) +
                    InputMethodPopupWindowHelper.getDimenPx(mContext, R.dimen.input_method_clipboard_more_view_frame_width) +
                    InputMethodUtil.sImeAppBounds.left;
            setAnimationStyle(R.style.InputMethodWindowAnimationMiddleLeft);
        }
        llParams.bottomMargin = getViewBottomMargin(mContext);

        LinearLayout mClipboardMoreCopyView = contentView.findViewById(R.id.clipboard_more_copy);
        LinearLayout mClipboardMoreInsertPhraseView = contentView.findViewById(R.id.clipboard_more_insert_phrase);
        LinearLayout mClipboardMoreDeleteView = contentView.findViewById(R.id.clipboard_more_delete);
        LinearLayout mClipboardMoreDeleteBottomMarguinView = contentView.findViewById(R.id.clipboard_more_delete_bottom_margin);
        if (isMoreActionEnable) {
            mClipboardMoreInsertPhraseView.setOnClickListener(this);
            mClipboardMoreDeleteBottomMarguinView.setVisibility(View.GONE);
        } else {
            mClipboardMoreInsertPhraseView.setVisibility(View.GONE);
            mClipboardMoreDeleteBottomMarguinView.setVisibility(View.VISIBLE);
        }
        mClipboardMoreCopyView.setOnClickListener(this);
        mClipboardMoreDeleteView.setOnClickListener(this);

        // The params are reassigned after every gravity and margin change so that all of them
        // apply.
        llContainer.setLayoutParams(llParams);

        setContentView(contentView);
        // The window is match_parent, so NO_GRAVITY at 0,0 covers the whole area, and the
        // container's own gravity and margins place the menu.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // The root's params belong to the window only once it is shown, so dimming has to follow
        // showAtLocation. 0.3 is the dim amount.
        InputMethodPopupWindowHelper.changeWindowBackground(contentView.getRootView(), 0.3f);
        // Taps that reach the root outside any wired child also dismiss the menu.
        contentView.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Action taps only notify the listener; closing the menu afterwards is left to the
        // listener.
        switch (view.getId()) {
            case R.id.clipboard_more_outside_view:
                dismiss();
                break;
            case R.id.clipboard_more_copy:
                if (null != mCheckMoreListener) {
                    mCheckMoreListener.onClickCopy();
                }
                break;
            case R.id.clipboard_more_delete:
                if (null != mCheckMoreListener) {
                    mCheckMoreListener.onClickDelete();
                }
                break;
            case R.id.clipboard_more_insert_phrase:
                if (null != mCheckMoreListener) {
                    mCheckMoreListener.onInsertToPhrase();
                }
                break;
            default:
                break;
        }
    }

    public void setCheckMoreListener(CheckMoreListener listener) {
        mCheckMoreListener = listener;
    }
}
