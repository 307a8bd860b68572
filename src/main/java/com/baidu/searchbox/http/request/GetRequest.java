/*
 * GET request with no parameters of its own: applyParams does nothing, and createRequestBody
 * returns null. toRequest ignores the body and marks the prepared builder as GET, keeping the url,
 * tag and headers set in BaseRequest.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest.Builder> {
    public GetRequest(Builder builder) {
        super(builder);
    }

    protected void applyParams(Builder builder) {
    }

    protected RequestBody createRequestBody() {
        return null;
    }


    protected Request toRequest(RequestBody requestBody) {
        return requestBuilder.get().build();
    }

    public static class Builder extends BaseRequestBuilder<Builder> {
        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
