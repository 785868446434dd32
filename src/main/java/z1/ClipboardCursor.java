package z1;

import android.database.AbstractCursor;
import android.database.CursorWindow;

import org.json.JSONArray;

/**
 * The cursor InputProvider hands to input methods: one column, phrase_content, one clip JSON per
 * row. The provider fills cursorWindow with the rows of data; the window is kept across queries
 * and is not closed with the cursor, so the next query can refill it.
 */
public class ClipboardCursor extends AbstractCursor {
    public static volatile ClipboardCursor instance;

    public JSONArray data = new JSONArray();
    public CursorWindow cursorWindow;
    public int windowSizeMb = 8;
    public final String[] columns = {"phrase_content"};

    @Override
    public int getCount() {
        return cursorWindow.getNumRows();
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public CursorWindow getWindow() {
        return cursorWindow;
    }

    @Override
    public String getString(int column) {
        checkPosition();
        return cursorWindow.getString(getPosition(), column);
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        String value = getString(column);
        return value == null ? 0 : Long.parseLong(value);
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        String value = getString(column);
        return value == null ? 0 : Double.parseDouble(value);
    }

    @Override
    public boolean isNull(int column) {
        return getString(column) == null;
    }
}
