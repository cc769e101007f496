package ballerina.tcp._1.constants;

import io.ballerina.runtime.api.types.Type;
import io.ballerina.runtime.internal.types.BType;

/**
 * The union types that the client's methods check their native results against.
 */
public class $_union_type_constants {

    /** The module's error, or nil: the result of writeBytes, close and externInit. */
    public static final Type $unionType0 = BType.union(BType.ERROR, BType.NIL);

    /** A read-only byte array, or the module's error: the result of readBytes. */
    public static final Type $unionType1 = BType.union(BType.READONLY_BYTE_ARRAY, BType.ERROR);
}
