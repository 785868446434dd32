package common.holder;

/** A holder of shared constant values. */
public interface ConstantSource {
}
