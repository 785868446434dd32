// Stand-in for a miuix action bar holder (R8 name n_2), reached only from code the app never runs.
package miuix.appcompat.internal.app.widget;

public class n_2 {
    public ActionBarImpl b;
}
