package app.provider;

public abstract class ServiceLocator {
    public static ContextAction provider = new DefaultContextAction(0);

}
