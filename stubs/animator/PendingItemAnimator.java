// Stand-in for the RecyclerView library's default item animator: the pending and running
// animation lists and the add/remove/move/change durations. The RecyclerView stand-in does
// not run item animations, so these are only kept.
package animator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PendingItemAnimator extends RecyclerView.ItemAnimator {
    public ArrayList pendingRemovals;
    public ArrayList pendingAdditions;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;
    public ArrayList additionsList;
    public ArrayList movesList;
    public ArrayList changesList;
    public ArrayList addAnimations;
    public ArrayList moveAnimations;
    public ArrayList removeAnimations;
    public ArrayList changeAnimations;
    public long addDuration;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
}
