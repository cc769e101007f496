package io.ballerina.runtime.internal.values;

/**
 * Stand-in for the language runtime's simple values, which pass through a native call unwrapped.
 */
public interface SimpleValue {
}
