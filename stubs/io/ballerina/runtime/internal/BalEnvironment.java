package io.ballerina.runtime.internal;

import io.ballerina.runtime.api.types.Parameter;
import io.ballerina.runtime.internal.scheduling.Strand;

/**
 * Stand-in for the language runtime's environment of a native call: the strand that made the call.
 * The module, function name and parameters are taken as the runtime takes them; nothing here
 * reads them.
 */
public class BalEnvironment {

    private final Strand strand;

    public BalEnvironment(Strand strand, String module, String functionName, Parameter[] parameters) {
        this.strand = strand;
    }
}
