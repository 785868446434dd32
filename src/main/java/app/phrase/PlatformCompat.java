/*
 * Static wrappers that each make one platform call. Two of them call named methods on the
 * miui.phrase provider with no argument and no extras, either to read the clipboard agreement
 * state or to set it. openClipboardFile opens a content Uri read-only with no cancellation signal.
 * The others set system or stable insets on a WindowInsets.Builder, turn off force-dark on an
 * ImageView, and set the touch-modal and clipped-to-screen flags on a popup window. One more sets
 * the input method mode of a SearchView's suggestion popup.
 */
package app.phrase;

import android.content.ContentResolver;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;

import app.common.CompatPopupWindow;

import java.io.FileNotFoundException;

public abstract class PlatformCompat {
    public static Bundle isCtaAgreed(ContentResolver resolver) {
        // Returns the Bundle the provider gives back, which ContentResolver.call may leave null.
        return resolver.call("miui.phrase", "ctaIsAgreed", null, null);
    }

    public static ParcelFileDescriptor openClipboardFile(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        // "r" opens the file read-only, and the null argument means the open cannot be cancelled.
        return resolver.openFile(uri, "r", null);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setClipboardCtaAgreed(ContentResolver resolver) {
        resolver.call("miui.phrase", "call_method_clipboard_cta", null, null);
    }

    public static void applySystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void disableForceDark(ImageView view) {
        view.setForceDarkAllowed(false);
    }

    public static void makeClippedToScreen(CompatPopupWindow layout) {
        layout.setIsClippedToScreen(true);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setInputMethodNeeded(SearchView.SearchAutoComplete view) {
        // INPUT_METHOD_NEEDED keeps the soft keyboard available while the suggestion popup is
        // showing.
        view.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public static void setNotTouchModal(CompatPopupWindow layout) {
        layout.setTouchModal(false);
    }
}
