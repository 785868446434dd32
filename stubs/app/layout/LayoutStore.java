// Stand-in for androidx.collection's ArrayMap as the image loader's LoadPathCache keeps it.
package app.layout;

import java.util.HashMap;

public class LayoutStore extends HashMap {
}
