package viewcompat;

/** The window-insets builder of the platform level the name says (no state of its own here). */
public class ImplBase {
}
