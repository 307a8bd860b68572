package com.baidu.searchbox.feedback.onekey.http.body;

import java.io.OutputStream;

/**
 * A self contained, streamable content body used by HTTP multipart entities.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Returns filename associated with this content body that can be used for
     * referring to the original source of content.
     *
     * @return the filename, or <code>null</code>, if this is not applicable.
     */
    String getFilename();

    /**
     * Writes the entire contents of this content body to the given output
     * stream.
     *
     * @param out
     *            the output stream to write entity content to
     */
    void writeTo(OutputStream out);
}
