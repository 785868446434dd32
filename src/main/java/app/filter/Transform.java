package app.filter;

import engine.Resource;

import load.LoadOptions;

public interface Transform {
    /**
     * Returns the resource to use instead of the input, converted with the load options.
     */
    Resource apply(Resource resource, LoadOptions options);

    /** String.startsWith(prefix, ignoreCase), as the network fragments call it. */
    static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** The text without leading and trailing whitespace. */
    static CharSequence trim(String text) {
        return text.trim();
    }
}
