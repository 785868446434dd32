package lifecycle;

import android.app.Application;
import android.view.View;

import app.floating.FloatingWindowDelegate;
import app.floating.anim.TranslationAnimHelper;
import app.popup2.RecreateCallback;

import miuix.appcompat.app.TitleBarActivity;

/**
 * A posted lifecycle step. Kind 0 finishes a floating activity and runs its exit hook; kind 1
 * hands the token of the activity being recreated to its callback; kind 2 unregisters that
 * callback again; kind 8 slides a view out.
 */
public final class LifecycleTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public LifecycleTask(Object target, Object argument) {
        this(target, argument, 0);
    }

    public LifecycleTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((TitleBarActivity) argument).exit();
                ((FloatingWindowDelegate) target).onFinished();
                return;
            case 1:
                ((RecreateCallback) target).token = argument;
                return;
            case 2:
                ((Application) target).unregisterActivityLifecycleCallbacks((RecreateCallback) argument);
                return;
            default:
                TranslationAnimHelper.translateOut((View) target, null);
        }
    }
}
