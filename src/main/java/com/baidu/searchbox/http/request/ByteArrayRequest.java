/*
 * POST request whose body is a byte array: the builder holds the array and media type, applyParams
 * copies them, and createRequestBody wraps them in a RequestBody.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ByteArrayRequest extends BaseRequest<ByteArrayRequest.Builder> {
    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream");
    private byte[] content;
    private MediaType mediaType;

    public ByteArrayRequest(Builder builder) {
        super(builder);
    }

    protected void applyParams(Builder builder) {
        this.content = builder.content;
        this.mediaType = builder.mediaType;
        // A null media type falls back to application/octet-stream.
        if (this.mediaType == null) {
            this.mediaType = DEFAULT_MEDIA_TYPE;
        }

    }

    protected RequestBody createRequestBody() {
        // Null or zero-length content yields an empty body with no media type, so no content type
        // accompanies it.
        return this.content != null && this.content.length > 0 ? RequestBody.create(this.mediaType, this.content) : RequestBody.create((MediaType) null, new byte[0]);
    }

    protected Request toRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }

    public static class Builder extends BaseRequestBuilder<Builder> {
        private byte[] content;
        private MediaType mediaType;

        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        public Builder setContent(byte[] content) {
            // The array is kept by reference, not copied.
            this.content = content;
            return this;
        }

        public ByteArrayRequest build() {
            return new ByteArrayRequest(this);
        }
    }
}
