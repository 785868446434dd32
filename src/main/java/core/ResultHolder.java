package core;

/** A solver result slot of one kind (nothing here reads a result back, so reset has nothing to clear). */
public final class ResultHolder {
    public ResultHolder(int kind) {
    }

    public void reset() {
    }
}
