/*
 * Plain mutable holder for an anchor's arrow point, size, arrow position and container view.
 */
package animation.spring;

import android.view.ViewGroup;

public final class AnchorInfo {
    public float arrowY;
    public float arrowX;

    public int width;
    public int height;

    public int arrowPosition;

    public ViewGroup container;
}
