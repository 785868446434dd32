// Stand-in for the miuix AppCompatActivity (R8 name t_2): an Activity whose delegate p puts the content
// under a title bar and starts the library's edit action mode (actionmode.ActionModeImpl) for
// startActionMode. w() finishes the activity, v() gives the window's root view.
package miuix.appcompat.app;

import android.app.Activity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class t_2 extends Activity {
    public final ActivityDelegate p = new ActivityDelegate(this);

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout slot = p.ensureFrame();
        slot.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, slot, true);
        super.setContentView(p.frame);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout slot = p.ensureFrame();
        slot.removeAllViews();
        slot.addView(view, params);
        super.setContentView(p.frame);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (type == ActionMode.TYPE_PRIMARY) {
            ActionMode mode = p.startActionMode(callback);
            if (mode != null) {
                return mode;
            }
        }
        return super.onWindowStartingActionMode(callback, type);
    }

    public void w() {
        finish();
    }

    public View v() {
        return getWindow().getDecorView();
    }
}
