package com.baidu.speech.core;

/**
 * Stand-in for the speech SDK's typed parameter value, as handed to the recorder in its config map.
 */
public class BDSParamBase {

    public final Object value;

    public BDSParamBase(Object value) {
        this.value = value;
    }

    /** The value as an int, or the default when it isn't a number. */
    public int intValue(int defValue) {
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }
}
