// Stand-in for the Kotlin standard library's EmptyMap: the one shared empty, read-only map (the JDK's).
package app.collections;

import java.util.Collections;
import java.util.Map;

public final class EmptyMap {
    public static final Map INSTANCE = Collections.emptyMap();
}
