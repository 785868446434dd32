// Stand-in for the miuix activity delegate (the type of TitleBarActivity.delegate, never named by the
// app). It builds the window frame: a title bar slot (the action bar, or the action mode bar over it),
// the content and a bottom slot for the action mode's menu. key is the activity's identity key,
// floatingHelper its floating-window helper (none here), isInFloatingWindow() tells whether the activity
// runs in a floating window (never here), getActionBar() gives the action bar once a content view is
// set, else null.
package miuix.appcompat.app;

import android.app.Activity;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import actionmode.ActionModeImpl;

import app.floating.FloatingWindowHelper;
import miuix.appcompat.internal.app.widget.ExpandableBarView;
import miuix.appcompat.internal.app.widget.ActionBarImpl;

public class ActivityDelegate {
    public final Activity activity;
    public final String key;
    public FloatingWindowHelper floatingHelper;
    public LinearLayout frame;
    public FrameLayout barSlot;
    public FrameLayout contentSlot;
    public FrameLayout bottomSlot;
    private ActionBarImpl actionBar;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
        this.key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    public boolean isInFloatingWindow() {
        return false;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    /** Creates the frame on first use and returns the slot the content goes into. */
    public FrameLayout ensureFrame() {
        if (frame == null) {
            frame = new LinearLayout(activity);
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setBackgroundColor(0xFFFFFFFF);
            barSlot = new FrameLayout(activity);
            ExpandableBarView barView = new ExpandableBarView(activity);
            barView.setTitle(activity.getTitle());
            barSlot.addView(barView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            actionBar = new ActionBarImpl(barView);
            contentSlot = new FrameLayout(activity);
            bottomSlot = new FrameLayout(activity);
            frame.addView(barSlot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(contentSlot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            frame.addView(bottomSlot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return contentSlot;
    }

    /** Starts the edit action mode, or gives null (the platform mode) when there is no frame. */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (frame == null) {
            return null;
        }
        ActionModeImpl mode = new ActionModeImpl(activity, callback);
        if (!callback.onCreateActionMode(mode, mode.getMenu())) {
            return null;
        }
        callback.onPrepareActionMode(mode, mode.getMenu());
        mode.show(barSlot, bottomSlot);
        return mode;
    }
}
