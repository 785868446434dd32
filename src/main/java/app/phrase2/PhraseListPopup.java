/*
 * Shows the phrase list as a popup dialog placed next to an anchor rectangle inside a window
 * rectangle. run registers a receiver for the system close-dialogs broadcast, then reuses the
 * service's single PhrasePopDialog or creates it. It inflates the list layout and sizes the card
 * from dimension resources and the phrase count. It places the card below the anchor, above it, or
 * clamped to the screen, and shows a transparent full-screen window. The dismiss listener receives
 * this popup and the receiver.
 */
package app.phrase2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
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

public final class PhraseListPopup implements Runnable {
    public final PhraseBinder binder;
    public final PhrasePopCallback anchor;
    /**
     * Anchor rectangle in the same coordinates as windowBounds; its top, bottom and centerX drive
     * placement.
     */
    public final Rect anchorBounds;
    /**
     * The area the popup should fit in: its top and bottom give the room above and below the
     * anchor, and its right edge limits the left offset.
     */
    public final Rect windowBounds;
    public final List<String> phrases;

    public PhraseListPopup(PhraseBinder binder, PhrasePopCallback anchor, Rect anchorBounds, Rect windowBounds, ArrayList<String> phrases) {
        this.binder = binder;
        this.anchor = anchor;
        this.anchorBounds = anchorBounds;
        this.windowBounds = windowBounds;
        this.phrases = phrases;
    }

