package io.ballerina.runtime.internal;

import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.internal.values.ErrorValue;

/**
 * Stand-in for the language runtime's errors raised by the runtime itself.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    public static ErrorValue createCancelledFutureError() {
        return new ErrorValue(StringUtils.fromString("the strand is cancelled"));
    }

    /** An error for a Java exception that escaped a native call; the exception is kept as its cause. */
    public static ErrorValue createInteropError(Throwable cause) {
        return new ErrorValue(StringUtils.fromString("java exception in a native call: " + cause), cause);
    }
}
