// Stand-in for the miuix action bar base type; internal.app.widget.ActionBarImpl is the one used.
package miuix.appcompat.app;

public abstract class ActionBar {
}
