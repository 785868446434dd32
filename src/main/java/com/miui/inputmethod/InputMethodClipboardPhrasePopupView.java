/*
 * Shows a bottom popup with two tabs, recorded clips and stored phrases, and takes taps, long
 * presses and swipe buttons from three recycler adapters back into this class as their single item
 * listener. initPopupWindow inflates and shows the panel, registers it in the static field, and
 * calls reload, which reads the store on the background executor into volatile fields that
 * runDeferredRefresh later copies into the adapters on the main thread. Deleting a phrase, adding
 * one or saving an edit writes the store off the main thread and then calls loadNow again, so the
 * phrase list follows the store. While a phrase is edited, getActiveEditorInputConnection gives
 * the host the editor's connection instead of the field's. stopEditing, called on the clipboard
 * tab, cancel, save and dismiss, takes that connection back.
 */
package com.miui.inputmethod;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.phrase.Phrase;
import app.phrase2.InsertPhraseTask;
import app.phrase2.PhraseSyncTask;
import app.task.ActionRunnable;
import app.task.ViewActionRunnable;

import com.miui.phrase.R;
import com.miui.provider.PhraseEntityImpl;

import common.BackgroundTaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The clipboard and phrase panel the clipboard key opens above the bottom bar. The clipboard tab
 * lists the recorded clips newest first (with the tips header), the phrase tab the stored phrases.
 * A tap pastes; a row swiped open offers delete (and edit for phrases); a long press on a clip
 * opens the "more" menu. Store reads and writes run on the background executor; the lists are
 * changed on the main thread only.
 */
