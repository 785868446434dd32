/*
 * Each bind attaches a listener that copies every state change of the row into mStates under its
 * id and, when only one row may be open, closes the other bound rows; the saved state is then
 * applied to the row at once, without animation. mLayouts maps each id to the row showing it now.
 */
package com.miui.inputmethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open/closed state of SwipeRevealLayout rows by an id, so a row bound again to the same
 * id shows the same state. With openOnlyOne, a row that starts to open closes every other row.
 */
public class ViewBinderHelper {
    private final Map<String, Integer> mStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne = false;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled row is first removed from the id it showed before, so one row never stands
        // for two ids.
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        layout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int state) {
                mStates.put(id, state);
                if (mOpenOnlyOne && (state == SwipeRevealLayout.STATE_DRAGGING
                        || state == SwipeRevealLayout.STATE_OPENING || state == SwipeRevealLayout.STATE_OPEN)) {
                    closeOthers(id);
                }
            }
        });
        Integer state = mStates.get(id);
        // OPENING counts as open, so a row that was still opening when it was rebound comes back
        // open.
        if (state != null && (state == SwipeRevealLayout.STATE_OPEN || state == SwipeRevealLayout.STATE_OPENING)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void closeAllLayout() {
        for (SwipeRevealLayout layout : new ArrayList<>(mLayouts.values())) {
            layout.close(false);
        }
        // Clearing also drops the saved open states of ids with no row bound now, so they come
        // back closed.
        mStates.clear();
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, SwipeRevealLayout> entry : new ArrayList<>(mLayouts.entrySet())) {
            if (!entry.getKey().equals(id) && !entry.getValue().isClosed()) {
                entry.getValue().close(true);
            }
        }
    }
}
