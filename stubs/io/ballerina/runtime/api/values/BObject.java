package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's object value.
 */
public interface BObject extends BRefValue {

    /** Keeps a Java object of the native side on this object. */
    void addNativeData(String key, Object data);

    Object getNativeData(String key);
}
