/*
 * Base for content bodies: keeps the MIME type as given and splits it at the first slash into a
 * media type and a subtype.
 */
package com.baidu.searchbox.feedback.onekey.http.body;

/**
 * An abstract superclass
 * <code>ContentBody</code> implementations might extend.
 */
public abstract class AbstractContentBody implements ContentBody {

    private final String mimeType;
    private final String mediaType;
    private final String subType;

    /**
     * @param mimeType
     *            mime type. May not be
     *            <code>null</code>.
     */
    public AbstractContentBody(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType = mimeType;
        // Only the first slash counts, so "text/plain" gives media type "text" and subtype
        // "plain". A type with no slash becomes the media type and leaves the subtype null.
        int i = mimeType.indexOf('/');
        if (i != -1) {
            this.mediaType = mimeType.substring(0, i);
            this.subType = mimeType.substring(i + 1);
        } else {
            this.mediaType = mimeType;
            this.subType = null;
        }
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }
}
