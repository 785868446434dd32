/*
 * Holds one shared, reassignable ContextAction, initially a CloudPolicy.
 */
package app.provider;

public abstract class ServiceLocator {
    public static ContextAction provider = new config.CloudPolicy(0);

}
