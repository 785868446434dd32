package com.miui.phrase.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.phrase.PhraseColumns;

import com.miui.phrase.PhraseEditActivity;

import common.BackgroundTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/** Starts the app the way the host does and reads what the list screen shows. */
public final class PhraseUi {
    private PhraseUi() {
    }

    /**
     * Opens the phrase provider, says the app itself is calling (Robolectric leaves the calling
     * package null), and lets the background seeding of the new database finish, as it does on a
     * device long before the list screen comes up.
     */
    public static void startProvider() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ContentProvider provider = ShadowContentResolver.getProvider(PhraseColumns.CONTENT_URI);
        shadowOf(provider).setCallingPackage(app.getPackageName());
        CountDownLatch seeded = new CountDownLatch(1);
        BackgroundTaskExecutor.execute(seeded::countDown);
        seeded.await(10, TimeUnit.SECONDS);
    }

    static PhraseEditActivity startList() throws InterruptedException {
        startProvider();
        PhraseEditActivity activity = Robolectric.buildActivity(PhraseEditActivity.class).setup().get();
        waitFor(() -> !rows(activity).isEmpty());
        return activity;
    }

    /** Stores the user's answer on the consent screen the way CtaActivity stores it. */
    public static void setConsent(boolean agreed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("key_net_connect_allow_status", 0).edit()
                .putInt("key_net_connect_allow_status", agreed ? 1 : 0).commit();
    }

    /** Stores a phrase through the phrase provider, as the app and the input method do. */
    public static void insert(String words, String syncId, int status) {
        ContentValues values = new ContentValues();
        values.put("words", words);
        values.put("sync_id", syncId);
        values.put("status", status);
        RuntimeEnvironment.getApplication().getContentResolver().insert(PhraseColumns.CONTENT_URI, values);
    }

    /** The texts of the phrase rows the list shows, top to bottom (the footer has no text1). */
    public static List<String> rows(PhraseEditActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            TextView text = activity.recyclerView.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    static View row(PhraseEditActivity activity, String words) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            TextView text = row.findViewById(android.R.id.text1);
            if (text != null && words.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + words + " in " + rows(activity));
    }

    /** Runs the main looper (loads, observers, dialogs) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
