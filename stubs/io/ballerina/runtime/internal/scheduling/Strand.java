package io.ballerina.runtime.internal.scheduling;

import io.ballerina.runtime.api.values.BError;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the language runtime's strand: the state of one line of execution that its calls
 * save to and restore from.
 */
public class Strand {

    /** How many saved frames the calls being re-entered still have to pop. */
    public int resumeIndex;
    public int functionInvocation;
    /** Saved frames, last in first out. */
    public final Deque<Object> frames = new ArrayDeque<>();
    public boolean cancel;
    /** Set while a native call's outcome, in returnValue or panic, waits for the call's re-entry. */
    public boolean blockedOnExtern;
    public BError panic;
    public Object returnValue;
    private boolean yielded;
    private boolean completed;

    public boolean isBlockedOnExtern() {
        return blockedOnExtern;
    }

    public boolean isYielded() {
        return yielded;
    }

    /** Suspends the strand on a native call, whose outcome comes later through complete. */
    public void yieldOnExtern() {
        yielded = true;
        blockedOnExtern = true;
    }

    public synchronized void complete(Object outcome) {
        returnValue = outcome;
        completed = true;
        notifyAll();
    }

    /** Waits for the outcome of the native call that the strand yielded on; the host then re-enters the call. */
    public synchronized void awaitResume() throws InterruptedException {
        while (!completed) {
            wait();
        }
        completed = false;
        yielded = false;
    }
}
