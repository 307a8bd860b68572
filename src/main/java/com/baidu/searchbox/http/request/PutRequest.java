/*
 * Sends a text body with PUT. When content is set, the media type string is parsed at build time
 * and the body is made from it. Otherwise the body comes from the base class's handling of the
 * builder. contentType is another name for mediaType.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A PUT of a text body with its media type.
 */
public class PutRequest extends BodyRequest<PutRequest.Builder> {
    public PutRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected void applyParams(Builder builder) {
        if (builder.content != null) {
            // MediaType.parse returns null for a string it cannot read; a null type sends the text
            // as UTF-8 with no media type of its own.
            MediaType type = builder.mediaType == null ? null : MediaType.parse(builder.mediaType);
            this.body = RequestBody.create(type, builder.content);
        } else {
            // Without content, the builder's media type is not used here.
            super.applyParams(builder);
        }
    }

    @Override
    protected Request toRequest(RequestBody requestBody) {
        return requestBuilder.put(requestBody).build();
    }

    public static class Builder extends BodyRequestBuilder<Builder> {
        private String content;
        private String mediaType;

        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        /** The body text, sent as UTF-8 unless the media type names a charset. */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Writes the same field as mediaType, so whichever of the two is called last wins.
         */
        public Builder contentType(String contentType) {
            return mediaType(contentType);
        }

        public PutRequest build() {
            return new PutRequest(this);
        }
    }
}
