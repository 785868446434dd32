/*
 * Moves the main child only through translationX and leaves it laid out at the start edge, keeping
 * the offset in mOffset between -range and 0, where range is the secondary child's measured width.
 * onInterceptTouchEvent takes the gesture once a horizontal drag passes the slop; onTouchEvent
 * then adds each move's delta to the offset and, on lift, release picks open or closed. settleTo
 * animates or jumps to that target, and finishSettle records the final state. Every state change
 * goes through setState, so the DragStateChangeListener sees each one, while SwipeListener hears
 * slides, the release and open/close transitions.
 */
package com.miui.inputmethod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A row that slides its main view (child 1) towards the start to reveal the secondary view
 * (child 0) lying under it at the end edge. Taps go to the children as usual; only a horizontal
 * drag is taken over. Released past half the secondary width, or flung, the row settles open,
 * else closed.
 */
public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    private static final long SETTLE_DURATION = 200L;

    /** Told of the row's movement. */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset runs from 0 (closed) to 1 (fully open). */
        void onSlide(SwipeRevealLayout view, float slideOffset);

        /** The finger lifted after a drag; isOpen tells whether the row now settles open. */
        void viewSlideRelease(SwipeRevealLayout view, boolean isOpen);
    }

    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }

        @Override
        public void viewSlideRelease(SwipeRevealLayout view, boolean isOpen) {
        }
    }

    /** ViewBinderHelper's own hook, kept apart from the holder's SwipeListener. */
    interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    private View mMainView;
    private View mSecondaryView;
    private SwipeListener mSwipeListener;
    private DragStateChangeListener mDragStateChangeListener;
    /**
     * One of the STATE constants; onLayout reapplies the open offset while this is STATE_OPEN, so
     * a row whose secondary width changes still shows fully open.
     */
    private int mState = STATE_CLOSE;
    /**
     * Current translation of the main view in pixels: 0 when closed, -getRange() when fully open,
     * never positive, since every path clamps to or animates between those two ends.
     */
    private int mOffset;
    /**
     * Set when open is asked for before the first layout, while the secondary width is still
     * unknown; onLayout applies the open offset once and clears it.
     */
    private boolean mOpenAfterLayout;
    private ValueAnimator mSettleAnimator;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    /**
     * Obtained on the first event of a gesture and recycled when it ends; release reads the fling
     * speed from it.
     */
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Returned by onInterceptTouchEvent, so once it turns true the children lose the rest of the
     * gesture; release clears it.
     */
    private boolean mDragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    void setDragStateChangeListener(DragStateChangeListener listener) {
        mDragStateChangeListener = listener;
    }

    public boolean isClosed() {
        return mState == STATE_CLOSE;
    }

    public void open(boolean animate) {
        settleTo(true, animate);
    }

    public void close(boolean animate) {
        settleTo(false, animate);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    /**
     * With a single child the range is 0, and then checkDragStart never starts a drag and
     * applyOffset never reports a slide.
     */
    private int getRange() {
        return mSecondaryView == null ? 0 : mSecondaryView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are looked up again here in case they were not yet present when
        // onFinishInflate ran.
        if (mMainView == null) {
            findChildren();
        }
        int width = 0;
        int height = 0;
        if (mMainView != null) {
            // The main view is measured first; its size plus margins becomes the row's content
            // size, and the secondary view is sized against it.
            measureChildWithMargins(mMainView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mMainView.getLayoutParams();
            width = mMainView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mMainView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mSecondaryView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mSecondaryView.getLayoutParams();
            // A MATCH_PARENT secondary takes exactly the main view's height, less its own margins,
            // so the revealed area lines up with the row instead of following the parent's spec.
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT && mMainView != null
                    ? MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);
            mSecondaryView.measure(widthSpec, heightSpec);
            // The row takes the larger of the two children plus margins; padding is added next,
            // and resolveSize fits the result to the parent's spec.
            width = Math.max(width, mSecondaryView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, mSecondaryView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        if (mSecondaryView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mSecondaryView.getLayoutParams();
            // The secondary is pinned to the end edge and the main view to the start, so the two
            // overlap and only the main view's translation uncovers the secondary.
            int childRight = right - lp.rightMargin;
            int top = getPaddingTop() + lp.topMargin;
            mSecondaryView.layout(childRight - mSecondaryView.getMeasuredWidth(), top, childRight,
                    top + mSecondaryView.getMeasuredHeight());
        }
        if (mMainView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mMainView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mMainView.layout(left, top, left + mMainView.getMeasuredWidth(), top + mMainView.getMeasuredHeight());
        }
        // Layout can change the secondary width, so the open offset is recomputed here: once for a
        // deferred open, and on every layout while the row is open.
        if (mOpenAfterLayout) {
            mOpenAfterLayout = false;
            applyOffset(-getRange());
        } else if (mState == STATE_OPEN) {
            applyOffset(-getRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Velocity is tracked from the down event, so a fling that starts over a child is still
        // measured from its start.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rememberDown(ev);
                mDragging = false;
                // A down during a settle cancels the animation and starts a drag at once, so this
                // gesture is taken from the children from its first event.
                if (mSettleAnimator != null && mSettleAnimator.isRunning()) {
                    mSettleAnimator.cancel();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or vertical gesture ended without a drag, so the tracker is freed here;
                // after a drag, onTouchEvent frees it instead.
                if (!mDragging) {
                    recycleVelocity();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void rememberDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rememberDown(ev);
                // Returning true on down keeps gestures that no child took, so a drag begun on an
                // empty part of the row still arrives here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(ev);
                }
                if (mDragging) {
                    float x = ev.getX();
                    // Example: with range 120, mOffset -30 and a 20 px move to the left, -30 + -20
                    // = -50 stays within [-120, 0]; a move to the right past closed stops at 0.
                    int offset = Math.max(-getRange(), Math.min(0, mOffset + Math.round(x - mLastX)));
                    // Each move adds only its own delta because mLastX follows the finger.
                    mLastX = x;
                    applyOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag starts only when there is something to reveal, the finger has passed the touch
        // slop sideways, and it moves more sideways than up or down, so a vertical scroll in a
        // parent is left alone.
        if (getRange() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            // Measuring from this point keeps the slop distance already covered from jumping into
            // the offset.
            mLastX = ev.getX();
            startDrag();
        }
    }

    private void startDrag() {
        mDragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps a scrolling parent from taking the gesture back while the row is being
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setState(STATE_DRAGGING);
    }

    private void release() {
        mDragging = false;
        float velocity = 0;
        if (mVelocityTracker != null) {
            // The velocity is in pixels per second; a negative value means movement toward the
            // start, the opening direction.
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = mVelocityTracker.getXVelocity();
        }
        boolean open;
        // A fast fling to the start opens and one to the end closes, whatever the offset.
        // Otherwise half the range decides: with range 120 the threshold is -60, so a release at
        // -70 opens and one at -50 closes.
        if (velocity <= -mMinFlingVelocity) {
            open = true;
        } else if (velocity >= mMinFlingVelocity) {
            open = false;
        } else {
            open = mOffset < -getRange() / 2;
        }
        if (mSwipeListener != null) {
            mSwipeListener.viewSlideRelease(this, open);
        }
        settleTo(open, true);
    }

    private void settleTo(final boolean open, boolean animate) {
        // The old animator's listeners are removed before it is cancelled, so its end handler
        // cannot apply a stale target or report a state.
        if (mSettleAnimator != null) {
            mSettleAnimator.removeAllListeners();
            mSettleAnimator.cancel();
            mSettleAnimator = null;
        }
        final int target = open ? -getRange() : 0;
        // The offset is set at once when no animation is asked for, the view is not laid out yet,
        // or it already sits at the target; finishSettle still records the state.
        if (!animate || !isLaidOut() || target == mOffset) {
            // Before layout the range may still be 0, so an open is deferred to onLayout rather
            // than applying an offset of zero.
            if (open && !isLaidOut()) {
                mOpenAfterLayout = true;
            } else {
                mOpenAfterLayout = false;
                applyOffset(target);
            }
            finishSettle(open);
            return;
        }
        // During the animation the state is OPENING or CLOSING, which ViewBinderHelper records for
        // the row's id.
        setState(open ? STATE_OPENING : STATE_CLOSING);
        mSettleAnimator = ValueAnimator.ofInt(mOffset, target);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSettleAnimator = null;
                // The exact target is applied at the end because the last animated frame may not
                // land on it.
                applyOffset(target);
                finishSettle(open);
            }
        });
        mSettleAnimator.start();
    }

    private void finishSettle(boolean open) {
        int previous = mState;
        setState(open ? STATE_OPEN : STATE_CLOSE);
        // onOpened and onClosed fire only on a real change, so closing a row that is already
        // closed does not notify; coming from DRAGGING, OPENING or CLOSING always does.
        if (mSwipeListener != null && previous != mState) {
            if (open) {
                mSwipeListener.onOpened(this);
            } else {
                mSwipeListener.onClosed(this);
            }
        }
    }

    private void applyOffset(int offset) {
        boolean moved = offset != mOffset;
        mOffset = offset;
        if (mMainView != null) {
            mMainView.setTranslationX(offset);
        }
        int range = getRange();
        // The slide fraction is -offset / range, so with range 120 an offset of -60 reports 0.5; a
        // zero range is skipped, which avoids division by zero.
        if (moved && range > 0 && mSwipeListener != null) {
            mSwipeListener.onSlide(this, -offset / (float) range);
        }
    }

    private void setState(int state) {
        mState = state;
        // Each call is forwarded, repeats included, so the listener sees every step of a gesture.
        if (mDragStateChangeListener != null) {
            mDragStateChangeListener.onDragStateChanged(state);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Margin params by default, because onMeasure and onLayout cast every child's params to
        // MarginLayoutParams; checkLayoutParams rejects other types, so generateLayoutParams
        // converts them.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
