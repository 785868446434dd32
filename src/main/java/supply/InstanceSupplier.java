package supply;

/** Marks a helper that supplies instances (see factory.InstanceFactory). */
public interface InstanceSupplier {
}
