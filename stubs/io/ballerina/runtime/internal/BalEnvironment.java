package io.ballerina.runtime.internal;

import io.ballerina.runtime.api.types.Parameter;
import io.ballerina.runtime.internal.scheduling.Strand;

/**
 * Stand-in for the language runtime's environment of a native call: the strand that made the call,
 * which the native side suspends and later hands the call's outcome.
 * The module, function name and parameters are taken as the runtime takes them; nothing here
 * reads them.
 */
public class BalEnvironment {

    private final Strand strand;

    public BalEnvironment(Strand strand, String module, String functionName, Parameter[] parameters) {
        this.strand = strand;
    }

    /** Suspends the strand: the native call returns, and its callers save their frames and yield. */
    public void markAsync() {
        strand.yieldOnExtern();
    }

    /** Hands the outcome of the suspended native call to the strand, from any thread. */
    public void complete(Object outcome) {
        strand.complete(outcome);
    }
}
