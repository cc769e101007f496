package io.ballerina.runtime.internal.values;

import io.ballerina.runtime.api.values.BArray;

/**
 * Stand-in for the language runtime's array value, holding bytes.
 */
public class ArrayValue implements BArray {

    private final byte[] bytes;
    private final boolean readOnly;

    public ArrayValue(byte[] bytes, boolean readOnly) {
        this.bytes = bytes;
        this.readOnly = readOnly;
    }

    @Override
    public byte[] getBytes() {
        return bytes.clone();
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
