// Stand-in for the miuix haptic effect ids (not on Maven Central):
// B/z light ticks, C/E heavier ones; g and n the ids used when the haptic version is older.
package miuix.view;

public class HapticEffects {
    public static final int B = 268435457;
    public static final int C = 268435458;
    public static final int E = 268435459;
    public static final int z = 268435460;
    public static final int g = 1;
    public static final int n = 0;
}
