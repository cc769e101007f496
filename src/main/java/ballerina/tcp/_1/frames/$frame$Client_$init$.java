package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.values.MapValue;

/**
 * Saved locals of Client.$init$ while its strand is suspended.
 */
public class $frame$Client_$init$ {

    public Object _1;
    public BString _2;
    public long _3;
    public MapValue _4;
    public BString _5;
    public long _7;
    public MapValue _9;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
