/*
 * checkFieldUpdate refuses nothing here; the runtime's version also rejects updates of final
 * fields and values of the wrong type.
 */
package io.ballerina.runtime.internal.values;

import io.ballerina.runtime.api.types.Type;
import io.ballerina.runtime.api.values.BObject;
import io.ballerina.runtime.internal.scheduling.Strand;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the language runtime's base of compiled objects.
 */
public abstract class AbstractObjectValue implements BObject {

    private final Type type;
    private final Map<String, Object> nativeData = new HashMap<>();

    protected AbstractObjectValue(Type type) {
        this.type = type;
    }

    /** Calls the object's method of that name with the arguments, on the strand. */
    public abstract Object call(Strand strand, String name, Object[] args);

    /** Objects here are never read-only, so no field update is refused before its lookup. */
    protected void checkFieldUpdate(String fieldName, Object value) {
    }

    @Override
    public void addNativeData(String key, Object data) {
        nativeData.put(key, data);
    }

    @Override
    public Object getNativeData(String key) {
        return nativeData.get(key);
    }
}
