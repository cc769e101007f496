package io.ballerina.runtime.internal.values;

import io.ballerina.runtime.api.values.BError;
import io.ballerina.runtime.api.values.BString;

/**
 * Stand-in for the language runtime's error value: a message, and the Java exception behind it if
 * there is one.
 */
public class ErrorValue extends BError {

    public ErrorValue(BString message) {
        this(message, null);
    }

    public ErrorValue(BString message, Throwable cause) {
        super(message.getValue(), cause);
    }
}
