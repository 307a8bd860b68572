package com.baidubce;

/**
 * Stand-in for the cloud storage SDK's service error: the error code the service answered with.
 */
public class BceServiceException extends RuntimeException {
    private final String errorCode;

    public BceServiceException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
