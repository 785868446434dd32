// Stand-in for a miuix action bar holder, reached only from code the app never runs.
package miuix.appcompat.internal.app.widget;

public class ActionBarHolder {
    public ActionBarImpl actionBar;
}
