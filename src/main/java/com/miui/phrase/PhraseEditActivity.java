/*
 * Shows the stored phrases in a list and lets the user add phrases and select them for deletion. A
 * CursorLoader (id 0) reads PhraseColumns.CONTENT_URI, skipping rows whose status is 1, and
 * onLoadFinished swaps the parsed rows into the adapter's phrases list. The floating button opens
 * AddPhraseActivity with request code 0, and the returned words are inserted by InsertPhraseTask.
 * An edit action mode drives selection: select-all state lives in the adapter's checkedItems and
 * is mirrored into selectedPhrases, and delete asks for confirmation through a dialog. The loader
 * and the content observer are set up in onCreate and released in onDestroy.
 */
package com.miui.phrase;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import actionmode.ActionModeImpl;

import app.phrase2.XiaomiAccountSyncTask;
import app.phrase2.DeleteConfirmListener;
import app.phrase2.InsertPhraseTask;
import app.phrase2.PhraseActionModeCallback;
import app.phrase2.PhraseAdapter;
import app.phrase2.PhraseObserver;

import com.miui.provider.PhraseEntityImpl;

import display.CutoutHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialogBuilder;
import miuix.appcompat.app.TitleBarActivity;
import miuix.appcompat.internal.app.widget.ActionBarContextView;
import miuix.appcompat.internal.app.widget.ExpandableBarView;
import miuix.appcompat.internal.app.widget.ActionBarImpl;
import miuix.core.util.SystemProperties;
import miuix.miuixbasewidget.widget.FloatingActionButton;
import miuix.view.EditActionMode;

