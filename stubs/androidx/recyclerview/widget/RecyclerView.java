// Stand-in for the androidx RecyclerView. It really creates and binds a row for every adapter
// position, lays the rows out top to bottom (the app only uses vertical lists), scrolls and flings
// them by touch, and rebinds the rows whenever the adapter notifies a change.
// There is no view recycling beyond reusing the holder found at the same position with the same type.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one bound row per adapter position as direct children, stacks them top to bottom itself,
 * and scrolls by moving its own scrollY. The library instead creates only the visible rows, lays
 * out through the LayoutManager and ignores scrollTo. Every adapter notify calls rebuild on each
 * attached view. Touch drags the content, and flings go through the OverScroller, with state
 * changes reported to onScrollStateChanged.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int scrollState = SCROLL_STATE_IDLE;
    private int dragFlingVelocityX;
    private int dragFlingVelocityY;
    private boolean rebuilding;
    private boolean pendingRebuild;
    private int contentLength;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.owner = null;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // The manager is only stored and this view lays out its rows without one, whereas the
        // library shows no rows while it is null.
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The animator is ignored, so no add, remove, move or change animations run, unlike the
     * library.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Creates (or reuses by position and type) and binds one holder per adapter position. */
    void rebuild() {
        if (rebuilding) {
            // A notify from inside a bind is applied once the current pass is over.
            pendingRebuild = true;
            return;
        }
        rebuilding = true;
        try {
            do {
                pendingRebuild = false;
                ArrayList<ViewHolder> old = new ArrayList<>(holders);
                holders.clear();
                removeAllViews();
                int count = adapter == null ? 0 : adapter.getItemCount();
                for (int position = 0; position < count; position++) {
                    int type = adapter.getItemViewType(position);
                    ViewHolder holder = null;
                    if (position < old.size() && old.get(position).itemViewType == type
                            && old.get(position).isRecyclable()) {
                        holder = old.get(position);
                    }
                    if (holder == null) {
                        holder = adapter.onCreateViewHolder(this, type);
                        holder.itemViewType = type;
                    }
                    holder.owner = this;
                    holder.position = position;
                    holders.add(holder);
                    if (holder.itemView.getParent() != null) {
                        ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                    }
                    addView(holder.itemView);
                    adapter.onBindViewHolder(holder, position);
                }
                for (ViewHolder holder : old) {
                    if (!holders.contains(holder)) {
                        holder.owner = null;
                        holder.position = NO_POSITION;
                    }
                }
            } while (pendingRebuild);
        } finally {
            rebuilding = false;
        }
        requestLayout();
        invalidate();
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    public ViewHolder getChildViewHolder(View child) {
        // A view that is not a row gives null here; the library throws IllegalArgumentException
        // for a view that has another parent.
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int innerWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int total = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width, innerWidth - lp.leftMargin - lp.rightMargin, bounded),
                    childSpec(lp.height, 0, false));
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            across = Math.max(across, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        contentLength = total;
        setMeasuredDimension(resolveSize(across + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private static int childSpec(int wanted, int available, boolean bounded) {
        if (wanted >= 0) {
            return MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        }
        if (wanted == LayoutParams.MATCH_PARENT && bounded) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        }
        if (bounded) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int top = offset + lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            offset = top + child.getMeasuredHeight() + lp.bottomMargin;
        }
        // Keeps the scroll position inside the (possibly shorter) content.
        scrollContentTo(getScrollY());
    }

    private int maxScroll() {
        return Math.max(0, contentLength - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void scrollContentTo(int y) {
        int dy = Math.max(0, Math.min(maxScroll(), y)) - getScrollY();
        if (dy != 0) {
            // View.scrollTo moves the content here; the library's RecyclerView overrides scrollTo
            // to do nothing and scrolls by offsetting children, so its getScrollY stays 0.
            scrollTo(0, getScrollY() + dy);
            onScrolled(0, dy);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // The x distance is ignored and no LayoutManager is needed, unlike the library.
        scrollContentTo(getScrollY() + y);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentLength, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            onScrollStateChanged(state);
        }
    }

    /** Fling with the given velocities (pixels per second); true when a fling started. */
    public boolean fling(int velocityX, int velocityY) {
        int max = maxScroll();
        // Only a zero velocity or no scroll range refuses the fling. The library also refuses
        // speeds under its minimum fling velocity and clamps to the maximum, which this stub does
        // not do for direct calls.
        if (max == 0 || velocityY == 0) {
            return false;
        }
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, max);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
        return true;
    }

    /** Called after the content scrolled by (dx, dy). */
    public void onScrolled(int dx, int dy) {
    }

    /** Called when the scroll state changes (idle 0, dragging 1, settling 2). */
    public void onScrollStateChanged(int state) {
    }

    public int getDragFlingVelocityX() {
        return dragFlingVelocityX;
    }

    public int getDragFlingVelocityY() {
        return dragFlingVelocityY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(lastY - ev.getY()) > touchSlop && maxScroll() > 0) {
                    lastY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(dy) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy(0, dy);
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                dragFlingVelocityX = (int) -velocityTracker.getXVelocity();
                dragFlingVelocityY = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                boolean flinging = scrollState == SCROLL_STATE_DRAGGING
                        && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && fling(dragFlingVelocityX, dragFlingVelocityY);
                if (!flinging) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default params are plain MarginLayoutParams filling the width; the library asks the
        // LayoutManager for them instead.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Supplies the rows. Every notify rebinds all rows of the attached views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.rebuild();
            }
        }

        /**
         * Rebuilds every row with no removal animation, unlike the library's single-item
         * notification.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /** One row: its view and the position it was last bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = NO_POSITION;
        int itemViewType;
        private boolean recyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final void setIsRecyclable(boolean recyclable) {
            // A plain flag: the library counts nested false and true calls, so unbalanced calls
            // behave differently here.
            this.recyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return recyclable;
        }
    }

    /** The type of LinearLayoutManager; this stand-in lays the rows out itself. */
    public abstract static class LayoutManager {
        /** The adapter position of a row view, or NO_POSITION when it is not a row. */
        public int getPosition(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition(view);
            }
            return NO_POSITION;
        }
    }

    /** Item animations are not run by this stand-in. */
    public abstract static class ItemAnimator {
    }
}
