package app.layout;

import java.util.HashMap;

/**
 * Stand-in for androidx.collection's ArrayMap as the image loader's LoadPathCache keeps it.
 */
public class LayoutStore extends HashMap {
}
