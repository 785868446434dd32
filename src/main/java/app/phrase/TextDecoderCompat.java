/*
 * Static wrappers over ImageDecoder and text APIs. They pick the decoder's memory allocator, set
 * its low-RAM memory policy, make a PrecomputedText parameter builder from a paint, and turn on
 * fallback line spacing for a TextView. buildParams does not return the Params it builds, so
 * calling it only runs the builder.
 */
package app.phrase;

import android.graphics.ImageDecoder;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.widget.TextView;

public abstract class TextDecoderCompat {
    public static void setSoftwareAllocator(ImageDecoder decoder) {
        // 1 is ImageDecoder.ALLOCATOR_SOFTWARE; setSharedMemoryAllocator below uses 2,
        // ALLOCATOR_SHARED_MEMORY.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void setLowRamMemoryPolicy(ImageDecoder decoder) {
        // With MEMORY_POLICY_LOW_RAM the decoder may choose a smaller pixel format to save memory.
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static PrecomputedText.Params.Builder createPrecomputedTextParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void setSharedMemoryAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SHARED_MEMORY);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        // The built Params object is dropped here.
        builder.build();
    }

    public static void enableFallbackLineSpacing(TextView view) {
        view.setFallbackLineSpacing(true);
    }
}
