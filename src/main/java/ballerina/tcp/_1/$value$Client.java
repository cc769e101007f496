/*
 * Backs a TCP client object by sending its methods to static native methods of Client (externInit,
 * externWriteBytes, externReadBytes and externClose) and checking what they return against union
 * types. Construction runs $init$, which calls init through call, which calls externInit through
 * call again, so all three pass the same host, port and config along. Each of the six callable
 * methods can suspend when the strand yields. It saves its locals and a state number into a frame,
 * pushes the frame on the strand and raises resumeIndex. On the next entry it pops that frame and
 * carries on from the saved state.
 */
package ballerina.tcp._1;

import ballerina.tcp._1.constants.$_union_type_constants;
import ballerina.tcp._1.frames.$frame$Client_$init$;
import ballerina.tcp._1.frames.$frame$Client_close;
import ballerina.tcp._1.frames.$frame$Client_externInit;
import ballerina.tcp._1.frames.$frame$Client_init;
import ballerina.tcp._1.frames.$frame$Client_readBytes;
import ballerina.tcp._1.frames.$frame$Client_writeBytes;

import io.ballerina.runtime.api.types.Parameter;
import io.ballerina.runtime.api.types.Type;
import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.api.values.BError;
import io.ballerina.runtime.api.values.BMap;
import io.ballerina.runtime.api.values.BObject;
import io.ballerina.runtime.api.values.BRefValue;
import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.BalEnvironment;
import io.ballerina.runtime.internal.ErrorUtils;
import io.ballerina.runtime.internal.TypeChecker;
import io.ballerina.runtime.internal.scheduling.Strand;
import io.ballerina.runtime.internal.values.AbstractObjectValue;
import io.ballerina.runtime.internal.values.ArrayValue;
import io.ballerina.runtime.internal.values.ErrorValue;
import io.ballerina.runtime.internal.values.HandleValue;
import io.ballerina.runtime.internal.values.MapValue;
import io.ballerina.runtime.internal.values.SimpleValue;
import io.ballerina.stdlib.tcp.nativeclient.Client;

/**
 * Holds no fields of its own: every piece of work goes to the native Client class, and call, get
 * and set are the only entry points by name.
 */
public class $value$Client extends AbstractObjectValue implements BObject {

