// Stand-in for the maker's link finder's link spec: the url found, a span already on the text,
// and the start and end offsets.
package miuix.text.util;

import android.text.style.URLSpan;

public class LinkSpec {
    public String url;
    public URLSpan span;
    public int start;
    public int end;
}
