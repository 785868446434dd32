// Stand-in for the miuix edit action mode interface (R8 name d_2). The app only casts its action mode
// to this type; actionmode.ActionModeImpl implements it.
package miuix.view;

public interface d_2 {
}
