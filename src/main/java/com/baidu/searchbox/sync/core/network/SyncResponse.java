package com.baidu.searchbox.sync.core.network;

/**
 * Sync 请求结果的包装类
 */
public class SyncResponse {

    /**
     * Holds the body as a string and the status code; neither can change after construction.
     */
    private String mBody;
    private int statusCode;

    /**
     * create Sync Response
     * @param body
     * @param statusCode
     */
    public SyncResponse(String body, int statusCode) {
        this.mBody = body;
        this.statusCode = statusCode;
    }

    /**
     * get Response body
     * @return body
     */
    public String getBody() {
        return mBody;
    }

    /**
     * get Response status code
     * @return status code
     */
    public int getStatusCode() {
        return statusCode;
    }
}
