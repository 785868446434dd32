package core;

/** A solver result slot of one kind: a value and whether it is resolved. */
public final class ResultHolder {
    public final int kind;
    public boolean resolved;
    public int value;

    public ResultHolder(int kind) {
        this.kind = kind;
    }

    public void reset() {
        resolved = false;
        value = 0;
    }
}
