package io.ballerina.runtime.internal.values;

import io.ballerina.runtime.api.values.BMap;

import java.util.HashMap;

/**
 * Stand-in for the language runtime's map value.
 */
public class MapValue extends HashMap<Object, Object> implements BMap {
}
