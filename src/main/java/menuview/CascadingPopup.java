package menuview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** A popup showing nested menus side by side; handler runs the delayed sub-menu opens. */
public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShownMenuInfo> showingMenus = new ArrayList<>();
}
