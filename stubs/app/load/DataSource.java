// Stand-in for the image loader's (Glide) DataSource: where loaded data came from.
package app.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
