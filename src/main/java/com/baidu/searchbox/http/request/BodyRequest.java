/*
 * Request base for a caller-supplied RequestBody: applyParams takes the builder's body, and
 * createRequestBody uses it or falls back to an empty body with no media type.
 */
package com.baidu.searchbox.http.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T extends BodyRequestBuilder> extends BaseRequest<T> {

    protected RequestBody body;

    public BodyRequest(T builder) {
        super(builder);
    }

    protected void applyParams(T builder) {
        this.body = builder.body;
    }

    protected RequestBody createRequestBody() {
        if (this.body != null) {
            return this.body;
        } else {
            byte[] array = new byte[0];
            return RequestBody.create((MediaType) null, array);
        }
    }
}
