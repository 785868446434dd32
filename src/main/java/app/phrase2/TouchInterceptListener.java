/*
 * Keeps the parent of the activity's input view from intercepting touches while a finger is down
 * or moving. It lets the parent intercept again when the gesture ends or is cancelled, so the
 * input view handles drag gestures itself.
 */
package app.phrase2;

import android.view.MotionEvent;
import android.view.View;

import com.miui.phrase.AddPhraseActivity;

public final class TouchInterceptListener implements View.OnTouchListener {
    public final AddPhraseActivity activity;

    public TouchInterceptListener(AddPhraseActivity addPhraseActivity) {
        this.activity = addPhraseActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Returning false leaves the event to the view's normal handling.
            case MotionEvent.ACTION_MOVE: {
                // The request is repeated on every move, so it stays in place for the whole
                // gesture.
                this.activity.inputView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
            // ACTION_UP or ACTION_CANCEL hands interception back to the parent.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.activity.inputView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Any other action leaves interception as it was.
        return false;
    }
}
