/*
 * Turns a long press and drag on the bottom bar into cursor moves in the current editor. A long
 * press sets mIsLongPressed and reveals the shared seek bar in InputMethodUtil, first fading out
 * the circle guide and possibly showing a second guide popup. Each later move maps the finger to a
 * seek bar progress between 5 and 95 and sends DPAD left or right key events to the current input
 * connection. Near either end, KeyEventHandler repeats key events on its own until the finger
 * leaves that zone. Release or cancel hides the bar and guides and resets all repeat state.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miui.phrase.R;

import java.lang.ref.WeakReference;

import miui.util.HapticFeedbackUtil;

import miuix.view.HapticCompat;

public class MiuiBottomViewTouchListener implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Number of handled repeat messages after which the auto-move delay drops from
     * FIRST_AUTO_MOVE_DELAY to SECOND_AUTO_MOVE_DELAY.
     */
    private static final int AUTO_MOVE_NUMBERS = 15;

    /**
     * Change in drag distance, in touch coordinates, needed before a manual drag sends one more
     * cursor step.
     */
    private static final int EFFECTIVE_MOVING_DISTANCE = 40;

    private static final int FIRST_AUTO_MOVE_DELAY = 80;

    /**
     * Seek bar progress is clamped to the range MIN_PROCESS..MAX_PROCESS, so the thumb never
     * reaches the bar's ends.
     */
    private static final int MAX_PROCESS = 95;

    /**
     * Auto-move starts at 94 or above, one inside the clamp, so a progress clamped to 95 always
     * triggers it.
     */
    private static final int MAX_PROCESS_AUTO = 94;

    private static final int MIN_PROCESS = 5;

    /**
     * Auto-move starts at 6 or below, so a progress clamped to 5 always triggers it.
     */
    private static final int MIN_PROCESS_AUTO = 6;

    private static final int SECOND_AUTO_MOVE_DELAY = 30;

    private static final String TAG = "MiuiBottomViewTouch";

    private int mAutoMoveNumbers;

    private RelativeLayout mBottomView;

    private InputMethodBottomManager.BottomViewHelper mBottomViewHelper;

    private Context mContext;

    private float mDownX;

    private Animation mHideAnim;

    private HapticFeedbackUtil mHapticFeedbackUtil;

    private ImageView mGuideCirImg;

    private View mGuideRecImg;

    private boolean mIsFarLeft;

    private boolean mIsFarRight;

    private boolean mIsAutoMoveLeft;

    private boolean mIsAutoMoveRight;

    private boolean mIsLongPressed;

    private Animation mShowAnim;

    /**
     * Gap between the finger x and the thumb x; set on ACTION_DOWN and re-anchored whenever the
     * thumb sits at an end.
     */
    private float mThumbOffset;

    /**
     * Messages posted here use the DPAD keycode as their what value, and KeyEventHandler reads
     * that value as the direction.
     */
    private Handler mHandler = new KeyEventHandler(this);

    private InputMethodGuidePopupView mInputMethodGuidePopupView1;

    private InputMethodGuidePopupView mInputMethodGuidePopupView2;

    /**
     * Set through setSecondGuideViewShow; it lets ACTION_DOWN fade in the circle guide and lets
     * release clear the global guide flag.
     */
    private boolean mShowSecondGuideView = false;

    /**
     * Wall-clock time the second guide popup appeared; dismissing it more than 500 ms later
     * records the guide as completed.
     */
    private long mGuidePopupView2ShowTime;

    /**
     * Drag distance right of mDownX at which the last step was sent; the next step needs a change
     * of at least EFFECTIVE_MOVING_DISTANCE.
     */
    private float mAbsDistanceRight;

    /**
     * Same as mAbsDistanceRight, for drags left of mDownX.
     */
    private float mAbsDistanceLeft;

    public MiuiBottomViewTouchListener(Context context, InputMethodBottomManager.BottomViewHelper bottomViewHelper,
                                       RelativeLayout bottomView, View guideRectImageView, ImageView guideCirImageView) {
        this.mBottomView = bottomView;
        this.mBottomViewHelper = bottomViewHelper;
        this.mGuideCirImg = guideCirImageView;
        this.mGuideRecImg = guideRectImageView;
        this.mContext = context;
        initAnim();
        initHapticFeedback();
    }

    /**
     * Runs on ACTION_DOWN and does nothing once the global guide flag is off. Otherwise it fades
     * out the rectangle guide and, when the second guide is enabled, fades in the circle guide.
     */
    private void checkGuideViewNeedShow() {
        if (!InputMethodUtil.sCanShowMoveCursorGuideView) {
            return;
        }

        if (mGuideRecImg.getVisibility() == View.VISIBLE) {
            mGuideRecImg.startAnimation(mHideAnim);
            mGuideRecImg.setVisibility(View.GONE);
        }

        if (mShowSecondGuideView && mGuideCirImg.getVisibility() == View.GONE) {
            mGuideCirImg.startAnimation(mShowAnim);
            mGuideCirImg.setVisibility(View.VISIBLE);
        }
    }

    private void hideGuideView() {
        // Clearing the shared flag here means the move-cursor guide never appears again once the
        // second guide stage has been reached.
        if (mShowSecondGuideView) {
            InputMethodUtil.sCanShowMoveCursorGuideView = false;
            mShowSecondGuideView = false;
        }

        if (mGuideCirImg.getVisibility() == View.VISIBLE) {
            mGuideCirImg.startAnimation(mHideAnim);
            mGuideCirImg.setVisibility(View.GONE);
        }

        if (mInputMethodGuidePopupView2 != null && mInputMethodGuidePopupView2.isShowing()) {
            mInputMethodGuidePopupView2.dismiss();
        }
    }

    private void initAnim() {
        mShowAnim = new AlphaAnimation(0.0f, 1.0f);
        mShowAnim.setDuration(200);
        mHideAnim = new AlphaAnimation(1.0f, 0.0f);
        mHideAnim.setDuration(200);
    }

    private void initHapticFeedback() {
        if (mHapticFeedbackUtil == null) {
            mHapticFeedbackUtil = new HapticFeedbackUtil(mContext, false);
        }
    }

    /**
     * Converts a finger x into seek bar progress and returns it. The thumb is clamped between the
     * bar's left and right thumb limits, then progress = (thumbX - realLocation) / realLength *
     * 100. For example, realLocation 100, realLength 800 and thumbX 500 give 50. The result is
     * clamped to 5..95 and truncated to int.
     */
    private int moveSeekBar(float touchX) {
        float thumbX = touchX - mThumbOffset;
        if (thumbX < ((float) InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationLeft())) {
            thumbX = InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationLeft();
        } else if (thumbX > ((float) InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationRight())) {
            thumbX = InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationRight();
        }
        float seekBarRealLocation = ((thumbX - ((float) InputMethodUtil.sInputMethodBottomSeekBar.getSeekBarRealLocation())) / ((float) InputMethodUtil.sInputMethodBottomSeekBar.getSeekBarRealLength())) * 100.0f;
        // When the bar's real location is 0, progress is fixed at 50 whatever the touch position.
        if (InputMethodUtil.sInputMethodBottomSeekBar.getSeekBarRealLocation() == 0) {
            seekBarRealLocation = 50.0f;
        }

        float progress = seekBarRealLocation >= MAX_PROCESS ? MAX_PROCESS : seekBarRealLocation <= MIN_PROCESS ? MIN_PROCESS : seekBarRealLocation;
        // On first reaching an end, that end's thumb limit is set to the current thumbX; the flags
        // stop repeated writes until the next ACTION_DOWN.
        if (seekBarRealLocation >= MAX_PROCESS) {
            if (!this.mIsFarRight) {
                InputMethodUtil.sInputMethodBottomSeekBar.setThumbLocationRight(thumbX);
                this.mIsFarRight = true;
            }
            // Re-anchoring the offset to the limit makes a reversal move the thumb away from the
            // end at once, with no dead zone.
            this.mThumbOffset = touchX - ((float) InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationRight());
        } else if (seekBarRealLocation <= MIN_PROCESS) {
            if (!this.mIsFarLeft) {
                InputMethodUtil.sInputMethodBottomSeekBar.setThumbLocationLeft(thumbX);
                this.mIsFarLeft = true;
            }
            this.mThumbOffset = touchX - ((float) InputMethodUtil.sInputMethodBottomSeekBar.getThumbLocationLeft());
        }

        InputMethodUtil.sInputMethodBottomSeekBar.setProgress((int) progress);
        return (int) progress;
    }

    /**
     * Sends one cursor step as a down/up key pair and one light vibration. Any step dismisses the
     * second guide popup. Nothing is sent without a connection, or when the extracted selection
     * end is already at the start (left) or at the text length (right). With no extracted text,
     * the keys are sent unchecked.
     */
    private void sendDownUpKeyEvents(int keyEventCode) {
        if (this.mInputMethodGuidePopupView2 != null) {
            this.mInputMethodGuidePopupView2.dismiss();
        }

        InputConnection currentInputConnection = this.mBottomViewHelper.mInputMethodService.getCurrentInputConnection();
        if (currentInputConnection == null) {
            return;
        }

        ExtractedText extractedText = currentInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        if (extractedText != null) {
            if (keyEventCode == KeyEvent.KEYCODE_DPAD_LEFT && extractedText.selectionEnd == 0) {
                Log.w(TAG, "cursor has already moved to the start position , stop moving left.");
                return;
            } else if (keyEventCode == KeyEvent.KEYCODE_DPAD_RIGHT && extractedText.selectionEnd == extractedText.text.length()) {
                Log.w(TAG, "cursor has already moved to the end position , stop moving right.");
                return;
            }
        }

        long uptimeMillis = SystemClock.uptimeMillis();
        startTapLightVibrate();
        // Down and up share one timestamp, so the editor sees them as a single press.
        currentInputConnection.sendKeyEvent(new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, keyEventCode, 0, 0, 0, 0, 22));
        currentInputConnection.sendKeyEvent(new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, keyEventCode, 0, 0, 0, 0, 22));
    }

    /**
     * Called on long press; records an analytics event. With the guide flag off, or with the
     * circle guide hidden, the seek bar shows at once. Otherwise the circle fades out over 200 ms
     * and the bar appears when the fade ends.
     */
    private void showSecondGuideAndSeekBar() {
        InputMethodAnalyticsUtil.addMoveCursorRecord(this.mContext, "move_cursor_seek_bar_show");
        if (!InputMethodUtil.sCanShowMoveCursorGuideView) {
            InputMethodUtil.sInputMethodBottomSeekBar.setVisibility(View.VISIBLE);
        } else if (this.mGuideCirImg.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MiuiBottomViewTouchListener.this.mGuideCirImg.setVisibility(View.GONE);
                    // Checked again at animation end because a release during the 200 ms fade can
                    // clear the flag through hideGuideView.
                    if (InputMethodUtil.sCanShowMoveCursorGuideView) {
                        InputMethodUtil.sCanShowLongPressGuideView = true;
                        MiuiBottomViewTouchListener.this.mInputMethodGuidePopupView2 = new InputMethodGuidePopupView(MiuiBottomViewTouchListener.this.mContext, R.string.input_method_clipboard_move_cursor_guide2);
                        MiuiBottomViewTouchListener.this.mInputMethodGuidePopupView2.show(MiuiBottomViewTouchListener.this.mBottomView, false);
                        MiuiBottomViewTouchListener.this.mGuidePopupView2ShowTime = System.currentTimeMillis();
                        MiuiBottomViewTouchListener.this.mInputMethodGuidePopupView2.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                if (System.currentTimeMillis() - MiuiBottomViewTouchListener.this.mGuidePopupView2ShowTime > 500) {
                                    InputMethodUtil.setMoveCursorGuideSuccess(MiuiBottomViewTouchListener.this.mContext);
                                }
                            }
                        });
                        InputMethodAnalyticsUtil.addMoveCursorRecord(MiuiBottomViewTouchListener.this.mContext, "move_cursor_guide_view_show2");
                    }
                    InputMethodUtil.sInputMethodBottomSeekBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.mGuideCirImg.startAnimation(alphaAnimation);
        } else {
            InputMethodUtil.sInputMethodBottomSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops auto-repeat by clearing both direction flags, the repeat counter and any pending
     * messages. Called when a drag leaves the edge zones and on release or cancel.
     */
    public void initTouchParams() {
        mAutoMoveNumbers = 0;
        mIsAutoMoveLeft = false;
        mIsAutoMoveRight = false;
        if (mHandler != null) {
            mHandler.removeMessages(KeyEvent.KEYCODE_DPAD_LEFT);
            mHandler.removeMessages(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only moves after this flag is set change the cursor; returning true consumes the long
        // click.
        mIsLongPressed = true;
        showSecondGuideAndSeekBar();
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.mDownX = motionEvent.getX();
                this.mAbsDistanceLeft = 0.0f;
                this.mAbsDistanceRight = 0.0f;
                // Every press starts the bar at 50 with the thumb at the centre of sImeAppBounds.
                // For bounds 0..1080 and a press at x 300, the offset is 300 - 540 = -240, so the
                // thumb starts at 540.
                InputMethodUtil.sInputMethodBottomSeekBar.setProgress(50);
                Rect rect = InputMethodUtil.sImeAppBounds;
                mThumbOffset = mDownX - ((float) ((rect.right - rect.left) / 2 + rect.left));
                this.mIsFarLeft = false;
                this.mIsFarRight = false;

                checkGuideViewNeedShow();

                if (mInputMethodGuidePopupView1 != null && mInputMethodGuidePopupView1.isShowing()) {
                    mInputMethodGuidePopupView1.dismiss();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (mIsLongPressed) {
                    float x = motionEvent.getX();
                    float distance = Math.abs(mDownX - x);
                    int percent = moveSeekBar(x);
                    // The direction flags make each edge zone post only one starting message, even
                    // though many MOVE events arrive.
                    if (percent >= MAX_PROCESS_AUTO || percent <= MIN_PROCESS_AUTO) {
                        if (percent >= MAX_PROCESS_AUTO) {
                            if (!mIsAutoMoveRight) {
                                mIsAutoMoveRight = true;
                                mHandler.sendEmptyMessage(KeyEvent.KEYCODE_DPAD_RIGHT);
                            }
                        } else if (!mIsAutoMoveLeft) {
                            mIsAutoMoveLeft = true;
                            mHandler.sendEmptyMessage(KeyEvent.KEYCODE_DPAD_LEFT);
                        }
                    } else {
                        // Leaving the edge zones stops any auto-repeat before manual stepping
                        // resumes.
                        initTouchParams();
                        // Steps trace the drag's change from its last step. Pressing at 500 and
                        // moving to 545 gives distance 45, which differs from 0 by at least 40, so
                        // one RIGHT is sent and 45 is stored. Moving on to 560 changes it by only
                        // 15, so nothing is sent. Moving back to 502 gives distance 2, which
                        // differs from 45 by 43, so one LEFT is sent. At exactly mDownX neither
                        // branch runs.
                        if (x > mDownX) {
                            if (Math.abs(distance - mAbsDistanceRight) < EFFECTIVE_MOVING_DISTANCE) {
                                break;
                            } else if (distance > mAbsDistanceRight) {
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                                mAbsDistanceRight = distance;
                            } else if (distance < mAbsDistanceRight) {
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                                mAbsDistanceRight = distance;
                            }
                        } else if (x < mDownX) {
                            if (Math.abs(distance - mAbsDistanceLeft) < EFFECTIVE_MOVING_DISTANCE) {
                                break;
                            } else if (distance > mAbsDistanceLeft) {
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                                mAbsDistanceLeft = distance;
                            } else if (distance < mAbsDistanceLeft) {
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                                mAbsDistanceLeft = distance;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onTouch: ACTION_CANCEL");
                // fall through
            case MotionEvent.ACTION_UP:
                // Release and cancel both hide the bar and guides, end the long press and stop any
                // auto-repeat.
                InputMethodUtil.sInputMethodBottomSeekBar.setVisibility(View.GONE);
                hideGuideView();
                InputMethodUtil.checkLongPressGuideShow(this.mContext, this.mBottomViewHelper.mInputMethodService, this.mBottomView);
                mIsLongPressed = false;
                initTouchParams();
                break;
        }

        // Returning false lets the view keep handling the touch itself, which is what fires
        // onLongClick.
        return false;
    }

    public void setGuideWindow(InputMethodGuidePopupView inputMethodGuidePopupView) {
        this.mInputMethodGuidePopupView1 = inputMethodGuidePopupView;
    }

    public void setSecondGuideViewShow() {
        this.mShowSecondGuideView = true;
    }

    /**
     * Vibrates only when InputMethodUtil reports linear motor support, picking the effect by the
     * HapticCompat version string.
     */
    public void startTapLightVibrate() {
        if (!InputMethodUtil.sIsSupportLinearMotorVibrate) {
            return;
        }
        if (HapticCompat.hapticVersion.equals("2.0")) {
            mHapticFeedbackUtil.performHapticFeedback(miuix.view.HapticEffects.B, false);
        } else {
            mHapticFeedbackUtil.performHapticFeedback("mesh_light", false);
        }
    }

    /**
     * Drives auto-repeat: each message sends one step in its direction and reposts itself while
     * that direction's flag stays set. The first 14 messages repost after 80 ms and later ones
     * after 30 ms. A weak reference keeps pending messages from holding the listener.
     */
    public static class KeyEventHandler extends Handler {

        private WeakReference<MiuiBottomViewTouchListener> mListener;

        public KeyEventHandler(MiuiBottomViewTouchListener onTouchListener) {
            this.mListener = new WeakReference<>(onTouchListener);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MiuiBottomViewTouchListener touchListener = this.mListener.get();
            if (touchListener != null) {
                touchListener.mAutoMoveNumbers = touchListener.mAutoMoveNumbers + 1;

                int delay = touchListener.mAutoMoveNumbers >= AUTO_MOVE_NUMBERS ? SECOND_AUTO_MOVE_DELAY : FIRST_AUTO_MOVE_DELAY;

                // Once initTouchParams clears a flag, a message already in flight sends nothing
                // and is not reposted, which ends the loop.
                if (touchListener.mIsAutoMoveLeft && message.what == KeyEvent.KEYCODE_DPAD_LEFT) {
                    touchListener.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                    touchListener.mHandler.sendEmptyMessageDelayed(KeyEvent.KEYCODE_DPAD_LEFT, delay);
                } else if (touchListener.mIsAutoMoveRight && message.what == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    touchListener.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                    touchListener.mHandler.sendEmptyMessageDelayed(KeyEvent.KEYCODE_DPAD_RIGHT, delay);
                }
            }
        }
    }
}
