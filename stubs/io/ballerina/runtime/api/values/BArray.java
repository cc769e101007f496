package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's array value; only byte arrays are held here.
 */
public interface BArray extends BRefValue {

    byte[] getBytes();
}
