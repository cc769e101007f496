package io.ballerina.runtime.api.types;

/**
 * Stand-in for the language runtime's description of a function parameter. The client's native
 * calls take none, so it holds nothing.
 */
public class Parameter {
}
