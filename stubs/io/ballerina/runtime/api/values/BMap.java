package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's map value.
 */
public interface BMap extends BRefValue {

    Object get(Object key);
}
