package com.baidu.abtest.model;

/**
 * One switch of an experiment: a key and its raw JSON value.
 */
public class ExperimentSwitch {
    private final int expId;
    private final String key;
    private final Object value;

    public ExperimentSwitch(int expId, String key, Object value) {
        this.expId = expId;
        this.key = key;
        this.value = value;
    }

    public int getExpId() {
        return expId;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
