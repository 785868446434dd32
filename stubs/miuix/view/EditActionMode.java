// Stand-in for the miuix edit action mode interface. The app only casts its action mode
// to this type; actionmode.ActionModeImpl implements it.
package miuix.view;

public interface EditActionMode {
}
