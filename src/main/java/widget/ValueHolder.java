package widget;

/** The executors, listeners and pool a load job is built from. */
public class ValueHolder {
    public Object diskExecutor;
    public Object sourceExecutor;
    public Object unlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object pool;
}
