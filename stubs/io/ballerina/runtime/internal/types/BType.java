package io.ballerina.runtime.internal.types;

import io.ballerina.runtime.api.types.Type;
import io.ballerina.runtime.api.values.BError;
import io.ballerina.runtime.internal.values.ArrayValue;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the language runtime's types: a name and the test of which values belong to it.
 */
public class BType implements Type {

    public static final BType NIL = new BType("()", value -> value == null);
    public static final BType ERROR = new BType("error", value -> value instanceof BError);
    public static final BType READONLY_BYTE_ARRAY = new BType("readonly & byte[]",
            value -> value instanceof ArrayValue array && array.isReadOnly());

    private final String name;
    private final Predicate<Object> members;

    public BType(String name, Predicate<Object> members) {
        this.name = name;
        this.members = members;
    }

    /** The union of the types: a value belongs to it when it belongs to any of them. */
    public static BType union(BType... types) {
        String name = Arrays.stream(types).map(BType::toString).collect(Collectors.joining("|"));
        return new BType(name, value -> Arrays.stream(types).anyMatch(type -> type.contains(value)));
    }

    @Override
    public boolean contains(Object value) {
        return members.test(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
