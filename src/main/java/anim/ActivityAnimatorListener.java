package anim;

import android.animation.Animator;
import android.app.Activity;

/**
 * Ends an activity's animation. Kind 1 finishes the activity when the animation ends; other kinds
 * leave it open.
 */
public final class ActivityAnimatorListener implements Animator.AnimatorListener {
    public final Activity activity;
    public final int kind;

    public ActivityAnimatorListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (kind == 1) {
            activity.finish();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
