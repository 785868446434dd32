// Stand-in for the image loader's (Glide) CustomTarget: receives the decoded resource. A size of
// -1 means "use the request's override size or the image's own size".
package q1;

import android.graphics.drawable.Drawable;

public abstract class a_2 {
    public final int width;
    public final int height;

    public a_2() {
        this(-1, -1);
    }

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void onResourceReady(Object resource, r1.b_2 transition);

    public void onLoadCleared(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
