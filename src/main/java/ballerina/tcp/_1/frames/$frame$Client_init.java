/*
 * Same fields and types as the $init$ frame: host, port and config are each kept in two fields,
 * the argument and a local with the Value suffix.
 */
package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.values.MapValue;

/**
 * Saved locals of Client.init while its strand is suspended.
 */
public class $frame$Client_init {

    public Object result;
    public BString host;
    public long remotePort;
    public MapValue config;
    public BString hostValue;
    public long portValue;
    public MapValue configValue;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
