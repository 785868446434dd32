// Stand-in for the miuix animation library's EaseManager: an ease style is its kind and parameters.
package miuix.animation.utils;

public class EaseManager {
    public static class EaseStyle {
        public final int style;
        public final float[] factors;

        public EaseStyle(int style, float[] factors) {
            this.style = style;
            this.factors = factors;
        }
    }

    public static EaseStyle getStyle(int style, float... factors) {
        return new EaseStyle(style, factors);
    }
}
