/*
 * Request base that snapshots the builder's ordered name/value map for its subclasses.
 */
package com.baidu.searchbox.http.request;

import java.util.LinkedHashMap;

public abstract class HeaderRequest<T extends HeaderRequestBuilder> extends BaseRequest<T> {
    protected LinkedHashMap<String, String> headers;

    public HeaderRequest(T builder) {
        super(builder);
    }

    protected void applyParams(T builder) {
        if (builder.headers != null) {
            // The copy keeps insertion order, and later builder edits do not reach this request; a
            // null map leaves the field null.
            this.headers = new LinkedHashMap<>(builder.headers);
        }
    }
}
