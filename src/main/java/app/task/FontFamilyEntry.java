package app.task;

/** A resource font family: its font files. */
public class FontFamilyEntry {
    public FontFileEntry[] entries;
}