public class InputMethodClipboardPhrasePopupView extends PopupWindow implements OnItemClickListener,
        InputMethodClipboardCheckMoreView.CheckMoreListener, View.OnClickListener {
    private static final String TAG = "ClipboardPhrasePopup";
    public static final int TAB_CLIPBOARD = 0;
    public static final int TAB_PHRASE = 1;
    /**
     * checkPhraseRoom refuses new phrases once the shared phrase count reaches this limit; editing
     * an existing phrase is not checked against it.
     */
    private static final int MAX_PHRASE_SIZE = 20;

    /** The panel now showing, so the host can send its typing to the inline phrase editor. */
    private static InputMethodClipboardPhrasePopupView sShowingPanel;

    private final Context mContext;
    private final InputMethodService mInputMethodService;
    private final boolean mIsLeft;
    /**
     * Bound to the main looper so background loads and calls from other threads can hand their
     * work back to the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final InputMethodClipboardHeaderAdapter mHeaderAdapter;
    private final InputMethodClipboardAdapter mClipboardAdapter;
    private final InputMethodPhraseAdapter mPhraseAdapter;
    private View mParentView;
    private View mContentView;
    private TextView mClipboardTab;
    private TextView mPhraseTab;
    private View mClipboardPage;
    private View mPhrasePage;
    private View mClearAllButton;
    private TextView mClipboardEmptyView;
    private TextView mPhraseEmptyView;
    private View mEditorLayout;
    private EditText mEditor;
    private PhraseInputConnection mEditorConnection;
    private Phrase mEditingPhrase;
    private InputMethodAlertDialog mAlertDialog;
    private InputMethodClipboardCheckMoreView mCheckMoreView;
    /**
     * Set by a long press and read by the more-menu callbacks once the menu returns.
     */
    private ClipboardContentModel mSelectedModel;
    /**
     * Can point past the list if it shrinks while the menu is open, which is why onClickDelete
     * bounds it by the current item count.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    /** Results of the last background load, applied on the main thread by runDeferredRefresh. */
    private volatile ArrayList<ClipboardContentModel> mLoadedClips;
    private volatile ArrayList<Phrase> mLoadedPhrases;
    private volatile boolean mLoadedTipsVisible;

    public InputMethodClipboardPhrasePopupView(Context context, InputMethodService inputMethodService, boolean isLeft) {
        super(context);
        mContext = context;
        mInputMethodService = inputMethodService;
        mIsLeft = isLeft;
        mHeaderAdapter = new InputMethodClipboardHeaderAdapter(context);
        mClipboardAdapter = new InputMethodClipboardAdapter(context, inputMethodService);
        // The phrase adapter starts empty and is filled by the first load.
        mPhraseAdapter = new InputMethodPhraseAdapter(context, new ArrayList<Phrase>());
        // Each holder keeps the listener it was created with, so these come before setAdapter.
        mHeaderAdapter.setOnItemClickListener(this);
        mClipboardAdapter.setOnItemClickListener(this);
        mPhraseAdapter.setOnItemClickListener(this);
    }

    /**
     * Fills every view field the other methods use, so it runs once on the main thread before the
     * panel is used; the panel is shown only if the parent has a window token.
     */
    public void initPopupWindow(View parent) {
        mParentView = parent;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.input_method_clipboard_phrase_view, null, false);
        mClipboardTab = mContentView.findViewById(R.id.clipboard_tab);
        mPhraseTab = mContentView.findViewById(R.id.phrase_tab);
        mClipboardPage = mContentView.findViewById(R.id.clipboard_page);
        mPhrasePage = mContentView.findViewById(R.id.phrase_page);
        mClearAllButton = mContentView.findViewById(R.id.clipboard_clear_all);
        mClipboardEmptyView = mContentView.findViewById(R.id.clipboard_empty_view);
        mPhraseEmptyView = mContentView.findViewById(R.id.phrase_empty_view);
        mEditorLayout = mContentView.findViewById(R.id.phrase_editor_layout);
        mEditor = mContentView.findViewById(R.id.phrase_editor);
        mClipboardTab.setOnClickListener(this);
        mPhraseTab.setOnClickListener(this);
        mClearAllButton.setOnClickListener(this);
        mContentView.findViewById(R.id.phrase_editor_save).setOnClickListener(this);
        mContentView.findViewById(R.id.phrase_editor_cancel).setOnClickListener(this);

        RecyclerView headerList = mContentView.findViewById(R.id.clipboard_header_list);
        headerList.setLayoutManager(new LinearLayoutManager(mContext));
        headerList.setAdapter(mHeaderAdapter);
        RecyclerView clipboardList = mContentView.findViewById(R.id.clipboard_list);
        clipboardList.setLayoutManager(new LinearLayoutManager(mContext));
        clipboardList.setAdapter(mClipboardAdapter);
        RecyclerView phraseList = mContentView.findViewById(R.id.phrase_list);
        phraseList.setLayoutManager(new LinearLayoutManager(mContext));
        phraseList.setAdapter(mPhraseAdapter);
        // Runs before setContentView, so the panel always opens on the clipboard tab, and
        // stopEditing hides the inflated editor layout.
        showTab(TAB_CLIPBOARD);

        setContentView(mContentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        setWidth(getPanelWidth());
        // Uses the keyboard's measured height when it is known, otherwise a fixed dimension.
        setHeight(InputMethodUtil.imeHeight > 0 ? InputMethodUtil.imeHeight
                : InputMethodPopupWindowHelper.getDimenPx(mContext, R.dimen.input_method_clipboard_panel_height));
        setAnimationStyle(mIsLeft ? R.style.InputMethodWindowAnimationLeft : R.style.InputMethodWindowAnimationRight);
        // showAtLocation needs a window token; returning here leaves sShowingPanel unset and skips
        // the load.
        if (parent == null || parent.getWindowToken() == null) {
            Log.e(TAG, "Clipboard panel token is null.");
            return;
        }
        try {
            // With START|BOTTOM gravity the x offset is the keyboard window's left edge and the y
            // offset is measured up from the bottom.
            showAtLocation(parent, Gravity.START | Gravity.BOTTOM, InputMethodUtil.sImeAppBounds.left,
                    InputMethodUtil.getPopupWindowOffsetY(mContext));
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Can't show clipboard panel: " + e.getMessage());
            return;
        }
        // Set only after the show succeeds; dismiss clears it again.
        sShowingPanel = this;
        // Queued on the content view's message queue, so it runs after this call returns rather
        // than inside it.
        mContentView.post(new ClipboardPhraseTask(this, 0));
        reload();
    }

    /** The width of the input method's window, or the screen's when the bar has not measured it. */
    private int getPanelWidth() {
        if (InputMethodUtil.sImeAppBounds.width() > 0) {
            return InputMethodUtil.sImeAppBounds.width();
        }
        // MATCH_PARENT is a negative constant that setWidth reads as "fill the parent" rather than
        // as a pixel size.
        return InputMethodUtil.sScreenWidth > 0 ? InputMethodUtil.sScreenWidth : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Loads the clips, the phrases and the tips flag off the main thread, then shows them. */
    private void reload() {
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadNow();
            }
        });
    }

    /**
     * Runs on the calling thread; reload and the background runnables below call it off the main
     * thread because it reads the clipboard store and queries phrases. A failed phrase query
     * becomes an empty phrase list, so the clips still show.
     */
    private void loadNow() {
        ArrayList<ClipboardContentModel> clips = MiuiClipboardManager.buildRecyclerViewDisplayList(
                MiuiClipboardManager.getClipboardData(mContext));
        ArrayList<ClipboardContentModel> shown = new ArrayList<>();
        for (ClipboardContentModel model : clips) {
            // an across-device clip of a device gone offline is kept in the store but not shown
            if (!model.isAcrossDevices() || model.isShow()) {
                shown.add(model);
            }
        }
        ArrayList<Phrase> phrases;
        try {
            phrases = InputMethodUtil.queryPhraseEntity(mContext);
        } catch (RuntimeException e) {
            Log.e(TAG, "query phrases failed", e);
            phrases = new ArrayList<>();
        }
        // All three fields are written before the post below; because they are volatile, the main
        // thread sees the values when the posted task runs.
        mLoadedTipsVisible = MiuiClipboardManager.clipboardTipsNeedShow(mContext);
        mLoadedPhrases = phrases;
        mLoadedClips = shown;
        mMainHandler.post(new ClipboardPhraseTask(this, 1));
    }

    public static void runDeferredLayout(InputMethodClipboardPhrasePopupView popup) {
        if (!popup.isShowing()) {
            return;
        }
        popup.mMainHandler.post(new ViewActionRunnable(popup.getPanelWidth(), 1, popup));
    }

    /**
     * Changes adapters, so it runs on the main thread. Each list is applied once and then set to
     * null, so a second refresh without a new load leaves the lists alone. The tips flag is not
     * cleared; it is compared instead, so the header changes only when the value differs.
     */
    public static void runDeferredRefresh(InputMethodClipboardPhrasePopupView popup) {
        if (popup.mLoadedClips != null) {
            popup.mClipboardAdapter.setClipboardList(popup.mLoadedClips);
            popup.mLoadedClips = null;
        }
        if (popup.mLoadedPhrases != null) {
            popup.mPhraseAdapter.setPhraseList(popup.mLoadedPhrases);
            popup.mPhraseAdapter.closeAll();
            popup.mLoadedPhrases = null;
        }
        if (popup.mHeaderAdapter.headerViewVisible() != popup.mLoadedTipsVisible) {
            popup.mHeaderAdapter.setHeaderViewVisible(popup.mLoadedTipsVisible);
        }
        popup.updateEmptyViews();
    }

    public static void runDeferredHide(InputMethodClipboardPhrasePopupView popup) {
        popup.dismiss();
    }

    /**
     * The width is stored even when the popup is hidden; update runs only on a showing window and
     * uses the same x and y the show used, so a width change does not move it.
     */
    public static void setPopupWidth(InputMethodClipboardPhrasePopupView popup, int width) {
        popup.setWidth(width);
        if (popup.isShowing()) {
            popup.update(InputMethodUtil.sImeAppBounds.left, InputMethodUtil.getPopupWindowOffsetY(popup.mContext),
                    width, popup.getHeight());
        }
    }

    /**
     * Commits the phrase text into the focused field with the cursor placed after it; with no
     * connection, nothing is typed and nothing is recorded.
     */
    public static void onPhraseClick(InputMethodClipboardPhrasePopupView popup, Phrase phrase) {
        InputConnection inputConnection = popup.mInputMethodService.getCurrentInputConnection();
        if (inputConnection == null) {
            Log.i(TAG, "onPhraseClick, inputConnection is null");
            return;
        }
        inputConnection.commitText(phrase.getWords(), 1);
        InputMethodAnalyticsUtil.addBottomClickRecord(popup.mContext, InputMethodAnalyticsUtil.KEY_PHRASE_ITEM_CLICK_CN);
    }

    /**
     * The paste itself is left to the store helper, which receives the main handler for any work
     * it must post back.
     */
    public static void onClipboardContentClick(InputMethodClipboardPhrasePopupView popup, ClipboardContentModel model) {
        MiuiClipboardManager.commitClipDataAndTrack(popup.mContext, popup.mInputMethodService, model, model.getType(),
                popup.mMainHandler);
        InputMethodAnalyticsUtil.addBottomClickRecord(popup.mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_ITEM_CLICK_CN);
    }

    /**
     * Empties the visible list and the empty views first, so the panel reacts at once; the store
     * clear then runs off the main thread.
     */
    public static void onDialogConfirmed(final InputMethodClipboardPhrasePopupView popup) {
        InputMethodAnalyticsUtil.addBottomClickRecord(popup.mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_CLEAR_BUTTON_CLICK_CN);
        popup.mClipboardAdapter.clearClipboardListItem();
        popup.updateEmptyViews();
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MiuiClipboardManager.clearClipBoardData(popup.mContext);
            }
        });
    }

    /** A new copy while the panel is open: it goes on top, an equal older entry goes away. */
    public void updateClipBoardData(final ClipboardContentModel model) {
        if (model == null) {
            return;
        }
        // A copy can be reported from another thread; the call re-posts itself to the main
        // handler, so the adapter is changed only there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateClipBoardData(model);
                }
            });
            return;
        }
        List<ClipboardContentModel> list = new ArrayList<>(mClipboardAdapter.getAdapterList());
        // remove uses the model's equals, so an equal older entry is dropped before the new one
        // goes to index 0.
        list.remove(model);
        list.add(0, model);
        // Trims from the end, so the oldest entries fall off; if the limit were 3, adding a to [b,
        // c, d] would give [a, b, c].
        while (list.size() > MiuiClipboardManager.MAX_CLIPBOARD_LIST_SIZE) {
            list.remove(list.size() - 1);
        }
        mClipboardAdapter.setClipboardList(list);
        updateEmptyViews();
    }

    /** The connection the host types into instead of the field while the panel edits a phrase. */
    public static InputConnection getActiveEditorInputConnection() {
        InputMethodClipboardPhrasePopupView panel = sShowingPanel;
        // Null when no panel is showing or no phrase is being edited, so the host types into the
        // field again.
        return panel != null && panel.isShowing() ? panel.mEditorConnection : null;
    }

    @Override
    public void dismiss() {
        if (mCheckMoreView != null && mCheckMoreView.isShowing()) {
            mCheckMoreView.dismiss();
        }
        stopEditing();
        if (sShowingPanel == this) {
            sShowingPanel = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clipboard_tab) {
            showTab(TAB_CLIPBOARD);
        } else if (id == R.id.phrase_tab) {
            showTab(TAB_PHRASE);
        } else if (id == R.id.clipboard_clear_all) {
            // A new dialog is built on each tap and shown from the same parent view; the panel's
            // dismiss listener is replaced by one tied to this dialog.
            mAlertDialog = new InputMethodAlertDialog(mContext);
            mAlertDialog.setConfirmListener(new PopupHeightListener(this));
            setOnDismissListener(new DismissDispatcher(0, mAlertDialog));
            mAlertDialog.initPopupWindow(mParentView);
        } else if (id == R.id.phrase_editor_save) {
            saveEditing();
        } else if (id == R.id.phrase_editor_cancel) {
            stopEditing();
        }
    }

    /**
     * Changes only selection and visibility; switching to the clipboard tab ends any edit, so the
     * host stops typing into a hidden editor.
     */
    private void showTab(int tab) {
        mClipboardTab.setSelected(tab == TAB_CLIPBOARD);
        mPhraseTab.setSelected(tab == TAB_PHRASE);
        mClipboardPage.setVisibility(tab == TAB_CLIPBOARD ? View.VISIBLE : View.GONE);
        mClearAllButton.setVisibility(tab == TAB_CLIPBOARD ? View.VISIBLE : View.GONE);
        mPhrasePage.setVisibility(tab == TAB_PHRASE ? View.VISIBLE : View.GONE);
        if (tab == TAB_CLIPBOARD) {
            stopEditing();
        }
    }

    private void updateEmptyViews() {
        // Each empty view follows its own adapter's item count, which is why callers run this
        // after every list change.
        mClipboardEmptyView.setVisibility(mClipboardAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        mPhraseEmptyView.setVisibility(mPhraseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int id = view.getId();
        if (id == R.id.clipboard_item_layout) {
            ClipboardContentModel model = mClipboardAdapter.getAdapterList().get(position);
            // The paste action is built the same way for every clip type; only the thread that
            // runs it differs.
            ActionRunnable paste = new ActionRunnable(3, this, model);
            if (MiuiClipboardManager.isFileOrImage(model.getType())) {
                // a file is granted to the editor through the store first
                BackgroundTaskExecutor.execute(paste);
            } else {
                paste.run();
            }
        } else if (id == R.id.clipboard_type_layout) {
            openClipLink(mClipboardAdapter.getAdapterList().get(position));
        } else if (id == R.id.delete_button) {
            InputMethodAnalyticsUtil.addBottomClickRecord(mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_DELETE_BUTTON_CLICK_CN);
            deleteClip(position);
        } else if (id == R.id.delete_view) {
            // Hides the header at once, closes the tips in the store in the background, and then
            // runs loadNow so the reloaded tips flag agrees.
            mHeaderAdapter.setHeaderViewVisible(false);
            BackgroundTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MiuiClipboardManager.closeTipsView(mContext);
                    loadNow();
                }
            });
        } else if (id == R.id.phrase_item_layout) {
            new ActionRunnable(2, this, getPhrase(position)).run();
        } else if (id == R.id.phrase_edit_button) {
            startEditing(getPhrase(position));
        } else if (id == R.id.phrase_delete_button) {
            // The phrase is read now, because the position refers to the list as it is before the
            // background delete.
            final Phrase phrase = getPhrase(position);
            mPhraseAdapter.closeAll();
            BackgroundTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    new PhraseSyncTask(mContext, 1).processEntry(mContext, phrase);
                    loadNow();
                }
            });
        }
    }

    /** A long press on a clip opens the "more" menu: copy, delete and, for text, add to phrases. */
    @Override
    public boolean onItemLongClick(View view, int position) {
        // Only clip rows have the menu; returning false leaves the long press unconsumed for any
        // other view.
        if (position == RecyclerView.NO_POSITION || view.getId() != R.id.clipboard_item_layout) {
            return false;
        }
        mSelectedPosition = position;
        mSelectedModel = mClipboardAdapter.getAdapterList().get(position);
        int type = mSelectedModel.getType();
        // The five type codes listed count as text here, and hasText decides whether the menu
        // offers adding the clip to phrases.
        boolean hasText = type == 2 || type == 3 || type == 10 || type == 12 || type == 13;
        // A new menu replaces any earlier one in the field, and this class receives its button
        // callbacks.
        mCheckMoreView = new InputMethodClipboardCheckMoreView(mContext, mIsLeft);
        mCheckMoreView.setCheckMoreListener(this);
        mCheckMoreView.initPopupWindow(mParentView, hasText);
        return true;
    }

    private Phrase getPhrase(int position) {
        return mPhraseAdapter.getPhraseList().get(position);
    }

    /**
     * Type 3 opens the URL taken from the clip's first text in a browser, and type 2 hands that
     * text to another InputMethodUtil launcher. Any other type returns before the task is posted.
     */
    private void openClipLink(ClipboardContentModel model) {
        String text = MiuiClipboardManager.getFirstTextInClipData(model);
        if (model.getType() == 3) {
            InputMethodUtil.startBrowser(mContext, MiuiClipboardManager.getClipLinkUrl(text), mInputMethodService, text);
        } else if (model.getType() == 2) {
            InputMethodUtil.startTaobao(mContext, mInputMethodService, text);
        } else {
            return;
        }
        mMainHandler.post(new ClipboardPhraseTask(this, 2));
    }

    /**
     * The model is read before removal, because afterwards the position points to the next entry.
     * The remaining list is written back to the store as a copy, and the stored content of a file
     * or image clip is also deleted off the main thread.
     */
    private void deleteClip(int position) {
        final ClipboardContentModel model = mClipboardAdapter.getAdapterList().get(position);
        mClipboardAdapter.removeClipboardListItem(position);
        updateEmptyViews();
        MiuiClipboardManager.setClipboardModelList(mContext, new ArrayList<>(mClipboardAdapter.getAdapterList()));
        if (MiuiClipboardManager.isFileOrImage(model.getType())) {
            BackgroundTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MiuiClipboardManager.deleteExpiredImgBasedClipboard(mContext, model.getContent());
                }
            });
        }
    }

    @Override
    public void onClickCopy() {
        dismissCheckMore();
        if (mSelectedModel == null) {
            return;
        }
        InputMethodAnalyticsUtil.addClipboardMoreRecord(mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_COPY_BUTTON_CLICK_CN);
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = MiuiClipboardManager.getFirstTextInClipData(mSelectedModel);
        // Nothing is copied when the clip has no text or the clipboard service is missing.
        if (clipboardManager != null && !TextUtils.isEmpty(text)) {
            // this label keeps the manager from recording the clip a second time
            clipboardManager.setPrimaryClip(ClipData.newPlainText(MiuiClipboardManager.MIUI_CLICK_CLIP_ICON_NO_NEED_SAVE, text));
        }
    }

    @Override
    public void onClickDelete() {
        dismissCheckMore();
        // Bounds the saved position by the current count, so the removal index is always inside
        // the list.
        if (mSelectedPosition == RecyclerView.NO_POSITION
                || mSelectedPosition >= mClipboardAdapter.getItemCount()) {
            return;
        }
        InputMethodAnalyticsUtil.addClipboardMoreRecord(mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_DELETE_BUTTON_CLICK_CN);
        deleteClip(mSelectedPosition);
        // Reset so a repeated delete callback does nothing.
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onInsertToPhrase() {
        dismissCheckMore();
        if (mSelectedModel == null) {
            return;
        }
        InputMethodAnalyticsUtil.addClipboardMoreRecord(mContext, InputMethodAnalyticsUtil.KEY_CLIPBOARD_ADD_PHRASE_BUTTON_CLICK_CN);
        final String text = MiuiClipboardManager.getFirstTextInClipData(mSelectedModel);
        // checkPhraseRoom shows a toast when the phrase store is full, and nothing is inserted.
        if (TextUtils.isEmpty(text) || !checkPhraseRoom()) {
            return;
        }
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PhraseEntityImpl phrase = new PhraseEntityImpl();
                phrase.setWords(text);
                new InsertPhraseTask(mContext).processEntry(mContext, phrase);
                // Set on the background thread after the insert has finished.
                InputMethodUtil.sAddClipToPhrase = true;
                loadNow();
            }
        });
    }

    private void dismissCheckMore() {
        if (mCheckMoreView != null) {
            mCheckMoreView.dismiss();
            mCheckMoreView = null;
        }
    }

    /**
     * Uses the shared count in InputMethodUtil, not this adapter's size; with 20 stored phrases
     * and a limit of 20, it shows the toast and returns false.
     */
    private boolean checkPhraseRoom() {
        if (InputMethodUtil.sPhraseListSize >= MAX_PHRASE_SIZE) {
            Toast.makeText(mContext, mContext.getString(R.string.frequent_phrases_size_exceeded, MAX_PHRASE_SIZE),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Opens the inline editor on a phrase; the host types into it. */
    private void startEditing(Phrase phrase) {
        InputMethodAnalyticsUtil.addBottomClickRecord(mContext, InputMethodAnalyticsUtil.KEY_PHRASE_EDIT_CLICK_CN);
        mPhraseAdapter.closeAll();
        mEditingPhrase = phrase;
        mEditor.setText(phrase.getWords());
        mEditor.setSelection(mEditor.getText().length());
        mEditorLayout.setVisibility(View.VISIBLE);
        // Created after the text and selection are set, so typing from the host starts at the end
        // of the phrase.
        mEditorConnection = new PhraseInputConnection(mEditor, true);
    }

    /**
     * Dropping the connection ends host typing into the editor; the layout check covers dismiss
     * running before initPopupWindow has found the views.
     */
    private void stopEditing() {
        mEditorConnection = null;
        mEditingPhrase = null;
        if (mEditorLayout != null) {
            mEditorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The text is trimmed, and an empty result only closes the editor, leaving the phrase
     * unchanged. The phrase is captured before stopEditing clears mEditingPhrase, and its words
     * are set on the background thread before the sync.
     */
    private void saveEditing() {
        final String words = mEditor.getText().toString().trim();
        final Phrase phrase = mEditingPhrase;
        stopEditing();
        if (TextUtils.isEmpty(words)) {
            return;
        }
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                phrase.setWords(words);
                new PhraseSyncTask(mContext, 0).processEntry(mContext, phrase);
                loadNow();
            }
        });
    }
}
