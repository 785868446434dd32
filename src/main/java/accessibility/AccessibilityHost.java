package accessibility;

import android.view.View;

/** A view host whose template view announces focus changes for it. */
public class AccessibilityHost {
    public View mTemplateView;
}
