package inputcompat;

import android.content.ClipDescription;
import android.net.Uri;

/** Content an input method commits: its URIs, description and read permission. */
public interface InputContentSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object getInputContentInfo();
}
