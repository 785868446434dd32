package value;

/**
 * Stand-in: the same multi-kind helper as app.common.ValueFactory under another package name.
 */
public class ValueFactory extends app.common.ValueFactory {
    public ValueFactory(int kind) {
        super(kind);
    }
}
