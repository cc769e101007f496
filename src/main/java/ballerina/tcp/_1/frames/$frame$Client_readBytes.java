/*
 * Holds no arguments: readBytes takes none, so only its outcome and the resume bookkeeping are
 * kept.
 */
package ballerina.tcp._1.frames;

/**
 * Saved locals of Client.readBytes while its strand is suspended.
 */
public class $frame$Client_readBytes {

    public Object result;
    public Object externResult;
    public int state;
    public int functionInvocation;
    public String yieldLocation;
    public String yieldStatus;
}
