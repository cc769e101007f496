package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.internal.values.ArrayValue;

/**
 * Saved locals of Client.writeBytes while its strand is suspended.
 */
public class $frame$Client_writeBytes {

    public Object _1;
    public ArrayValue _2;
    public BArray $_param_jobject_var0_$;
    public Object $_ret_jobject_var_$;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
