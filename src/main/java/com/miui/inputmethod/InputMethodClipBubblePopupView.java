/*
 * Shows a short-lived bubble above the keyboard that offers the current clipboard text and acts on
 * it when tapped. The constructor records the content, its type code and the anchor view.
 * initPopupWindow then inflates the layout, wires the tappable areas to onClick, picks start-side
 * or end-side gravity, background and animation, shows the window and schedules a dismissal after
 * three seconds. A tap inside the bubble runs clickClipContent, which commits the text through the
 * service's current InputConnection or passes it to an InputMethodUtil helper, depending on the
 * type code and a static flag. Any other wired tap only closes the bubble, and each show, tap and
 * close is reported to InputMethodAnalyticsUtil.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.phrase.R;

public class InputMethodClipBubblePopupView extends PopupWindow implements View.OnClickListener{
    private static final String TAG = "InputMethodBubbleView";

    /**
     * Delay in milliseconds before the runnable posted in initPopupWindow dismisses a bubble that
     * is still showing.
     */
    private static final long TIME_CLOSE_BUBBLE_VIEW = 3000L;
    private Context mContext;
    private InputMethodService mInputMethodService;
    private View mParentView;
    private ImageView mTypeIcon;
    private boolean mIsLeft;
    private String mContent;
    private int mDataContentType;
    /**
     * Vertical offset from the bottom edge that is passed to showAtLocation; it is computed once,
     * in the constructor.
     */
    private int mViewMarginBottom;

    public InputMethodClipBubblePopupView(Context context, InputMethodService inputMethodService, boolean isLeft, String content,
                                          int contentType, View parent) {
        super(context);
        // true anchors the bubble, its tail background and its animation to the start edge.
        mIsLeft = isLeft;
        mContext = context;
        mContent = content;
        mDataContentType = contentType;
        mParentView = parent;
        mInputMethodService = inputMethodService;
        // The bottom area height minus a margin dimension. For example, a 200px area with a 30px
        // margin gives 170, which puts the bubble's bottom edge 30px below the top of that area.
        mViewMarginBottom = InputMethodUtil.sBottomAreaHeight -
                InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_view_margin_bottom);
    }

    @Override
    public void onClick(View view) {
        // The close button, the outside area and the background frame all fall through to the same
        // dismissal and close record; only the inside area acts on the content. Ids that
        // initPopupWindow does not wire reach default and do nothing.
        switch (view.getId()) {
            // 点击 close 按钮关闭 pop view
            case R.id.close_btn:
                //$FALL-THROUGH$

            // 点击 pop view 外部区域，关闭 pop view
            case R.id.cloud_outside_view:
                //$FALL-THROUGH$

            // 点击背景区域，关闭 pop view
            case R.id.frame_view:
                dismiss();
                InputMethodAnalyticsUtil.addClipboardBubbleCloseRecord(mContext, mDataContentType);
                break;
            // 点击 pop view 内部区域，处理剪贴板内容
            case R.id.cloud_inside_view:
                // The content is acted on before the bubble is dismissed. The click record is
                // still added when clickClipContent logged and returned early.
                clickClipContent();
                dismiss();
                InputMethodAnalyticsUtil.addClipboardBubbleClickRecord(mContext, mDataContentType);
                break;
            default:
                break;
        }
    }

    /**
     * Logs and returns without acting if the service or its current InputConnection is null. Type
     * 0 always commits the text. Types 2 and 3 commit it only when their MiuiClipboardManager flag
     * is off; otherwise they pass it to the matching InputMethodUtil launcher. Any other type is
     * only logged. commitText with 1 leaves the cursor after the inserted text.
     */
    private void clickClipContent() {
        if (null == mInputMethodService) {
            Log.e(TAG, "clickClipContent, mInputMethodService is null.");
            return;
        }

        InputConnection inputConnection = mInputMethodService.getCurrentInputConnection();
        if (null == inputConnection) {
            Log.e(TAG, "clickClipContent, inputConnection is null.");
            return;
        }

        switch (mDataContentType) {
            case 0:
                inputConnection.commitText(mContent, 1);
                break;
            case 2:
                if (MiuiClipboardManager.sQuickPasteTaobaoEnable) {
                    InputMethodUtil.startTaobao(mContext, mInputMethodService, mContent);
                } else {
                    inputConnection.commitText(mContent, 1);
                }
                break;
            case 3:
                if (MiuiClipboardManager.sQuickPasteUrlEnable) {
                    // The link comes from MiuiClipboardManager's static field, not from mContent,
                    // so startBrowser receives both.
                    String link = MiuiClipboardManager.sClipboardUrlLink;
                    InputMethodUtil.startBrowser(mContext, link, mInputMethodService, mContent);
                } else {
                    inputConnection.commitText(mContent, 1);
                }
                break;
            default:
                Log.e(TAG, "click clipboard content error. type : " + mDataContentType);
                break;
        }
    }

    /**
     * Must be called after construction to show the bubble. If the anchor has no window token, it
     * sets the content view and returns without showing the bubble or scheduling the auto-close.
     */
    public void initPopupWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(mContext).
                inflate(R.layout.input_method_cloud_clipboard_view, null, false);

        FrameLayout viewOutside = contentView.findViewById(R.id.cloud_outside_view);
        viewOutside.setOnClickListener(this);

        LinearLayout linearLayout = contentView.findViewById(R.id.frame_view);
        linearLayout.setOnClickListener(this);

        LinearLayout viewInside = contentView.findViewById(R.id.cloud_inside_view);
        viewInside.setOnClickListener(this);

        // The icon view must be looked up before showTypeIcon runs, because that method sets it
        // from the type code.
        mTypeIcon =  contentView.findViewById(R.id.message_type_icon);
        showTypeIcon();

        TextView mClipContent = (TextView) contentView.findViewById(R.id.cloud_content);
        mClipContent.setText(mContent);

        RelativeLayout mCloseBtn = (RelativeLayout) contentView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);

        // The frame's FrameLayout params are edited in place and then reassigned below, so the new
        // gravity takes effect.
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams)linearLayout.getLayoutParams();
        if (mIsLeft) {
            llParams.gravity = Gravity.START | Gravity.BOTTOM;
            linearLayout.setBackgroundResource(R.drawable.input_method_cloud_clipboard_pop_bg_left);
            setAnimationStyle(R.style.InputMethodWindowAnimationLeft);
        } else {
            llParams.gravity = Gravity.END | Gravity.BOTTOM;
            linearLayout.setBackgroundResource(R.drawable.input_method_cloud_clipboard_pop_bg_right);
            setAnimationStyle(R.style.InputMethodWindowAnimationRight);
        }
        linearLayout.setLayoutParams(llParams);

        setContentView(contentView);
        // The anchor must be attached to a window; a missing token ends the method before
        // showAtLocation is called.
        IBinder windowToken = mParentView.getWindowToken();
        if (windowToken == null) {
            Log.e(TAG, "Bubble PopupWindow Token is null.");
            return;
        }
        try {
            if (mIsLeft) {
                showAtLocation(mParentView, Gravity.START | Gravity.BOTTOM,
                        InputMethodUtil.sImeAppBounds.left, mViewMarginBottom);
            } else {
                // With END gravity the x offset counts from the right edge, so the bubble is inset
                // by the gap between the IME's right bound and the screen edge. For example, a
                // width of 1080 and a right bound of 1000 give 80.
                showAtLocation(mParentView, Gravity.END | Gravity.BOTTOM,
                        InputMethodUtil.sScreenWidth - InputMethodUtil.sImeAppBounds.right, mViewMarginBottom);
            }
            // Reached only when showAtLocation returned normally, so a show that threw is not
            // recorded.
            InputMethodAnalyticsUtil.addClipboardBubbleShowRecord(mContext, mDataContentType);
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Can't Show Bubble PopupWindow. token : " + windowToken + ", BadTokenException : " + e.getMessage());
        }
        // Handler() binds to the calling thread's Looper. If the show threw, or a tap already
        // closed the bubble, isShowing is false when the runnable fires and nothing happens.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                    InputMethodAnalyticsUtil.addClipboardBubbleAutoCloseRecord(
                            getClipContext(InputMethodClipBubblePopupView.this),
                            getDataContentType(InputMethodClipBubblePopupView.this));
                }
            }
        }, TIME_CLOSE_BUBBLE_VIEW);
    }

    /**
     * Type 0 hides the icon, and types 2 and 3 set their own drawables. Any other type keeps the
     * layout's icon and is logged.
     */
    private void showTypeIcon() {
        switch (mDataContentType) {
            case 0:
                mTypeIcon.setVisibility(View.GONE);
                break;

            case 2:
                mTypeIcon.setImageResource(R.drawable.input_method_taobao_icon);
                break;

            case 3:
                mTypeIcon.setImageResource(R.drawable.input_method_url_icon);
                break;

            default:
                Log.e(TAG, "show clipboard content type icon error. type : " + mDataContentType);
                break;
        }
    }

    /**
     * Static accessors that take the instance explicitly; the auto-close runnable uses them for
     * its analytics record.
     */
    public static Context getClipContext(InputMethodClipBubblePopupView view) {
        return view.mContext;
    }

    public static int getDataContentType(InputMethodClipBubblePopupView view) {
        return view.mDataContentType;
    }

}
