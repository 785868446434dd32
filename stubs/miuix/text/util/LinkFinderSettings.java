// Stand-in for the maker's link finder settings: `a` the Linkify mask of kinds to find (web URLs),
// `b` the order of found links (by start, the longer first on a tie).
package miuix.text.util;

import android.text.util.Linkify;

import java.util.Comparator;

public final class LinkFinderSettings {
    public static final int a = Linkify.WEB_URLS;

    public static final Comparator<LinkSpec> b = new Comparator<LinkSpec>() {
        @Override
        public int compare(LinkSpec first, LinkSpec second) {
            if (first.c != second.c) {
                return first.c < second.c ? -1 : 1;
            }
            if (first.d != second.d) {
                return first.d > second.d ? -1 : 1;
            }
            return 0;
        }
    };
}
