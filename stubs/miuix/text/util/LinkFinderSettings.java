// Stand-in for the maker's link finder settings: LINK_MASK the Linkify mask of kinds to find (web URLs),
// LINK_ORDER the order of found links (by start, the longer first on a tie).
package miuix.text.util;

import android.text.util.Linkify;

import java.util.Comparator;

public final class LinkFinderSettings {
    public static final int LINK_MASK = Linkify.WEB_URLS;

    public static final Comparator<LinkSpec> LINK_ORDER = new Comparator<LinkSpec>() {
        @Override
        public int compare(LinkSpec first, LinkSpec second) {
            if (first.start != second.start) {
                return first.start < second.start ? -1 : 1;
            }
            if (first.end != second.end) {
                return first.end > second.end ? -1 : 1;
            }
            return 0;
        }
    };
}
