/*
 * Checks single pieces of shared UI code by building each one by hand on Robolectric's application
 * and reading their fields and results directly, with no sync harness. The tests cover a binder
 * proxy's reply parsing, a spring handler's overscroll split, a view model's cleanup of its
 * closeables, a baseline anchor connection, the popup height listener's shown-bar arithmetic, and
 * the allocator a decode helper sets. No test shares state with another.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import app.floating2.FloatingServiceProxy;
import app.phrase.TextDecoderCompat;
import com.miui.inputmethod.PopupHeightListener;
import layout.solver.ConstraintWidget;
import miuix.appcompat.internal.app.widget.ExpandableBarView;
import miuix.appcompat.internal.app.widget.ActionBarImpl;
import miuix.spring.view.SpringHelper;
import ui.spring.OrientedSpringHandler;
import viewmodel.CleanupViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared UI parts that no job of the app reaches: the floating-service client, spring, cleanup, layout anchors, the
 * popup's height listener, the image decoder's allocator.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUiPartsTest {

    @Test
    public void floatingServiceClientReadsTheStatusWordBeforeTheResult() throws Exception {
        // A service that answers the standard way: status word, then the result.
        FloatingServiceProxy proxy = new FloatingServiceProxy(new Binder() {
            // Every reply starts with the status word from writeNoException; a proxy that skipped
            // reading it would take the status as the result.
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                // Only transaction code 3 is answered with the int 7, so getting 7 back shows
                // registerServiceNotify sends code 3.
                if (code == 3) {
                    reply.writeInt(7);
                } else {
                    Bundle answer = new Bundle();
                    answer.putString("state", "shown");
                    reply.writeBundle(answer);
                }
                return true;
            }
        });
        assertEquals(7, proxy.registerServiceNotify(null, "identity"));
        // Any other code is answered with a Bundle, which exchangeBundle has to read after the
        // status word.
        assertEquals("shown", proxy.exchangeBundle(1, new Bundle()).getString("state"));
    }

    @Test
    public void scrollingBackOutOfAnOverscrollConsumesWhatItTakesAndHandsBackTheRest() {
        SpringHelper helper = new SpringHelper() {
            // With horizontal springing allowed, the x part of each delta goes to the spring.
            @Override
            public boolean canSpringHorizontally() {
                return true;
            }
        };
        helper.view = new View(RuntimeEnvironment.getApplication());
        OrientedSpringHandler spring = new OrientedSpringHandler(helper, 0, 0);
        // The fling leaves an overscroll offset of 100.
        spring.consumeNestedFling(100, 1, new int[2]);
        assertEquals(100f, spring.offset, 0f);

        // Back by 30 of the 100: the spring takes all of it.
        int[] delta = {-30, 0};
        int[] consumed = new int[2];
        // consumeScroll writes what the spring took into consumed and removes that amount from
        // delta.
        assertTrue(spring.consumeScroll(delta, consumed, false));
        assertArrayEquals(new int[]{-30, 0}, consumed);
        assertArrayEquals(new int[]{0, 0}, delta);

        // Back by 100 of the 70 left: the spring takes 70, the content scrolls by the other 30.
        delta = new int[]{-100, 0};
        consumed = new int[2];
        assertTrue(spring.consumeScroll(delta, consumed, false));
        assertArrayEquals(new int[]{-70, 0}, consumed);
        assertArrayEquals(new int[]{-30, 0}, delta);
        // The offset is back at 0, so a further backward scroll would go to the content.
        assertEquals(0f, spring.offset, 0f);
    }

    @Test
    public void clearingTheViewModelClosesItsCloseablesAndEmptiesTheStack() {
        CleanupViewModel model = new CleanupViewModel();
        boolean[] closed = new boolean[1];
        // The closeables stack is filled by hand: one entry in slot 0 and a size of 1.
        model.closeables.values[0] = (AutoCloseable) () -> closed[0] = true;
        model.closeables.size = 1;
        model.onCleared();
        assertTrue(closed[0]);
        assertEquals(0, model.closeables.size);
        // After clearing, slot 0 is set to null, so the stack no longer holds the closed object.
        assertNull(model.closeables.values[0]);
    }

    @Test
    public void aBaselineConnectionIsNoResolvedDependent() {
        ConstraintWidget label = new ConstraintWidget();
        ConstraintWidget field = new ConstraintWidget();
        // The label's baseline is tied to the field's baseline with a margin of 0.
        label.baselineAnchor.connect(field.baselineAnchor, 0, Integer.MIN_VALUE);
        assertFalse(field.baselineAnchor.hasResolvedDependent());
    }

    @Test
    public void aRaisedBarWithAFixedBaseShowsLessThanAllOfIt() {
        ActionBarImpl bar = new ActionBarImpl(new ExpandableBarView(RuntimeEnvironment.getApplication()));
        bar.containerView.layout(0, 0, 100, 400);
        // The container is laid out 400 tall, and the translation moves it up by 100.
        bar.containerView.setTranslationY(-100);
        bar.baseHeight = 400;
        // The listener gets a bar height of 800, and 800 × 300 / 400 gives 600.
        new PopupHeightListener(bar).onHeightChanged(800, 0);
        // 300 of the 400 base show, so shownBarHeight is three quarters of barHeight.
        assertEquals(600, bar.shownBarHeight);
    }

    @Test
    public void aSharedMemoryDecoderGetsTheSharedMemoryAllocator() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2 by 2 PNG is the smallest real image the decoder will accept as a source.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int[] allocator = new int[1];
        // The header listener runs before pixels are decoded, which is where the allocator can
        // still be set; the array lets the lambda pass the value out.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), (decoder, info, source) -> {
            TextDecoderCompat.setSharedMemoryAllocator(decoder);
            allocator[0] = decoder.getAllocator();
        });
        assertEquals(ImageDecoder.ALLOCATOR_SHARED_MEMORY, allocator[0]);
    }
}
