package menuview;

/** A menu built for the cascading popup; the hover listener keys its posted work by it. */
public class CascadingMenu {
}