    /**
     * Sends the byte array to Client.externWriteBytes and returns the result cast to $unionType0,
     * or saves a frame and returns early if the strand yields while the native call runs.
     */
    public Object writeBytes(Strand strand, ArrayValue data) {
        // State 0 is a fresh call and 1 means the native call has been started; 2 and 3 skip
        // straight to returning result, and any other value goes straight to saving a frame.
        int state = 0;
        BArray array = null;
        Object externResult = null;
        Object result = null;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        // A positive resumeIndex means an earlier call on this strand pushed a frame that must now
        // be restored instead of starting over.
        if (strand.resumeIndex <= 0) {
            // Only fresh calls take a new invocation number; a resumed call keeps the number saved
            // in its frame, so both halves of one call share it.
            invocation = strand.functionInvocation++;
        } else {
            // Lowering resumeIndex before popping keeps the count equal to the number of frames
            // still waiting to be resumed.
            --strand.resumeIndex;
            $frame$Client_writeBytes frame = ($frame$Client_writeBytes) strand.frames.pop();
            result = frame.result;
            data = frame.data;
            array = frame.array;
            externResult = frame.externResult;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        // A cancelled strand is stopped before any work or native call, whether the call is fresh
        // or resumed.
        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            // The loop body runs once, because running is cleared at once and never set again; it
            // only gives the labelled blocks a place to sit.
            while (running) {
                running = false;
                suspend: {
                    converted: {
                        // For example, a fresh call arrives with state 0, copies data into array
                        // and falls into the try block, while a resumed call arrives with state 1
                        // and skips the copy.
                        switch (state) {
                            case 0:
                                // The argument is copied into a local so the frame can save it
                                // apart from the parameter.
                                array = data;
                                break;
                            case 1:
                                break;
                            // Breaking out of converted skips the native call and returns whatever
                            // result already holds.
                            case 2:
                                break converted;
                            case 3:
                                return result;
                            // An unknown state goes straight to saving a frame and returning,
                            // without calling the native method.
                            default:
                                break suspend;
                        }
                        try {
                            // The state is set before the native call, so a frame saved after a
                            // yield resumes at 1 and does not copy the arguments again.
                            state = 1;
                            // On resume after a blocking native call, the strand carries the
                            // outcome, so the native method must not be called a second time.
                            if (strand.isBlockedOnExtern()) {
                                // The flag is cleared so that a later native call on this strand
                                // starts fresh instead of reading a stale return value.
                                strand.blockedOnExtern = false;
                                // A panic raised while blocked is taken off the strand before it
                                // is rethrown, so it surfaces only once.
                                if (strand.panic != null) {
                                    BError panic = strand.panic;
                                    strand.panic = null;
                                    throw panic;
                                }

                                // The value the native side handed back on completion becomes the
                                // result of this call.
                                externResult = strand.returnValue;
                            } else {
                                // The environment gives the native method the strand and module
                                // name, so it can block the strand and hand back a value later.
                                externResult = Client.externWriteBytes(new BalEnvironment(strand, $_init.$moduleName, "writeBytes", new Parameter[0]), this, array);
                            }

                            // A yield here means the native call has not finished; the location
                            // and status strings go into the frame so the pause can be reported.
                            if (strand.isYielded()) {
                                yieldLocation = "ballerina.tcp.1.9.3:writeBytes(client.bal:41)";
                                yieldStatus = "BLOCKED";
                                break suspend;
                            }

                            // Plain Java objects from the native call are wrapped in a handle
                            Object value = externResult;
                            // Only values the runtime already knows (errors, numbers, booleans,
                            // simple and reference values) or null pass through unchanged before
                            // the type check.
                            if (!(value instanceof BError) && !(value instanceof Number) && !(value instanceof Boolean)
                                    && !(value instanceof SimpleValue) && value != null && !(value instanceof BRefValue)) {
                                value = new HandleValue(value);
                            }

                            // The cast throws if the value does not fit the union, and that error
                            // reaches the catch blocks below.
                            result = TypeChecker.checkCast(value, $_union_type_constants.$unionType0);
                        } catch (ErrorValue error) {
                            throw error;
                        } catch (Throwable e) {
                            throw ErrorUtils.createInteropError(e);
                        }
                    }
                    return result;
                }
                // Only reached by breaking out of suspend; the frame holds every local needed to
                // resume at the saved state.
                $frame$Client_writeBytes frame = new $frame$Client_writeBytes();
                frame.result = result;
                frame.data = data;
                frame.array = array;
                frame.externResult = externResult;
                frame.state = state;
                frame.functionInvocation = invocation;
                frame.yieldLocation = yieldLocation;
                frame.yieldStatus = yieldStatus;
                strand.frames.push(frame);
                // Raising resumeIndex marks the pushed frame, so the next entry into this method
                // pops it.
                ++strand.resumeIndex;
            }

            // After a suspension this returns the current result, which may still be null; the
            // caller has to check the strand's yield state instead of trusting the value.
            return result;
        }
    }

    /**
     * Reads from the connection through Client.externReadBytes and checks the value against
     * $unionType1, using the same suspend and resume steps as writeBytes.
     */
    public Object readBytes(Strand strand) {
        int state = 0;
        Object externResult = null;
        Object result = null;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        if (strand.resumeIndex <= 0) {
            invocation = strand.functionInvocation++;
        } else {
            --strand.resumeIndex;
            $frame$Client_readBytes frame = ($frame$Client_readBytes) strand.frames.pop();
            result = frame.result;
            externResult = frame.externResult;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            while (running) {
                running = false;
                suspend: {
                    converted: {
                        switch (state) {
                            // There are no arguments to copy, so a fresh call and a resumed call
                            // both go straight to the native call.
                            case 0:
                            case 1:
                                break;
                            case 2:
                                break converted;
                            case 3:
                                return result;
                            default:
                                break suspend;
                        }
                        try {
                            state = 1;
                            // After a yield, the answer is read from the strand instead of calling
                            // the native read again.
                            if (strand.isBlockedOnExtern()) {
                                strand.blockedOnExtern = false;
                                if (strand.panic != null) {
                                    BError panic = strand.panic;
                                    strand.panic = null;
                                    throw panic;
                                }

                                externResult = strand.returnValue;
                            } else {
                                // Only the object itself is passed, so the native side finds the
                                // connection through this object.
                                externResult = Client.externReadBytes(new BalEnvironment(strand, $_init.$moduleName, "readBytes", new Parameter[0]), this);
                            }

                            // When the read has not finished yet, the frame saved below keeps
                            // state 1 so the resume takes the strand's return value.
                            if (strand.isYielded()) {
                                yieldLocation = "ballerina.tcp.1.9.3:readBytes(client.bal:54)";
                                yieldStatus = "BLOCKED";
                                break suspend;
                            }

                            // Plain Java objects from the native call are wrapped in a handle
                            Object value = externResult;
                            if (!(value instanceof BError) && !(value instanceof Number) && !(value instanceof Boolean)
                                    && !(value instanceof SimpleValue) && !(value instanceof BRefValue)) {
                                value = new HandleValue(value);
                            }

                            // The read result is checked against a different union than the write,
                            // close and init results.
                            result = TypeChecker.checkCast(value, $_union_type_constants.$unionType1);
                        } catch (ErrorValue error) {
                            throw error;
                        } catch (Throwable e) {
                            throw ErrorUtils.createInteropError(e);
                        }
                    }
                    return result;
                }
                // The frame holds only result, externResult, state and invocation data, because
                // readBytes takes no parameters.
                $frame$Client_readBytes frame = new $frame$Client_readBytes();
                frame.result = result;
                frame.externResult = externResult;
                frame.state = state;
                frame.functionInvocation = invocation;
                frame.yieldLocation = yieldLocation;
                frame.yieldStatus = yieldStatus;
                strand.frames.push(frame);
                ++strand.resumeIndex;
            }

            return result;
        }
    }

