// Stand-in for the miuix animation library's EaseManager: gives the ease style for a kind and its
// parameters (nothing here animates, so a style carries nothing).
package miuix.animation.utils;

public class EaseManager {
    public static class EaseStyle {
    }

    public static EaseStyle getStyle(int style, float... factors) {
        return new EaseStyle();
    }
}
