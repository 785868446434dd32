package com.miui.phrase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import app.phrase2.EmptyTextWatcher;
import app.phrase2.InsertPhraseTask;
import app.phrase2.LayoutListener;
import app.phrase2.PhraseSyncTask;
import app.phrase2.TouchInterceptListener;

import com.miui.provider.PhraseEntityImpl;

import miuix.appcompat.app.AlertDialogBuilder;
import miuix.appcompat.app.BaseAlertDialog;
import miuix.appcompat.app.TitleBarActivity;

/**
 * A dialog screen for entering one phrase. PHRASE_ADD returns the text as extra "words" for the
 * caller to insert; PHRASE_EDIT saves the changed words of the phrase given in the extras itself;
 * without an action (the popup and the phrase service) it inserts the new phrase itself. OK stays
 * off while the text is empty or blank. Closing the dialog in any way finishes the screen.
 */
public class AddPhraseActivity extends TitleBarActivity
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public static final String ACTION_ADD = "com.miui.intent.action.PHRASE_ADD";
    public static final String ACTION_EDIT = "com.miui.intent.action.PHRASE_EDIT";

    public EditText inputView;
    public BaseAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean edit = ACTION_EDIT.equals(getIntent().getAction());
        View content = LayoutInflater.from(this).inflate(R.layout.add_phrase_dialog, null);
        this.inputView = (EditText) content.findViewById(R.id.input);
        if (edit) {
            String words = getIntent().getStringExtra("words");
            if (words != null) {
                inputView.setText(words);
                inputView.setSelection(words.length());
            }
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(edit ? R.string.edit_phrase_title : R.string.add_phrase_title);
        builder.setView(content);
        builder.e();
        builder.setPositiveButton(this);
        builder.setNegativeButton(R.string.super_clipboard_alert_dialog_cancel_button, null);
        this.dialog = builder.create();
        dialog.setOnDismissListener(this);
        dialog.show();
        EmptyTextWatcher watcher = new EmptyTextWatcher(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The watcher only sees changes, so it is given the starting text once by hand.
        watcher.afterTextChanged(inputView.getText());
        inputView.addTextChangedListener(watcher);
        inputView.setOnTouchListener(new TouchInterceptListener(this));
        // The keyboard and focus are set up once, after the first layout of the dialog: setting
        // the soft input mode changes the window, which would lay it out again.
        final LayoutListener layoutListener = new LayoutListener(this, dialog);
        final View decor = dialog.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutListener.onGlobalLayout();
            }
        });
    }

    /** The positive button: saves the text the way the intent asks. */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String words = inputView.getText().toString();
        String action = getIntent().getAction();
        PhraseEntityImpl phrase = new PhraseEntityImpl();
        phrase.setWords(words);
        if (ACTION_ADD.equals(action)) {
            setResult(RESULT_OK, new Intent().putExtra("words", words));
        } else if (ACTION_EDIT.equals(action)) {
            Intent intent = getIntent();
            phrase.setId(intent.getLongExtra("_id", -1L));
            phrase.setSyncId(intent.getStringExtra("sync_id"));
            phrase.setEtag(intent.getLongExtra("e_tag", 0L));
            phrase.setStatus(intent.getIntExtra("status", 2));
            new PhraseSyncTask(getApplicationContext(), 0).execute(phrase);
        } else {
            new InsertPhraseTask(getApplicationContext()).execute(phrase);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
