/*
 * Exposes two constant int arrays of attribute resource ids, one named for style lookups and one
 * for theme lookups.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] styleAttrs = {2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
            2130969090};
    public static final int[] themeAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969082, 2130969091,
            2130969092, 2130969093, 2130969687};
}
