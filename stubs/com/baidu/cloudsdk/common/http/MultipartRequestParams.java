package com.baidu.cloudsdk.common.http;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the cloud SDK's multipart parameters: string fields plus files, each file read
 * from a stream with its file name and content type.
 */
public class MultipartRequestParams extends RequestParams {

    /** A file part. */
    static final class FilePart {
        final InputStream stream;
        final String fileName;
        final String contentType;

        FilePart(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    final Map<String, FilePart> mFiles = new LinkedHashMap<String, FilePart>();

    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null) {
            mFiles.put(key, new FilePart(stream, fileName, contentType));
        }
    }
}
