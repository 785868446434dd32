package sync.pdc;

import java.util.ArrayList;

import helper.ActionBarHelper;

public final class EntityList extends ArrayList {
    public final ActionBarHelper params;

    /**
     * A null helper is rejected, so params is never null.
     */
    public EntityList(ActionBarHelper helper) {
        if (helper != null) {
            this.params = helper;
            return;
        }
        throw new IllegalArgumentException("null parameters");
    }
}
