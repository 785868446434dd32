package fontinfo;

import android.net.Uri;

/** A downloadable font file: where it is, its weight and whether it is italic. */
public class FontFileInfo {
    public Uri uri;
    public int weight;
    public boolean italic;
}
