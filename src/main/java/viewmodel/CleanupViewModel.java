/*
 * ViewModel that owns a stack of AutoCloseable objects and closes them when the ViewModel is
 * cleared. Objects pushed onto closeables live until onCleared runs.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import collection.ObjectStack;
import app.common.ValueFactory;

public final class CleanupViewModel extends ViewModel {
    public static final ValueFactory emptyFactory = new ValueFactory(1);
    /**
     * onCleared() closes each entry and leaves this stack empty with size reset to zero.
     */
    public final ObjectStack closeables = new ObjectStack();

    @Override
    public final void onCleared() {
        // The count is read once. Each entry must be AutoCloseable, or the cast throws.
        ObjectStack objectStack = this.closeables;
        int count = objectStack.size;
        for (int i = 0; i < count; i++) {
            try {
                ((AutoCloseable) objectStack.values[i]).close();
            } catch (Exception e) {
                // The first failing close stops the loop, so later entries stay open and the stack
                // is left uncleared.
                throw new RuntimeException(e);
            }
        }
        Object[] values = objectStack.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        objectStack.size = 0;
    }
}
