/*
 * Shows the bottom-bar functions named in InputMethodUtil.sFunctionTitleList as a list with one
 * row marked as chosen, and saves a new choice for the left or right icon when a row is tapped.
 * getView reuses rows through ViewHolder and stores each row's position as the tag of its
 * clickable item view. The click handler reads that tag, saves the matching entry of
 * sBottomValueList with setBottomSelectValue, rebinds the list and tells the listener.
 * updateSelectedItemStatus redraws every row on each bind. sFunctionTitleList, sBottomValueList
 * and both icon arrays are read with the same position, so they must stay in the same order.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.phrase.R;

public class InputMethodBottomIconSettingsAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private Resources mResource;
    private int mLayoutId;
    /**
     * Index of the chosen row. A value that matches no position, such as -1, leaves every row
     * unmarked.
     */
    private int mSelectPosition;
    /**
     * Chooses which side's setting setBottomSelectValue writes.
     */
    private boolean mIsLeft;
    private ItemClickListener mItemClickListener;

    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        ImageView functionIcon;
        TextView functionTitle;
        ImageView checkIcon;
        LinearLayout itemView;
        View lastView;
    }

    public interface ItemClickListener {
        void onItemClicked();
    }

    public InputMethodBottomIconSettingsAdapter(Context context, int layoutId, int selectPosition, boolean isLeft) {
        super(context, layoutId, InputMethodUtil.sFunctionTitleList);
        mContext = context;
        mLayoutId = layoutId;
        mSelectPosition = selectPosition;
        mIsLeft = isLeft;
        mResource = mContext.getResources();
    }

    /**
     * Sets the icon, check mark, text color and background in both branches, because a recycled
     * row still shows whatever its last position left behind.
     */
    private void updateSelectedItemStatus(ViewHolder holder, int position) {
        if (position == mSelectPosition) {
            // The typed array is indexed by list position, and 0 is returned when it has no
            // resource there.
            holder.functionIcon.setImageResource(InputMethodUtil.sFunctionIconBlueArray.getResourceId(position, 0));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.functionTitle.setTextColor(mResource.getColor(R.color.input_method_bottom_function_check_state));
            // The last row gets the bottom-shaped background variant. For example, with six titles
            // only position 5 does.
            if (position == getCount() - 1) {
                holder.itemView.setBackground(mResource.getDrawable(R.drawable.input_method_press_shape_bottom_checked));
            } else {
                holder.itemView.setBackground(mResource.getDrawable(R.drawable.input_method_press_shape_checked));
            }
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.functionIcon.setImageResource(InputMethodUtil.sFunctionIconBlackArray.getResourceId(position, 0));
            holder.functionTitle.setTextColor(mResource.getColor(R.color.input_method_text_color));
            if (position == getCount() - 1) {
                holder.itemView.setBackground(mResource.getDrawable(R.drawable.input_method_press_shape_bottom));
            } else {
                holder.itemView.setBackground(mResource.getDrawable(R.drawable.input_method_press_shape));
            }
        }
    }

    @Override
    public int getCount() {
        return InputMethodUtil.sFunctionTitleList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(
                    mLayoutId, parent, false);
            holder = new ViewHolder();
            holder.itemView =  convertView.findViewById(R.id.item_view);
            holder.functionIcon = convertView.findViewById(R.id.function_icon);
            holder.functionTitle = convertView.findViewById(R.id.function_title);
            holder.checkIcon = convertView.findViewById(R.id.check_icon);
            holder.lastView = convertView.findViewById(R.id.last_view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row may have been recycled for another position since it was inflated,
                    // so the position it shows now is read from its tag.
                    int position = (Integer) view.getTag();
                    // Tapping the row that is already chosen does nothing: nothing is saved and
                    // the listener is not called.
                    if (mSelectPosition != position) {
                        mSelectPosition = position;
                        // Rebinding every row clears the check mark from the old choice and draws
                        // it on the new one.
                        InputMethodBottomIconSettingsAdapter.this.notifyDataSetChanged();
                        InputMethodUtil.setBottomSelectValue(mContext, InputMethodUtil.sBottomValueList.get(position), mIsLeft);

                        if (null != mItemClickListener) {
                            mItemClickListener.onItemClicked();
                        }
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.functionTitle.setText(InputMethodUtil.sFunctionTitleList.get(position));
        // The tag is reset on every bind, whether or not the row is new, so that the click handler
        // reads this position.
        holder.itemView.setTag(position);

        // The extra view at the end of the list is shown only under the last row.
        if (position == getCount() - 1) {
            holder.lastView.setVisibility(View.VISIBLE);
        } else {
            holder.lastView.setVisibility(View.GONE);

        }

        updateSelectedItemStatus(holder, position);
        return convertView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
