package app.task;

/** A font file of a resource font family: its resource, file name, weight and style. */
public class FontFileEntry {
    public int resourceId;
    public String fileName;
    public int weight;
    public boolean italic;
}
