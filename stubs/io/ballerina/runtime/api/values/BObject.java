package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's object value.
 */
public interface BObject extends BRefValue {
}
