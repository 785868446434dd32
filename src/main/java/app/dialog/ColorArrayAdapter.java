/*
 * Builds dialog list rows by letting ArrayAdapter inflate each row and bind its text, then
 * recoloring that text from a map keyed by the row's ItemStyle. Both the style array and the map
 * are optional; without either, rows keep the layout's own text color.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ui.view.PressEffectHelper;

public final class ColorArrayAdapter extends ArrayAdapter {
	public final Context context;
	public final ItemStyle[] items;
	public final Map colorMap;

	/**
	 * Entries are bound into the android.R.id.text1 view of the given layout. itemStyles is
	 * indexed by the same positions, so when it is set it needs at least as many elements as there
	 * are entries.
	 */
	public ColorArrayAdapter(Context context, int resource, CharSequence[] entries, ItemStyle[] itemStyles, HashMap colors) {
		super(context, resource, android.R.id.text1, entries);
		this.context = context;
		this.items = itemStyles;
		this.colorMap = colors;
	}

	@Override // android.widget.ArrayAdapter
	public final View getView(int position, View view, ViewGroup viewGroup) {
		View itemView = super.getView(position, view, viewGroup);
		TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
		ItemStyle[] itemStyles = this.items;
		if (!(itemStyles == null || textView == null)) {
			Map map = this.colorMap;
			if (map != null) {
				// The map value is a color resource id, resolved through the context's resources.
				// A style missing from the map leaves the row's color unchanged.
				Integer colorRes = (Integer) map.get(itemStyles[position]);
				if (colorRes != null) {
					textView.setTextColor(this.context.getResources().getColor(colorRes.intValue()));
				}
			}
		}
		// Only rows inflated fresh by this call get the hover effect. A recycled row passed back
		// in already received it when this method first created it.
		if (view == null) {
			PressEffectHelper.applyHoverEffect(itemView);
		}
		return itemView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}
}
