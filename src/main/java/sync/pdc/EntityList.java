package sync.pdc;

import java.util.ArrayList;

import helper.ActionBarHelper;

public final class EntityList extends ArrayList {
    public final ActionBarHelper context;

    /**
     * A null helper is rejected, so context is never null.
     */
    public EntityList(ActionBarHelper helper) {
        if (helper != null) {
            this.context = helper;
            return;
        }
        throw new IllegalArgumentException("null parameters");
    }
}
