package pool;

import app.resources.TimeCalendar;

/**
 * Makes and clears pooled objects of one kind: 0 StringBuilders, 4 TimeCalendars. A released
 * StringBuilder is emptied so the next user starts from no text.
 */
public final class PoolManager {
    public final int kind;

    public PoolManager(int kind) {
        this.kind = kind;
    }

    public Object create() {
        return kind == 4 ? new TimeCalendar() : new StringBuilder();
    }

    public void clear(Object object) {
        if (object instanceof StringBuilder) {
            ((StringBuilder) object).setLength(0);
        }
    }
}
