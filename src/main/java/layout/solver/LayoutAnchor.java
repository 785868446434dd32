/*
 * Links one side of a ConstraintWidget to an anchor on another widget and records the link at both
 * ends. connect stores the target and adds this anchor to the target's dependents set, and reset
 * removes it again and clears margin and value. getMargin and getValue read that state back,
 * hasResolvedDependent inspects anchors on the widgets that depend on this one, and solve hands
 * each dependent's widget to SyncUtils.findOrCreateGroup.
 */
package layout.solver;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.sync2.SyncUtils;
import core.ResultHolder;
import util.TypeMapper;
import layout.state.SolverState;

public final class LayoutAnchor {
    /**
     * Guards value: getValue returns value only while this is true, and reset clears it.
     */
    public boolean hasValue;
    /**
     * Anchors that target this one. connect creates the set lazily and reset nulls it once
     * emptied, so null means no dependents.
     */
    public HashSet dependents = null;
    public int value;
    public int margin = 0;
    public final ConstraintWidget owner;
    public ResultHolder resolution;
    /**
     * Integer.MIN_VALUE means no alternate margin is set.
     */
    public int resolvedMargin = Integer.MIN_VALUE;
    public final int type;
    public LayoutAnchor target;

    public LayoutAnchor(ConstraintWidget layoutWidget, int type) {
        this.owner = layoutWidget;
        this.type = type;
    }

    /**
     * A null target disconnects through reset instead. The set is created on the target first, so
     * the add below runs on every non-null call.
     */
    public final void connect(LayoutAnchor layoutAnchor, int margin, int resolvedMargin) {
        if (layoutAnchor == null) {
            reset();
            return;
        }
        this.target = layoutAnchor;
        if (layoutAnchor.dependents == null) {
            layoutAnchor.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.resolvedMargin = resolvedMargin;
    }

    /**
     * Reuses an existing holder by resetting it and allocates one only when none exists.
     */
    public final void ensureResolution() {
        ResultHolder resultHolder = this.resolution;
        if (resultHolder == null) {
            this.resolution = new ResultHolder(1);
        } else {
            resultHolder.reset();
        }
    }

    /**
     * Example: margin 16, resolvedMargin 4. If this owner has visibility 8, the result is 0. If
     * the target's owner has visibility 8, it is 4. Otherwise it is 16.
     */
    public final int getMargin() {
        ConstraintWidget layoutWidget = this.owner;
        if (layoutWidget.visibility == 8) {
            return 0;
        }
        if (this.resolvedMargin != Integer.MIN_VALUE) {
            LayoutAnchor layoutAnchor = this.target;
            if (layoutAnchor != null && layoutAnchor.owner.visibility == 8) {
                return this.resolvedMargin;
            }
        }
        return this.margin;
    }

    public final int getValue() {
        if (this.hasValue) {
            return this.value;
        }
        return 0;
    }

    /**
     * Returns true at the first dependent whose selected anchor has a target. A null or empty set
     * gives false, and an ordinal outside 0–8 raises AssertionError naming the type.
     */
    public final boolean hasResolvedDependent() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        for (LayoutAnchor dependent : (HashSet<LayoutAnchor>) hashSet) {
            // pick the anchor of the dependent's widget that matches the dependent's type
            LayoutAnchor anchor;
            switch (TypeMapper.ordinal(dependent.type)) {
                case 0:
                case 5:
                case 6:
                case 7:
                case 8:
                    anchor = null;
                    break;
                case 1:
                    anchor = dependent.owner.rightAnchor;
                    break;
                case 2:
                    anchor = dependent.owner.bottomAnchor;
                    break;
                case 3:
                    anchor = dependent.owner.leftAnchor;
                    break;
                case 4:
                    anchor = dependent.owner.topAnchor;
                    break;
                default:
                    throw new AssertionError(StringUtils.anchorTypeName(dependent.type));
            }
            if (anchor != null && anchor.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * The target is read before being cleared so that this anchor can leave its dependents. An
     * emptied set is nulled to keep null meaning no dependents.
     */
    public final void reset() {
        HashSet hashSet;
        LayoutAnchor layoutAnchor = this.target;
        if (!(layoutAnchor == null || (hashSet = layoutAnchor.dependents) == null)) {
            hashSet.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.resolvedMargin = Integer.MIN_VALUE;
        this.hasValue = false;
        this.value = 0;
    }

    public final void setValue(int value) {
        this.value = value;
        this.hasValue = true;
    }

    public final String toString() {
        return this.owner.debugName + ":" + StringUtils.anchorTypeName(this.type);
    }

    public final void solve(int orientation, SolverState solverState, ArrayList groups) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                ConstraintWidget layoutWidget = ((LayoutAnchor) it.next()).owner;
                SyncUtils.findOrCreateGroup(layoutWidget, orientation, groups, solverState);
            }
        }
    }
}
