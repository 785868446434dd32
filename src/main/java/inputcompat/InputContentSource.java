package inputcompat;

import android.content.ClipDescription;
import android.net.Uri;

/** Content an input method commits: its URIs, description and read permission. */
public interface InputContentSource {
    Uri getContentUri2();

    ClipDescription getDescription2();

    Uri getLinkUri2();

    void requestPermission2();

    Object getInputContentInfo();
}
