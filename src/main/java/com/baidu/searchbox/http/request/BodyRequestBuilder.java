/*
 * Builder base that adds a RequestBody field; the field starts null, which BodyRequest turns into
 * an empty body.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.RequestBody;

public abstract class BodyRequestBuilder<T extends BodyRequestBuilder> extends BaseRequestBuilder<T> {
    protected RequestBody body;

    public BodyRequestBuilder(HttpManager httpManager) {
        super(httpManager);
    }
}
