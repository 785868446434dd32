package common;

import java.util.HashMap;

/**
 * Code units a recorded clip text has replaced, as lower-case hex (the key) to hex (the value):
 * a no-break space becomes a plain space, so a pasted clip breaks and matches like typed text.
 */
public final class UnicodeMapping {
    public static final HashMap<String, String> replacements = new HashMap<>();

    static {
        replacements.put("a0", "20");
    }

    private UnicodeMapping() {
    }
}
