/*
 * Prefixes a query with the detail scheme; the query is not encoded.
 */
package com.baidu.bainuosdk.local.util;

public class DetailUrlBuilder {

    public static String buildDetailUrl(String query) {
        return "bnsdk://tuandetail?" + query;
    }

}
