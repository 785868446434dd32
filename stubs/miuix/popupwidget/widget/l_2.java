// Stand-in for a miuix popup configuration listener holding its popup window.
package miuix.popupwidget.widget;

public class l_2 {
    public n_2 d;
}
