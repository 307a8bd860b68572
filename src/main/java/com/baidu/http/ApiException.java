/*
 * Checked exception that carries a numeric code (-1 when built from a message alone), its own
 * message and an extra message set after construction.
 */
package com.baidu.http;

public class ApiException extends Exception {
    private int code = -1;
    private String message;
    private String extraMessage;

    public ApiException(String message) {
        this.message = message;
    }

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        new Exception().getMessage();
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
