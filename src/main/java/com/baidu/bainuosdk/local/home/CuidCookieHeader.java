/*
 * Supplies a "cookie" request header whose value is "BAIDUCUID=" followed by AppUtils.getCuid().
 * The value is evaluated each time getValue is called.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.AppUtils;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

/**
 * 表示 Cookie 字段 BAIDUCUID 的 Header
 */
class CuidCookieHeader implements Header {
    final HomeCatalogRequest request;

    CuidCookieHeader(HomeCatalogRequest request_) {
        request = request_;
    }

    @Override
    public String getName() {
        return "cookie";
    }

    @Override
    public String getValue() {
        return "BAIDUCUID=" + AppUtils.getCuid();
    }

    @Override
    public HeaderElement[] getElements() {
        // The header offers no parsed elements, so consumers must use getValue.
        return new HeaderElement[0];
    }
}
