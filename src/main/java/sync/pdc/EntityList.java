package sync.pdc;

import java.util.ArrayList;

import helper.CloudSpace;

public final class EntityList extends ArrayList {
    public final CloudSpace params;

    /**
     * A null space is rejected, so params is never null.
     */
    public EntityList(CloudSpace space) {
        if (space != null) {
            this.params = space;
            return;
        }
        throw new IllegalArgumentException("null parameters");
    }
}