public class PhraseEditActivity extends TitleBarActivity
        implements LoaderManager.LoaderCallbacks,
                View.OnClickListener,
                PhraseActionModeCallback {
    /**
     * True only when ro.miui.ui.version.code parses to exactly 7; an empty value or a parse
     * failure gives false. When true, the custom cancel and select-all buttons are not placed on
     * the action mode.
     */
    public static final boolean isMiui7;
    public PhraseObserver phraseObserver;
    public RecyclerViewExt recyclerView;
    public FloatingActionButton fab;
    public FrameLayout fragmentContent;
    public PhraseAdapter mAdapter = null;
    /**
     * Filled only by the select-all toggle and cleared only in onCreateActionMode; delete refuses
     * to proceed while it is empty.
     */
    public final HashSet selectedPhrases = new HashSet();

    static {
        boolean miui7;
        try {
            String versionCode = SystemProperties.get("ro.miui.ui.version.code");
            if (!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) == 7) {
                miui7 = true;
            } else {
                miui7 = false;
            }
        } catch (Exception e) {
            miui7 = false;
        }
        isMiui7 = miui7;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        HashSet hashSet = this.selectedPhrases;
        switch (id) {
            // button1 is the cancel button installed in onCreateActionMode.
            case android.R.id.button1:
                mode.finish();
                break;
            case android.R.id.button2:
                PhraseAdapter phraseAdapter = this.mAdapter;
                // Toggles the selection: if not everything is checked, rows 0 to footerPosition-1
                // are marked; for example, a footer position of 3 marks rows 0, 1 and 2. Otherwise
                // all marks are cleared.
                boolean selectAll = !phraseAdapter.isAllSelected();
                if (selectAll) {
                    int footerPosition = phraseAdapter.getFooterPosition();
                    for (int i = 0; i < footerPosition; i++) {
                        phraseAdapter.checkedItems.put(i, selectAll);
                    }
                } else {
                    phraseAdapter.checkedItems.clear();
                }
                phraseAdapter.notifyDataSetChanged();
                this.mAdapter.updateActionMenu(this, mode);
                // isAllSelected is read again after the toggle, so selectedPhrases ends up holding
                // either every phrase before the footer or none. Equal phrases collapse into one
                // entry in the set.
                if (this.mAdapter.isAllSelected()) {
                    int footerPosition = this.mAdapter.getFooterPosition();
                    for (int i = 0; i < footerPosition; i++) {
                        hashSet.add((Phrase) this.mAdapter.phrases.get(i));
                    }
                } else {
                    hashSet.clear();
                }
                if (!isMiui7) {
                    updateSelectAllItem((EditActionMode) mode, this.mAdapter.isAllSelected());
                }
                break;
            case R.id.edit_mode_delete:
                // Returning false with nothing selected keeps the action mode open and shows no
                // dialog.
                if (hashSet.size() == 0) {
                    return false;
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.delete_frequent_phrases);
                builder.g();
                builder.setPositiveButton(new DeleteConfirmListener(this, 0));
                builder.setNegativeButton(R.string.super_clipboard_alert_dialog_cancel_button, null);
                builder.d();
                builder.create().show();
                // The mode finishes while the dialog is still showing; onDestroyActionMode clears
                // the adapter's checks but leaves selectedPhrases as it is.
                mode.finish();
                break;
        }
        return true;
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        this.fab.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        this.fab.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result must carry an intent.
        if (resultCode == RESULT_OK) {
            Phrase phrase = new PhraseEntityImpl();
            phrase.setWords(data.getStringExtra("words"));
            if (requestCode == 0) {
                new InsertPhraseTask(this).execute(new Phrase[] {phrase});
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            // The limit is 20: a footer position of 19 still opens the editor, while 20 or more
            // shows the toast with 20 formatted into the message.
            if (this.mAdapter.getFooterPosition() >= 20) {
                String string = getResources().getString(R.string.frequent_phrases_size_exceeded);
                Toast.makeText(
                                getApplicationContext(), String.format(string, 20), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Intent intent = new Intent(this, AddPhraseActivity.class);
                intent.setAction("com.miui.intent.action.PHRASE_ADD");
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateExpandState();
        applyNavigationBarPadding();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and above use one cutout helper and API 28–29 another; below 28 the window
        // attributes are left unchanged. The attributes are set back so the window picks up the
        // change.
        if (sdkInt >= 30) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            CutoutHelper.applyCutoutMode(attributes);
            getWindow().setAttributes(attributes);
        } else if (sdkInt >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            CutoutHelper.applyLegacyCutoutMode(attributes);
            getWindow().setAttributes(attributes);
        }
        setContentView(R.layout.phrase_edit_layout);
        // The expand state is set right after the layout is inflated. The padding is applied only
        // once fragmentContent is found, because applyNavigationBarPadding does nothing while that
        // field is null.
        updateExpandState();
        this.fragmentContent = (FrameLayout) findViewById(R.id.fragment_content);
        applyNavigationBarPadding();
        this.recyclerView = (RecyclerViewExt) findViewById(R.id.rv_list);
        PhraseAdapter phraseAdapter = new PhraseAdapter(this, this);
        this.mAdapter = phraseAdapter;
        this.recyclerView.setAdapter(phraseAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setOnCreateContextMenuListener(this);
        this.recyclerView.setVerticalScrollBarEnabled(true);
        this.mAdapter.host = this;
        FloatingActionButton floatingActionButton =
                (FloatingActionButton) findViewById(R.id.fab);
        this.fab = floatingActionButton;
        floatingActionButton.setOnClickListener(this);
        try {
            Folme.useAt(this.fab).touch().handleTouchOf(this.fab);
        } catch (Throwable th) {
            // Touch animation is optional.
        }
        // The task holds this activity only through a WeakReference, so a task that outlives the
        // activity does not keep it in memory.
        XiaomiAccountSyncTask accountSyncTask = new XiaomiAccountSyncTask();
        accountSyncTask.contextRef = new WeakReference(this);
        accountSyncTask.execute(new Void[0]);
        // Loader id 0 must match destroyLoader(0) in onDestroy; the results arrive in
        // onCreateLoader and onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        this.phraseObserver = new PhraseObserver(this);
        // With notifyForDescendants set to false, only changes reported for this exact URI reach
        // the observer; it is unregistered in onDestroy.
        getContentResolver()
                .registerContentObserver(
                        PhraseColumns.CONTENT_URI, false, this.phraseObserver);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(R.menu.delete_item, menu);
        PhraseAdapter phraseAdapter = this.mAdapter;
        // Turning selectionMode on and rebinding the rows lets the adapter show its selection
        // state; a new action mode starts with an empty selectedPhrases.
        phraseAdapter.selectionMode = true;
        phraseAdapter.notifyDataSetChanged();
        this.fab.setVisibility(View.GONE);
        this.selectedPhrases.clear();
        // On version 7 the action mode keeps its default buttons.
        if (isMiui7) {
            return true;
        }
        EditActionMode editMode = (EditActionMode) mode;
        String string = getString(R.string.phrase_edit_select_all_cancel_button);
        ((ActionBarContextView) ((ActionModeImpl) editMode).contextViewRef.get())
                .setButton(android.R.id.button1, string, null, R.drawable.miui_action_bar_cancel);
        updateSelectAllItem(editMode, false);
        return true;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // The selection "status != ?" with the argument "1" drops rows whose status is 1. The null
        // sort order leaves row order to the provider.
        String[] selectionArgs = {String.valueOf(1)};
        String[] projection = {"_id", "sync_id", "e_tag", "words", "status"};
        return new CursorLoader(this, PhraseColumns.CONTENT_URI, projection, "status != ?", selectionArgs, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
        getContentResolver().unregisterContentObserver(this.phraseObserver);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        PhraseAdapter phraseAdapter = this.mAdapter;
        phraseAdapter.selectionMode = false;
        // Clearing checkedItems means the next action mode starts with no rows marked.
        phraseAdapter.checkedItems.clear();
        phraseAdapter.selectionMode = false;
        phraseAdapter.notifyDataSetChanged();
        this.fab.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // A null or closed cursor leaves the current list untouched.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        ArrayList loaded = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                try {
                    // A row that fails to parse is logged and skipped, so the list can be shorter
                    // than the cursor.
                    loaded.add(PhraseEntityImpl.valueOf(cursor));
                } catch (Exception e) {
                    Log.i("PhraseEditActivity", "Error parsing phrase entity", e);
                }
            } while (cursor.moveToNext());
        }
        PhraseAdapter phraseAdapter = this.mAdapter;
        ArrayList phrases = phraseAdapter.phrases;
        // The adapter's own list instance is cleared and refilled, not replaced, so the adapter
        // keeps reading the same object.
        phrases.clear();
        phrases.addAll(loaded);
        phraseAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        PhraseAdapter phraseAdapter = this.mAdapter;
        // Emptying the list on reset stops the adapter from showing data from the discarded
        // cursor.
        ArrayList emptyList = new ArrayList();
        ArrayList phrases = phraseAdapter.phrases;
        phrases.clear();
        phrases.addAll(emptyList);
        phraseAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    public final void applyNavigationBarPadding() {
        // Reads the platform navigation_bar_height dimen, or 0 when it is missing; a height of 0
        // means no padding is changed at all.
        int identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int dimensionPixelSize =
                identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        if (dimensionPixelSize <= 0 || this.fragmentContent == null) {
            return;
        }
        // On a non-tablet in landscape the bar height pads the left and right sides, unless
        // muiltdisplay_type is 2 and device_posture is 3, in which case it pads the bottom. Every
        // other case pads the bottom.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !miui.os.Build.IS_TABLET) {
            ContentResolver contentResolver = getContentResolver();
            int multiDisplayType =
                    miui.cloud.os.SystemProperties.getInt(
                            "persist.sys.muiltdisplay_type",
                            0);
            int devicePosture =
                    Settings.Global.getInt(
                            contentResolver,
                            "device_posture",
                            0);
            if (2 == multiDisplayType && 3 == devicePosture) {
                this.fragmentContent.setPadding(0, 0, 0, dimensionPixelSize);
                return;
            } else {
                this.fragmentContent.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
                return;
            }
        }
        this.fragmentContent.setPadding(0, 0, 0, dimensionPixelSize);
    }

    public final void updateExpandState() {
        miuix.appcompat.app.ActionBar actionBar = delegate.getActionBar();
        if (actionBar != null) {
            Configuration configuration = getResources().getConfiguration();
            // Only a tablet or the "cetus" device whose screen size class is exactly LARGE gets
            // expand state 0 and a non-resizable bar. Everything else, including XLARGE, gets
            // state 1 and stays resizable. The second bar view, when present, follows the same
            // state.
            if (miui.os.Build.IS_TABLET || Build.DEVICE.equals("cetus")) {
                if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    ActionBarImpl actionBarImpl = (ActionBarImpl) actionBar;
                    actionBarImpl.barView.setExpandStateByUser(0);
                    actionBarImpl.barView.setExpandState(0);
                    ExpandableBarView expandableView = actionBarImpl.secondBarView;
                    if (expandableView != null) {
                        expandableView.setExpandStateByUser(0);
                        actionBarImpl.secondBarView.setExpandState(0);
                    }
                    actionBarImpl.barView.setResizable(false);
                    return;
                }
            }
            ActionBarImpl actionBarImpl2 = (ActionBarImpl) actionBar;
            actionBarImpl2.barView.setExpandStateByUser(1);
            actionBarImpl2.barView.setExpandState(1);
            ExpandableBarView expandableView2 = actionBarImpl2.secondBarView;
            if (expandableView2 != null) {
                expandableView2.setExpandStateByUser(1);
                actionBarImpl2.secondBarView.setExpandState(1);
            }
            actionBarImpl2.barView.setResizable(true);
        }
    }

    /**
     * Does nothing for a null mode. Otherwise button2 shows a deselect label and icon when
     * everything is selected, and a select-all label and icon when it is not.
     */
    public final void updateSelectAllItem(EditActionMode mode, boolean isAllSelected) {
        if (mode != null) {
            String string =
                    isAllSelected
                            ? getString(R.string.phrase_edit_cancel_select_all_button)
                            : getString(R.string.phrase_edit_select_all_button);
            int iconRes =
                    isAllSelected
                            ? R.drawable.miui_ic_deselect_all
                            : R.drawable.miui_ic_select_all;
            ActionBarContextView actionBarContextView =
                    (ActionBarContextView) ((ActionModeImpl) mode).contextViewRef.get();
            actionBarContextView.setButton(android.R.id.button2, string, null, iconRes);
        }
    }
}
