package io.ballerina.runtime.api.utils;

import io.ballerina.runtime.api.values.BString;

/**
 * Stand-in for the language runtime's string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static BString fromString(String value) {
        // With null this builds a BString holding null, whose equals and hashCode throw; the
        // runtime's fromString returns null instead.
        return new BString(value);
    }
}