    @Override
    public final void run() {
        // Registered as exported so the system CLOSE_SYSTEM_DIALOGS broadcast can reach it; it is
        // handed to the dismiss listener at the end of run.
        final PhraseCloseReceiver phraseCloseReceiver = new PhraseCloseReceiver(2, this.binder.service);
        AtomicHelper.registerExportedReceiver(this.binder.service, phraseCloseReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        PhraseService phraseService = this.binder.service;
        // One dialog per service is created lazily and reused. Each run replaces its callback and
        // phrase list.
        if (phraseService.dialog == null) {
            PhrasePopDialog newDialog = new PhrasePopDialog(phraseService);
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            phraseService.dialog = newDialog;
        }
        PhrasePopDialog phrasePopDialog = phraseService.dialog;
        phrasePopDialog.callbackHolder = new PopCallbackHelper(this);
        phrasePopDialog.phrases = this.phrases;
        Window window = phrasePopDialog.getWindow();
        // FLAG_DIM_BEHIND is cleared so nothing behind is dimmed. FLAG_ALT_FOCUSABLE_IM changes
        // how the window interacts with the input method.
        window.setType(WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window background is transparent, so only the card itself is visible; the window
        // later covers the whole screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int extraHeight;
        // Inflated without a parent, so the XML root's layout params are not applied; sizes are
        // set explicitly below.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(phrasePopDialog.getContext()).inflate(R.layout.phrase_list, (ViewGroup) null);
        ImageButton editButton = (ImageButton) viewGroup.findViewById(R.id.edit_phrase);
        ImageButton addButton = (ImageButton) viewGroup.findViewById(R.id.add_phrase);
        // The edit button, the add button and the outside area all share the dialog as click
        // listener.
        editButton.setOnClickListener(phrasePopDialog);
        addButton.setOnClickListener(phrasePopDialog);
        viewGroup.findViewById(R.id.outside_view).setOnClickListener(phrasePopDialog);
        Folme.useAt(addButton).touch().setScale(1.0f).handleTouchOf(addButton);
        Folme.useAt(editButton).touch().setScale(1.0f).handleTouchOf(editButton);
        ListView listView = (ListView) viewGroup.findViewById(android.R.id.list);
        // The adapter gets the dialog's list, which was just set to this popup's phrases.
        listView.setAdapter(new PhrasePopAdapter(phrasePopDialog.getContext(), phrasePopDialog.phrases));
        listView.setOnItemClickListener(new PopupItemClickListener(phrasePopDialog));
        Resources resources = phrasePopDialog.getContext().getResources();
        WindowManager windowManager = (WindowManager) phrasePopDialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Real metrics give the full display size including system bars; they are used only for
        // the landscape clamping below.
        defaultDisplay.getRealMetrics(displayMetrics);
        int width = resources.getDimensionPixelSize(R.dimen.phrase_list_width);
        // Base height is the header drawable's intrinsic height plus two item heights.
        int baseHeight = phrasePopDialog.getContext().getResources().getDrawable(R.drawable.phrase_list_header_bg, phrasePopDialog.getContext().getTheme()).getIntrinsicHeight() + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height) + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height);
        // Extra height depends on the count. With item 48 and last 56: 3 phrases add 56; 4 add
        // 28+48=76; any other count, including 0 to 2, adds 24+48=72. With a 40px header and 5
        // phrases the height is 40+96+72=208.
        if (phrasePopDialog.phrases.size() != 3) {
            extraHeight = (phrasePopDialog.phrases.size() == 4 ? resources.getDimensionPixelSize(R.dimen.phrase_list_item_last_height) / 2 : resources.getDimensionPixelSize(R.dimen.phrase_list_item_height) / 2) + resources.getDimensionPixelSize(R.dimen.phrase_list_item_height);
        } else {
            extraHeight = resources.getDimensionPixelSize(R.dimen.phrase_list_item_last_height);
        }
        int height = extraHeight + baseHeight;
        // These params are replaced by the card's params object before setContentView.
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        CardView cardView = (CardView) viewGroup.findViewById(R.id.card_view);
        cardView.setMinimumWidth(width);
        cardView.setMinimumHeight(height);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Fallback object when the card has none; it is set back on the card so the width and
        // height take effect.
        ViewGroup.LayoutParams layoutParams2 = layoutParams == null ? new ViewGroup.LayoutParams(0, 0) : layoutParams;
        layoutParams2.width = width;
        layoutParams2.height = height;
        cardView.setLayoutParams(layoutParams2);
        // Room on each side of the anchor. Window 0..2000 with anchor 1500..1600 gives spaceAbove
        // 1500 and spaceBelow 400.
        int spaceAbove = this.anchorBounds.top - this.windowBounds.top;
        int spaceBelow = this.windowBounds.bottom - this.anchorBounds.bottom;
        // Shadow allowance is elevation times 1.5, truncated; an elevation of 8 gives 12.
        int shadowWidth = (int) (resources.getDimensionPixelOffset(R.dimen.card_elevation) * 1.5d);
        int horizontalMargin = resources.getDimensionPixelOffset(R.dimen.horizontal_margin);
        int verticalMargin = resources.getDimensionPixelOffset(R.dimen.vertical_margin);
        // Outer size adds a margin on both sides: width 300 with margin 16 gives 332.
        int outerWidth = (horizontalMargin * 2) + width;
        int outerHeight = (verticalMargin * 2) + height;
        // The cast needs the card's params to be FrameLayout.LayoutParams, as the inflated layout
        // supplies; the card is widened by its margins.
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams3.width = outerWidth;
        layoutParams3.height = outerHeight;
        // Below the anchor if there is room, else above it, else clamped to the screen in landscape
        int top;
        // With outerHeight 450, spaceBelow 400 fails and spaceAbove 1500 passes, so top = 1500 -
        // 450 = 1050.
        if (spaceBelow >= outerHeight) {
            top = this.anchorBounds.bottom;
        } else if (spaceAbove >= outerHeight) {
            top = this.anchorBounds.top - outerHeight;
        } else {
            // Neither side fits. In landscape the popup starts at the anchor top if it fits
            // between anchor bottom and the display bottom minus the inset, else its bottom is
            // pinned just above the inset; in portrait it always starts at the anchor top.
            int bottomInset = DisplayUtils.getBottomInset(phrasePopDialog.getContext());
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int heightPixels = displayMetrics.heightPixels;
                if (heightPixels - this.anchorBounds.bottom - bottomInset < outerHeight) {
                    top = heightPixels - outerHeight - bottomInset;
                } else {
                    top = this.anchorBounds.top;
                }
            } else {
                top = this.anchorBounds.top;
            }
        }
        // A negative top, such as from the landscape pin on a short display, is raised to 0.
        int clampedTop = Math.max(0, top);
        // Left starts at the anchor's center but never past the window's right edge minus the
        // popup width: center 900, right 1080, width 332 gives min(900, 748) = 748. It is not
        // clamped at 0.
        int left = Math.min(this.anchorBounds.centerX(), this.windowBounds.right - outerWidth);
        // In landscape the right edge estimate includes status-bar height and shadow. Display
        // 2400, left 2100, width 332, bar 80, shadow 12 gives 2524 > 2400, so left becomes
        // 2400-332-80-12 = 1976.
        int rightEdge = phrasePopDialog.getStatusBarHeight() + (left + outerWidth) + shadowWidth;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int widthPixels = displayMetrics.widthPixels;
            if (rightEdge > widthPixels) {
                left = widthPixels - outerWidth - phrasePopDialog.getStatusBarHeight() - shadowWidth;
            }
        }
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        // Top-left gravity, so the margins become offsets from the top-left corner.
        layoutParams4.gravity = Gravity.START | Gravity.TOP;
        layoutParams4.leftMargin = left;
        // Top is shifted up by the status-bar height; when that result is zero or negative the
        // margin keeps the value the layout gave it.
        if (clampedTop - phrasePopDialog.getStatusBarHeight() > 0) {
            layoutParams4.topMargin = clampedTop - phrasePopDialog.getStatusBarHeight();
        }
        // The root takes the card's params object, so both views share the same size, gravity and
        // margins.
        viewGroup.setLayoutParams(layoutParams4);
        phrasePopDialog.setContentView(viewGroup);
        // A failure to set the accessibility description is printed and ignored, so the popup is
        // still shown.
        try {
            AccessibilityUtils.applyAccessibilityDescription(viewGroup.getRootView(), phrasePopDialog.getContext().getResources().getString(R.string.miuix_appcompat_show_dialog_description));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        phrasePopDialog.show();
        // After show the window is stretched to match the parent, so the margins act as screen
        // offsets and the outside view fills the area around the card.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // The listener is attached after show and is given the receiver registered at the start of
        // run.
        phraseService.dialog.setOnDismissListener(new PopupDismissListener(this, phraseCloseReceiver));
    }
}
