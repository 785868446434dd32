// Stand-in for the miuix action mode bar (ActionBarContextView): a bar with the mode title in the middle,
// the button1 slot at the start and other buttons at the end. setButton(id, text, icon, iconRes) adds or updates
// the button with that id; tapping it sends onActionItemClicked with an item of that id to the mode.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class ActionBarContextView extends LinearLayout {
    public final TextView titleView;
    /** Receives the button taps; set by the action mode that owns this bar. */
    public ButtonHost host;
    private final MenuBuilder buttonItems;

    public interface ButtonHost {
        void onButtonClicked(MenuItem item);
    }

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF000000);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonItems = new MenuBuilder(context);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setButton(int id, String text, Drawable icon, int iconRes) {
        Button button = (Button) findViewById(id);
        if (button == null) {
            button = new Button(getContext());
            button.setId(id);
            button.setAllCaps(false);
            if (id == android.R.id.button1) {
                addView(button, 0);
            } else {
                addView(button);
            }
        }
        button.setText(text);
        button.setContentDescription(text);
        button.setBackground(icon != null ? icon : getContext().getDrawable(iconRes));
        MenuItem item = buttonItems.findItem(id);
        if (item == null) {
            item = buttonItems.add(0, id, 0, text);
        } else {
            item.setTitle(text);
        }
        final MenuItem clicked = item;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null) {
                    host.onButtonClicked(clicked);
                }
            }
        });
    }
}
