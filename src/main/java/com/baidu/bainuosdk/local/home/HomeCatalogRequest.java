/*
 * Sends a request to a caller-given URL with cookie headers. start builds the request, assembles
 * its headers and issues it through requestWithHeaders. The static baiduId is filled by
 * LikeItemRequest's parser from a Set-Cookie response header and read by BaiduIdCookieHeader.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.app.BaseRequest;

import org.apache.http.Header;

public class HomeCatalogRequest extends BaseRequest {
    // Cookie 里的 BAIDUID 字段
    public static String baiduId;

    public static void start(Context context, String url) {
        HomeCatalogRequest request = new HomeCatalogRequest(context, url);
        Header[] headers = request.buildHeaders();
        request.requestWithHeaders(context, url, headers, null, null);
    }

    public HomeCatalogRequest(Context context, String url) {
        super(context);
        this.url = url;
    }

    public Header[] buildHeaders() {
        // Slot 0 always holds the CUID cookie header. Slot 1 stays null unless a BAIDUID value is
        // known.
        Header[] headers = new Header[2];
        headers[0] = new CuidCookieHeader(this);
        if (!TextUtils.isEmpty(baiduId)) {
            // 存在百度 ID 时，添加百度 ID 字段
            headers[1] = new BaiduIdCookieHeader(this);
        }
        return headers;
    }
}
