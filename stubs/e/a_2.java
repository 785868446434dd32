// Stand-in for androidx AppCompatResources.getDrawable: the drawable of a resource id.
package e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {
    public static Drawable a(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
