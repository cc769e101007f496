/*
 * The bytes to write are kept twice, as the concrete ArrayValue argument and as a BArray, beside
 * the native call's raw result in externResult.
 */
package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.internal.values.ArrayValue;

/**
 * Saved locals of Client.writeBytes while its strand is suspended.
 */
public class $frame$Client_writeBytes {

    public Object result;
    public ArrayValue data;
    public BArray array;
    public Object externResult;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
