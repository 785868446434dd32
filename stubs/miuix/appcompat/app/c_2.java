// Stand-in for the miuix ActionBar base type (R8 name c_2); internal.app.widget.p_2 is the one used.
package miuix.appcompat.app;

public abstract class c_2 {
}
