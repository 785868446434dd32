// Stand-in for androidx.collection's ArrayMap as the image loader's LoadPathCache keeps it.
package androidx.collection;

import java.util.HashMap;

public class ArrayMap extends HashMap {
}
