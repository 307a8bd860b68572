/*
 * Fills a MultipartBody.Builder through the builder, then at build time turns it into this
 * request's body and sends it with POST. applyParams does not fall back to the base class, so only
 * the added parts form the body.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.HttpManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A multipart/form-data POST of text fields and files.
 */
public class MultipartRequest extends BodyRequest<MultipartRequest.Builder> {
    /**
     * Each file part gets this generic binary type, whatever the file's extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    public MultipartRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected void applyParams(Builder builder) {
        // MultipartBody.Builder.build throws IllegalStateException when no part was added, so a
        // request needs at least one addParam or addFile.
        this.body = builder.parts.build();
    }

    @Override
    protected Request toRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }

    public static class Builder extends BodyRequestBuilder<Builder> {
        /**
         * FORM makes each part form-data; parts are sent in the order they were added.
         */
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public Builder(HttpManager httpManager) {
            super(httpManager);
        }

        public Builder addParam(String name, String value) {
            parts.addFormDataPart(name, value);
            return this;
        }

        /** Adds a file part; its bytes are read when the request is sent. */
        public Builder addFile(String name, String fileName, File file) {
            parts.addFormDataPart(name, fileName, RequestBody.create(FILE_TYPE, file));
            return this;
        }

        public MultipartRequest build() {
            return new MultipartRequest(this);
        }
    }
}
