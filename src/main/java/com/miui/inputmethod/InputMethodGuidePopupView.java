/*
 * Shows a guide bubble with a title string, centered horizontally over the IME area just above its
 * bottom area. It hides on a tap or after five seconds, and both paths clear
 * InputMethodUtil.sCanShowMoveCursorGuideView, a static flag shared with other code. If the parent
 * has no window token, show inflates the content but neither displays it nor schedules the hide.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.phrase.R;

public class InputMethodGuidePopupView extends PopupWindow {
    private Context mContext;
    private int mTitleId;

    /**
     * Milliseconds before the posted runnable hides a guide that is still showing.
     */
    private static final long TIME_HIDE_GUIDE_VIEW = 5000L;

    public InputMethodGuidePopupView(Context context, int titleId) {
        super(context);
        mContext = context;
        mTitleId = titleId;
    }

    public void show(View parent, boolean isHideCloseBtn) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(mContext).
                inflate(R.layout.input_method_guide_pop_view, null, false);

        LinearLayout mGuideOutsideView = (LinearLayout) contentView.findViewById(R.id.guide_outside_view);
        mGuideOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.sCanShowMoveCursorGuideView = false;
                dismiss();
            }
        });
        TextView mGuideTitle = (TextView) contentView.findViewById(R.id.guide_title);
        // Capping the width at the screen width keeps a long title from growing the bubble beyond
        // the screen.
        mGuideTitle.setMaxWidth(InputMethodUtil.sScreenWidth);
        mGuideTitle.setText(mContext.getResources().getString(mTitleId));
        RelativeLayout mGuideCloseBtn = (RelativeLayout) contentView.findViewById(R.id.close_btn);
        if (isHideCloseBtn) {
            mGuideCloseBtn.setVisibility(View.VISIBLE);
        }
        mGuideOutsideView.setBackgroundResource(R.drawable.input_method_arrow_pop_bottom);
        setAnimationStyle(R.style.InputMethodGuideViewAnimation);

        setContentView(contentView);
        if (parent.getWindowToken() != null) {
            View contentParent = getContentView();
            // The content is measured unconstrained so that its width is known before showing; the
            // centering below depends on that width.
            contentParent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentWidth = getContentView().getMeasuredWidth();
            // x centers the content within the IME bounds, with integer division. For example,
            // left 0, right 1080 and a width of 400 give 0 + (1080 - 0 - 400) / 2 = 340. Content
            // wider than the bounds makes x smaller than left.
            showAtLocation(parent, Gravity.START | Gravity.BOTTOM,
                    InputMethodUtil.sImeAppBounds.left + (InputMethodUtil.sImeAppBounds.right - InputMethodUtil.sImeAppBounds.left - contentWidth) / 2,
                    InputMethodUtil.sBottomAreaHeight);

            // Posted only after showAtLocation has been called. Handler() ties the runnable to the
            // calling thread's Looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        InputMethodUtil.sCanShowMoveCursorGuideView = false;
                        dismiss();
                    }
                }
            }, TIME_HIDE_GUIDE_VIEW);
        }
    }

}
