// Stand-in for a miuix popup configuration listener holding its popup window.
package miuix.popupwidget.widget;

public class PopupConfigListener {
    public MiuixPopupWindow popup;
}
