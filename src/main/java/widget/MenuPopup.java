package widget;

/** A popup window showing a menu. */
public class MenuPopup {
}
