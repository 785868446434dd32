package app.phrase2;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import app.phrase.Phrase;

import app.sync.AtomicHelper;
import com.miui.phrase.PhraseService;
import com.miui.phrase.R;

import accessibility.AccessibilityUtils;
import display.DisplayUtils;
import miuix.textaction.PhrasePopCallback;
import miuix.animation.Folme;
import receiver.PhraseCloseReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the phrase list dialog next to an anchor rectangle. All work happens in run(), which
 * touches views, so it must run on the thread that owns the dialog.
 */
public final class PhraseListPopup implements Runnable {
    public final PhraseBinder binder;
    public final PhrasePopCallback anchor;
    public final Rect anchorBounds;
    public final Rect windowBounds;
    public final List<String> phrases;

    public PhraseListPopup(PhraseBinder phraseBinder, PhrasePopCallback anchorInfo, Rect rect, Rect rect2, ArrayList<String> list) {
        this.binder = phraseBinder;
        this.anchor = anchorInfo;
        this.anchorBounds = rect;
        this.windowBounds = rect2;
        this.phrases = list;
    }

    @Override
    public final void run() {
        // Registered before the dialog appears, so a system "close dialogs" broadcast can act on
        // it. The same receiver goes to the dismiss listener at the end.
        final PhraseCloseReceiver phraseCloseReceiver = new PhraseCloseReceiver(2, this.binder.service);
        AtomicHelper.registerExportedReceiver(this.binder.service, phraseCloseReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        PhraseService phraseService = this.binder.service;
        // One dialog per service is created lazily and reused. Each run replaces its callback and
        // phrase list. Feature 1 is FEATURE_NO_TITLE.
        if (phraseService.dialog == null) {
            PhrasePopDialog newDialog = new PhrasePopDialog(phraseService);
            newDialog.requestWindowFeature(1);
            phraseService.dialog = newDialog;
        }
        PhrasePopDialog phrasePopDialog = phraseService.dialog;
        phrasePopDialog.callbackHolder = new PopCallbackHelper(this);
        phrasePopDialog.phrases = this.phrases;
        Window window = phrasePopDialog.getWindow();
        // 2012 is TYPE_INPUT_METHOD_DIALOG. Flag 2 is FLAG_DIM_BEHIND, cleared so nothing behind
        // is dimmed. 131072 is FLAG_ALT_FOCUSABLE_IM, which changes how the window interacts with
        // the input method.
        window.setType(2012);
        window.clearFlags(2);
        window.addFlags(131072);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int i2;
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(phrasePopDialog.getContext()).inflate(R.layout.phrase_list, (ViewGroup) null);
        ImageButton imageButton = (ImageButton) viewGroup.findViewById(R.id.edit_phrase);
        ImageButton imageButton2 = (ImageButton) viewGroup.findViewById(R.id.add_phrase);
        imageButton.setOnClickListener(phrasePopDialog);
        imageButton2.setOnClickListener(phrasePopDialog);
        // outside_view catches taps beside the card, so the dialog handles them like its buttons.
        viewGroup.findViewById(R.id.outside_view).setOnClickListener(phrasePopDialog);
        Folme.useAt(imageButton2).touch().setScale(1.0f).handleTouchOf(imageButton2);
        Folme.useAt(imageButton).touch().setScale(1.0f).handleTouchOf(imageButton);
        ListView listView = (ListView) viewGroup.findViewById(android.R.id.list);
        listView.setAdapter(new PhrasePopAdapter(phrasePopDialog.getContext(), phrasePopDialog.phrases));
        listView.setOnItemClickListener(new PopupItemClickListener(phrasePopDialog));
        Resources resources = phrasePopDialog.getContext().getResources();
        WindowManager windowManager = (WindowManager) phrasePopDialog.getContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.phrase_list_width);
        // Fixed part of the height: the header drawable's intrinsic height plus two full item
        // rows.
        int i3 = phrasePopDialog.getContext().getResources().getDrawable(R.drawable.phrase_list_header_bg, phrasePopDialog.getContext().getTheme()).getIntrinsicHeight() + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height) + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height);
        // Example with header 40, item 48, last 56: base 136. Three phrases give 136 + 56 = 192.
        // Four give 136 + 48 + 28 = 212. Any other count, including fewer than three, gives 136 +
        // 48 + 24 = 208.
        if (phrasePopDialog.phrases.size() != 3) {
            i2 = (phrasePopDialog.phrases.size() == 4 ? resources.getDimensionPixelSize(R.dimen.phrase_list_item_last_height) / 2 : resources.getDimensionPixelSize(R.dimen.phrase_list_item_height) / 2) + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height);
        } else {
            i2 = resources.getDimensionPixelSize(R.dimen.phrase_list_item_last_height);
        }
        int dimensionPixelSize2 = i2 + i3;
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(dimensionPixelSize, dimensionPixelSize2));
        CardView cardView = (CardView) viewGroup.findViewById(R.id.card_view);
        cardView.setMinimumWidth(dimensionPixelSize);
        cardView.setMinimumHeight(dimensionPixelSize2);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // getLayoutParams may return null, so a zero-sized params object is the fallback.
        ViewGroup.LayoutParams layoutParams2 = layoutParams == null ? new ViewGroup.LayoutParams(0, 0) : layoutParams;
        layoutParams2.width = dimensionPixelSize;
        layoutParams2.height = dimensionPixelSize2;
        cardView.setLayoutParams(layoutParams2);
        // Free space above and below the anchor, measured inside the window bounds.
        int i4 = this.anchorBounds.top - this.windowBounds.top;
        int i5 = this.windowBounds.bottom - this.anchorBounds.bottom;
        // Room left for the card shadow: 1.5 times the elevation, truncated to int.
        int dimensionPixelOffset = (int) (resources.getDimensionPixelOffset(R.dimen.card_elevation) * 1.5d);
        int dimensionPixelOffset2 = resources.getDimensionPixelOffset(R.dimen.horizontal_margin);
        int dimensionPixelOffset3 = resources.getDimensionPixelOffset(R.dimen.vertical_margin);
        // Card size plus a margin on each side, e.g. 300 + 2 × 16 = 332. Placement uses these
        // sizes, not the bare card size.
        int i6 = (dimensionPixelOffset2 * 2) + dimensionPixelSize;
        int i7 = (dimensionPixelOffset3 * 2) + dimensionPixelSize2;
        // This cast requires the card's parent to be a FrameLayout. The object is the same one
        // edited above, so the margin-inclusive size replaces the width and height set there.
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams3.width = i6;
        layoutParams3.height = i7;
        // Below the anchor if there is room, else above it, else clamped to the screen in landscape
        int i8;
        if (i5 >= i7) {
            i8 = this.anchorBounds.bottom;
        } else if (i4 >= i7) {
            i8 = this.anchorBounds.top - i7;
        } else {
            // Neither side has room. In landscape the card is lifted so its bottom clears the
            // bottom inset; otherwise it starts at the anchor's top and overlaps the anchor.
            int bottomInset = DisplayUtils.getBottomInset(phrasePopDialog.getContext());
            if (resources.getConfiguration().orientation == 2) {
                int heightPixels = displayMetrics.heightPixels;
                if (heightPixels - this.anchorBounds.bottom - bottomInset < i7) {
                    i8 = heightPixels - i7 - bottomInset;
                } else {
                    i8 = this.anchorBounds.top;
                }
            } else {
                i8 = this.anchorBounds.top;
            }
        }
        // Clamped so the card never starts above the top of the screen.
        int iMax = Math.max(0, i8);
        // Starts at the anchor's horizontal centre but moves left to fit the window. Example:
        // centre 900, right edge 1080, width 332 gives min(900, 748) = 748.
        int iMin = Math.min(this.anchorBounds.centerX(), this.windowBounds.right - i6);
        // In landscape the status bar height and shadow are also reserved on the right. If the
        // card would pass the screen width, it is pulled back by that amount.
        int rightEdge = phrasePopDialog.getStatusBarHeight() + (iMin + i6) + dimensionPixelOffset;
        if (resources.getConfiguration().orientation == 2) {
            int widthPixels = displayMetrics.widthPixels;
            if (rightEdge > widthPixels) {
                iMin = widthPixels - i6 - phrasePopDialog.getStatusBarHeight() - dimensionPixelOffset;
            }
        }
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        // 8388659 is Gravity.START | Gravity.TOP, so the margins become offsets from the top-left
        // corner.
        layoutParams4.gravity = 8388659;
        layoutParams4.leftMargin = iMin;
        // Margins are measured below the status bar. The top margin is only written when positive,
        // otherwise it keeps its previous value.
        if (iMax - phrasePopDialog.getStatusBarHeight() > 0) {
            layoutParams4.topMargin = iMax - phrasePopDialog.getStatusBarHeight();
        }
        viewGroup.setLayoutParams(layoutParams4);
        phrasePopDialog.setContentView(viewGroup);
        // A failure to set the accessibility description is only logged; the dialog is still
        // shown.
        try {
            AccessibilityUtils.applyAccessibilityDescription(viewGroup.getRootView(), phrasePopDialog.getContext().getResources().getString(R.string.miuix_appcompat_show_dialog_description));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        phrasePopDialog.show();
        // After show(), the window is stretched to full screen, so the card's position comes only
        // from its margins.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        window.setAttributes(attributes);
        // Replaces any earlier listener and hands it the receiver registered at the start of
        // run().
        phraseService.dialog.setOnDismissListener(new PopupDismissListener(this, phraseCloseReceiver));
    }
}
