/*
 * Asks the user to confirm sending clipboard content, using a dialog titled for an image or a
 * file. The choice comes from the ClipDescription passed in the intent. Both buttons share
 * ClipboardResultListener, told apart by 0 or 1, and a cancel goes to ClipboardCancelListener;
 * each gets this activity.
 */
package com.miui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Bundle;

import com.miui.phrase.R;

import anim.ActivityAnimatorListener;

import miuix.appcompat.app.AlertDialogBuilder;
import miuix.appcompat.app.BaseAlertDialog;

import app.clipboard.ClipboardCancelListener;
import app.clipboard.ClipboardResultListener;

public class AddClipboardAlertDialogActivity extends Activity {

    public static final int defaultType;

    static {
        defaultType = 0;
    }

    /**
     * Fades from 0 to 1 over 300 ms; the ActivityAnimatorListener holding this activity handles
     * the animation events.
     */
    public final void startFadeIn() {
        ValueAnimator alphaFadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaFadeIn.setDuration(300);

        ActivityAnimatorListener updateListener = new ActivityAnimatorListener(this, 1);

        alphaFadeIn.addListener(updateListener);
        alphaFadeIn.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The intent must carry this extra, because a missing description makes the next line fail
        // on null.
        ClipDescription description =
                (ClipDescription) intent.getParcelableExtra("clipboard_description");

        // The wildcard matches any image subtype, and every other type gets the file title.
        boolean isImage = description.hasMimeType("image/*");

        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialog_Theme_DayNight);
        builder.setTitle(isImage ? R.string.super_clipboard_send_image : R.string.super_clipboard_send_file);
        builder.e();
        builder.setPositiveButton(new ClipboardResultListener(this, 0));
        builder.setNegativeButton(R.string.super_clipboard_alert_dialog_cancel_button, new ClipboardResultListener(this, 1));
        BaseAlertDialog dialog = builder.create();
        // Only outside touches are kept from cancelling, and other cancels reach the listener set
        // after show.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnCancelListener(new ClipboardCancelListener(this));
    }
}
