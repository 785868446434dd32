/*
 * Reads theme attributes from a context's theme and turns each resolved TypedValue into a boolean,
 * dimension, drawable, float or integer. A default, null or 0 is returned when the attribute is
 * missing or has an unsuitable type. Most readers reuse the TypedValue from getTypedValue, which
 * is one shared object on the main thread and one object per other thread, so each reader must
 * take what it needs before another read on that thread overwrites it. getDimensionPixelSize uses
 * resolveAttribute instead, which allocates a fresh value on each call.
 */
package ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/**
 * Utility class for resolving {@link TypedValue} attributes from a context's theme.
 */
public abstract class ThemeAttributes {

    /**
     * This value is used without a lock; getTypedValue hands it only to the thread of the
     * context's main looper.
     */
    public static final TypedValue sharedValue = new TypedValue();
    public static final ThreadLocal threadLocalValue = new ThreadLocal();

    public static TypedValue getTypedValue(Context context) {
        TypedValue value;
        // Compares the current thread with the main looper's thread: a call from a background
        // thread gets its own lazily created value instead of sharedValue.
        if (context.getMainLooper().getThread() == Thread.currentThread()) {
            value = sharedValue;
        } else {
            ThreadLocal threadLocal = threadLocalValue;
            value = (TypedValue) threadLocal.get();
            if (value == null) {
                value = new TypedValue();
                threadLocal.set(value);
            }
        }
        return value;
    }

    public static boolean getBoolean(Context context, int attrId, boolean defValue) {
        boolean value;
        TypedValue typedValue = getTypedValue(context);
        // Passing true follows references through to the final value, so a positive resourceId
        // names the resource the value came from, and otherwise the value is inline data.
        if (context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            if (typedValue.type != TypedValue.TYPE_INT_BOOLEAN) {
                value = defValue;
            } else if (typedValue.resourceId > 0) {
                value = context.getResources().getBoolean(typedValue.resourceId);
            } else if (typedValue.data != 0) {
                value = true;
            } else {
                value = false;
            }
        } else {
            value = defValue;
        }
        return value;
    }

    public static int getDimensionPixelSize(Context context, int attrId) {
        int size = 0;
        TypedValue typedValue = resolveAttribute(context, attrId);
        if (typedValue != null) {
            // Only dimension-typed values are converted; a resolved color or integer yields 0, the
            // same as a missing attribute.
            if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                if (typedValue.resourceId > 0) {
                    size = context.getResources().getDimensionPixelSize(typedValue.resourceId);
                } else {
                    // Inline dimensions are scaled by the display metrics, so 8dp on a screen with
                    // density 2.0 becomes 16 pixels.
                    size = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
                }
            }
        }
        return size;
    }

    public static Drawable getDrawable(Context context, int attrId) {
        Drawable drawable = null;
        TypedValue typedValue = getTypedValue(context);
        if (context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            // A resource-backed value is loaded as a drawable using the context's theme whatever
            // its type, while an inline value becomes a drawable only when it is a color int.
            if (typedValue.resourceId > 0) {
                drawable = context.getResources().getDrawable(typedValue.resourceId, context.getTheme());
            } else {
                int i = typedValue.type;
                if (i >= TypedValue.TYPE_FIRST_COLOR_INT && i <= TypedValue.TYPE_LAST_COLOR_INT) {
                    drawable = new ColorDrawable(typedValue.data);
                }
            }
        }
        return drawable;
    }

    public static float getFloat(Context context, int attrId, float defValue) {
        float value;
        TypedValue typedValue = getTypedValue(context);
        if (context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            if (typedValue.type != TypedValue.TYPE_FLOAT) {
                value = defValue;
            } else if (typedValue.resourceId > 0) {
                // Resources.getFloat is called only on API 29 and higher; on older versions, a
                // float stored in a resource falls back to defValue even though the attribute
                // resolved.
                if (Build.VERSION.SDK_INT >= 29) {
                    value = context.getResources().getFloat(typedValue.resourceId);
                } else {
                    value = defValue;
                }
            } else {
                // An inline float is decoded from the data bits by TypedValue.getFloat.
                value = typedValue.getFloat();
            }
        } else {
            value = defValue;
        }
        return value;
    }

    public static int getInteger(Context context, int attrId, int defValue) {
        int value;
        TypedValue typedValue = getTypedValue(context);
        if (context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            // Unlike getBoolean and getFloat, the type is not checked when a resource id is
            // present, so getInteger is asked for whatever resource the attribute points to.
            if (typedValue.resourceId > 0) {
                value = context.getResources().getInteger(typedValue.resourceId);
            } else {
                int i = typedValue.type;
                // Any inline value in the integer type range, including booleans and colors,
                // returns its raw data; for example, a color attribute returns its ARGB int.
                if (i < TypedValue.TYPE_FIRST_INT || i > TypedValue.TYPE_LAST_INT) {
                    value = defValue;
                } else {
                    value = typedValue.data;
                }
            }
        } else {
            value = defValue;
        }
        return value;
    }

    public static TypedValue resolveAttribute(Context context, int attrId) {
        // Allocates a fresh TypedValue on each call so the result stays valid after later reads,
        // and returns null rather than an empty value when the theme lacks the attribute.
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            return value;
        }
        return null;
    }
}
