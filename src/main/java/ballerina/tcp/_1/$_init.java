/*
 * Only a constant naming the module and its version; it runs no code.
 */
package ballerina.tcp._1;

/**
 * Module initializer of the TCP client module. It holds the module's identity, which every native
 * call hands to its BalEnvironment.
 */
public class $_init {

    public static final String $moduleName = "ballerina/tcp:1.9.3";
}
