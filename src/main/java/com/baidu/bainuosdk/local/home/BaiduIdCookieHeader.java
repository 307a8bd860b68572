/*
 * Supplies a "cookie" request header that carries BAIDUID. The value is read from the static
 * HomeCatalogRequest.baiduId on each getValue call, not when the header is built.
 */
package com.baidu.bainuosdk.local.home;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

/**
 * 表示 Cookie 字段 BAIDUID 的 Header
 */
class BaiduIdCookieHeader implements Header {
    final HomeCatalogRequest request;

    BaiduIdCookieHeader(HomeCatalogRequest request_) {
        request = request_;
    }

    @Override
    public String getName() {
        return "cookie";
    }

    @Override
    public String getValue() {
        return "BAIDUID=" + HomeCatalogRequest.baiduId;
    }

    @Override
    public HeaderElement[] getElements() {
        // The header offers no parsed elements, so only its raw name and value carry the cookie.
        return new HeaderElement[0];
    }
}
