package menuview;

/** A menu entry that opens a sub-menu. */
public class MenuEntry {
    public CascadingMenu subMenu;
}
