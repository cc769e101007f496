package io.ballerina.runtime.internal.values;

/**
 * Stand-in for the language runtime's handle: a plain Java object carried as a value.
 */
public class HandleValue {

    private final Object value;

    public HandleValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "handle " + value;
    }
}
