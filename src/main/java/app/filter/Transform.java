package app.filter;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface Transform {
    /**
     * Returns the resource to use instead of the input, converted with the load options.
     */
    Resource apply(Resource resource, Options options);

    /** String.startsWith(prefix, ignoreCase), as the network fragments call it. */
    static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** The text without leading and trailing whitespace. */
    static CharSequence trim(String text) {
        return text.trim();
    }
}
