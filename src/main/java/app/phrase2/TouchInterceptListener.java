package app.phrase2;

import android.view.MotionEvent;
import android.view.View;

import com.miui.phrase.AddPhraseActivity;

/**
 * While a finger is down on the input view, stops its parent from taking the gesture, so the input
 * can scroll its own text.
 */
public final class TouchInterceptListener implements View.OnTouchListener {
    public final AddPhraseActivity activity;

    public TouchInterceptListener(AddPhraseActivity addPhraseActivity) {
        this.activity = addPhraseActivity;
    }

    @Override
    public final boolean onTouch(View view3, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // 2 is ACTION_MOVE. Returning false leaves the event to the view's normal handling.
            case 2: {
                this.activity.inputView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
            // 1 is ACTION_UP and 3 is ACTION_CANCEL. Either one hands interception back to the
            // parent.
            case 1:
            case 3: {
                this.activity.inputView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        return false;
    }
}
