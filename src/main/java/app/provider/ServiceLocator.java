package app.provider;

public abstract class ServiceLocator {
    public static ContextAction provider = new config.TypedValue2(0);

}
