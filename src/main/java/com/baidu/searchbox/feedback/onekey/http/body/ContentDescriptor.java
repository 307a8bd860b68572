package com.baidu.searchbox.feedback.onekey.http.body;

/**
 * Content descriptor used by HTTP multipart entities.
 */
public interface ContentDescriptor {
    /**
     * Returns MIME type (Content-Type) associated with this content body.
     *
     * @return the MIME type.
     */
    String getMimeType();

    /**
     * Returns name of the transport encoding (Content-Transfer-Encoding).
     *
     * @return the name of the transport encoding or <code>null</code>, if this is not
     *         applicable.
     */
    String getTransferEncoding();

    /**
     * Returns charset parameter associated with this content body or
     * <code>null</code> if charset is not known or not applicable.
     *
     * @return the charset.
     */
    String getCharset();

    /**
     * Returns content length of this content body's
     * latest representation.
     *
     * @return content length.
     */
    long getContentLength();
}
