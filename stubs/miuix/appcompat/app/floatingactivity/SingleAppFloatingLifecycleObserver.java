// Stand-in for the miuix floating-activity lifecycle observer (used only as a type by code the app
// never runs).
package miuix.appcompat.app.floatingactivity;

public class SingleAppFloatingLifecycleObserver {
}
