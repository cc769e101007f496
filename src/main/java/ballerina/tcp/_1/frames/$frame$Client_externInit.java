/*
 * Like the init frames, but port is an int, matching the int parameter of the native externInit,
 * beside the long remotePort, and config is also kept as a BMap.
 */
package ballerina.tcp._1.frames;

import io.ballerina.runtime.api.values.BMap;
import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.values.MapValue;

/**
 * Saved locals of Client.externInit while its strand is suspended.
 */
public class $frame$Client_externInit {

    public Object result;
    public BString host;
    public long remotePort;
    public MapValue config;
    public BString hostValue;
    public int port;
    public BMap configMap;
    public Object externResult;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
