package common.holder;

import config.TypedValue2;

public final class ConstantHolder implements ConstantSource {
    /**
     * Shared instance; the class keeps no per-instance fields.
     */
    public static final ConstantHolder INSTANCE = new ConstantHolder();
    public static final TypedValue2 defaultConfig = new TypedValue2(11);
}
