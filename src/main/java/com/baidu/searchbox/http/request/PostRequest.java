/*
 * POST request whose body comes from BodyRequest, either the builder's RequestBody or an empty
 * body when none was set; toRequest attaches it to the prepared builder.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BodyRequest<PostRequest.Builder> {
    public PostRequest(Builder builder) {
        super(builder);
    }

    protected Request toRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }

    public static class Builder extends BodyRequestBuilder<Builder> {
        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        public PostRequest build() {
            return new PostRequest(this);
        }
    }
}
