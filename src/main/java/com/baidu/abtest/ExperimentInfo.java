package com.baidu.abtest;

/**
 * Read-only pair of experiment id and variant id handed to callers; it has no setters.
 */
public class ExperimentInfo {
    private int expId;
    private int variantId;

    public ExperimentInfo(int expId, int variantId) {
        this.expId = expId;
        this.variantId = variantId;
    }

    public int getExpId() {
        return expId;
    }

    public int getVariantId() {
        return variantId;
    }
}
