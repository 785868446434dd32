package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.inputmethod.SwipeRevealLayout;
import com.miui.inputmethod.ViewBinderHelper;
import com.miui.phrase.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeRevealRulesTest {
    private static void drag(View view, float fromX, float toX, long millis) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aShortSlowDragSettlesClosedAndOpeningOneRowClosesTheOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        SwipeRevealLayout first = (SwipeRevealLayout) LayoutInflater.from(activity).inflate(R.layout.phrase_item_layout, list, false);
        SwipeRevealLayout second = (SwipeRevealLayout) LayoutInflater.from(activity).inflate(R.layout.phrase_item_layout, list, false);
        list.addView(first);
        list.addView(second);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        ViewBinderHelper binder = new ViewBinderHelper();
        binder.setOpenOnlyOne(true);
        binder.bind(first, "a");
        binder.bind(second, "b");
        List<Boolean> released = new ArrayList<>();
        first.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void viewSlideRelease(SwipeRevealLayout view, boolean isOpen) {
                released.add(isOpen);
            }
        });

        int width = first.getWidth();
        drag(first, width - 10, width - 40, 2000);
        assertTrue(first.isClosed());
        drag(first, width - 10, 10, 2000);
        assertTrue(first.isOpened());
        assertEquals(List.of(false, true), released);

        drag(second, width - 10, 10, 2000);
        assertTrue(second.isOpened());
        assertTrue(first.isClosed());
        // bound again to its id, a row shows the state kept for that id
        binder.bind(first, "b");
        assertTrue(first.isOpened());
    }
}
