package viewmodel;

import androidx.activity.b_2;
import androidx.lifecycle.w_2;

import collection.ObjectStack;
import app.common.ValueFactory;

public final class CleanupViewModel extends w_2 {
    public static final ValueFactory emptyFactory = new ValueFactory(1);
    /**
     * a() leaves this stack empty with size reset to zero.
     */
    public final ObjectStack closeables = new ObjectStack();

    @Override
    public final void a() {
        ObjectStack objectStack = this.closeables;
        int count = objectStack.size;
        if (count > 0) {
            b_2.o(objectStack.values[0]);
            throw null;
        }
        Object[] values = objectStack.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        // Slots are nulled before size drops to zero, so the array holds no stale references.
        objectStack.size = 0;
    }
}
