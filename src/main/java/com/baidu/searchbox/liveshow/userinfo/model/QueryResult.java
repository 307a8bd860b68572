/*
 * Holds the error_code string that QueryResultParser reads from the response data.
 */
package com.baidu.searchbox.liveshow.userinfo.model;

public class QueryResult {
    public String errorCode;
}
