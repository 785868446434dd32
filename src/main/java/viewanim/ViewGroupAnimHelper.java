package viewanim;

import android.view.ViewGroup;

/** Lets a group's children draw outside it while it animates, and restores clipping after. */
public final class ViewGroupAnimHelper {
    public static void prepareForAnim(ViewGroup group) {
        group.setClipChildren(false);
    }

    public static void restoreAfterAnim(ViewGroup group) {
        group.setClipChildren(true);
    }
}
