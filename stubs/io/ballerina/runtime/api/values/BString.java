package io.ballerina.runtime.api.values;

import io.ballerina.runtime.internal.values.SimpleValue;

/**
 * Stand-in for the language runtime's string value, equal to another by its text.
 */
public final class BString implements SimpleValue {

    private final String value;

    public BString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BString string && value.equals(string.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
