// Stand-in for a miuix popup window part: its content view, an animating flag and its animation config.
package miuix.popupwidget.widget;

import android.view.View;

import miuix.animation.base.AnimConfig;

public class PopupAnimState {
    public View contentView;
    public boolean animating;
    public AnimConfig animConfig;
}
