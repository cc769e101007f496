package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's reference values: those that pass through a native call
 * unwrapped.
 */
public interface BRefValue {
}
