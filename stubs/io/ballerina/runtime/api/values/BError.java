package io.ballerina.runtime.api.values;

/**
 * Stand-in for the language runtime's error value. It is thrown when it is a panic, so it is a
 * RuntimeException.
 */
public abstract class BError extends RuntimeException implements BRefValue {

    protected BError(String message, Throwable cause) {
        super(message, cause);
    }
}
