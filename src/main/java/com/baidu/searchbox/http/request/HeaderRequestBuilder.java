/*
 * Builder base keeping an ordered name/value map separate from the HTTP headers in
 * BaseRequestBuilder. FormRequest sends this map as form fields, and most methods here are
 * aliases.
 */
package com.baidu.searchbox.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import com.baidu.searchbox.http.HttpManager;

public abstract class HeaderRequestBuilder<T extends HeaderRequestBuilder> extends BaseRequestBuilder<T> {
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public HeaderRequestBuilder(HttpManager httpManager) {
        super(httpManager);
    }

    public T setHeaders(Map<String, String> headers) {
        // Replaces the map with a copy of the argument; a null argument throws from the
        // LinkedHashMap copy constructor.
        this.headers = new LinkedHashMap<>(headers);
        return (T) this;
    }

    public T addHeaders2(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (T) this;
    }

    public T addHeader2(String name, String value) {
        // put overwrites an existing name, unlike addHeader, which keeps both values.
        this.headers.put(name, value);
        return (T) this;
    }

    /** Form fields: the same as addHeaders2. */
    public T addParams(Map<String, String> params) {
        return addHeaders2(params);
    }

    public T params(Map<String, String> params) {
        return addHeaders2(params);
    }

    public T setParams(Map<String, String> params) {
        return setHeaders(params);
    }

    public T addParam(String name, String value) {
        return addHeader2(name, value);
    }

    public T addFormParam(String name, String value) {
        return addHeader2(name, value);
    }
}
