package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BMap;
import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.values.MapValue;

/**
 * Saved locals of Client.externInit while its strand is suspended.
 */
public class $frame$Client_externInit {

    public Object _1;
    public BString _2;
    public long _3;
    public MapValue _4;
    public BString $_param_jobject_var0_$;
    public int $_param_jobject_var1_$;
    public BMap $_param_jobject_var2_$;
    public Object $_ret_jobject_var_$;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
