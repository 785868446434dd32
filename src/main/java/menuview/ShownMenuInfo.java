package menuview;

/** A menu the cascading popup shows. */
public class ShownMenuInfo {
    public CascadingMenu menu;
}
