// Stand-in for the image loader's RequestManager under its short name: `c` the loader, `d` the
// context, `l` the default options each new request starts from.
package com.bumptech.glide;

import android.content.Context;

public class n_2 {
    public b_2 c;
    public Context d;
    public p1.g_2 l;

    public n_2(b_2 glide, Context context) {
        this.c = glide;
        this.d = context;
    }

    /** The default options of this manager, under either name. */
    public p1.BaseRequestOptions defaultOptions() {
        return l;
    }
}
