package menuview;

/** A menu the cascading popup shows. */
public class ShownMenuInfo {
    public PhraseListCallback menu;
}