    /**
     * Closes the connection through Client.externClose, using the same suspend and resume steps as
     * readBytes.
     */
    public Object close(Strand strand) {
        int state = 0;
        Object externResult = null;
        Object result = null;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        if (strand.resumeIndex <= 0) {
            invocation = strand.functionInvocation++;
        } else {
            --strand.resumeIndex;
            // The cast assumes the top frame was pushed by close; frames are resumed in reverse
            // order of pushing.
            $frame$Client_close frame = ($frame$Client_close) strand.frames.pop();
            result = frame.result;
            externResult = frame.externResult;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            while (running) {
                running = false;
                suspend: {
                    converted: {
                        switch (state) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                                break converted;
                            case 3:
                                return result;
                            default:
                                break suspend;
                        }
                        try {
                            state = 1;
                            if (strand.isBlockedOnExtern()) {
                                strand.blockedOnExtern = false;
                                if (strand.panic != null) {
                                    BError panic = strand.panic;
                                    strand.panic = null;
                                    throw panic;
                                }

                                externResult = strand.returnValue;
                            } else {
                                // As with readBytes, only the object is passed, so the native
                                // close works on the connection held through this object.
                                externResult = Client.externClose(new BalEnvironment(strand, $_init.$moduleName, "close", new Parameter[0]), this);
                            }

                            // If closing blocks, a frame is saved and the strand's return value is
                            // used as the result when it resumes.
                            if (strand.isYielded()) {
                                yieldLocation = "ballerina.tcp.1.9.3:close(client.bal:67)";
                                yieldStatus = "BLOCKED";
                                break suspend;
                            }

                            // Plain Java objects from the native call are wrapped in a handle
                            Object value = externResult;
                            if (!(value instanceof BError) && !(value instanceof Number) && !(value instanceof Boolean)
                                    && !(value instanceof SimpleValue) && value != null && !(value instanceof BRefValue)) {
                                value = new HandleValue(value);
                            }

                            // The close result is checked against the same union as writeBytes and
                            // externInit.
                            result = TypeChecker.checkCast(value, $_union_type_constants.$unionType0);
                        } catch (ErrorValue error) {
                            throw error;
                        } catch (Throwable e) {
                            throw ErrorUtils.createInteropError(e);
                        }
                    }
                    return result;
                }
                $frame$Client_close frame = new $frame$Client_close();
                frame.result = result;
                frame.externResult = externResult;
                frame.state = state;
                frame.functionInvocation = invocation;
                frame.yieldLocation = yieldLocation;
                frame.yieldStatus = yieldStatus;
                strand.frames.push(frame);
                ++strand.resumeIndex;
            }

            return result;
        }
    }

    /**
     * Opens the native client for the given host, port and config through Client.externInit; init
     * reaches it through call.
     */
    public Object externInit(Strand strand, BString host, long remotePort, MapValue config) {
        BString hostValue = null;
        // The port is kept as an int because that is the type passed to the native method.
        int port = 0;
        BMap configMap = null;
        Object externResult = null;
        Object result = null;
        int state = 0;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        if (strand.resumeIndex <= 0) {
            invocation = strand.functionInvocation++;
        } else {
            --strand.resumeIndex;
            $frame$Client_externInit frame = ($frame$Client_externInit) strand.frames.pop();
            result = frame.result;
            // The original parameters are restored along with the copies, so a later frame save
            // writes the same values back.
            host = frame.host;
            remotePort = frame.remotePort;
            config = frame.config;
            hostValue = frame.hostValue;
            port = frame.port;
            configMap = frame.configMap;
            externResult = frame.externResult;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            while (running) {
                running = false;
                suspend: {
                    converted: {
                        switch (state) {
                            case 0:
                                hostValue = host;
                                // The long port is narrowed to int, so 8080 goes to the native
                                // method as the int 8080.
                                port = (int) remotePort;
                                configMap = config;
                                break;
                            case 1:
                                break;
                            case 2:
                                break converted;
                            case 3:
                                return result;
                            default:
                                break suspend;
                        }
                        try {
                            state = 1;
                            if (strand.isBlockedOnExtern()) {
                                strand.blockedOnExtern = false;
                                if (strand.panic != null) {
                                    BError panic = strand.panic;
                                    strand.panic = null;
                                    throw panic;
                                }

                                externResult = strand.returnValue;
                            } else {
                                // The native method receives this object along with the host, port
                                // and config, so it can set up the connection held by this object.
                                externResult = Client.externInit(new BalEnvironment(strand, $_init.$moduleName, "externInit", new Parameter[0]), this, hostValue, port, configMap);
                            }

                            if (strand.isYielded()) {
                                yieldLocation = "ballerina.tcp.1.9.3:externInit(client.bal:72)";
                                yieldStatus = "BLOCKED";
                                break suspend;
                            }

                            // Plain Java objects from the native call are wrapped in a handle
                            Object value = externResult;
                            if (!(value instanceof BError) && !(value instanceof Number) && !(value instanceof Boolean)
                                    && !(value instanceof SimpleValue) && value != null && !(value instanceof BRefValue)) {
                                value = new HandleValue(value);
                            }

                            // The native init result, often an error value or null, is checked
                            // against $unionType0.
                            result = TypeChecker.checkCast(value, $_union_type_constants.$unionType0);
                        } catch (ErrorValue error) {
                            throw error;
                        } catch (Throwable e) {
                            throw ErrorUtils.createInteropError(e);
                        }
                    }
                    return result;
                }
                // Both the raw parameters and their copies are saved, because a resumed call
                // rebuilds all of them from the frame.
                $frame$Client_externInit frame = new $frame$Client_externInit();
                frame.result = result;
                frame.host = host;
                frame.remotePort = remotePort;
                frame.config = config;
                frame.hostValue = hostValue;
                frame.port = port;
                frame.configMap = configMap;
                frame.externResult = externResult;
                frame.state = state;
                frame.functionInvocation = invocation;
                frame.yieldLocation = yieldLocation;
                frame.yieldStatus = yieldStatus;
                strand.frames.push(frame);
                ++strand.resumeIndex;
            }

            return result;
        }
    }

    /**
     * Object construction: copies the arguments and sends them to init through call, saving a
     * frame if the strand yields.
     */
    public Object $init$(Strand strand, BString host, long remotePort, MapValue config) {
        BString hostValue = null;
        long portValue = 0L;
        MapValue configValue = null;
        Object result = null;
        int state = 0;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        if (strand.resumeIndex <= 0) {
            invocation = strand.functionInvocation++;
        } else {
            --strand.resumeIndex;
            $frame$Client_$init$ frame = ($frame$Client_$init$) strand.frames.pop();
            result = frame.result;
            host = frame.host;
            remotePort = frame.remotePort;
            config = frame.config;
            hostValue = frame.hostValue;
            portValue = frame.portValue;
            configValue = frame.configValue;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            while (running) {
                running = false;
                // State 0 falls through into state 1 on purpose, so a fresh call copies the
                // arguments and then makes the call.
                switch (state) {
                    case 0:
                        hostValue = host;
                        portValue = remotePort;
                        configValue = config;
                    case 1:
                        state = 1;
                        // The port goes in as a long inside the array; call turns it back with
                        // anyToInt before running init.
                        result = this.call(strand, "init", new Object[]{hostValue, portValue, configValue});
                        // When init finished without yielding, the switch ends and the result is
                        // returned; otherwise control falls into the frame save below.
                        if (!strand.isYielded()) {
                            break;
                        }
                        yieldLocation = "ballerina.tcp.1.9.3:$init$";
                        yieldStatus = "BLOCKED";
                    // Reached either by falling through after a yield or by an unknown state; both
                    // save a frame before leaving.
                    default:
                        $frame$Client_$init$ frame = new $frame$Client_$init$();
                        frame.result = result;
                        frame.host = host;
                        frame.remotePort = remotePort;
                        frame.config = config;
                        frame.hostValue = hostValue;
                        frame.portValue = portValue;
                        frame.configValue = configValue;
                        frame.state = state;
                        frame.functionInvocation = invocation;
                        frame.yieldLocation = yieldLocation;
                        frame.yieldStatus = yieldStatus;
                        strand.frames.push(frame);
                        ++strand.resumeIndex;
                        // With running already false, continue ends the loop, and the method
                        // returns the current result from the last line.
                        continue;
                    // State 2 returns result at once without calling init.
                    case 2:
                        break;
                }
                return result;
            }

            return result;
        }
    }

    /**
     * Runs the object's init logic by sending the arguments to externInit through call, so the
     * native setup happens inside this step.
     */
    public Object init(Strand strand, BString host, long remotePort, MapValue config) {
        BString hostValue = null;
        long portValue = 0L;
        MapValue configValue = null;
        Object result = null;
        int state = 0;
        boolean running = true;
        String yieldLocation = null;
        String yieldStatus = null;
        int invocation;
        if (strand.resumeIndex <= 0) {
            invocation = strand.functionInvocation++;
        } else {
            --strand.resumeIndex;
            $frame$Client_init frame = ($frame$Client_init) strand.frames.pop();
            result = frame.result;
            host = frame.host;
            remotePort = frame.remotePort;
            config = frame.config;
            hostValue = frame.hostValue;
            portValue = frame.portValue;
            configValue = frame.configValue;
            state = frame.state;
            invocation = frame.functionInvocation;
        }

        if (strand.cancel) {
            throw ErrorUtils.createCancelledFutureError();
        } else {
            while (running) {
                running = false;
                // As in $init$, a fresh call copies the arguments in state 0 and falls through
                // into the call in state 1.
                switch (state) {
                    case 0:
                        hostValue = host;
                        portValue = remotePort;
                        configValue = config;
                    case 1:
                        state = 1;
                        // Going through call instead of calling externInit directly uses the same
                        // dispatch by name that outside callers use.
                        result = this.call(strand, "externInit", new Object[]{hostValue, portValue, configValue});
                        if (!strand.isYielded()) {
                            break;
                        }
                        // The location string is kept with the frame, so a paused init can be
                        // traced to where it yielded.
                        yieldLocation = "ballerina.tcp.1.9.3:init(client.bal:31)";
                        yieldStatus = "BLOCKED";
                    default:
                        $frame$Client_init frame = new $frame$Client_init();
                        frame.result = result;
                        frame.host = host;
                        frame.remotePort = remotePort;
                        frame.config = config;
                        frame.hostValue = hostValue;
                        frame.portValue = portValue;
                        frame.configValue = configValue;
                        frame.state = state;
                        frame.functionInvocation = invocation;
                        frame.yieldLocation = yieldLocation;
                        frame.yieldStatus = yieldStatus;
                        strand.frames.push(frame);
                        ++strand.resumeIndex;
                        continue;
                    case 2:
                        break;
                    // States 2 and 3 both return result without calling externInit.
                    case 3:
                        break;
                }
                return result;
            }

            return result;
        }
    }

    /**
     * The type is handed to the base object and describes the object at runtime.
     */
    public $value$Client(Type type) {
        super(type);
    }

    @Override
    public Object call(Strand strand, String name, Object[] args) {
        switch (name) {
            case "close":
                return this.close(strand);
            case "init":
                return this.init(strand, (BString) args[0], TypeChecker.anyToInt(args[1]), (MapValue) args[2]);
            case "externInit":
                return this.externInit(strand, (BString) args[0], TypeChecker.anyToInt(args[1]), (MapValue) args[2]);
            case "readBytes":
                return this.readBytes(strand);
            case "writeBytes":
                return this.writeBytes(strand, (ArrayValue) args[0]);
            case "$init$":
                return this.$init$(strand, (BString) args[0], TypeChecker.anyToInt(args[1]), (MapValue) args[2]);
            default:
                // An unknown name fails with an error value instead of returning null.
                throw new ErrorValue(StringUtils.fromString("No such method: " + name));
        }
    }

    /**
     * The object has no fields, so any lookup by name fails.
     */
    public Object get(BString key) {
        String fieldName = key.getValue();
        throw new ErrorValue(StringUtils.fromString("No such field: " + fieldName));
    }

    public void set(BString key, Object value) {
        String fieldName = key.getValue();
        // checkFieldUpdate runs first, so any error it raises is thrown before the no-such-field
        // error.
        this.checkFieldUpdate(fieldName, value);
        throw new ErrorValue(StringUtils.fromString("No such field: " + fieldName));
    }

    /**
     * Setting a field while the object is being built fails too, because the object has no fields
     * to set.
     */
    public void setOnInitialization(BString key, Object value) {
        String fieldName = key.getValue();
        throw new ErrorValue(StringUtils.fromString("No such field: " + fieldName));
    }
}
