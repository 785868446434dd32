/*
 * Exposes a shared singleton and a default CloudPolicy, both created once at class load.
 */
package common.holder;

import config.CloudPolicy;

public final class ConstantHolder implements ConstantSource {
    public static final ConstantHolder INSTANCE = new ConstantHolder();
    public static final CloudPolicy defaultConfig = new CloudPolicy(11);
}
