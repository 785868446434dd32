/*
 * Holds one shared constant, THEME_ATTRS, a public four-element int array.
 */
package app.phrase2;

public abstract class ThemeAttrs {
    public static final int[] THEME_ATTRS = {2130968987, 2130969055, 2130969282, 2130969348};
}
