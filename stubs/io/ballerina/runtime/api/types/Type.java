package io.ballerina.runtime.api.types;

/**
 * Stand-in for the language runtime's type: what a value must belong to.
 */
public interface Type {

    boolean contains(Object value);
}
