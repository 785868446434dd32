// Stand-in for the miuix activity base: an Activity whose delegate puts the content under a title bar
// and starts the library's edit action mode (actionmode.ActionModeImpl) for startActionMode. exit()
// finishes the activity, getDecorView() gives the window's root view.
package miuix.appcompat.app;

import android.app.Activity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TitleBarActivity extends Activity {
    public final ActivityDelegate delegate = new ActivityDelegate(this);

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout slot = delegate.ensureFrame();
        slot.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, slot, true);
        super.setContentView(delegate.frame);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout slot = delegate.ensureFrame();
        slot.removeAllViews();
        slot.addView(view, params);
        super.setContentView(delegate.frame);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (type == ActionMode.TYPE_PRIMARY) {
            ActionMode mode = delegate.startActionMode(callback);
            if (mode != null) {
                return mode;
            }
        }
        return super.onWindowStartingActionMode(callback, type);
    }

    public void exit() {
        finish();
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }
}
