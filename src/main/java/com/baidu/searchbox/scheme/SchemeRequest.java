/*
 * Holds a scheme URI and its source, with path segments and query parameters parsed once at
 * construction. A cursor over the segments is moved forward by handlers as they route the request.
 */
package com.baidu.searchbox.scheme;

import android.net.Uri;

import com.baidu.searchbox.scheme.util.SchemeUris;

import java.util.HashMap;

public class SchemeRequest implements Cloneable {

    private Uri mUri;
    private String mSource = "inside";

    private String[] pathSegments;
    private HashMap<String, String> mParams;

    /**
     * Starts before the first segment, so nextPathSegment(false) returns null until a segment has
     * been consumed.
     */
    private int segmentIndex = -1;
    private boolean consumed = false;

    @Override
    public Object clone() {
        return copy();
    }

    public SchemeRequest(Uri uri) {
        this(uri, "inside");
    }

    public SchemeRequest(Uri uri, String source) {
        mSource = source;
        mUri = uri;
        pathSegments = SchemeUris.getPathSegmentArray(mUri);
        mParams = SchemeUris.getQueryParams(mUri);
    }

    /**
     * Re-parses from URI and source, so the copy's cursor is back at -1, removed params reappear
     * and consumed is false.
     */
    public SchemeRequest copy() {
        return new SchemeRequest(getUri(), getSource());
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    public String getSource() {
        return mSource;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getParam(String key) {
        String ret = null;
        if (key != null && mParams != null) {
            ret = mParams.get(key);
        }
        return ret;
    }

    public String removeParam(String key) {
        String ret = null;
        if (key != null && mParams != null) {
            ret = mParams.remove(key);
        }
        return ret;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * With segments [a, b], three calls with consume true return a, b, null; the index keeps
     * rising past the end, and is never moved when segments are null.
     */
    public String nextPathSegment(boolean consume) {
        String ret = null;
        if (pathSegments != null) {
            if (consume) {
                ++segmentIndex;
            }

            if (segmentIndex >= 0 && segmentIndex < pathSegments.length) {
                ret = pathSegments[segmentIndex];
            }
        }
        return ret;
    }
}
