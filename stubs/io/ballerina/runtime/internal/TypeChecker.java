package io.ballerina.runtime.internal;

import io.ballerina.runtime.api.types.Type;
import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.internal.values.ErrorValue;

/**
 * Stand-in for the language runtime's type checks and conversions.
 */
public final class TypeChecker {

    private TypeChecker() {
    }

    public static Object checkCast(Object value, Type type) {
        if (type.contains(value)) {
            return value;
        }
        throw new ErrorValue(StringUtils.fromString("incompatible types: " + value + " cannot be cast to '" + type + "'"));
    }

    public static long anyToInt(Object value) {
        // Floats are truncated here, and NaN gives zero; Ballerina rounds floats and gives an
        // error for NaN or out-of-range values.
        if (value instanceof Number number) {
            return number.longValue();
        }
        throw new ErrorValue(StringUtils.fromString("incompatible types: " + value + " cannot be converted to 'int'"));
    }
}
