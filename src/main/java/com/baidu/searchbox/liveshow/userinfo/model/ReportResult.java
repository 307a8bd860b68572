/*
 * Holds the error_code and request_id strings that ReportResultParser reads from the response.
 */
package com.baidu.searchbox.liveshow.userinfo.model;

public class ReportResult {
    public String errorCode;
    public String requestId;
}
