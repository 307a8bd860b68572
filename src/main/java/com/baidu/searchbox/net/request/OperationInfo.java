package com.baidu.searchbox.net.request;

/**
 * Operation Info for certain operation
 * operationId: id for certain operation
 * operationName: name for certain operation
 */
public class OperationInfo {
    private String mOperationId;
    private String mOperationName;

    /**
     * Both values are stored as given, and the getters return them unchanged, null included.
     */
    public OperationInfo(String operationId, String operationName) {
        this.mOperationId = operationId;
        this.mOperationName = operationName;
    }

    public String getOperationId() {
        return mOperationId;
    }

    public String getOperationName() {
        return mOperationName;
    }
}
