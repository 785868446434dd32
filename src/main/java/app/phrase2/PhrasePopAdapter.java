/*
 * Backs the phrase popup's ListView, showing each string of the given list in a TextView. getView
 * picks a background drawable level and a bottom padding from the row's place in the list. This
 * lets a single row, the first row, middle rows and the last row each look different. It also
 * attaches a touch animation to every row.
 */
package app.phrase2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.phrase.R;

import java.util.List;

import miuix.animation.Folme;

public final class PhrasePopAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * May be null, which the adapter treats as an empty list.
     */
    public final List items;
    public final int paddingVertical;
    public final int paddingVerticalLastBottom;

    public final int paddingHorizontal;

    public PhrasePopAdapter(Context context, List list) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        Resources resources = context.getResources();
        this.paddingHorizontal = resources.getDimensionPixelSize(R.dimen.phrase_list_padding_horizontal);
        this.paddingVertical = resources.getDimensionPixelSize(R.dimen.phrase_list_padding_vertical);
        this.paddingVerticalLastBottom = resources.getDimensionPixelSize(R.dimen.phrase_list_padding_vertical_last_bottom);
        this.items = list;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions past the end yield null instead of throwing, and getView then shows empty
        // text.
        return (this.items == null || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int level;
        TextView textView;
        if (view == null) {
            // A view passed back by the list is reused, so inflation happens only when none is
            // offered.
            textView = (TextView) this.inflater.inflate(R.layout.phrase_pop_list_item, viewGroup, false);
        } else {
            textView = (TextView) view;
        }
        textView.setText((String) getItem(position));
        // The last-row bottom padding is the default, which the single row and the last row keep.
        int bottom = this.paddingVerticalLastBottom;
        // With 3 rows the levels are 0, 1 and 2; with 1 row the level is 3. Only the first and
        // middle rows switch to the normal bottom padding.
        if (getCount() == 1) {
            level = 3;
        } else if (position == 0) {
            level = 0;
            bottom = this.paddingVertical;
        }
        else if (position == getCount() - 1) {
            level = 2;
        } else {
            level = 1;
            bottom = this.paddingVertical;
        }
        // The level is set on every bind, so a reused view never keeps an earlier row's level.
        textView.getBackground().setLevel(level);
        textView.setPaddingRelative(paddingHorizontal,paddingVertical,paddingHorizontal, bottom);
        // Attaches Folme touch feedback with the scale held at 1.0.
        Folme.useAt(textView).touch().setScale(1.0f).handleTouchOf(textView);
        return textView;
    }
}
