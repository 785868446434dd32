package factory;

/** Creates a new instance for a pool when it has none to give. */
public interface InstanceFactory {
    Object createDelegateObject();
}
