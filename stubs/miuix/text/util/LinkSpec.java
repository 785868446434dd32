// Stand-in for the maker's link finder's link spec: the url found (a), a span already on the text
// (b), and the start (c) and end (d) offsets.
package miuix.text.util;

import android.text.style.URLSpan;

public class LinkSpec {
    public String a;
    public URLSpan b;
    public int c;
    public int d;
}
