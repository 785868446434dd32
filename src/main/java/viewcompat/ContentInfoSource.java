package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/** Content received by a view: the clip, where it came from and its flags. */
public interface ContentInfoSource {
    ContentInfo getContentInfo();

    ClipData getClip();

    int getFlags();

    int getSource();
}
