/*
 * Form POST built from the builder's ordered name/value map, which HeaderRequest holds as headers.
 * FormBody encodes the entries in insertion order, so {a=1, b=2} becomes a=1&b=2. A null or empty
 * map sends an empty body with no media type.
 */
package com.baidu.searchbox.http.request;

import java.util.Map;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FormRequest extends HeaderRequest<FormRequest.Builder> {
    public FormRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected RequestBody createRequestBody() {
        if (this.headers != null && !this.headers.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();

            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

            return builder.build();
        } else {
            return RequestBody.create((MediaType) null, new byte[0]);
        }
    }

    protected Request toRequest(RequestBody requestBody) {
        // The form body always goes out as POST.
        return requestBuilder.post(requestBody).build();
    }

    public static class Builder extends HeaderRequestBuilder<Builder> {
        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        public FormRequest build() {
            return new FormRequest(this);
        }
    }
}
